/*
 * Parses a comma-separated string of six whole numbers, a network name and an ad id into
 * package-private fields. If the string has too few parts, or any of the six numbers fails to
 * parse, every field falls back to zero or an empty string. The numeric field names match
 * parameters of entrance.loadQualifies and the show delay.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

public class overdrive {
	long maxShownPerDay;
	long delay;
	long maxClickedPerDay;
	long minimumLoadsForFirstWeighing;
	long weighingInterval;
	long maxWeighings;
	String network;
	String adId;

	/**
	 * Every space is removed from each field, even inside it, so " 1 2" reads as 12. Example:
	 * "3,2,5,1,0,4,ABC,x" gives 3, 2, 5, 1, weighingInterval 1, 4, "abc", "x". Fields after the
	 * eighth are ignored.
	 */
	public overdrive(String config)
	{
		// String.split drops trailing empty parts, so "1,2,3,4,5,6,admob," has seven parts and
		// takes the fallback.
		String[] configList = config.split(",");

		// With fewer than eight parts, every field is zero or empty.
		if (configList.length<=7) {
			maxShownPerDay = 0;
			delay = 0;
			maxClickedPerDay = 0;
			minimumLoadsForFirstWeighing = 0;
			weighingInterval = 0;
			maxWeighings = 0;
			network = "";
			adId = "";

        } else {

			// Fields 0 to 5 must be numbers.
			if (isNumeric(configList[0].replace(" ", ""))) {
				if (isNumeric(configList[1].replace(" ", ""))) {
					if (isNumeric(configList[2].replace(" ", ""))) {
						if (isNumeric(configList[3].replace(" ", ""))) {
							if (isNumeric(configList[4].replace(" ", "")) && isNumeric(configList[5].replace(" ", ""))) {

								// Each value is parsed again after validation. Negative values are
								// kept for every field except weighingInterval.
								maxShownPerDay = Long.parseLong(configList[0].replace(" ", ""));
								delay = Long.parseLong(configList[1].replace(" ", ""));
								maxClickedPerDay = Long.parseLong(configList[2].replace(" ", ""));
								minimumLoadsForFirstWeighing = Long.parseLong(configList[3].replace(" ", ""));
								weighingInterval = Long.parseLong(configList[4].replace(" ", ""));
								// Raises a parsed zero or negative to 1. The all-zero fallback
								// branches still leave weighingInterval at 0.
								if (weighingInterval < 1) {
									weighingInterval = 1;
								}

								maxWeighings = Long.parseLong(configList[5].replace(" ", ""));
								// Lowercased so it can match entrance.adNetwork, which
								// setAdNetwork also lowercases.
								network = configList[6].replace(" ", "").toLowerCase();
								adId = configList[7].replace(" ", "");

							} else {
								// If any of the first six fields fails to parse, every field is
								// cleared, network and id included. For example,
								// "3,x,5,1,2,4,admob,id" gives all zeros.
								maxShownPerDay = 0;
								delay = 0;
								maxClickedPerDay = 0;
								minimumLoadsForFirstWeighing = 0;
								weighingInterval = 0;
								maxWeighings = 0;
								network = "";
								adId = "";
							}
						} else {
							maxShownPerDay = 0;
							delay = 0;
							maxClickedPerDay = 0;
							minimumLoadsForFirstWeighing = 0;
							weighingInterval = 0;
							maxWeighings = 0;
							network = "";
							adId = "";
						}
					} else {
						maxShownPerDay = 0;
						delay = 0;
						maxClickedPerDay = 0;
						minimumLoadsForFirstWeighing = 0;
						weighingInterval = 0;
						maxWeighings = 0;
						network = "";
						adId = "";
					}
				} else {
					maxShownPerDay = 0;
					delay = 0;
					maxClickedPerDay = 0;
					minimumLoadsForFirstWeighing = 0;
					weighingInterval = 0;
					maxWeighings = 0;
					network = "";
					adId = "";
				}
			} else {
				maxShownPerDay = 0;
				delay = 0;
				maxClickedPerDay = 0;
				minimumLoadsForFirstWeighing = 0;
				weighingInterval = 0;
				maxWeighings = 0;
				network = "";
				adId = "";
			}
		}
	}


	/**
	 * True only when Long.parseLong accepts the text. "-7" and "+7" pass, while "1.5" and values
	 * beyond the long range fail.
	 */
	public boolean isNumeric(String value) {
		try {
			Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
