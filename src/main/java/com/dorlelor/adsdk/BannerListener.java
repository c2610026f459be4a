package com.dorlelor.adsdk;

/**
 * Banner callbacks; declares nothing beyond the shared BaseListener events.
 */
public abstract interface BannerListener
  extends BaseListener
{
}
