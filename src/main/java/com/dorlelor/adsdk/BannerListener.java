/*
 * Marker type for banner ad callbacks; it adds nothing to BaseListener's four events.
 */
package com.dorlelor.adsdk;

public interface BannerListener
  extends BaseListener
{
}
