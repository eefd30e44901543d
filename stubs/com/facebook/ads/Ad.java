// Stand-in for the Audience Network SDK's Ad type, an ad service.
package com.facebook.ads;

public interface Ad {
}
