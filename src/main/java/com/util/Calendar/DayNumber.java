package com.util.Calendar;

/**
 * One day cell of the month grid.
 */
public class DayNumber {

	private int dayNum;
	private String date;
	private int dayWeek;
	private int dayType;

	/**
	 * @param date "yyyy-M-d" without zero padding, as records are keyed
	 * @param dayWeek 1-based week row
	 * @param dayType 0 for a day of the displayed month
	 */
	public DayNumber(int dayNum, String date, int dayWeek, int dayType) {
		this.dayNum = dayNum;
		this.date = date;
		this.dayWeek = dayWeek;
		this.dayType = dayType;
	}

	public int getDayNum() {
		return dayNum;
	}

	public String getDate() {
		return date;
	}

	public int getDayWeek() {
		return dayWeek;
	}

	public int getDayType() {
		return dayType;
	}
}
