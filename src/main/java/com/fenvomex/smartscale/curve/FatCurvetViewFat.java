/*
 * Builds five body-fat chart pages (week, month, three months, six months and the calendar year)
 * from the application's per-day record map and shows them in a swipeable pager. The constructor
 * chooses four target thresholds from the logged-in user's sex and age. It then inflates five
 * copies of the curve_fat layout and fills each one through a curve method, which builds a value
 * array and a label array and hands them to FATChartView.SetInfo. Tab clicks and page swipes both
 * keep exactly one of the five tabs checked, matching pager indexes 0 to 4. Values are fat
 * percents cut to one decimal, and days without data are left empty or null.
 */
package com.fenvomex.smartscale.curve;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.adapter.CurvePagerAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.relative.CustomViewPager;
import com.fenvomex.smartscale.zdyline.FATChartView;
import com.util.share.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Every date lookup in this class builds keys by string concatenation as year-month-day, with the
 * month taken from Calendar.MONTH plus one and no zero padding, so a month of 3 and a day of 7
 * give a key ending in "-3-7". The map's keys must use the same form or nothing is found.
 */
public class FatCurvetViewFat implements View.OnClickListener {

	private MyApp myApp;
	private Activity activity;
	private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear,
			curveYear;
	private CustomViewPager mViewPager;
	/**
	 * The empty map created here is replaced in the constructor by the application's shared record
	 * map, which all lookups below read.
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<String, UserRecord>();
	/**
	 * Captured once at construction. weekCurve, seasonCurve and halfYearCurve read the day of week
	 * or month from it, so the charts reflect the moment the object was built and do not move
	 * forward on their own.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Reassigned by each curve method. Once the constructor finishes it refers to the year page's
	 * chart.
	 */
	private FATChartView myView;
	/**
	 * yTitle is the same fixed set of axis labels for all five charts. insetTitle holds the five
	 * band labels, and targetString holds the five matching thresholds chosen in the constructor.
	 */
	private String[] yTitle = new String[] { "18.5", "13", "26", "39" }, insetTitle, targetString;

	// 数据初始化
	public FatCurvetViewFat(View view, Activity context) {
		// The cast assumes the activity's application object is a MyApp; any other application
		// class throws ClassCastException here.
		myApp = (MyApp) context.getApplication();
		userRecordMap = myApp.getmUserRecordMap();
		this.activity = context;
		// The five labels line up by position with the five thresholds in targetString.
		insetTitle = new String[] { context.getString(R.string.too_thin),
				context.getString(R.string.thin),
				context.getString(R.string.normal),
				context.getString(R.string.fat),
				context.getString(R.string.midd_fat) };

		// Sex code 0 and every other code get different thresholds, and each is then split at age
		// 30 inclusive. All four sets end with 60, so the top band has the same upper limit in
		// every case.
		if (myApp.getLoginUser().getSex() == 0) {
			if (myApp.getLoginUser().getAge() <= 30) {
				targetString = new String[] { "16", "20.5", "25", "30.5", "60" };
			} else {
				targetString = new String[] { "20", "25", "30", "35", "60" };
			}
		} else {
			if (myApp.getLoginUser().getAge() <= 30) {
				targetString = new String[] { "11", "15.5", "20", "24.5", "60" };
			} else {
				targetString = new String[] { "15", "19.5", "24", "28.5", "60" };
			}
		}

		// The passed view must contain these five ids. findViewById returns null otherwise, and
		// the setOnClickListener calls below then throw.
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
		// Swiping pages updates the tab checks through this listener. Tab clicks do the same
		// through onClick.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		// Each page gets its own inflated copy, so each has its own roundProgressBar1 chart and
		// share icon. Inflating with a null parent leaves the pager adapter to attach the views.
		View view1 = inflater.inflate(R.layout.curve_fat, null);
		ImageView share1=(ImageView)view1.findViewById(R.id.share);
		share1.setOnClickListener(new shareOnClick());
		View view2 = inflater.inflate(R.layout.curve_fat, null);
		ImageView share2=(ImageView)view2.findViewById(R.id.share);
		share2.setOnClickListener(new shareOnClick());
		View view3 = inflater.inflate(R.layout.curve_fat, null);
		ImageView share3=(ImageView)view3.findViewById(R.id.share);
		share3.setOnClickListener(new shareOnClick());
		View view4 = inflater.inflate(R.layout.curve_fat, null);
		ImageView share4=(ImageView)view4.findViewById(R.id.share);
		share4.setOnClickListener(new shareOnClick());
		View view5= inflater.inflate(R.layout.curve_fat, null);
		ImageView share5=(ImageView)view5.findViewById(R.id.share);
		share5.setOnClickListener(new shareOnClick());

		// The order of these calls matches the order of the views list, which fixes the page
		// indexes 0 to 4 that onClick and onPageSelected rely on.
		weekCurve(view1);
		monthCurve(view2);
		seasonCurve(view3);
		halfYearCurve(view4);
		YearCurve(view5);

		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		ArrayList<String> titles = new ArrayList<String>();
		// Placeholder tab titles passed to the adapter alongside the five views, one per page.
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");
		titles.add("tab5");

		mViewPager.setAdapter(new CurvePagerAdapter(views, titles));
		mViewPager.setCurrentItem(0);
		
		// The week tab is checked directly so the tab row matches page 0 from the start.
		curveWeek.setChecked(true);
	}

	/**
	 * 切换曲线监听事件
	 */
	@Override
	public void onClick(View v) {
		// Maps each tab id to its pager index: week 0, month 1, season 2, half year 3, year 4.
		// Then it checks only that tab. Ids not listed fall to default and change nothing.
		switch (v.getId()) {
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
		case R.id.curveWeek:
			mViewPager.setCurrentItem(0);
			curveWeek.setChecked(true);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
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
		default:
			break;
		}
	}

	/**
	 * 加载周曲线数据
	 */
	private void weekCurve(View view) {
		// Slot 0 of both arrays is an empty lead-in. Slots 1 to 7 run Sunday to Saturday, matching
		// Calendar.DAY_OF_WEEK values 1 to 7.
		String[] index = new String[8], title = new String[] { "",
				activity.getString(R.string.sunday),
				activity.getString(R.string.monday),
				activity.getString(R.string.tuesday),
				activity.getString(R.string.wednesday),
				activity.getString(R.string.thursday),
				activity.getString(R.string.friday),
				activity.getString(R.string.saturday) };

		// Slot k gets the day at offset k minus today's weekday. For example, on a Wednesday (4)
		// slots 1 to 4 get offsets -3 to 0, and slots 5 to 7 stay null because those days are
		// still ahead.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			index[1] = averageFatNum(0, 0);
			break;
		case 2:
			index[1] = averageFatNum(-1, -1);
			index[2] = averageFatNum(0, 0);
			break;
		case 3:
			index[1] = averageFatNum(-2, -2);
			index[2] = averageFatNum(-1, -1);
			index[3] = averageFatNum(0, 0);
			break;
		case 4:
			index[1] = averageFatNum(-3, -3);
			index[2] = averageFatNum(-2, -2);
			index[3] = averageFatNum(-1, -1);
			index[4] = averageFatNum(0, 0);
			break;
		case 5:
			index[1] = averageFatNum(-4, -4);
			index[2] = averageFatNum(-3, -3);
			index[3] = averageFatNum(-2, -2);
			index[4] = averageFatNum(-1, -1);
			index[5] = averageFatNum(0, 0);
			break;
		case 6:
			index[1] = averageFatNum(-5, -5);
			index[2] = averageFatNum(-4, -4);
			index[3] = averageFatNum(-3, -3);
			index[4] = averageFatNum(-2, -2);
			index[5] = averageFatNum(-1, -1);
			index[6] = averageFatNum(0, 0);
			break;
		case 7:
			index[1] = averageFatNum(-6, -6);
			index[2] = averageFatNum(-5, -5);
			index[3] = averageFatNum(-4, -4);
			index[4] = averageFatNum(-3, -3);
			index[5] = averageFatNum(-2, -2);
			index[6] = averageFatNum(-1, -1);
			index[7] = averageFatNum(0, 0);
			break;

		}

		// Draws seven points on the x axis, one per weekday.
		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(title, yTitle, index, targetString, 7, activity,
				insetTitle);
	}

	/**
	 * 加载月曲线数据
	 */
	private void monthCurve(View view) {
		// The seven titles (an empty slot plus six week labels) line up with the seven-slot array
		// from getMonthDate.
		String[] date, title = new String[] { "",
				activity.getString(R.string.one_week),
				activity.getString(R.string.two_week),
				activity.getString(R.string.three_week),
				activity.getString(R.string.four_week),
				activity.getString(R.string.five_week),
				activity.getString(R.string.six_week) };

		date = getMonthDate();

		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(title, yTitle, date, targetString, 6, activity,
				insetTitle);
	}

	/**
	 * 加载季曲线数据
	 */
	private void seasonCurve(View view) {
		String[] item = getSeasonDate();

		// item.length / 3 is integer division done before the BigDecimal is built, so the half-up
		// rounding has nothing left to round. The same holds for q / 2.
		BigDecimal number = new BigDecimal(item.length / 3);
		int q = number.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		BigDecimal number2 = new BigDecimal(q / 2);
		int q2 = number2.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		// Only three slots get a label, each near the middle of one third of the weekly points.
		// For example, with 14 points q is 4 and q2 is 2, so labels go at 2, 6 and 10. All other
		// slots stay null.
		String[] title = new String[item.length];

		// The three labels are the two months before the current month and then the current month,
		// wrapping across the year end (January shows November, December, January), matching the
		// span getSeasonDate walks.
		switch (cal.get(Calendar.MONTH) + 1) {
		case 1:
			title[q - q2] = activity.getString(R.string.november);
			title[q * 2 - q2] = activity.getString(R.string.december);
			title[q * 3 - q2] = activity.getString(R.string.january);
			break;
		case 2:
			title[q - q2] = activity.getString(R.string.december);
			title[q * 2 - q2] = activity.getString(R.string.january);
			title[q * 3 - q2] = activity.getString(R.string.february);
			break;
		case 3:
			title[q - q2] = activity.getString(R.string.january);
			title[q * 2 - q2] = activity.getString(R.string.february);
			title[q * 3 - q2] = activity.getString(R.string.march);
			break;
		case 4:
			title[q - q2] = activity.getString(R.string.february);
			title[q * 2 - q2] = activity.getString(R.string.march);
			title[q * 3 - q2] = activity.getString(R.string.april);
			break;
		case 5:
			title[q - q2] = activity.getString(R.string.march);
			title[q * 2 - q2] = activity.getString(R.string.april);
			title[q * 3 - q2] = activity.getString(R.string.may);
			break;
		case 6:
			title[q - q2] = activity.getString(R.string.april);
			title[q * 2 - q2] = activity.getString(R.string.may);
			title[q * 3 - q2] = activity.getString(R.string.june);
			break;
		case 7:
			title[q - q2] = activity.getString(R.string.may);
			title[q * 2 - q2] = activity.getString(R.string.june);
			title[q * 3 - q2] = activity.getString(R.string.july);
			break;
		case 8:
			title[q - q2] = activity.getString(R.string.june);
			title[q * 2 - q2] = activity.getString(R.string.july);
			title[q * 3 - q2] = activity.getString(R.string.august);
			break;
		case 9:
			title[q - q2] = activity.getString(R.string.july);
			title[q * 2 - q2] = activity.getString(R.string.august);
			title[q * 3 - q2] = activity.getString(R.string.september);
			break;
		case 10:
			title[q - q2] = activity.getString(R.string.august);
			title[q * 2 - q2] = activity.getString(R.string.september);
			title[q * 3 - q2] = activity.getString(R.string.october);
			break;
		case 11:
			title[q - q2] = activity.getString(R.string.september);
			title[q * 2 - q2] = activity.getString(R.string.october);
			title[q * 3 - q2] = activity.getString(R.string.november);
			break;
		case 12:
			title[q - q2] = activity.getString(R.string.october);
			title[q * 2 - q2] = activity.getString(R.string.november);
			title[q * 3 - q2] = activity.getString(R.string.december);
			break;
		}

		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		// item.length - 1 excludes the empty slot 0, so the count equals the number of weekly
		// points.
		myView.SetInfo(title, yTitle, item, targetString, item.length - 1,
				activity, insetTitle);
	}

	/**
	 * 加载半年曲线数据
	 */
	private void halfYearCurve(View view) {
		// This six-slot array is always replaced by a seven-entry one below, because
		// Calendar.MONTH + 1 always falls in 1 to 12.
		String[] title = new String[6];

		switch (cal.get(Calendar.MONTH) + 1) {
		// Each case lists an empty slot followed by the six months ending with the current one,
		// oldest first. For example, March gives October through March. This matches the slot
		// order of getHalfYearDate.
		case 1:
			title = new String[] { "", activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january), };
			break;
		case 2:
			title = new String[] { "", activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february), };
			break;
		case 3:
			title = new String[] { "", activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march), };
			break;
		case 4:
			title = new String[] { "", activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april), };
			break;
		case 5:
			title = new String[] { "", activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may), };
			break;
		case 6:
			title = new String[] { "", activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june), };
			break;
		case 7:
			title = new String[] { "", activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july), };
			break;
		case 8:
			title = new String[] { "", activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august), };
			break;
		case 9:
			title = new String[] { "", activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september), };
			break;
		case 10:
			title = new String[] { "", activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october), };
			break;
		case 11:
			title = new String[] { "", activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november), };
			break;
		case 12:
			title = new String[] { "", activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december), };
			break;
		}

		String[] date = getHalfYearDate();

		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(title, yTitle, date, targetString, 6, activity,
				insetTitle);
	}

	private void YearCurve(View view) {
		// Slots 1 to 12 of the values line up with the January to December labels below. Months
		// later than the current one have no value.
		String[] date = getYearDate();

		String[] title = new String[] { "",
				activity.getString(R.string.januaryNum),
				activity.getString(R.string.februaryNum),
				activity.getString(R.string.marchNum),
				activity.getString(R.string.aprilNum),
				activity.getString(R.string.mayNum),
				activity.getString(R.string.juneNum),
				activity.getString(R.string.julyNum),
				activity.getString(R.string.augustNum),
				activity.getString(R.string.septemberNum),
				activity.getString(R.string.octoberNum),
				activity.getString(R.string.novemberNum),
				activity.getString(R.string.decemberNum) };

		myView = (FATChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(title, yTitle, date, targetString, 12, activity,
				insetTitle);
	}

	/**
	 * 获取指定日期范围内记录的脂肪率
	 */
	private String averageFatNum(int startOffset, int endOffset) {
		// Reads the fat percent for the day at startOffset from today. When endOffset is smaller,
		// it then steps back one day at a time down to endOffset, and each found record replaces
		// the value. The result is therefore the record of the earliest day in the range that has
		// one, not an average. All calls in this class pass equal offsets, so only one day is
		// looked up.
		try {
			float fatNum = 0;
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, startOffset);
			String day = "" + cal.get(Calendar.YEAR) + "-"
					+ (cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH);
			if (userRecordMap.get(day) != null) {
				fatNum = userRecordMap.get(day).getFatPercent();
			}
			if (startOffset != endOffset) {
				for (int offset = startOffset; offset > endOffset; offset--) {
					cal.add(Calendar.DATE, -1);
					day = "" + cal.get(Calendar.YEAR) + "-"
							+ (cal.get(Calendar.MONTH) + 1) + "-"
							+ cal.get(Calendar.DAY_OF_MONTH);
					if (userRecordMap.get(day) != null) {
						fatNum = userRecordMap.get(day).getFatPercent();
					}
				}
			}
			// The value is truncated, not rounded, to one decimal: 23.47 becomes 234 tenths and
			// then 23.4. A missing day stays 0 and comes out as "0.0", which is returned as an
			// empty string.
			String result = String
					.valueOf(((int) (fatNum / 1 * 10) / 10f));
			if (result.equals("0.0")) {
				return "";
			} else {
				return result;
			}
		} catch (Exception e) {
			// Any exception, including a null record from the map, yields an empty string, which
			// leaves that point blank.
			return "";
		}
	}

	public String[] getMonthDate() {
		// Slot 0 is the lead-in and slots 1 to 6 hold the weeks of the current month. Each slot
		// holds the latest day in that week that has a record.
		String[] weeks = new String[7];
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// Starts from the 1st of the current month. The loop visits every day up to
		// getActualMaximum, for example 1 to 30 in a 30-day month.
		cal.set(Calendar.DATE, 1);
		int day = cal.getActualMaximum(Calendar.DATE);
		int weekIndex = 0, count = 0, step = 0;
		float fatNum = 0;

		// step is 0 on the first pass, so the 1st itself is examined, and 1 on every pass after
		// that.
		for (int i = 0; i < day; i++) {
			cal.add(Calendar.DATE, step);
			// A change in WEEK_OF_MONTH closes the previous week. Its last found value is stored
			// at weeks[count], and count, weekIndex and fatNum then move on. When the 1st is in
			// week 1, this first change only moves count to 1, because fatNum is still 0, so slot
			// 0 stays null.
			if (weekIndex != cal.get(Calendar.WEEK_OF_MONTH)) {
				if (fatNum != 0) {
					String value = String.valueOf((int) (fatNum / 1 * 10) / 10f);
					if (value.equals("0.0")) {
						value = "";
					}
					weeks[count] = value;
				}
				count++;
				weekIndex++;
				fatNum = 0;
			}

			if (i < day) {
				String todayy = "" + cal.get(Calendar.YEAR) + "-"
						+ (cal.get(Calendar.MONTH) + 1) + "-"
						+ cal.get(Calendar.DAY_OF_MONTH);
				// Each day with a record replaces fatNum, so a week's value is its latest recorded
				// day rather than an average.
				if (userRecordMap.get(todayy) != null) {
					fatNum = userRecordMap.get(todayy).getFatPercent();
				}
			}

			// The last day never meets a week change inside the loop, so the final week is stored
			// here.
			if (i == day - 1) {
				if (fatNum != 0) {

					String value = String.valueOf((int) (fatNum / 1 * 10) / 10f);
					if (value.equals("0.0")) {
						value = "";
					}
					weeks[count] = value;
				}
				count++;
			}

			step = 1;
		}
		return weeks;
	}

	public String[] getSeasonDate() {
		// Starts on the 1st of the month two months before the current one. The HOUR field is the
		// 12-hour hour, so this zeroes the hour within the current AM or PM half.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.HOUR, 0);

		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, -2);
		cal.get(Calendar.WEEK_OF_YEAR);
		Calendar cal2 = Calendar.getInstance();
		cal2.add(Calendar.MONTH, 1);

		// cal2 becomes the last day of the current month: the 1st of next month, moved back one
		// day.
		cal2.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.add(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天

		// The loop below runs until it reaches this week number, the week after the one holding
		// the month's last day. The walk therefore covers the whole of that last week.
		cal2.add(Calendar.WEEK_OF_YEAR, +1);
		// 本月最后一天的下一周的周次
		int monthEndWeek = cal2.get(Calendar.WEEK_OF_YEAR);

		// Holds up to 20 seven-day blocks. Block b collects days 7b to 7b + 6 of the walk.
		String percentt[] = new String[20];
		int dayOffset = 0, week = 0, dayCount = 0;

		// 回退到起始周的周日
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		// Moves back to the Sunday on or before the start date, since Calendar.SUNDAY is 1. For
		// example, a Wednesday (4) moves back three days.
		case 1:
			dayOffset = 0;
			break;
		case 2:
			dayOffset = -1;
			break;
		case 3:
			dayOffset = -2;
			break;
		case 4:
			dayOffset = -3;
			break;
		case 5:
			dayOffset = -4;
			break;
		case 6:
			dayOffset = -5;
			break;
		case 7:
			dayOffset = -6;
			break;
		}
		cal.add(Calendar.DATE, dayOffset);

		week = cal.get(Calendar.WEEK_OF_YEAR);

		while (week != monthEndWeek) {

			String day = "" + cal.get(Calendar.YEAR) + "-"
					+ (cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH);
			// Each day with a record replaces its block's value, so a block holds its latest
			// recorded day.
			if (userRecordMap.get(day) != null) {
				float averageFatNum = userRecordMap.get(day).getFatPercent();
				if (averageFatNum != 0) {
					String value = String.valueOf((int) (averageFatNum / 1 * 10) / 10f);
					if (value.equals("0.0")) {
						value = "";
					}
					percentt[dayCount / 7] = value;
				}
			}

			cal.add(Calendar.DATE, 1);
			week = cal.get(Calendar.WEEK_OF_YEAR);
			dayCount++;

		}

		// Shifts the blocks up by one so slot 0 is empty, matching the other charts. For example,
		// a 98-day walk gives 14 blocks and an array of 15.
		String[] item = new String[dayCount / 7 + 1];
		System.arraycopy(percentt, 0, item, 1, dayCount / 7);
		return item;
	}

	// 加载半年曲线数据
	public String[] getHalfYearDate() {
		String[] weeks;
		int count = 1;

		// Slot 0 is left empty. Slots 1 to 6 are the six months ending with the current one,
		// oldest first.
		weeks = new String[7];

		for (int i = 5; i > -1; i--) {
			Calendar cal = Calendar.getInstance();
			// For i larger than the current month index, the month goes negative. The default
			// lenient Calendar carries this back into the previous year, so the year and month
			// read below are the real ones.
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - i);
			cal.set(Calendar.DATE, 1);
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1;
			float fatNum = 0f;
			// Tries day numbers 1 to 35 for that month. Each key that exists replaces fatNum, so
			// the month's value is its latest recorded day.
			for (int x = 1; x <= 35; x++) {
				String m1 = "" + y + "-" + m + "-" + x;
				if (userRecordMap.get(m1) != null) {
					fatNum = userRecordMap.get(m1).getFatPercent();
				}
			}
			if (fatNum != 0) {
				String value = String.valueOf((int) (fatNum / 1 * 10) / 10f);
				if (value.equals("0.0")) {
					value = "";
				}
				weeks[count] = value;
			}
			count++;
		}

		return weeks;

	}

	// 加载年曲线数据
	public String[] getYearDate() {
		String[] weeks;
		int count = 1;

		// Slot 0 is left empty. Slots 1 to 12 are January to December of the current year.
		weeks = new String[13];

		for (int m = 1; m <= 12; m++) {
			int y = Calendar.getInstance().get(Calendar.YEAR);

			float fatNum = 0f;
			// As in getHalfYearDate, the month's value is its last found day, and a month with no
			// record leaves its slot null.
			for (int x = 1; x <= 35; x++) {
				String m1 = "" + y + "-" + m + "-" + x;
				if (userRecordMap.get(m1) != null) {
					fatNum = userRecordMap.get(m1).getFatPercent();
				}
			}
			if (fatNum != 0) {
				String value = String.valueOf((int) (fatNum / 1 * 10) / 10f);
				if (value.equals("0.0")) {
					value = "";
				}
				weeks[count] = value;
			}
			count++;
		}

		return weeks;

	}
	
	  /**
	   * Mirrors onClick in reverse, so that selecting page 0 to 4 by swiping checks only the
	   * matching tab. Any other index leaves the tabs as they are.
	   */
	  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
      	  
          /**
          *
          * This method will be invoked when the current page is scrolled
          *
          * @param position
          *            current page index
          * @param positionOffset
          *            The current page is offset as a percentage of the width of the screen
          * @param positionOffsetPixels
          *            The current page is offset pixel position
          */
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }
 
         /**
          * Called with the newly selected page index.
          */
         @Override
         public void onPageSelected(int index) {
 			switch (index) {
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
         
 
         @Override
         public void onPageScrollStateChanged(int state) {
         }
     }
  
  /**
   * One instance is attached to each page's share icon. A tap passes the owning activity to
   * ShareUtil.SharedImage.
   */
  class shareOnClick implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ShareUtil.SharedImage(activity);
	}
  }
  
}
