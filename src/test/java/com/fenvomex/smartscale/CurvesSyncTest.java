/*
 * Robolectric tests that log a user in from the login list, open the curves or sync tab of
 * FatTabActivity, and check chart data, tab paging, screen sharing and history sync with a
 * simulated scale. Records go in and come out through the record DAO, keyed by user and day. Chart
 * views are found by reflection on their public XLabel and Data arrays, so any chart class with
 * those fields matches. Each test starts from Phone.ready() and a list activity built fresh in
 * userList.
 */
package com.fenvomex.smartscale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_RecordDAO;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.fenvomex.smartscale.zdyline.WeightChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The curves tab (charts of the saved records) and the sync tab (history download from the scale). */
@RunWith(RobolectricTestRunner.class)
public class CurvesSyncTest {
	/**
	 * Page tabs in pager order; tests compare checked() indexes here with the outer pager's
	 * current item, so the order must match its pages.
	 */
	private static final int[] PAGE_TABS = {R.id.fatOne, R.id.fatTwo, R.id.fatTwoBMI, R.id.fatThree,
			R.id.fatFour, R.id.fatFive, R.id.fatSix};
	/**
	 * Period tabs of each chart page, week to year, in the order of that page's inner pager.
	 */
	private static final int[] PERIOD_TABS = {R.id.curveWeek, R.id.curveMonth, R.id.curveSeason,
			R.id.curveHalfYear, R.id.curveYear};
	private final User_RecordDAO records = DAOFactory.getMstx_RecordDAOInstance();
	private ActivityController<LoginListActivity> list;

	@Before
	public void userList() {
		Phone.ready();
		list = Robolectric.buildActivity(LoginListActivity.class).setup();
	}

	@Test
	public void curvesChartTheRecordsByWeekAndMonthAndTheTabsMoveThePages() {
		// Today, the two days before and a day of an earlier week; Anna weighs in kg, Ben in lb.
		UserInfo anna = Phone.user(list.get(), "Anna", 1, 0, 0), ben = Phone.user(list.get(), "Ben", 2, 1, 1);
		// Days back from today; 9 is always before this week's Sunday, which is at most 6 days
		// back, while 1 and 2 fall in this week only from Tuesday on.
		int[] back = {0, 1, 2, 9};
		// Index i of each array belongs to the day back[i].
		float[] kg = {70.5f, 71f, 72.5f, 73f}, lb = {155.4f, 156.5f, 159.8f, 160.9f};
		// Expected chart labels per day key, as String.valueOf prints the float: 71f gives 71.0.
		Map<String, String> kgShown = new HashMap<>(), lbShown = new HashMap<>();
		for (int i = 0; i < back.length; i++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -back[i]);
			save(anna, day(day), kg[i], lb[i]);
			save(ben, day(day), kg[i], lb[i]);
			kgShown.put(day(day), String.valueOf(kg[i]));
			lbShown.put(day(day), String.valueOf(lb[i]));
		}
		FatTabActivity tab = null;
		for (int row = 0; row < 2; row++) {
			// Row 0 is checked against the kg labels and row 1 against the lb labels.
			Map<String, String> shown = row == 0 ? kgShown : lbShown;
			tab = curves(row);
			// Week: Sunday to today, "" on a day without a record, null after today.
			String[] week = new String[8];
			Calendar day = Calendar.getInstance();
			int today = day.get(Calendar.DAY_OF_WEEK);
			// Moves to this week's Sunday: on a Wednesday (4) it goes 3 days back.
			day.add(Calendar.DAY_OF_MONTH, 1 - today);
			for (int slot = 1; slot <= today; slot++, day.add(Calendar.DAY_OF_MONTH, 1)) {
				week[slot] = shown.containsKey(day(day)) ? shown.get(day(day)) : "";
			}
			// Compares slots 1..7 only; slot 0 of the chart's Data is not checked.
			assertArrayEquals(Arrays.copyOfRange(week, 1, 8), Arrays.copyOfRange(weightChart(tab, R.string.sunday).Data, 1, 8));
			// Month: week n of this month at slot n, with the week's latest record.
			String[] month = new String[7];
			day = Calendar.getInstance();
			int thisMonth = day.get(Calendar.MONTH);
			for (day.set(Calendar.DAY_OF_MONTH, 1); day.get(Calendar.MONTH) == thisMonth; day.add(Calendar.DAY_OF_MONTH, 1)) {
				if (shown.containsKey(day(day))) {
					month[day.get(Calendar.WEEK_OF_MONTH)] = shown.get(day(day));
				}
			}
			assertArrayEquals(Arrays.copyOfRange(month, 1, 7), Arrays.copyOfRange(weightChart(tab, R.string.one_week).Data, 1, 7));
		}

		View screen = tab.getWindow().getDecorView();
		ViewPager pages = (ViewPager) tab.findViewById(R.id.whatsnew_viewpager);
		TextView title = (TextView) tab.findViewById(R.id.textTitle);
		// The weight page's root is three parents above its week chart; its own inner pager and
		// period tabs are looked up from there.
		View weightPage = (View) weightChart(tab, R.string.sunday).getParent().getParent().getParent();
		assertEquals(tab.getString(R.string.weight_diagram), title.getText().toString());
		assertEquals(0, checked(screen, PAGE_TABS));
		assertEquals(0, checked(weightPage, PERIOD_TABS));
		// A swipe over the chart moves the weight page from week to month, its tabs to year.
		ViewPager periods = (ViewPager) weightPage.findViewById(R.id.whatsnew_viewpager);
		swipe(periods);
		// The swipe over the chart moves only the inner pager, so the outer stays on page 0.
		assertEquals(0, pages.getCurrentItem());
		assertEquals(1, periods.getCurrentItem());
		assertEquals(1, checked(weightPage, PERIOD_TABS));
		// A tab click jumps straight to its index, here year at 4.
		weightPage.findViewById(R.id.curveYear).performClick();
		assertEquals(4, periods.getCurrentItem());
		assertEquals(4, checked(weightPage, PERIOD_TABS));
		// A swipe over the week to year tabs moves to the fat page, the tabs further.
		swipe((View) weightPage.findViewById(R.id.curveWeek).getParent());
		assertEquals(1, pages.getCurrentItem());
		assertEquals(1, checked(screen, PAGE_TABS));
		assertEquals(tab.getString(R.string.fat_diagram), title.getText().toString());
		// fatFour is index 4 of PAGE_TABS and retitles the screen muscle_diagram.
		tab.findViewById(R.id.fatFour).performClick();
		assertEquals(4, pages.getCurrentItem());
		assertEquals(4, checked(screen, PAGE_TABS));
		assertEquals(tab.getString(R.string.muscle_diagram), title.getText().toString());
	}

	@Test
	public void shareSendsAPictureOfTheScreenThroughAChooser() throws Exception {
		Phone.user(list.get(), "Anna", 1, 0, 0);
		FatTabActivity tab = curves(0);
		((View) weightChart(tab, R.string.sunday).getParent()).findViewById(R.id.share).performClick();

		// Robolectric records started intents instead of launching them; the chooser carries the
		// real send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", picture.getScheme());
		// Reading the URI through the content resolver decodes the saved PNG, whose size must
		// equal the decor view's.
		Bitmap shot = BitmapFactory.decodeStream(tab.getContentResolver().openInputStream(picture));
		assertEquals(tab.getWindow().getDecorView().getWidth(), shot.getWidth());
		assertEquals(tab.getWindow().getDecorView().getHeight(), shot.getHeight());
	}

	@Test
	public void syncAsksTheConnectedScaleForTheUsersHistory() {
		// Anna gets serial 5 here; the first click, with no scale linked, only toasts
		// please_connect.
		Phone.user(list.get(), "Anna", 5, 0, 0);
		FatTabActivity tab = sync(0);
		tab.findViewById(R.id.connect_btn).performClick();
		assertEquals(tab.getString(R.string.please_connect), ShadowToast.getTextOfLatestToast());

		Scale scale = Scale.connect();
		tab.findViewById(R.id.connect_btn).performClick();
		// Header A5, command 0x20, serial 5, then checksum 0x25, the low byte of the sum of bytes
		// 1..6: 0x20 + 5.
		assertArrayEquals(new byte[] {(byte) 0xA5, 0x20, 5, 0, 0, 0, 0, 0x25}, scale.written());
	}

	@Test
	public void historyFromTheScaleIsStoredOneRecordADay() {
		UserInfo anna = Phone.user(list.get(), "Anna", 1, 0, 0), ben = Phone.user(list.get(), "Ben", 2, 0, 0);
		save(anna, "2025-2-10", 80, 176.4f);
		save(ben, "2025-2-10", 60, 132.3f);
		// Kept to show the sync updates this row in place instead of adding another.
		int stored = records.queryBySignDate(list.get(), "2025-2-10", anna.getId(), 0).getId();
		Scale scale = Scale.connect();
		FatTabActivity tab = sync(0);

		// A 0x20 frame from the scale starts the sync and opens the waiting dialog checked next.
		scale.send(0x00, 0xA5, 0x20, 0x00, 0x00, 0x00, 0x00, 0x20);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals(tab.getString(R.string.waiting), ((TextView) waiting.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		history(scale, 700, 2000, 1, 1, 41);   // 2025 day 41: Feb 10, stored
		history(scale, 710, 1900, 2, 2, 42);   // Feb 11, new
		// End frame whose third and fourth bytes match; on it the records are stored and the
		// dialog closes.
		scale.send(0x00, 0xA5, 0x07, 0x07, 0x00, 0x00, 0xF0, 0x00);
		assertFalse(waiting.isShowing());

		// Feb 10 updated in place and Feb 11 added; Ben's Feb 10 record keeps its 60 kg.
		assertEquals(2, records.queryByUserId(tab, anna.getId(), 0).size());
		UserRecord overwritten = records.queryBySignDate(tab, "2025-2-10", anna.getId(), 0);
		assertEquals(stored, overwritten.getId());
		// The scale's 700 is stored as 70.0 kg and its 2000 kcal as calories; the body values come
		// from the fat and muscle frames.
		assertEquals("70.0 154.1 11 0.1 20.0 55.0 40.0 3.0 2000", values(overwritten));
		assertEquals("71.0 154.1 11 0.1 20.0 55.0 40.0 3.0 1900", values(records.queryBySignDate(tab, "2025-2-11", anna.getId(), 0)));
		assertEquals(60f, records.queryBySignDate(tab, "2025-2-10", ben.getId(), 0).getKgWeight(), 0);
	}

	@Test
	public void syncDropsIncompleteRecordsAndSavesOnlyOnAConfirmedEnd() {
		UserInfo anna = Phone.user(list.get(), "Anna", 1, 0, 0);
		Scale scale = Scale.connect();
		FatTabActivity tab = sync(0);
		scale.send(0x00, 0xA5, 0x20, 0x00, 0x00, 0x00, 0x00, 0x20);
		Dialog waiting = ShadowDialog.getLatestDialog();
		history(scale, 700, 0, 1, 1, 41);      // no calories
		history(scale, 700, 2000, 2, 2, 42);
		history(scale, 700, 2000, 3, 4, 43);   // E1 and E2 disagree
		// Third and fourth bytes differ: the dialog stays up and nothing is stored.
		scale.send(0x00, 0xA5, 0x07, 0x08, 0x00, 0x00, 0xF0, 0x00);
		assertTrue(waiting.isShowing());
		assertEquals(0, records.queryByUserId(tab, anna.getId(), 0).size());
		// A matching end stores only the one complete record, day 42, which is Feb 11 (31 days of
		// January plus 11).
		scale.send(0x00, 0xA5, 0x08, 0x08, 0x00, 0x00, 0xF0, 0x00);
		assertFalse(waiting.isShowing());
		assertEquals("2025-2-11", records.queryByUserId(tab, anna.getId(), 0).get(0).getSignDate());
		assertEquals(1, records.queryByUserId(tab, anna.getId(), 0).size());

		// A link lost mid-sync closes the dialog; a late end saves nothing.
		scale.send(0x00, 0xA5, 0x20, 0x00, 0x00, 0x00, 0x00, 0x20);
		history(scale, 700, 2000, 5, 5, 44);
		scale.disconnect();
		assertFalse(waiting.isShowing());
		// This end arrives after the disconnect and leaves the one stored record alone.
		scale.send(0x00, 0xA5, 0x09, 0x09, 0x00, 0x00, 0xF0, 0x00);
		assertEquals(1, records.queryByUserId(tab, anna.getId(), 0).size());
	}

	@Test
	public void everyPagesMonthChartPutsARecordAtItsWeek() {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// A record on the 1st of this month, expected in slot 1 of every month chart with slot 2
		// empty.
		save(Phone.user(list.get(), "Anna", 1, 0, 0), day(first), 70, 154.3f);
		FatTabActivity tab = curves(0);
		Set<View> months = new LinkedHashSet<>();
		for (int page : PAGE_TABS) {
			tab.findViewById(page).performClick();
			// Lets the clicked page finish building its charts before they are collected.
			Phone.idle();
			// Month charts are recognised by their first x label one_week; the set keeps each view
			// once across pages.
			charts(tab.getWindow().getDecorView(), tab.getString(R.string.one_week), months);
		}
		// One month chart for each of the seven page tabs.
		assertEquals(7, months.size());
		for (View chart : months) {
			String[] points = data(chart);
			// The chart's class name is the failure message.
			assertNotEquals(chart.getClass().getSimpleName(), "", points[1]);
			assertNull(chart.getClass().getSimpleName(), points[2]);
		}
	}

	/** One record of the scale's history, 154.1 lb in 2025 (kcal 0: no D0 frame; e1, e2: the indexes). */
	private static void history(Scale scale, int kg10, int kcal, int e1, int e2, int dayOfYear) {
		// Weight frame: kg10 split into high and low bytes, 700 giving 0x02 and 0xBC, with the
		// same two bytes after it in every record.
		scale.send(0x00, 0xA5, kg10 >> 8, kg10 & 0xFF, 0x06, 0x05, 0xAA, 0x00);
		scale.send(0x00, 0xA5, 0x00, 0xC8, 0x02, 0x26, 0xB0, 0x00);   // fat 20.0, water 55.0
		scale.send(0x00, 0xA5, 0x01, 0x90, 0x1E, 0x00, 0xC0, 0x00);   // muscle 40.0, bone 3.0
		if (kcal > 0) {
			// Calories split the same way: 2000 gives 0x07 and 0xD0.
			scale.send(0x00, 0xA5, kcal >> 8, kcal & 0xFF, 0x00, 0x00, 0xD0, 0x00);
		}
		scale.send(0x00, 0xA5, 0x00, 0x00, 0x00, e1, 0xE1, 0x00);
		// Date frame: 25, the day of year in two bytes, e2 in the sixth byte, tag 0xE2.
		scale.send(0x00, 0xA5, 25, dayOfYear >> 8, dayOfYear & 0xFF, e2, 0xE2, 0x00);
	}

	/**
	 * Stored fields joined by spaces in a fixed order, for one-line comparisons.
	 */
	private static String values(UserRecord r) {
		return r.getKgWeight() + " " + r.getLbWeight() + " " + r.getStWeight() + " " + r.getStlbWeight() + " "
				+ r.getFatPercent() + " " + r.getMoisturePercent() + " " + r.getMusclePercent() + " "
				+ r.getBonePercent() + " " + r.getCalories();
	}

	/**
	 * Inserts straight through the DAO with fixed body values; only user, day and weights vary.
	 */
	private void save(UserInfo user, String day, float kg, float lb) {
		UserRecord record = new UserRecord();
		record.setUserId(user.getId());
		record.setSignDate(day);
		record.setKgWeight(kg);
		record.setLbWeight(lb);
		record.setFatPercent(20);
		record.setBmi(23);
		record.setMoisturePercent(55);
		record.setMusclePercent(40);
		record.setBonePercent(3);
		record.setCalories(1800);
		records.insert(list.get(), record);
	}

	/** A day's record key as the app writes it: 2025-2-10. */
	private static String day(Calendar day) {
		// Calendar months count from 0, so February (1) prints as 2; nothing is zero-padded.
		return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
	}

	private FatTabActivity curves(int row) {
		return open(row, R.id.radio_weightcurveLayout);
	}

	private FatTabActivity sync(int row) {
		return open(row, R.id.radio_connectLayout);
	}

	/** Logs in the user of this row of the list and opens that tab of the main screen. */
	private FatTabActivity open(int row, int tabLayout) {
		list.pause().resume();
		ListView rows = (ListView) list.get().findViewById(R.id.loginList);
		// Clicks selectUser on a freshly made row view; Robolectric only records the resulting
		// intent, which then builds the tab activity.
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.selectUser).performClick();
		FatTabActivity tab = Robolectric.buildActivity(FatTabActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup().get();
		// Switches to the requested tab, then idles so its views are ready.
		tab.findViewById(tabLayout).performClick();
		Phone.idle();
		return tab;
	}

	/**
	 * Returns the first WeightChartView whose first x label is firstLabel, or null if none.
	 */
	private static WeightChartView weightChart(Activity tab, int firstLabel) {
		for (View chart : charts(tab.getWindow().getDecorView(), tab.getString(firstLabel), new LinkedHashSet<View>())) {
			if (chart instanceof WeightChartView) {
				return (WeightChartView) chart;
			}
		}
		return null;
	}

	/** Adds the chart views under v (their labels and points are public) whose first x label is label. */
	private static Set<View> charts(View v, String label, Set<View> out) {
		try {
			// Index 1 holds the first label; a view without a public XLabel field throws and is
			// skipped.
			if (label.equals(((String[]) v.getClass().getField("XLabel").get(v))[1])) {
				out.add(v);
			}
		} catch (ReflectiveOperationException e) {
			// not a chart
		}
		// Recurses depth first through the children, so the set keeps layout order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			charts(((ViewGroup) v).getChildAt(i), label, out);
		}
		return out;
	}

	private static String[] data(View chart) {
		try {
			// Fails the test when the view has no public Data field.
			return (String[]) chart.getClass().getField("Data").get(chart);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The index of the one checked tab of these. */
	private static int checked(View screen, int[] tabs) {
		int found = -1;
		for (int i = 0; i < tabs.length; i++) {
			if (((CheckedTextView) screen.findViewById(tabs[i])).isChecked()) {
				// A second checked tab fails the test.
				assertEquals("one tab checked", -1, found);
				found = i;
			}
		}
		return found;
	}

	/** A finger drags across this view from right to left and lets go. */
	private static void swipe(View over) {
		int[] at = new int[2];
		over.getLocationInWindow(at);
		// Starts at 80% of the width and moves left 6% a step for ten steps, 60% in all, at the
		// vertical middle.
		float x = at[0] + over.getWidth() * 0.8f, y = at[1] + over.getHeight() / 2f, step = over.getWidth() * 0.06f;
		View root = over.getRootView();
		long t = SystemClock.uptimeMillis();
		// Events go to the root view so they take the normal dispatch path to the view under the
		// finger.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - step * i, y, 0));
		}
		// Lifts 110 ms after the down, 10 ms after the last move.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - step * 10, y, 0));
		Phone.idle();
	}
}
