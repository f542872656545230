/*
 * Default text and locale resources. Text lookups return the key unchanged, locale methods give
 * German (Germany), and orientation is left to right. resolveDate turns a marker of the form
 * $date:...$ into day.month.year hour:minute text. It takes a timestamp token from the marker and
 * hands it to parseTimestamp, which splits it on dots into an integer array indexed by the TSH_
 * constants.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.utilities.CStringTokenizer;

import java.awt.ComponentOrientation;
import java.util.Arrays;
import java.util.Locale;

class ChartResourcesImplementation extends ChartResourcesInterface {
	private Locale de_DE = new Locale(Locale.GERMAN.getLanguage(), Locale.GERMANY.getCountry());

	private String dateStartSign = "$date:";
	private String dateEndSign = "$";

	/**
	 * Array length, and the highest token count parseTimestamp accepts; each TSH_ index below is
	 * the slot a field fills, in the order the tokens are read.
	 */
	private int TSH_LEN = 11;
	private int TSH_VALID = 0;
	private int TSH_HOUR = 1;
	private int TSH_MINUTE = 2;
	private int TSH_SECOND = 3;
	private int TSH_MILLI = 4;
	private int TSH_DLS = 5;
	private int TSH_TZ = 6;
	private int TSH_DAY = 7;
	private int TSH_MONTH = 8;
	private int TSH_YEAR = 9;
	private int TSH_DST_INFO = 10;
	
	public int getClassNone() {
		return 0;
	}

	public Locale getLocaleOfGermay() {
		return de_DE;
	}

	public String resolveDate(String date, Locale locale) {
		String ret = null;
		
		try {
			// Text without the leading marker or the trailing dollar sign skips parsing and yields
			// an empty string. A null date throws here, and the catch also turns that into an
			// empty string.
			if (date.startsWith(this.dateStartSign) && date.endsWith(this.dateEndSign)) {
				CStringTokenizer st = new CStringTokenizer(date.substring(0, date.length() - 1), ":");
				
				int tokens = st.countTokens();
				
				// Tokens are counted on the text without its trailing dollar sign; a count of five
				// is accepted only when that text ends with a colon.
				if ((tokens == 6) || ((tokens == 5) && date.substring(0, date.length() - 1).endsWith(":"))) {
					// Discards the first token, so the next token read is the dotted timestamp.
					st.nextToken();
					
					int[] parsedTime = this.parseTimestamp(st.nextToken());
					// Day, month, hour and minute are zero-padded to two digits, while the year is
					// printed as is; for example, day 5, month 3, hour 7 and minute 4 give 05, 03,
					// 07 and 04.
					String strDay = (parsedTime[this.TSH_DAY] < 10) ? "0" + parsedTime[this.TSH_DAY] : "" + parsedTime[this.TSH_DAY];
					String strMonth = (parsedTime[this.TSH_MONTH] < 10) ? "0" + parsedTime[this.TSH_MONTH] : "" + parsedTime[this.TSH_MONTH];
					String strYear = "" + parsedTime[this.TSH_YEAR];
					String strHour = (parsedTime[this.TSH_HOUR] < 10) ? "0" + parsedTime[this.TSH_HOUR] : "" + parsedTime[this.TSH_HOUR];
					String strMinute = (parsedTime[this.TSH_MINUTE] < 10) ? "0" + parsedTime[this.TSH_MINUTE] : "" + parsedTime[this.TSH_MINUTE];

					ret = strDay + "." + strMonth + "." + strYear + " " + strHour + ":" + strMinute;
				}
			}
		} catch (Throwable e) {
			/* ignore */
		}
		
		if (ret == null) {
			ret = "";
		}
		
		return ret;
	}

	public int[] parseTimestamp(String timestamp) {
		int[] ret = new int[this.TSH_LEN];
		Arrays.fill(ret, 0);

		try {
			CStringTokenizer st = new CStringTokenizer(timestamp, ".");
			int tokenCount = st.countTokens();
			
			// Ten tokens fill every field except TSH_DST_INFO, which is set to 0, and eleven fill
			// all of them. Any other count returns the all-zero array, which resolveDate formats
			// as 00.00.0 00:00.
			if ((tokenCount == (this.TSH_LEN - 1)) || (tokenCount == this.TSH_LEN)) {
				ret[this.TSH_VALID] = Integer.parseInt(st.nextToken());
				ret[this.TSH_HOUR] = Integer.parseInt(st.nextToken());
				ret[this.TSH_MINUTE] = Integer.parseInt(st.nextToken());
				ret[this.TSH_SECOND] = Integer.parseInt(st.nextToken());
				ret[this.TSH_MILLI] = Integer.parseInt(st.nextToken());
				ret[this.TSH_DLS] = Integer.parseInt(st.nextToken());
				ret[this.TSH_TZ] = Integer.parseInt(st.nextToken());
				ret[this.TSH_DAY] = Integer.parseInt(st.nextToken());
				ret[this.TSH_MONTH] = Integer.parseInt(st.nextToken());
				ret[this.TSH_YEAR] = Integer.parseInt(st.nextToken());
				
				if (tokenCount == this.TSH_LEN) {
					ret[this.TSH_DST_INFO] = Integer.parseInt(st.nextToken());
				} else {
					ret[this.TSH_DST_INFO] = 0;
				}
			}
		} catch (Throwable t) {
			// A token that is not an integer leads here and gives a null result; resolveDate's
			// catch then turns that into an empty string.
			t.printStackTrace();

			ret = null;
		}
		
		return ret;
	}
	
	public Locale getLocale() {
		return de_DE;
	}

	public String getText(String key) {
		return key;
	}
	
	public String getText(String key, Locale locale) {
		return key;
	}
	
	public int isPossiblyKey(String text) {
		return 0;
	}
	
	public String getCommonValueString(String text) {
		return text;
	}
	
	public boolean isHorizontalLeftToRight() {
		return true;
	}
	
	public ComponentOrientation getComponentOrientation(Locale fixedLocale) {
		return ComponentOrientation.LEFT_TO_RIGHT;
	}
}
