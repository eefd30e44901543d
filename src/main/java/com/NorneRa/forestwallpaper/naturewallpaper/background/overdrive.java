package com.NorneRa.forestwallpaper.naturewallpaper.background;

/**
 * Values parsed from one comma-separated config string. Any rejected input leaves all of them 0 or
 * empty.
 */
public class overdrive {
	long kalki;
	long doses;
	long counseling;
	long relaxing;
	long bowie;
	long checking;
	String calendar;
	String abhisumat;

	/**
	 * Every space is removed from each field, even inside it, so " 1 2" reads as 12. Example:
	 * "3,2,5,1,0,4,ABC,x" gives 3, 2, 5, 1, bowie 1, 4, "abc", "x". Fields after the eighth are
	 * ignored.
	 */
	public overdrive(String config)
	{
		String[] configList = config.split(",");

		// At least eight fields are needed, because indexes 0 to 7 are read below.
		if (configList.length<=7) {
			kalki = 0;
			doses = 0;
			counseling = 0;
			relaxing = 0;
			bowie = 0;
			checking = 0;
			calendar = "";
			abhisumat = "";

        } else {

			// Fields 0 to 5 must be numbers.
			if (isNumeric(configList[0].replace(" ", ""))) {
				if (isNumeric(configList[1].replace(" ", ""))) {
					if (isNumeric(configList[2].replace(" ", ""))) {
						if (isNumeric(configList[3].replace(" ", ""))) {
							if (isNumeric(configList[4].replace(" ", "")) && isNumeric(configList[5].replace(" ", ""))) {

								kalki = Long.parseLong(configList[0].replace(" ", ""));
								doses = Long.parseLong(configList[1].replace(" ", ""));
								counseling = Long.parseLong(configList[2].replace(" ", ""));
								relaxing = Long.parseLong(configList[3].replace(" ", ""));
								bowie = Long.parseLong(configList[4].replace(" ", ""));
								// Raises a parsed zero or negative to 1. The all-zero fallback
								// branches still leave bowie at 0.
								if (bowie < 1) {
									bowie = 1;
								}

								checking = Long.parseLong(configList[5].replace(" ", ""));
								calendar = configList[6].replace(" ", "").toLowerCase();
								abhisumat = configList[7].replace(" ", "");

							} else {
								kalki = 0;
								doses = 0;
								counseling = 0;
								relaxing = 0;
								bowie = 0;
								checking = 0;
								calendar = "";
								abhisumat = "";
							}
						} else {
							kalki = 0;
							doses = 0;
							counseling = 0;
							relaxing = 0;
							bowie = 0;
							checking = 0;
							calendar = "";
							abhisumat = "";
						}
					} else {
						kalki = 0;
						doses = 0;
						counseling = 0;
						relaxing = 0;
						bowie = 0;
						checking = 0;
						calendar = "";
						abhisumat = "";
					}
				} else {
					kalki = 0;
					doses = 0;
					counseling = 0;
					relaxing = 0;
					bowie = 0;
					checking = 0;
					calendar = "";
					abhisumat = "";
				}
			} else {
				kalki = 0;
				doses = 0;
				counseling = 0;
				relaxing = 0;
				bowie = 0;
				checking = 0;
				calendar = "";
				abhisumat = "";
			}
		}
	}


	/**
	 * True only for text that Long.parseLong accepts: an empty string, a decimal, or an
	 * out-of-range number is false, while a leading sign is accepted.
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
