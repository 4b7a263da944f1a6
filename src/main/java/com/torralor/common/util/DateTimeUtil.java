package com.torralor.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {
	static SimpleDateFormat df = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	/**
	 * Parses an English-locale RFC 822 style date into month-day; unparseable input returns the
	 * fixed fallback string instead.
	 */
	public static String ChangeTimeToStr(String tempString) {
		String strTime = "1970-07-01";
		SimpleDateFormat formatter2 = null;
		Date date = null;
		try {
			date = df.parse(tempString);
		} catch (ParseException e) {
			return strTime;
		}
		// Formats in UTC, so the 8-hour shift gives the day in UTC+8 whatever the device's zone.
		formatter2 = new SimpleDateFormat("MM-dd");
		formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));
		// shift by 8 hours before formatting
		return formatter2.format(date.getTime() + 28800000L);

	}

}
