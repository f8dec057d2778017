package com.util.Calendar;

/**
 * Month arithmetic.
 */
public class SpecialCalendar {

	/**
	 * month + delta wrapped into 1..12; the year is left to the caller.
	 */
	public static int stepMonth(int month, int delta) {
		return ((month - 1 + delta) % 12 + 12) % 12 + 1;
	}
}
