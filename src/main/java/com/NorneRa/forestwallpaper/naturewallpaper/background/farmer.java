/*
 * Holds five public long fields and twelve public String fields with no logic of its own, so
 * callers set and read them directly.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

public class farmer {
	public long mania;
	public long forma;
	public long rail;
	public long explain;
	public long mackay;
	public String karun;
	public String kinky;
	public String oils;
	public String siddheshwar;
	public String beck11;
	public String beck12;
	public String beck21;
	public String beck22;
	public String beck31;
	public String beck32;
	public String beck41;
	public String beck42;
}
