/*
 * Converts date strings between formats whose patterns come from string resources, picked by
 * InputType and OutputType. The static methods build a new SimpleDateFormat on each call, and
 * getDate and map return null for null or unparseable input. An instance fixes one input formatter
 * and one output formatter at construction and reuses them for every map call. getDateStringAgo
 * hands its parsing formatter to TLUtility to get a relative-time string.
 */
package com.dalbelio.utils;

import android.content.Context;

import com.dalbelio.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TLDateMapper {
	/**
	 * Both formatters are set only in the constructors and are reused by the instance map methods.
	 */
	SimpleDateFormat inputFormatter;
	SimpleDateFormat outputFormatter;
	public TLDateMapper(String inputFormat, String outputFormat, Locale locale) {
		inputFormatter = new SimpleDateFormat(inputFormat, locale);
		outputFormatter = new SimpleDateFormat(outputFormat, locale);
	}
	public TLDateMapper(String inputFormat, String outputFormat) {
		// Both patterns are used with the device's default locale.
		this(inputFormat, outputFormat, Locale.getDefault());
	}	
	
	/**
	 * The patterns are the resource strings for the two enum values, and each formatter uses its
	 * own enum's locale.
	 */
	public TLDateMapper(Context context, InputType inputType, OutputType outputType) {
		inputFormatter = new SimpleDateFormat(context.getString(inputType.toStringId()), inputType.toLocale());
		outputFormatter = new SimpleDateFormat(context.getString(outputType.toStringId()), outputType.toLocale());
	}
	public TLDateMapper(Context context, OutputType outputType) {
		this(context, InputType.DEFAULT, outputType);
	}
	public static Date getDate(Context context, String dateString) {
		return getDate(context, dateString, InputType.DEFAULT);
	}
	
	public static String getDateStringAgo(Context context, String date) {
		return getDateStringAgo(context, date, InputType.DEFAULT);
	}
	public static String getDateStringAgo(Context context, String date, InputType inputType) {
		SimpleDateFormat inputFormatter = new SimpleDateFormat(context.getString(inputType.toStringId()), inputType.toLocale());
		return TLUtility.getDateStringAgo(context, date, inputFormatter);
	}
	public static Date getDate(Context context, String dateString, InputType inputType) {
		Date date = null;
		if (dateString != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(context.getString(inputType.toStringId()), inputType.toLocale());
			try {
				// A ParseException is swallowed, so a string that does not match the pattern gives
				// null, just as a null string does.
				date = formatter.parse(dateString);
			} catch (ParseException e) {
			}
		}
		return date;
	}
	public static String map(Context context, String date, OutputType outputType) {
		// Parses with InputType.DEFAULT, so a string in any other input format gives null here.
		return map(context, getDate(context, date), outputType);
	}
	public static String map(Context context, String date, InputType inputType, OutputType outputType) {
		return map(context, getDate(context, date, inputType), outputType);
	}
	public static String map(Context context, Date date, OutputType outputType) {
		return map(context, date, outputType, null);
	}
	public static String map(Context context, Date date, OutputType outputType, TimeZone timezone) {
		String result = null;
		// A null context, date or output type gives null instead of an exception.
		if (context != null && date != null && outputType != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(context.getString(outputType.toStringId()), outputType.toLocale());
			// Without a time zone, the formatter keeps its default zone.
			if (timezone != null) {
				formatter.setTimeZone(timezone);
			}
			result = formatter.format(date);
		}
		return result;
	}
	public static SimpleDateFormat getInputFormat(Context context, InputType inputType) {
		return new SimpleDateFormat(context.getString(inputType.toStringId()), inputType.toLocale());
	}
	
	String result;
	public String map(String date) {
		String out = null;
		try {
			// Unlike the static getDate, a string that fails to parse throws a RuntimeException
			// here instead of giving null; a null string still gives null.
			out = date == null ? null : outputFormatter.format(inputFormatter.parse(date));
		} catch (ParseException e) {
			throw new RuntimeException("com.dalbelio.TLDateMapper error.(parse exception)");
		}
		return out;
	}
	public String map(Date date) {
		return date == null ? null : outputFormatter.format(date);
	}
	
	public enum OutputType {
		DEFAULT, SHORT, LONG, DUEDATE, START, END, SYMBOLIC, SYMBOLIC_SHORT, UPDATE, COUPON_DUEDATE, SIMPLE;

		public int toStringId() {
			switch (this) {
			case SHORT:
				return R.string.output_date_format_short;
			case LONG:
				return R.string.output_date_format_long;
			case DUEDATE:
				return R.string.output_date_format_duedate;
			case START:
				return R.string.output_date_format_start;
			case END:
				return R.string.output_date_format_end;
			case SYMBOLIC:
				return R.string.output_date_format_symbolic;
			case SYMBOLIC_SHORT:
				return R.string.output_date_format_symbolic_short;
			case UPDATE:
				return R.string.output_date_format_update;
			case COUPON_DUEDATE:
				return R.string.output_date_format_coupon;
			case SIMPLE:
				return R.string.output_date_format_simple;
			case DEFAULT:
			default:
				return R.string.output_date_format;
			}
		}
		
		/**
		 * Every output type formats in the device's default locale.
		 */
		public Locale toLocale() {
			return Locale.getDefault();
		}
	}
	
	public enum InputType {
		DEFAULT, DEFAULT_KOREAN, RSS_ENGLISH_LOCALE, TWITTER_ENGLISH_LOCALE, TWITTER_SEARCH;

		public int toStringId() {
			switch (this) {
			case RSS_ENGLISH_LOCALE:
				return R.string.input_date_format_rss_english;
			case TWITTER_ENGLISH_LOCALE:
				return R.string.input_date_format_twitter_english;
			case TWITTER_SEARCH:
				return R.string.input_date_format_twitter_search;
			case DEFAULT:
			default:
				// DEFAULT_KOREAN falls through to here, so it shares the DEFAULT pattern and
				// differs only by the Korean locale that toLocale gives it.
				return R.string.input_date_format;
			}
		}
		
		public Locale toLocale() {
			// The RSS and Twitter formats use the English locale, so English month and day names
			// parse whatever the device language is.
			switch(this) {
			case RSS_ENGLISH_LOCALE:
			case TWITTER_ENGLISH_LOCALE:
			case TWITTER_SEARCH:
				return Locale.ENGLISH;
			case DEFAULT_KOREAN:
				return Locale.KOREAN;
			case DEFAULT:
			default:
				return Locale.getDefault();
			}
		}
	}
}
