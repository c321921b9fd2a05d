package com.talbero.vessel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the host's general helpers of its vessel domain: dates read from text by a pattern.
 */
public class GenericUtils {

	private GenericUtils() {
	}

	public static Date parseDate(String inText, String inPattern) {
		try {
			return new SimpleDateFormat(inPattern).parse(inText);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date of pattern " + inPattern + ": " + inText, e);
		}
	}
}
