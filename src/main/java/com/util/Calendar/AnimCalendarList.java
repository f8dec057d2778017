package com.util.Calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Builds a month grid of week rows.
 */
public class AnimCalendarList {

	/**
	 * @param month 1..12; day (today) is not used
	 * @return week rows keyed 0..n-1, seven cells each starting on Sunday; days outside the month are null
	 */
	public static HashMap<Integer, List<DayNumber>> viewCalendar(String year, String month, String day) {
		int y = Integer.parseInt(year);
		int m = Integer.parseInt(month);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(y, m - 1, 1);
		int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		HashMap<Integer, List<DayNumber>> map = new HashMap<Integer, List<DayNumber>>();
		for (int cell = 0, row = 0; cell < lead + days; row++) {
			List<DayNumber> week = new ArrayList<DayNumber>();
			for (int i = 0; i < 7; i++, cell++) {
				int d = cell - lead + 1;
				week.add(d < 1 || d > days ? null : new DayNumber(d, y + "-" + m + "-" + d, row + 1, 0));
			}
			map.put(row, week);
		}
		return map;
	}
}
