/* Stand-in for the Facebook Audience Network SDK, which is not served as a jar: an ad the listeners are told about. */
package com.facebook.ads;

public interface Ad {
}
