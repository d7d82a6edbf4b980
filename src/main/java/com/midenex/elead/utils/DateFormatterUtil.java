/*
 * Converts between Date and text using fixed patterns, each held as one shared static
 * SimpleDateFormat, plus a device date format that init loads. Paired methods format a Date to
 * text and parse text back. The parsers return null for null, blank or unparseable text, and print
 * any parse exception. The fixed patterns use the default locale and time zone, so the weekday
 * names and the AM/PM marker follow the device.
 */
package com.midenex.elead.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatterUtil {

	private static SimpleDateFormat DATE = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat DATE_DOT = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat DATE_TIME = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat DATE_TIME_AP = new SimpleDateFormat("hh:mm aa");
	/**
	 * This pattern has no zone field, so text is written and read in the default time zone.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Four spaces separate the date from the time, unlike the single space in
	 * DATE_DATETIME_SPACE_HA.
	 */
	private static SimpleDateFormat DATE_DATETIME_SPACE = new SimpleDateFormat("MM/dd/yyyy    hh:mm aa");
	private static SimpleDateFormat DATE_DATETIME_SPACE_HA = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
	/**
	 * "EEEE" is the full weekday name ("cccc", its standalone form, is Android's alone and
	 * throws on the JVM), so output is like "Monday 01/02/2023    03:04
	 * PM" with four spaces before the time.
	 */
	private static SimpleDateFormat DATE_DATETIME_WEEK_SPACE = new SimpleDateFormat("EEEE MM/dd/yyyy    hh:mm aa");
	private static SimpleDateFormat DATE_WEEK = new SimpleDateFormat("MM/dd/yyyy, EEEE");
	/**
	 * Z writes the zone offset as a sign and four digits, like -0800, and parsing expects that
	 * form; SSS adds milliseconds.
	 */
	private final static SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	/**
	 * Stays null until init runs, and every getSystem method depends on it.
	 */
	private static DateFormat dateFormat = null;

	private DateFormatterUtil() {

	}

	/**
	 * Loads the device's short date format from the Context. It must run before any getSystem
	 * method, or those methods read a null field.
	 */
	public static void init(Context context) {
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
	}

	public static String getSystemString(Date date) {
		return dateFormat.format(date);
	}

	public static Date getSystem(String dateText) {
		try {
			return dateFormat.parse(dateText);
		}
		catch (ParseException e) {
			// A parse failure is printed and answered with null, the same result the other parsers
			// give for blank text.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives the same text as getSystemString for the same date.
	 */
	public static String getSystemStringField(Date date, FieldPosition fieldPosition) {
		return dateFormat.format(date);
	}

	public static Date getSystemField(String dateText, ParsePosition parsePosition) {
		try {
			return dateFormat.parse(dateText);
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getDateWeek(Date date) {
		return date == null ? null : DATE_WEEK.format(date);
	}

	public static String getDateWeekSpaceString(Date date) {
		return date == null ? null : DATE_DATETIME_WEEK_SPACE.format(date);
	}

	public static Date getDateWeek(String dateText) {
		// isEmpty trims first, so text of only spaces returns null without being parsed.
		if (!isEmpty(dateText)) {
			try {
				// parse(String) needs only a leading match, so any text after the weekday is
				// ignored.
				return DATE_WEEK.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getDateTimeSpaceString(Date date) {
		return date == null ? null : DATE_DATETIME_SPACE.format(date);
	}

	public static Date getDateTimeSpace(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				return DATE_DATETIME_SPACE.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getDateTimeSpaceHaString(Date date) {
		return date == null ? null : DATE_DATETIME_SPACE_HA.format(date);
	}

	public static Date getDateTimeSpaceHa(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				return DATE_DATETIME_SPACE_HA.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getDateFormatString(Date date) {
		return date == null ? null : DATE_FORMAT.format(date);
	}

	public static Date getDateFormat(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				return DATE_FORMAT.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getDateString(Date date) {
		return date == null ? null : DATE.format(date);
	}

	public static Date getDate(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				return DATE.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getDateDotString(Date date) {
		return date == null ? null : DATE_DOT.format(date);
	}

	public static Date getDateDot(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				return DATE_DOT.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * There is no null check here, unlike the date formatters, so date must not be null.
	 */
	public static String getTimeString(Date date) {
		return DATE_TIME.format(date);
	}

	public static Date getTime(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				// Only hours and minutes are read, so the Date falls on the epoch day in the
				// default time zone; for example, "15:04" gives 15:04 on that day.
				return DATE_TIME.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getTimeAPString(Date date) {
		return DATE_TIME_AP.format(date);
	}

	/**
	 * The pattern hh runs from 01 to 12 and aa is the AM/PM marker, so "03:04 PM" parses to 15:04
	 * on the epoch day.
	 */
	public static Date getTimeAP(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				return DATE_TIME_AP.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getFullDateString(Date date) {
		return DATE_FULL.format(date);
	}

	public static Date getFullDate(String dateText) {
		if (!isEmpty(dateText)) {
			try {
				return DATE_FULL.parse(dateText);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Treats null, empty and whitespace-only text as empty.
	 */
	private static boolean isEmpty(String str) {
		return str == null || str.trim().equals("");
	}
}
