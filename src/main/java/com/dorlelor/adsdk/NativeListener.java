/*
 * Marker type for native ad callbacks; it adds nothing to BaseListener.
 */
package com.dorlelor.adsdk;

public interface NativeListener
  extends BaseListener
{
}
