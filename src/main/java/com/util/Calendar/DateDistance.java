package com.util.Calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Distance between two dates written "yyyy-MM-dd".
 */
public class DateDistance {

	/**
	 * @return whole years, the months and the days left over between from and to
	 */
	public static long[] getDistanceDate(String from, String to) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar start = Calendar.getInstance();
		start.setTime(format.parse(from));
		Calendar end = Calendar.getInstance();
		end.setTime(format.parse(to));
		long months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12L
				+ end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
		long days = end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
		if (days < 0) {
			months--;
			Calendar prev = (Calendar) end.clone();
			prev.add(Calendar.MONTH, -1);
			days += prev.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		return new long[] { months / 12, months % 12, days };
	}
}
