/*
 * A plain holder with a public long and a farmer reference.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

public class donated {

    public long mint;
    public farmer prafulla;

}
