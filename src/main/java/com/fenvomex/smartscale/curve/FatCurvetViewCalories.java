/*
 * Builds a five-page calorie chart pager (week, month, three months, six months, year) from the
 * application's shared map of user records keyed by date strings. The constructor inflates one
 * page layout five times, and each curve builder pairs an array of axis labels with an array of
 * values from the date helpers before handing both to that page's ChartView. In both arrays index
 * 0 is left empty, and a value is a truncated whole-number string, or empty or null when nothing
 * was recorded. Where one slot spans several days, a later match replaces the earlier one instead
 * of being summed. The tab clicks and the pager swipes are kept in step, so the checked tab
 * follows the visible page.
 */
package com.fenvomex.smartscale.curve;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.adapter.CurvePagerAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.relative.CustomViewPager;
import com.fenvomex.smartscale.zdyline.ChartView;
import com.util.share.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One instance listens on all five range tabs; onClick tells them apart by view id.
 */
public class FatCurvetViewCalories implements View.OnClickListener {

	private TextView seasonFirst;
	private TextView seasonTwo;
	private TextView seasonThree;
	/**
	 * Page indices 0 to 4 hold week, month, three months, six months and year, fixed by the order
	 * of the views list in the constructor.
	 */
	private CustomViewPager mViewPager;
	private CheckedTextView curveWeek;
	private CheckedTextView curveMonth;
	private CheckedTextView curveSeason;
	private CheckedTextView curveHalfYear;
	private CheckedTextView curveYear;

	/**
	 * Reassigned by each curve builder to that page's chart, so after the constructor it points at
	 * the year page's chart.
	 */
	private ChartView myView;
	private Activity activity;
	/**
	 * Replaced in the constructor by the application's map. Lookups build keys as year, month
	 * counted from 1 and day joined by dashes without zero padding, so a record is found only if
	 * it is stored under exactly that form.
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();

	private MyApp myApp;

	/**
	 * Every chart value is computed once here from the map as it stands now, so records added
	 * later appear only when this object is rebuilt.
	 */
	public FatCurvetViewCalories(View view, Activity activity) {
		// The cast requires the activity's application object to be a MyApp.
		myApp = (MyApp) activity.getApplication();
		userRecordMap = myApp.getmUserRecordMap();

		this.activity = activity;
		curveWeek = (CheckedTextView) view.findViewById(R.id.curveWeek);
		curveMonth = (CheckedTextView) view.findViewById(R.id.curveMonth);
		curveSeason = (CheckedTextView) view.findViewById(R.id.curveSeason);
		curveHalfYear = (CheckedTextView) view.findViewById(R.id.curveHalfYear);
		curveYear = (CheckedTextView) view.findViewById(R.id.curveYear);
		curveWeek.setOnClickListener(this);
		curveMonth.setOnClickListener(this);
		curveSeason.setOnClickListener(this);
		curveHalfYear.setOnClickListener(this);
		curveYear.setOnClickListener(this);

		mViewPager = (CustomViewPager) view.findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater mInflater = LayoutInflater.from(view.getContext());

		// Each page is a separate inflation of the same layout, so every page has its own
		// ChartView and share icon under the same ids, and looking them up on the page view keeps
		// them apart.
		View week_view = mInflater.inflate(R.layout.curve_calorie, null);
		ImageView share1 = (ImageView) week_view.findViewById(R.id.share);
		share1.setOnClickListener(new shareOnClick());
		View month_view = mInflater.inflate(R.layout.curve_calorie, null);
		ImageView share2 = (ImageView) month_view.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());

		View season_view = mInflater.inflate(R.layout.curve_calorie, null);
		ImageView share3 = (ImageView) season_view.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());

		View halfYear_view = mInflater.inflate(R.layout.curve_calorie, null);
		ImageView share4 = (ImageView) halfYear_view.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());

		View year_view = mInflater.inflate(R.layout.curve_calorie, null);
		ImageView share5 = (ImageView) year_view.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());

		// The pages must be filled before they go to the adapter; each builder finds the chart
		// inside the page it is given.
		weekCurve(week_view);
		monthCurve(month_view);
		seasonCurve(season_view);
		halfYearCurve(halfYear_view);
		YearCurve(year_view);

		// The position in this list is the page index that onClick and onPageSelected map to a
		// tab.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(week_view);
		views.add(month_view);
		views.add(season_view);
		views.add(halfYear_view);
		views.add(year_view);

		final ArrayList<String> viewTitle = new ArrayList<String>();
		viewTitle.add("tab1");
		viewTitle.add("tab2");
		viewTitle.add("tab3");
		viewTitle.add("tab4");
		viewTitle.add("tab5");

		mViewPager.setAdapter(new CurvePagerAdapter(views, viewTitle));
		mViewPager.setCurrentItem(0);

		// Only the week tab is set here; the other tabs start with whatever checked state the
		// layout gives them.
		curveWeek.setChecked(true);

	}

	@Override
	public void onClick(View v) {
		// Each case moves the pager to the matching page and leaves exactly one tab checked.
		switch (v.getId()) {
		  case R.id.curveWeek:
			mViewPager.setCurrentItem(0);
			curveWeek.setChecked(true);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		  case R.id.curveMonth:
			mViewPager.setCurrentItem(1);
			curveWeek.setChecked(false);
			curveMonth.setChecked(true);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		  case R.id.curveSeason:
			mViewPager.setCurrentItem(2);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(true);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			break;
		  case R.id.curveHalfYear:
			mViewPager.setCurrentItem(3);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(true);
			curveYear.setChecked(false);
			break;
		  case R.id.curveYear:
			mViewPager.setCurrentItem(4);
			curveWeek.setChecked(false);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(true);
			break;
		}

	}

	/**
	 * Keeps the tabs in step when the user swipes instead of tapping, using the same index to tab
	 * mapping as onClick.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {
			switch (position) {
			  case 0:
				curveWeek.setChecked(true);
				curveMonth.setChecked(false);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			  case 1:
				curveWeek.setChecked(false);
				curveMonth.setChecked(true);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			  case 2:
				curveWeek.setChecked(false);
				curveMonth.setChecked(false);
				curveSeason.setChecked(true);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			  case 3:
				curveWeek.setChecked(false);
				curveMonth.setChecked(false);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(true);
				curveYear.setChecked(false);
				break;
			  case 4:
				curveWeek.setChecked(false);
				curveMonth.setChecked(false);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(true);
				break;
			}

		}

		/**
		 * Required by the interface; only the selected page matters here.
		 */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Fills the week page with one value per day from Sunday up to today. Slots for days after
	 * today stay null.
	 */
	private void weekCurve(View view) {
		// Reads the field cal, which is set once at construction, so the week shown is the one
		// current when this object was built.
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);

		// Eight slots: index 0 stays null to match the empty first label, and indices 1 to 7 are
		// Sunday to Saturday, the same order as the labels.
		String[] weekCalories = new String[8];
		String[] weekDate = { "", activity.getString(R.string.sunday), activity.getString(R.string.monday), activity.getString(R.string.tuesday),
		        activity.getString(R.string.wednesday), activity.getString(R.string.thursday), activity.getString(R.string.friday),
		        activity.getString(R.string.saturday) };
		// Each case fills the slots from Sunday through today with day offsets counting up to 0.
		// For example, on a Thursday slots 1 to 5 get offsets -4 to 0, and slots 6 and 7 stay
		// null.
		switch (day_of_week) {
		  case Calendar.SUNDAY:
			weekCalories[1] = averageCaloriesNum(0, 0);
			break;
		  case Calendar.MONDAY:
			weekCalories[1] = averageCaloriesNum(-1, -1);
			weekCalories[2] = averageCaloriesNum(0, 0);
			break;
		  case Calendar.TUESDAY:
			weekCalories[1] = averageCaloriesNum(-2, -2);
			weekCalories[2] = averageCaloriesNum(-1, -1);
			weekCalories[3] = averageCaloriesNum(0, 0);
			break;
		  case Calendar.WEDNESDAY:
			weekCalories[1] = averageCaloriesNum(-3, -3);
			weekCalories[2] = averageCaloriesNum(-2, -2);
			weekCalories[3] = averageCaloriesNum(-1, -1);
			weekCalories[4] = averageCaloriesNum(0, 0);
			break;
		  case Calendar.THURSDAY:
			weekCalories[1] = averageCaloriesNum(-4, -4);
			weekCalories[2] = averageCaloriesNum(-3, -3);
			weekCalories[3] = averageCaloriesNum(-2, -2);
			weekCalories[4] = averageCaloriesNum(-1, -1);
			weekCalories[5] = averageCaloriesNum(0, 0);
			break;
		  case Calendar.FRIDAY:
			weekCalories[1] = averageCaloriesNum(-5, -5);
			weekCalories[2] = averageCaloriesNum(-4, -4);
			weekCalories[3] = averageCaloriesNum(-3, -3);
			weekCalories[4] = averageCaloriesNum(-2, -2);
			weekCalories[5] = averageCaloriesNum(-1, -1);
			weekCalories[6] = averageCaloriesNum(0, 0);
			break;
		  case Calendar.SATURDAY:
			weekCalories[1] = averageCaloriesNum(-6, -6);
			weekCalories[2] = averageCaloriesNum(-5, -5);
			weekCalories[3] = averageCaloriesNum(-4, -4);
			weekCalories[4] = averageCaloriesNum(-3, -3);
			weekCalories[5] = averageCaloriesNum(-2, -2);
			weekCalories[6] = averageCaloriesNum(-1, -1);
			weekCalories[7] = averageCaloriesNum(0, 0);
			break;
		}

		myView = (ChartView) view.findViewById(R.id.roundProgressBar1);
		// The y-axis labels are fixed at steps of 1000, and 7 is the number of day slots after the
		// empty index 0.
		myView.SetInfo(weekDate, new String[] { "", "1000", "2000", "3000", "4000" }, weekCalories, 7);

	}

	/**
	 * The six week labels line up with slots 1 to 6 of getMonthDate's seven-slot result.
	 */
	private void monthCurve(View view) {
		String[] monthDate = getMonthDate();
		String[] date = { "", activity.getString(R.string.one_week), activity.getString(R.string.two_week), activity.getString(R.string.three_week),
		        activity.getString(R.string.four_week), activity.getString(R.string.five_week), activity.getString(R.string.six_week) };

		myView = (ChartView) view.findViewById(R.id.roundProgressBar1);

		myView.SetInfo(date, new String[] { "", "1000", "2000", "3000", "4000" }, monthDate, 6);
	}

	/**
	 * Labels the three-month page with the current month and the two before it. In January and
	 * February this wraps back into the previous year's months.
	 */
	private void seasonCurve(View view) {
		String[] seasonCalories = getSeasonDate();
		// interval is weeks per month and offset is half of it, both from integer division before
		// BigDecimal. So 14 entries give interval 4 and offset 2, which puts the month labels at
		// slots 2, 6 and 10 and leaves the other labels null.
		int interval = new BigDecimal(seasonCalories.length / 3).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		int offset = new BigDecimal(interval / 2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		String[] seasonDate = new String[seasonCalories.length];

		// Converts the zero-based Calendar month to 1 to 12 for the switch.
		int month = cal.get(Calendar.MONTH) + 1;
		switch (month) {
		  case 1:
			seasonDate[interval - offset] = activity.getString(R.string.november);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.december);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.january);
			break;
		  case 2:
			seasonDate[interval - offset] = activity.getString(R.string.december);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.january);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.february);
			break;
		  case 3:
			seasonDate[interval - offset] = activity.getString(R.string.january);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.february);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.march);
			break;
		  case 4:
			seasonDate[interval - offset] = activity.getString(R.string.february);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.march);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.april);
			break;
		  case 5:
			seasonDate[interval - offset] = activity.getString(R.string.march);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.april);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.may);
			break;
		  case 6:
			seasonDate[interval - offset] = activity.getString(R.string.april);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.may);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.june);
			break;
		  case 7:
			seasonDate[interval - offset] = activity.getString(R.string.may);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.june);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.july);
			break;
		  case 8:
			seasonDate[interval - offset] = activity.getString(R.string.june);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.july);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.august);
			break;
		  case 9:
			seasonDate[interval - offset] = activity.getString(R.string.july);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.august);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.september);
			break;
		  case 10:
			seasonDate[interval - offset] = activity.getString(R.string.august);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.september);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.october);
			break;
		  case 11:
			seasonDate[interval - offset] = activity.getString(R.string.september);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.october);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.november);
			break;
		  case 12:
			seasonDate[interval - offset] = activity.getString(R.string.october);
			seasonDate[interval * 2 - offset] = activity.getString(R.string.november);
			seasonDate[interval * 3 - offset] = activity.getString(R.string.december);
			break;
		}

		myView = (ChartView) view.findViewById(R.id.roundProgressBar1);
		// The count passed is the number of week slots, one less than the array length because
		// index 0 is empty.
		myView.SetInfo(seasonDate, new String[] { "", "1000", "2000", "3000", "4000" }, seasonCalories, seasonCalories.length - 1);

	}

	/**
	 * Labels the six-month page with the six months ending with the current one. For example,
	 * month 3 gives October through March, the same oldest-to-newest order as getHalfYearDate's
	 * slots 1 to 6.
	 */
	private void halfYearCurve(View view) {
		// Every case from 1 to 12 replaces this array with a seven-entry one whose index 0 is
		// empty.
		String[] halfYearDate = new String[6];

		int month = cal.get(Calendar.MONTH) + 1;

		switch (month) {
		  case 1:
			halfYearDate = new String[] { "", activity.getString(R.string.august), activity.getString(R.string.september), activity.getString(R.string.october),
			        activity.getString(R.string.november), activity.getString(R.string.december), activity.getString(R.string.january) };
			break;
		  case 2:
			halfYearDate = new String[] { "", activity.getString(R.string.september), activity.getString(R.string.october), activity.getString(R.string.november),
			        activity.getString(R.string.december), activity.getString(R.string.january), activity.getString(R.string.february) };
			break;
		  case 3:
			halfYearDate = new String[] { "", activity.getString(R.string.october), activity.getString(R.string.november), activity.getString(R.string.december),
			        activity.getString(R.string.january), activity.getString(R.string.february), activity.getString(R.string.march) };
			break;
		  case 4:
			halfYearDate = new String[] { "", activity.getString(R.string.november), activity.getString(R.string.december), activity.getString(R.string.january),
			        activity.getString(R.string.february), activity.getString(R.string.march), activity.getString(R.string.april) };
			break;
		  case 5:
			halfYearDate = new String[] { "", activity.getString(R.string.december), activity.getString(R.string.january), activity.getString(R.string.february),
			        activity.getString(R.string.march), activity.getString(R.string.april), activity.getString(R.string.may) };
			break;
		  case 6:
			halfYearDate = new String[] { "", activity.getString(R.string.january), activity.getString(R.string.february), activity.getString(R.string.march),
			        activity.getString(R.string.april), activity.getString(R.string.may), activity.getString(R.string.june) };
			break;
		  case 7:
			halfYearDate = new String[] { "", activity.getString(R.string.february), activity.getString(R.string.march), activity.getString(R.string.april),
			        activity.getString(R.string.may), activity.getString(R.string.june), activity.getString(R.string.july) };
			break;
		  case 8:
			halfYearDate = new String[] { "", activity.getString(R.string.march), activity.getString(R.string.april), activity.getString(R.string.may),
			        activity.getString(R.string.june), activity.getString(R.string.july), activity.getString(R.string.august) };
			break;
		  case 9:
			halfYearDate = new String[] { "", activity.getString(R.string.april), activity.getString(R.string.may), activity.getString(R.string.june),
			        activity.getString(R.string.july), activity.getString(R.string.august), activity.getString(R.string.september) };
			break;
		  case 10:
			halfYearDate = new String[] { "", activity.getString(R.string.may), activity.getString(R.string.june), activity.getString(R.string.july),
			        activity.getString(R.string.august), activity.getString(R.string.september), activity.getString(R.string.october) };
			break;
		  case 11:
			halfYearDate = new String[] { "", activity.getString(R.string.june), activity.getString(R.string.july), activity.getString(R.string.august),
			        activity.getString(R.string.september), activity.getString(R.string.october), activity.getString(R.string.november) };
			break;
		  case 12:
			halfYearDate = new String[] { "", activity.getString(R.string.july), activity.getString(R.string.august), activity.getString(R.string.september),
			        activity.getString(R.string.october), activity.getString(R.string.november), activity.getString(R.string.december) };
			break;
		}

		String[] halfYearCalories = getHalfYearDate();
		myView = (ChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(halfYearDate, new String[] { "", "1000", "2000", "3000", "4000" }, halfYearCalories, 6);

	}

	/**
	 * Covers January to December of the current calendar year, not the last twelve months, so
	 * later months in the year stay null.
	 */
	private void YearCurve(View view) {
		String[] yearCalories = getYearDate();
		String[] yearDate = { "", activity.getString(R.string.januaryNum), activity.getString(R.string.februaryNum), activity.getString(R.string.marchNum),
		        activity.getString(R.string.aprilNum), activity.getString(R.string.mayNum), activity.getString(R.string.juneNum), activity.getString(R.string.julyNum),
		        activity.getString(R.string.augustNum), activity.getString(R.string.septemberNum), activity.getString(R.string.octoberNum),
		        activity.getString(R.string.novemberNum), activity.getString(R.string.decemberNum) };

		myView = (ChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(yearDate, new String[] { "", "1000", "2000", "3000", "4000" }, yearCalories, 12);
	}

	/**
	 * Field initializers run before the constructor body, so this is set before the builders use
	 * it even though it is declared after them.
	 */
	private Calendar cal = Calendar.getInstance();

	// Calories recorded at the given day offset from today as a whole number; empty when none.
	private String averageCaloriesNum(int start, int end) {
		// Any exception here, for example a calories string that Float.valueOf can't parse, turns
		// into an empty result.
		try {
			String calories = "";
			// This local calendar hides the field and starts from the current moment on every
			// call.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, start);
			float endCalories = 0;
			String measureDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);

			if (userRecordMap.get(measureDate) != null) {
				endCalories = Float.valueOf(userRecordMap.get(measureDate).getCalories()) * 1;
			}

			// Every caller passes equal bounds, so this loop does not run and the result is that
			// single day's record. When start exceeds end it steps back one day per pass, and each
			// earlier day with a record replaces the value, so the earliest recorded day in the
			// range wins.
			while (start > end) {

				cal.add(Calendar.DAY_OF_MONTH, -1);
				String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);

				if (userRecordMap.get(date) != null) {
					endCalories = Float.valueOf(userRecordMap.get(date).getCalories()) * 1;
				}
				start--;

			}

			// Multiplying by 10, casting to int and then dividing by 10 as integers truncates to a
			// whole number: 1234.56 becomes 12345 and then 1234. The text is an integer, so 0.7
			// ends as "0" and is blanked below.
			calories = String.valueOf((int) (endCalories / 1 * 10) / 10);

			if (calories.equals("0") || calories.equals("0.0")) {
				calories = "";
			}
			return calories;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Splits the current month into its calendar weeks and stores one value per week in slots 1 to
	 * 6. Within a week a later recorded day replaces an earlier one, and weeks with no nonzero
	 * record stay null.
	 */
	public String[] getMonthDate() {
		// Seven slots cover the empty index 0 plus up to six partial weeks. For example, a 31-day
		// month that starts on a Saturday, with weeks starting on Sunday, spans weeks 1 to 6.
		String[] monthCalories = new String[7];
		Calendar cal = Calendar.getInstance();
		// Starts from midnight on the first of the month; the month length is taken after moving
		// to day 1.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		cal.set(Calendar.DAY_OF_MONTH, 1);
		int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Starts at 0 so that when day 1 reports week 1, the first pass moves slot to 1 and leaves
		// slot 0 null, matching the empty first label.
		int weekOfMonth = 0;
		int slot = 0;
		int step = 0;
		float endCalories = 0;

		for (int i = 0; i < daysInMonth; i++) {
			// Step is 0 on the first pass so day 1 itself is read, then 1 for each later day.
			cal.add(Calendar.DAY_OF_MONTH, step);

			// On the first day of a new week, the previous week's value is written to its slot
			// before slot moves on and the running value resets.
			if (weekOfMonth != cal.get(Calendar.WEEK_OF_MONTH)) {
				String calories = "";
				if (endCalories != 0) {
					calories = String.valueOf((int) (endCalories / 1 * 10) / 10);
					if (calories.equals("0") || calories.equals("0.0")) {
						calories = "";
					}
					monthCalories[slot] = calories;
				}

				slot = slot + 1;
				// Days are visited one at a time, so the week number seen here can only rise by
				// one per boundary, which this counter follows.
				weekOfMonth = weekOfMonth + 1;
				endCalories = 0;
			}

			if (i < daysInMonth) {
				String measureDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);

				if (userRecordMap.get(measureDate) != null) {
					endCalories = Float.valueOf(userRecordMap.get(measureDate).getCalories()) * 1;

				}

			}

			// No next week will trigger the flush above for the month's last week, so it is
			// written here.
			if (i == daysInMonth - 1) {
				String calories = "";
				if (endCalories != 0) {
					calories = String.valueOf((int) (endCalories / 1 * 10) / 10);
					if (calories.equals("0") || calories.equals("0.0")) {
						calories = "";
					}
					monthCalories[slot] = calories;
				}
				slot = slot + 1;
			}
			step = 1;
		}

		return monthCalories;
	}

	// Calories per week, from the week holding the first day of two months ago up to the week after this month's end.
	public String[] getSeasonDate() {
		Calendar cal = Calendar.getInstance();
		// Only the date part feeds the keys below.
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// The day is set to 1 before subtracting months, so a late day such as 31 can't be clamped
		// into a shorter month.
		cal.add(Calendar.MONTH, -2);
		cal.get(Calendar.WEEK_OF_YEAR);

		// Finds the last day of this month, then moves one week past it. The week number of that
		// later day is where the walk below stops.
		Calendar endCal = Calendar.getInstance();
		endCal.add(Calendar.MONTH, 1);
		endCal.set(Calendar.DAY_OF_MONTH, 1);
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);
		endCal.add(Calendar.DAY_OF_MONTH, -1);
		endCal.add(Calendar.WEEK_OF_YEAR, 1);
		int endWeek = endCal.get(Calendar.WEEK_OF_YEAR);

		String seasonCalories_org[] = new String[20];

		String calories = "";
		float endCalories = 0;
		int dayCount = 0;

		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);

		// Moves back to the Sunday on or before the start, so dayCount starts at the beginning of
		// a week and dayCount / 7 follows whole weeks.
		switch (day_of_week) {
		  case Calendar.SUNDAY:
			cal.add(Calendar.DAY_OF_MONTH, 0);
			break;
		  case Calendar.MONDAY:
			cal.add(Calendar.DAY_OF_MONTH, -1);
			break;
		  case Calendar.TUESDAY:
			cal.add(Calendar.DAY_OF_MONTH, -2);
			break;
		  case Calendar.WEDNESDAY:
			cal.add(Calendar.DAY_OF_MONTH, -3);
			break;
		  case Calendar.THURSDAY:
			cal.add(Calendar.DAY_OF_MONTH, -4);
			break;
		  case Calendar.FRIDAY:
			cal.add(Calendar.DAY_OF_MONTH, -5);
			break;
		  case Calendar.SATURDAY:
			cal.add(Calendar.DAY_OF_MONTH, -6);
			break;
		}

		int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
		// The loop stops on the first day of the week after the one holding this month's last day,
		// so that later week is not read.
		while (weekOfYear != endWeek) {

			String measureDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);

			if (userRecordMap.get(measureDate) != null) {
				endCalories = Float.valueOf(userRecordMap.get(measureDate).getCalories()) * 1;

				if (endCalories != 0) {
					calories = String.valueOf((int) (endCalories / 1 * 10) / 10);
					if (calories.equals("0") || calories.equals("0.0")) {
						calories = "";
					}
					// dayCount counts days walked from the starting Sunday, so days/7 is the
					// week slot: the 10th day walked lands in slot 1. Within a week a later
					// recorded day overwrites an earlier one. The buffer holds 20 weeks.
					seasonCalories_org[dayCount / 7] = calories;
				}

			}

			cal.add(Calendar.DAY_OF_MONTH, 1);
			weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
			dayCount = dayCount + 1;
		}
		// One extra slot keeps index 0 empty. For example, a 91-day walk gives 13 weeks, which are
		// copied into slots 1 to 13 of a 14-entry array.
		String[] seasonCalories = new String[(dayCount / 7) + 1];

		String[] seasonCalories2 = new String[(dayCount / 7)];

		// Only the first dayCount / 7 weeks are copied, so a trailing partial week, if any, is
		// dropped.
		System.arraycopy(seasonCalories_org, 0, seasonCalories2, 0, seasonCalories2.length);

		System.arraycopy(seasonCalories2, 0, seasonCalories, 1, seasonCalories2.length);

		return seasonCalories;
	}

	/**
	 * One value per month for the six months ending with the current one, oldest in slot 1 and the
	 * current month in slot 6. Within a month the last recorded day in the scan wins.
	 */
	public String[] getHalfYearDate() {
		String[] halfYearCalories = new String[7];
		int slot = 1;
		String calories = "";
		float endCalories = 0;

		for (int i = 5; i > -1; i--) {
			Calendar cal = Calendar.getInstance();
			// A lenient Calendar rolls a negative month into the previous year. For example, with
			// the current month index at 2 (March) and i at 5, the index becomes -3, which is
			// October of last year.
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - i);
			// Day 1 is set before the next get, so today's day number never spills the target into
			// the following month.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);

			endCalories = 0;

			// Days 1 to 35 are tried for every month. Keys past the month's real end don't match
			// any real date, so they only miss.
			for (int j = 1; j <= 35; j++) {
				String measureDate = year + "-" + month + "-" + j;
				if (userRecordMap.get(measureDate) != null) {
					endCalories = Float.valueOf(userRecordMap.get(measureDate).getCalories()) * 1;
				}
			}

			// A month whose last found value is zero, or that has no record, leaves its slot null.
			if (endCalories != 0) {
				calories = String.valueOf((int) (endCalories / 1 * 10) / 10);
				if (calories.equals("0") || calories.equals("0.0")) {
					calories = "";
				}
				halfYearCalories[slot] = calories;
			}

			slot = slot + 1;
		}

		return halfYearCalories;
	}

	/**
	 * One value per calendar month of the current year in slots 1 to 12, taking the last recorded
	 * day found in each month.
	 */
	public String[] getYearDate() {
		String[] yearCalories = new String[13];
		String calories = "";

		int slot = 1;
		float endCalories = 0;
		for (int i = 1; i <= 12; i++) {
			int month = i;
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			endCalories = 0;
			// Same day-by-day scan as getHalfYearDate: days 1 to 35 are tried, and each record
			// found replaces the previous one.
			for (int j = 1; j <= 35; j++) {
				String measureDate = year + "-" + month + "-" + j;
				if (userRecordMap.get(measureDate) != null) {
					endCalories = Float.valueOf(userRecordMap.get(measureDate).getCalories()) * 1;
				}
			}

			if (endCalories != 0) {
				calories = String.valueOf((int) (endCalories / 1 * 10) / 10);
				if (calories.equals("0") || calories.equals("0.0")) {
					calories = "";
				}
				yearCalories[slot] = calories;
			}

			slot = slot + 1;

		}

		return yearCalories;
	}

	/**
	 * Every page's share icon gets its own instance. Each one passes only the activity to
	 * ShareUtil, not which page was showing.
	 */
	class shareOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareUtil.SharedImage(activity);
		}

	}

}
