/*
 * Covers the tab screen's settings rows and the screens they open: history calendar, alarm, units
 * and help. It also covers the body fat and BMI pictures, heart rate history and the month grid
 * builder. Before each test, logIn prepares the phone, stores one user and sets it as MyApp's
 * login user, so every screen built later reads that user. Records are written with the DAOs
 * before a screen is built, and the screens are then driven by clicks while the main looper is
 * drained. Dates are taken relative to the current month, so the calendar test runs the same on
 * any day.
 */
package com.fenvomex.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.entity.HeartRecord;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.util.Calendar.AnimCalendarList;
import com.util.Calendar.DayNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** Settings tab, history calendar, help, body-fat/BMI pictures and heart-rate history. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private MyApp app;
	private LoginListActivity list;
	private UserInfo user;

	/** A logged-in male user (born 1990, 175 cm, kg), set as the user list does. */
	@Before
	public void logIn() {
		// The list is built before the user is stored and the user is logged in directly, so no
		// avatar tap is needed; ifFirstInTmp is set to 0 before any tab screen is built.
		app = Phone.ready();
		list = Robolectric.buildActivity(LoginListActivity.class).setup().get();
		Phone.idle();
		user = Phone.user(list, "Anna", 1, 0, 0);
		app.setLoginUser(user);
		app.setIfFirstInTmp(0);
	}

	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The main screen after log in, on the settings tab. */
	private static FatTabActivity settings() {
		FatTabActivity tab = Robolectric.buildActivity(FatTabActivity.class).setup().get();
		tab.findViewById(R.id.radio_setupLayout).performClick();
		Phone.idle();
		// Clearing leaves only what the row taps start, so open and the tests read those first.
		shadowOf(tab).clearNextStartedActivities();
		return tab;
	}

	/** Opens the screen a settings row starts. */
	private static <T extends Activity> T open(Class<T> page, int row) {
		FatTabActivity tab = settings();
		tab.findViewById(row).performClick();
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	@Test
	public void settingsRowsStartWhatTheySay() {
		FatTabActivity tab = settings();
		tab.findViewById(R.id.historyRecord).performClick();
		assertEquals(HisAnimCalendarActivity.class.getName(), started(tab));
		tab.findViewById(R.id.alarmClock).performClick();
		// The alarm row starts an intent by action, with no component, so it is checked by action
		// rather than by class.
		assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(tab).getNextStartedActivity().getAction());
		tab.findViewById(R.id.unitSetting).performClick();
		assertEquals(UnitTypeActivity.class.getName(), started(tab));
		tab.findViewById(R.id.help).performClick();
		assertEquals(HelpActivity.class.getName(), started(tab));
		tab.findViewById(R.id.back).performClick();
		assertTrue(tab.isFinishing());
	}

	private void record(Calendar day, float kg, float bmi) {
		UserRecord r = new UserRecord();
		r.setUserId(user.getId());
		r.setSignDate(date(day));
		r.setKgWeight(kg);
		// Pounds use 2.2046 per kilogram, the same factor ProfileTest's expected values follow.
		r.setLbWeight(kg * 2.2046f);
		r.setBmi(bmi);
		r.setFatPercent(22);
		r.setCalories(1600);
		r.setMoisturePercent(55);
		r.setMusclePercent(40);
		r.setBonePercent(3.5f);
		DAOFactory.getMstx_RecordDAOInstance().insert(list, r);
	}

	private static String date(Calendar c) {
		// Calendar months are zero-based, hence the +1; there is no zero padding, so day nine is
		// written 9.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static Calendar day(int monthsBack, int day) {
		Calendar c = Calendar.getInstance();
		// The day is set to 1 before stepping back, so the month step starts from a day every
		// month has; then the wanted day is set.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -monthsBack);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c;
	}

	/** The cell of a day in the grid on screen, found Sunday first. */
	private static View cell(ListView weeks, Calendar c) {
		Calendar first = (Calendar) c.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Position in a Sunday-first grid: the first day's offset from Sunday plus day - 1. If the
		// first falls on a Wednesday (DAY_OF_WEEK 4), day 15 sits at 3 + 14 = 17, in week row 2,
		// column 3.
		int at = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + c.get(Calendar.DAY_OF_MONTH) - 1;
		ViewGroup week = (ViewGroup) weeks.getChildAt(at / 7);
		View cell = ((ViewGroup) week.findViewById(R.id.calendayDayList)).getChildAt(at % 7);
		// Checking the label makes a grid that does not start on Sunday fail here.
		assertEquals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)),
				((TextView) cell.findViewById(R.id.tvtext)).getText().toString());
		return cell;
	}

	/** Taps a day and lets the animation run; returns its week's report bar. */
	private static View tap(View cell) {
		cell.findViewById(R.id.tvtext).performClick();
		// Advances the main looper clock by 600 ms; the test expects the open and close animations
		// to be done by then, so visibility and margin are final.
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Two levels up from the cell is the week's view, which holds its report bar.
		return ((View) cell.getParent().getParent()).findViewById(R.id.fatToolBar);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	@Test
	public void calendarMarksReportsStepsAndDeletes() {
		// Two records fall in this month and in different weeks, since days 1 and 15 are 14 days
		// apart; one falls in the month before. The first has BMI 0.
		Calendar first = day(0, 1), mid = day(0, 15), last = day(1, 10);
		record(first, 70, 0);
		record(mid, 71, 23.2f);
		record(last, 72, 23.5f);
		HisAnimCalendarActivity page = open(HisAnimCalendarActivity.class, R.id.historyRecord);
		Phone.idle();
		ListView weeks = (ListView) page.findViewById(R.id.calendarWeekList);
		TextView top = (TextView) page.findViewById(R.id.topText);
		int month = mid.get(Calendar.MONTH) + 1, year = mid.get(Calendar.YEAR);
		assertEquals(month + "-" + year, top.getText().toString());
		// Rows of the month grid: leading blanks plus days, rounded up to whole weeks. A 31-day
		// month starting on Saturday gives (6 + 31 + 6) / 7 = 6.
		int rows = (first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		assertEquals(rows, weeks.getAdapter().getCount());
		// A marked day has a background, an unmarked one none.
		assertNotNull(cell(weeks, mid).getBackground());
		assertNull(cell(weeks, day(0, 2)).getBackground());

		// Tapping a marked day opens its week's report bar and closes another week's.
		View midBar = tap(cell(weeks, mid));
		assertEquals(View.VISIBLE, midBar.getVisibility());
		View bar = tap(cell(weeks, first));
		assertEquals(View.GONE, midBar.getVisibility());
		assertEquals(View.VISIBLE, bar.getVisibility());
		// A bottom margin of 0 means the bar finished sliding open.
		assertEquals(0, ((LinearLayout.LayoutParams) bar.getLayoutParams()).bottomMargin);
		assertEquals(date(first), app.getHiSelectDateRecord().getSignDate());
		assertEquals("70.0", text(bar, R.id.fatWeightNum));
		assertEquals(page.getString(R.string.kg), text(bar, R.id.fatUnit));
		// The record stored BMI 0, yet 22.9 is expected, which matches 70 / (1.75 × 1.75) = 22.86
		// from the user's 175 cm.
		assertEquals("22.9", text(bar, R.id.fatBmiNum));
		assertEquals(page.getString(R.string.normal), text(bar, R.id.fatbmiState));
		assertEquals("22.0", text(bar, R.id.fatPersentNum));
		assertEquals(page.getString(R.string.thin), text(bar, R.id.fatState));
		assertEquals("1600", text(bar, R.id.fatcaloriesNum));
		assertEquals("55.0", text(bar, R.id.fatmoistureNum));
		assertEquals("40.0", text(bar, R.id.fatmuscleNum));
		assertEquals("3.5", text(bar, R.id.fatboneNum));

		// Delete drops the selected record and its mark.
		bar.findViewById(R.id.dele).performClick();
		Phone.idle();
		assertNull(cell(weeks, first).getBackground());
		assertNotNull(cell(weeks, mid).getBackground());
		// queryByUserId still finds the other two records of the user.
		assertEquals(2, DAOFactory.getMstx_RecordDAOInstance().queryByUserId(list, user.getId(), 0).size());

		// Last month, of last year when this is January.
		page.findViewById(R.id.left_month).performClick();
		Phone.idle();
		assertEquals((last.get(Calendar.MONTH) + 1) + "-" + last.get(Calendar.YEAR), top.getText().toString());
		assertNotNull(cell(weeks, last).getBackground());

		// Month steps carry the year past December and back; year steps keep the month.
		for (int m = last.get(Calendar.MONTH) + 1; m < 12; m++) {
			// Steps forward to December: no steps when last month is already December.
			page.findViewById(R.id.right_month).performClick();
		}
		assertEquals("12-" + last.get(Calendar.YEAR), top.getText().toString());
		page.findViewById(R.id.right_month).performClick();
		assertEquals("1-" + (last.get(Calendar.YEAR) + 1), top.getText().toString());
		page.findViewById(R.id.left_month).performClick();
		// Left goes back to December of the year before, then one year step forward keeps
		// December.
		page.findViewById(R.id.right_year).performClick();
		assertEquals("12-" + (last.get(Calendar.YEAR) + 1), top.getText().toString());
	}

	@Test
	public void helpLoadsThePageForTheLanguage() {
		HelpActivity help = open(HelpActivity.class, R.id.help);
		assertEquals("http://www.scalehelp.example/SoftwareDownload15.html",
				shadowOf((android.webkit.WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		// Switching the locale to Ukrainian is expected to load a different help page.
		RuntimeEnvironment.setQualifiers("uk");
		help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("http://www.scalehelp.example/SoftwareDownload14.html",
				shadowOf((android.webkit.WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static int picture(Activity page, int id) {
		// The shadow records which drawable resource the ImageView's drawable was loaded from.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fatAndBmiPicturesFollowTheLocale() {
		FatTabActivity home = Robolectric.buildActivity(FatTabActivity.class).setup().get();
		Phone.idle();
		// The fat area on the home tab opens the body fat picture.
		home.findViewById(R.id.fatLayout).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FatImgActivity.class.getName(), next.getComponent().getClassName());
		FatImgActivity fat = Robolectric.buildActivity(FatImgActivity.class, next).setup().get();
		assertEquals(R.drawable.fat_img_en, picture(fat, R.id.fat_content));
		assertEquals(R.drawable.img_bmi_en, picture(Robolectric.buildActivity(BmiImgActivity.class).setup().get(), R.id.bmi_content));
		// A Traditional Chinese locale is expected to switch both pictures to their cn versions.
		RuntimeEnvironment.setQualifiers("zh-rTW");
		assertEquals(R.drawable.img_fat_cn, picture(Robolectric.buildActivity(FatImgActivity.class).setup().get(), R.id.fat_content));
		assertEquals(R.drawable.img_bmi_cn, picture(Robolectric.buildActivity(BmiImgActivity.class).setup().get(), R.id.bmi_content));
	}

	private void heart(int userId, String date, String time, int rate) {
		HeartRecord r = new HeartRecord();
		r.setUser_id(userId);
		r.setSignDate(date);
		r.setSignTime(time);
		r.setHeartRate(rate);
		DAOFactory.getUser_HeartRecordDAO().insert(list, r);
	}

	@Test
	public void heartHistoryListsTheLoginUsersRecords() {
		heart(user.getId(), "2025-6-1", "08:30:00", 72);
		// This record belongs to another user id, so it must not be listed.
		heart(user.getId() + 1, "2025-6-1", "09:00:00", 90);
		heart(user.getId(), "2025-6-2", "07:15:00", 65);
		HeartHisActivity page = Robolectric.buildActivity(HeartHisActivity.class).setup().get();
		ListView rows = (ListView) page.findViewById(R.id.hisList);
		// Only the two records of the logged-in user are listed, in the order written; date and
		// time are joined by two spaces.
		assertEquals(2, rows.getAdapter().getCount());
		rows.measure(0, 0);
		rows.layout(0, 0, 1080, 1920);
		assertEquals("72", text(rows.getChildAt(0), R.id.heartRateNum));
		assertEquals("2025-6-1  08:30:00", text(rows.getChildAt(0), R.id.hisDate));
		assertEquals("65", text(rows.getChildAt(1), R.id.heartRateNum));
	}

	@Test
	public void monthGridStartsOnSundayWithFiveOrSixWeeks() {
		// August 2021 starts on a Sunday, July 2021 ends on a Saturday: five weeks each.
		HashMap<Integer, List<DayNumber>> aug = AnimCalendarList.viewCalendar("2021", "8", "1");
		assertEquals(5, aug.size());
		assertEquals("2021-8-1", aug.get(0).get(0).getDate());
		assertEquals(31, aug.get(4).get(2).getDayNum());
		assertNull(aug.get(4).get(3));
		HashMap<Integer, List<DayNumber>> jul = AnimCalendarList.viewCalendar("2021", "7", "1");
		assertEquals(5, jul.size());
		assertNull(jul.get(0).get(3));
		assertEquals(1, jul.get(0).get(4).getDayNum());
		assertEquals(31, jul.get(4).get(6).getDayNum());
		assertEquals(5, jul.get(4).get(6).getDayWeek());
		// May 2021 starts on a Saturday: six weeks; February 2015 fills exactly four.
		HashMap<Integer, List<DayNumber>> may = AnimCalendarList.viewCalendar("2021", "5", "1");
		assertEquals(6, may.size());
		assertEquals(1, may.get(0).get(6).getDayNum());
		assertEquals(31, may.get(5).get(1).getDayNum());
		// A 28-day month whose first day is in the Sunday column fills (0 + 28 + 6) / 7 = 4 rows.
		assertEquals(4, AnimCalendarList.viewCalendar("2015", "2", "1").size());
	}
}
