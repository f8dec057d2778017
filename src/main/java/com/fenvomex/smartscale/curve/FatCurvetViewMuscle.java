/*
 * Builds five swipeable muscle-percentage charts from the per-day records kept by the application:
 * week, month, three months, half year and year. A row of five checkable tabs is kept in step with
 * the pager. The constructor inflates one page per range, fills each page's ChartView through the
 * matching curve method, and wires every page's share icon to ShareUtil. Each curve method pairs
 * x-axis labels with a value array whose slot 0 is left empty. A getter fills that array by
 * looking up records under "year-month-day" keys without leading zeros, keeping the last recorded
 * day in each bucket. Values are cut, not rounded, to one decimal, and a zero reading becomes an
 * empty string.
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
 *
 * 类描述：肌肉统计曲线
 *   
 */
public class FatCurvetViewMuscle implements View.OnClickListener
{
	/**
	 * Tabs in pager order: week 0, month 1, season 2, half year 3, year 4. Both onClick and
	 * onPageSelected rely on this order.
	 */
	private CheckedTextView curveWeek, curveMonth, curveSeason, curveHalfYear,
			curveYear;
	private CustomViewPager mViewPager;
	private TextView seasonFirst, seasonTwo, seasonThree;
	/**
	 * Each curve method reassigns this, so after construction it refers to the year page's chart.
	 */
	private ChartView myView;
	/**
	 * The constructor replaces this with the application's map. Keys are year, month and day
	 * joined by dashes with no zero padding, so month three appears as "3".
	 */
	private HashMap<String, UserRecord> userRecordMap = new HashMap<>();
	/**
	 * Captured once when the object is built, so weekCurve, seasonCurve and halfYearCurve use the
	 * weekday and month of the creation day.
	 */
	private Calendar cal = Calendar.getInstance();
	private Activity activity;
	private MyApp myApp;

	public FatCurvetViewMuscle(View inflate, Activity activity)
	{
		// The record map has to be taken before the curve methods run further down, because each
		// of them reads it while the constructor is still building pages.
		myApp = (MyApp) activity.getApplication();
		userRecordMap = myApp.getmUserRecordMap();
		this.activity = activity;
		curveWeek = (CheckedTextView) inflate.findViewById(R.id.curveWeek);
		curveMonth = (CheckedTextView) inflate.findViewById(R.id.curveMonth);
		curveSeason = (CheckedTextView) inflate.findViewById(R.id.curveSeason);
		curveHalfYear = (CheckedTextView) inflate
				.findViewById(R.id.curveHalfYear);
		curveYear = (CheckedTextView) inflate.findViewById(R.id.curveYear);
		curveWeek.setOnClickListener(this);
		curveMonth.setOnClickListener(this);
		curveSeason.setOnClickListener(this);
		curveHalfYear.setOnClickListener(this);
		curveYear.setOnClickListener(this);
		mViewPager = (CustomViewPager) inflate
				.findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
		ArrayList<View> pageViews = new ArrayList<View>();
		LayoutInflater mLi = LayoutInflater.from(inflate.getContext());// 获得inflater,把xml填充成控件
		// Each range gets its own inflated copy of the same layout, so the five charts and share
		// icons are separate view instances.
		View skinOne = mLi.inflate(R.layout.curve_muscle, null);

		ImageView shareOne = (ImageView) skinOne.findViewById(R.id.share);
		shareOne.setOnClickListener(new shareOnClick());

		View skinTwo = mLi.inflate(R.layout.curve_muscle, null);
		ImageView shareTwo = (ImageView) skinTwo.findViewById(R.id.share);
		shareTwo.setOnClickListener(new shareOnClick());

		View skinThree = mLi.inflate(R.layout.curve_muscle, null);
		ImageView shareThree = (ImageView) skinThree.findViewById(R.id.share);
		shareThree.setOnClickListener(new shareOnClick());

		View skinFour = mLi.inflate(R.layout.curve_muscle, null);
		ImageView shareFour = (ImageView) skinFour.findViewById(R.id.share);
		shareFour.setOnClickListener(new shareOnClick());

		View skinFive = mLi.inflate(R.layout.curve_muscle, null);
		ImageView shareFive = (ImageView) skinFive.findViewById(R.id.share);
		shareFive.setOnClickListener(new shareOnClick());

		// Charts are filled before the pages are handed to the adapter, so every page arrives with
		// its data already set.
		weekCurve(skinOne);
		monthCurve(skinTwo);
		seasonCurve(skinThree);
		halfYearCurve(skinFour);
		YearCurve(skinFive);

		pageViews.add(skinOne);
		pageViews.add(skinTwo);
		pageViews.add(skinThree);
		pageViews.add(skinFour);
		pageViews.add(skinFive);

		// One title per page, in the same order as pageViews; CurvePagerAdapter receives both
		// lists together.
		ArrayList<String> list = new ArrayList<String>();
		list.add("tab1");
		list.add("tab2");
		list.add("tab3");
		list.add("tab4");
		list.add("tab5");

		CurvePagerAdapter vpAdapter = new CurvePagerAdapter(pageViews, list);
		mViewPager.setAdapter(vpAdapter);

		mViewPager.setCurrentItem(0);

		// The week tab is checked directly here so the tabs match the first page from the start.
		curveWeek.setChecked(true);
	}

	@Override
	public void onClick(View view)
	{
		// Each tab moves the pager to its page and leaves only its own tab checked; swipes go
		// through MyOnPageChangeListener, which applies the same checks.
		switch (view.getId())
		{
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
		default:
			break;
		}
	}

	private void weekCurve(View inflate)
	{
		String[] yList = { "", "20", "40", "60", "80" };
		// Slot 0 stays null and slots 1 to 7 hold Sunday to Saturday; days after today stay null.
		String[] yListTemp = new String[8];

		String[] xList = { "", activity.getString(R.string.sunday),
				activity.getString(R.string.monday),
				activity.getString(R.string.tuesday),
				activity.getString(R.string.wednesday),
				activity.getString(R.string.thursday),
				activity.getString(R.string.friday),
				activity.getString(R.string.saturday), };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and case wk fills slots 1..wk with the
		// days from this week's Sunday up to today. On a Wednesday (4), slot 1 gets offset -3
		// (Sunday) and slot 4 gets offset 0 (today).
		int wk = cal.get(Calendar.DAY_OF_WEEK);// 每周的第几天
		switch (wk)
		{
		case 1:
			// Equal start and end ask averageMuscleNum for a single day's value.
			yListTemp[1] = averageMuscleNum(0, 0);
			break;
		case 2:
			yListTemp[1] = averageMuscleNum(-1, -1);
			yListTemp[2] = averageMuscleNum(0, 0);
			break;
		case 3:
			yListTemp[1] = averageMuscleNum(-2, -2);
			yListTemp[2] = averageMuscleNum(-1, -1);
			yListTemp[3] = averageMuscleNum(0, 0);
			break;
		case 4:
			yListTemp[1] = averageMuscleNum(-3, -3);
			yListTemp[2] = averageMuscleNum(-2, -2);
			yListTemp[3] = averageMuscleNum(-1, -1);
			yListTemp[4] = averageMuscleNum(0, 0);
			break;
		case 5:
			yListTemp[1] = averageMuscleNum(-4, -4);
			yListTemp[2] = averageMuscleNum(-3, -3);
			yListTemp[3] = averageMuscleNum(-2, -2);
			yListTemp[4] = averageMuscleNum(-1, -1);
			yListTemp[5] = averageMuscleNum(0, 0);
			break;
		case 6:
			yListTemp[1] = averageMuscleNum(-5, -5);
			yListTemp[2] = averageMuscleNum(-4, -4);
			yListTemp[3] = averageMuscleNum(-3, -3);
			yListTemp[4] = averageMuscleNum(-2, -2);
			yListTemp[5] = averageMuscleNum(-1, -1);
			yListTemp[6] = averageMuscleNum(0, 0);
			break;
		case 7:
			yListTemp[1] = averageMuscleNum(-6, -6);
			yListTemp[2] = averageMuscleNum(-5, -5);
			yListTemp[3] = averageMuscleNum(-4, -4);
			yListTemp[4] = averageMuscleNum(-3, -3);
			yListTemp[5] = averageMuscleNum(-2, -2);
			yListTemp[6] = averageMuscleNum(-1, -1);
			yListTemp[7] = averageMuscleNum(0, 0);
			break;

		default:
			break;
		}

		myView = (ChartView) inflate.findViewById(R.id.roundProgressBar1);
		// The 7 matches the seven day slots after the empty slot 0.
		myView.SetInfo(xList, yList, yListTemp, 7);
	}

	private void monthCurve(View inflate)
	{
		// Slots 1 to 6 hold weeks 1 to 6 of the current month, matching the six week labels.
		String[] yListTemp = getMonthDate();
		String[] yList = { "", "20", "40", "60", "80" };// 表示y轴
		String[] xList = { "", activity.getString(R.string.one_week),
				activity.getString(R.string.two_week),
				activity.getString(R.string.three_week),
				activity.getString(R.string.four_week),
				activity.getString(R.string.five_week),
				activity.getString(R.string.six_week), };

		myView = (ChartView) inflate.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xList, yList, yListTemp, 6);
	}

	private void seasonCurve(View inflate)
	{
		String[] yListTemp = getSeasonDate();
		// The three month labels are spread over the week slots. xLength is the width of one third
		// and xLengthOff is half of it, so each label sits in the middle of its third. For
		// example, 14 slots give xLength 4 and offset 2, so labels land at 2, 6 and 10.
		int xLength = yListTemp.length / 3;
		xLength = new BigDecimal(xLength).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		int xLengthOff = xLength / 2;
		xLengthOff = new BigDecimal(xLengthOff).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		// Positions that get no month label stay null.
		String[] xList = new String[yListTemp.length];
		// Month is 1 to 12. Each case labels the two previous months and the current one, wrapping
		// to November and December of the prior year in January and February.
		int mouth = cal.get(Calendar.MONTH) + 1;

		switch (mouth)
		{
		case 1:
			xList[xLength - xLengthOff] = activity
					.getString(R.string.november);// 11月
			xList[xLength * 2 - xLengthOff] = activity
					.getString(R.string.december);// 12月
			xList[xLength * 3 - xLengthOff] = activity
					.getString(R.string.january);// 1月
			break;
		case 2:
			xList[xLength - xLengthOff] = activity
					.getString(R.string.december);// 12月
			xList[xLength * 2 - xLengthOff] = activity
					.getString(R.string.january);// 1月
			xList[xLength * 3 - xLengthOff] = activity
					.getString(R.string.february);// 2月
			break;
		case 3:
			xList[xLength - xLengthOff] = activity.getString(R.string.january);// 1月
			xList[xLength * 2 - xLengthOff] = activity
					.getString(R.string.february);// 2月
			xList[xLength * 3 - xLengthOff] = activity.getString(R.string.march);// 3月
			break;
		case 4:
			xList[xLength - xLengthOff] = activity
					.getString(R.string.february);// 2月
			xList[xLength * 2 - xLengthOff] = activity.getString(R.string.march);// 3月
			xList[xLength * 3 - xLengthOff] = activity.getString(R.string.april);// 4月
			break;
		case 5:
			xList[xLength - xLengthOff] = activity.getString(R.string.march);// 3月
			xList[xLength * 2 - xLengthOff] = activity.getString(R.string.april);// 4月
			xList[xLength * 3 - xLengthOff] = activity.getString(R.string.may);// 5月
			break;
		case 6:
			xList[xLength - xLengthOff] = activity.getString(R.string.april);// 4月
			xList[xLength * 2 - xLengthOff] = activity.getString(R.string.may);// 5月
			xList[xLength * 3 - xLengthOff] = activity.getString(R.string.june);// 6月
			break;
		case 7:
			xList[xLength - xLengthOff] = activity.getString(R.string.may);// 5月
			xList[xLength * 2 - xLengthOff] = activity.getString(R.string.june);// 6月
			xList[xLength * 3 - xLengthOff] = activity.getString(R.string.july);// 7月
			break;
		case 8:
			xList[xLength - xLengthOff] = activity.getString(R.string.june);// 6月
			xList[xLength * 2 - xLengthOff] = activity.getString(R.string.july);// 7月
			xList[xLength * 3 - xLengthOff] = activity.getString(R.string.august);// 8月
			break;
		case 9:
			xList[xLength - xLengthOff] = activity.getString(R.string.july);// 7月
			xList[xLength * 2 - xLengthOff] = activity.getString(R.string.august);// 8月
			xList[xLength * 3 - xLengthOff] = activity
					.getString(R.string.september);// 9月
			break;
		case 10:
			xList[xLength - xLengthOff] = activity.getString(R.string.august);// 8月
			xList[xLength * 2 - xLengthOff] = activity
					.getString(R.string.september);// 9月
			xList[xLength * 3 - xLengthOff] = activity
					.getString(R.string.october);// 10月
			break;
		case 11:
			xList[xLength - xLengthOff] = activity
					.getString(R.string.september);// 9月
			xList[xLength * 2 - xLengthOff] = activity
					.getString(R.string.october);// 10月
			xList[xLength * 3 - xLengthOff] = activity
					.getString(R.string.november);// 11月
			break;
		case 12:
			xList[xLength - xLengthOff] = activity.getString(R.string.october);// 10月
			xList[xLength * 2 - xLengthOff] = activity
					.getString(R.string.november);// 11月
			xList[xLength * 3 - xLengthOff] = activity
					.getString(R.string.december);// 12月
			break;
		default:
			break;
		}
		String[] yList = { "", "20", "40", "60", "80" };// 表示y轴
		myView = (ChartView) inflate.findViewById(R.id.roundProgressBar1);
		// The last argument is the number of week slots after the empty slot 0.
		myView.SetInfo(xList, yList, yListTemp, yListTemp.length - 1);
	}

	private void halfYearCurve(View inflate)
	{
		int mouth = cal.get(Calendar.MONTH) + 1;
		// Every case from 1 to 12 replaces this with seven entries: an empty slot 0 followed by
		// the six months ending with the current one, lined up with getHalfYearDate's slots.
		String[] xList = new String[6];
		switch (mouth)
		{
		case 1:
			xList = new String[] { "", activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january), };
			break;
		case 2:
			xList = new String[] { "", activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february), };
			break;
		case 3:
			xList = new String[] { "", activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march), };
			break;
		case 4:
			xList = new String[] { "", activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april), };
			break;
		case 5:
			xList = new String[] { "", activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may), };
			break;
		case 6:
			xList = new String[] { "", activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june), };
			break;
		case 7:
			xList = new String[] { "", activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july), };
			break;
		case 8:
			xList = new String[] { "", activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august), };
			break;
		case 9:
			xList = new String[] { "", activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september), };
			break;
		case 10:
			xList = new String[] { "", activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october), };
			break;
		case 11:
			xList = new String[] { "", activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november), };
			break;
		case 12:
			xList = new String[] { "", activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december), };
			break;
		default:
			break;
		}

		String[] yListTemp = getHalfYearDate();
		String[] yList = { "", "20", "40", "60", "80" };// 表示y轴

		myView = (ChartView) inflate.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xList, yList, yListTemp, 6);
	}

	private void YearCurve(View inflate)
	{
		// Slot i holds month i of the current calendar year, matching the fixed January to
		// December labels whatever today's month is.
		String[] yListTemp = getYearDate();
		String[] xList = { "", activity.getString(R.string.januaryNum),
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
		String[] yList = { "", "20", "40", "60", "80" };// 表示y轴

		myView = (ChartView) inflate.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(xList, yList, yListTemp, 12);
	}

	/**
	 * Returns the muscle percentage for the day that lies start days from today; negative values
	 * are in the past. If end is below start, it also walks back one day at a time down to end,
	 * and each day with a record overwrites the value, so the earliest recorded day wins. For
	 * example, (0, -2) checks today, yesterday and the day before.
	 */
	private String averageMuscleNum(int start, int end)
	{// start包含end
		String temp = "";
		try
		{
			// A local calendar shadows the field, so moving it here does not shift the date the
			// chart methods read.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, start);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			String date = year + "-" + month + "-" + day;
			float average = 0;
			// A day with no record leaves average at 0, which ends up as an empty string.
			if (userRecordMap.get(date) != null)
			{
				average = userRecordMap.get(date).getMusclePercent();
			}
			while (start > end)
			{
				cal.add(Calendar.DATE, -1);
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH) + 1;
				day = cal.get(Calendar.DAY_OF_MONTH);
				date = year + "-" + month + "-" + day;
				if (userRecordMap.get(date) != null)
				{
					average = userRecordMap.get(date).getMusclePercent();
				}
				start--;
			}
			float f = average / 1;
			// Truncates to one decimal place. For 35.67, multiplying by 10 gives 356.7, the int
			// cast gives 356, and dividing gives 35.6, so the result is "35.6". A value of 0 gives
			// "0.0", which the next check clears.
			temp = (int) (f * 10) / 10F + "";
			if (temp.equals("0.0"))
			{
				temp = "";
			}
		} catch (Exception e)
		{
			// Any exception raised during the lookup yields an empty value for that point.
			temp = "";
		}

		return temp;
	}

	/**
	 * 要显示的值
	 */
	public String[] getMonthDate()
	{
		// Slot 0 stays null and slots 1 to 6 take the weeks of the current month, enough for a
		// month that spreads over six calendar weeks.
		String[] yListTemp = new String[7];
		Calendar cal = Calendar.getInstance();
		// The calendar starts at the first of this month at midnight; maxDay is that month's
		// number of days.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int maxDay = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
		float minweight = 0;
		int startWeek = 0;
		int i = 0, m = 0;
		int addDay = 0;// 第一次循环停在本月1号,之后每次加一天
		while (i < maxDay)
		{
			// The first pass adds 0 and stays on day 1; later passes step forward one day.
			cal.add(cal.DATE, addDay);
			// A new WEEK_OF_MONTH closes the previous week: its last recorded value goes into slot
			// m before m advances. On day 1, startWeek is 0, so m moves from 0 to 1 with nothing
			// written, which leaves slot 0 empty. startWeek grows by one per change, following
			// week numbers that rise by one.
			if (startWeek != cal.get(cal.WEEK_OF_MONTH))
			{
				if (minweight != 0)
				{
					float f = minweight / 1;
					String temp = (int) (f * 10) / 10F + "";
					if (temp.equals("0.0"))
					{
						temp = "";
					}
					yListTemp[m] = temp;
				}
				m++;
				minweight = 0;
				startWeek++;
			}
			if (i < maxDay)
			{
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				String date = year + "-" + month + "-" + day;
				if (userRecordMap.get(date) != null)
				{
					// Later days in the same week overwrite earlier ones, so each week shows its
					// latest recorded day.
					minweight = userRecordMap.get(date).getMusclePercent();
				}
			}
			// The month's last day closes the final week, since no week change follows it. With
			// Sunday-first weeks, a 31-day month starting on a Saturday puts day 1 in week 1, days
			// 2 to 8 in week 2, and so on up to days 30 and 31 in week 6, filling slots 1 to 6.
			if (i == maxDay - 1)
			{
				if (minweight != 0)
				{
					float f = minweight / 1;
					String temp = (int) (f * 10) / 10F + "";
					if (temp.equals("0.0"))
					{
						temp = "";
					}
					yListTemp[m] = temp;
				}
				m++;
			}
			i++;
			addDay = 1;
		}
		return yListTemp;
	}

	public String[] getSeasonDate()
	{
		// Moves to the first day of the month two months back, so the range covers the two
		// previous months and the current one. HOUR is the 12-hour field.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(cal.MONTH, -2);
		int startWeek11 = cal.get(Calendar.WEEK_OF_YEAR);// 每年的第几星期

		Calendar calenNewYear1 = Calendar.getInstance();
		calenNewYear1.clear();
		calenNewYear1.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
		calenNewYear1.roll(Calendar.DAY_OF_YEAR, -1);// 跳到今年的最后一天
		int startWeek12 = calenNewYear1.get(Calendar.WEEK_OF_YEAR);
		int year1 = calenNewYear1.get(Calendar.YEAR);
		int month1 = calenNewYear1.get(Calendar.MONTH) + 1;
		int day1 = calenNewYear1.get(Calendar.DAY_OF_MONTH);
		String endData1 = year1 + "-" + month1 + "-" + day1;

		// Finds the last day of the current month (first of next month minus one day) and then
		// goes one week further. The loop stops on reaching that week number, so it covers every
		// day through the week that contains the month's last day.
		Calendar calenNewYear2 = Calendar.getInstance(); // 今天
		calenNewYear2.add(Calendar.MONTH, 1);
		calenNewYear2.set(Calendar.DAY_OF_MONTH, 1);
		calenNewYear2.set(Calendar.HOUR_OF_DAY, 0);
		calenNewYear2.set(Calendar.MINUTE, 0);
		calenNewYear2.set(Calendar.SECOND, 0);
		calenNewYear2.add(Calendar.DAY_OF_MONTH, -1);
		calenNewYear2.add(Calendar.WEEK_OF_YEAR, 1);
		int endWeek = calenNewYear2.get(Calendar.WEEK_OF_YEAR);// 本月最后一天之后一周的星期数

		// 20 slots exceed the at most 15 weeks the loop can visit: 92 days plus up to 6 days on
		// each side.
		String[] yListTemp = new String[20];
		float minweight = 0;
		int week = 0;
		// Steps back to the Sunday on or before the start day, so each group of seven visited days
		// is one whole week.
		int wk = cal.get(Calendar.DAY_OF_WEEK);// 每周的第几天
		switch (wk)
		{
		case 1:
			cal.add(cal.DATE, 0);
			break;
		case 2:
			cal.add(cal.DATE, -1);
			break;
		case 3:
			cal.add(cal.DATE, -2);
			break;
		case 4:
			cal.add(cal.DATE, -3);
			break;
		case 5:
			cal.add(cal.DATE, -4);
			break;
		case 6:
			cal.add(cal.DATE, -5);
			break;
		case 7:
			cal.add(cal.DATE, -6);
			break;
		default:
			break;
		}
		int nowWeek = cal.get(Calendar.WEEK_OF_YEAR);
		int i = 0;
		// One day is visited per pass. i / 7 is the zero-based week index, and later recorded days
		// overwrite earlier ones in the same slot.
		while (nowWeek != endWeek)
		{
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			String date = year + "-" + month + "-" + day;
			if (userRecordMap.get(date) != null)
			{
				minweight = userRecordMap.get(date).getMusclePercent();
				if (minweight != 0)
				{
					float f = minweight / 1;
					String temp = (int) (f * 10) / 10F + "";
					week = i / 7;
					if (temp.equals("0.0"))
					{
						temp = "";
					}
					yListTemp[week] = temp;
				}
			}
			cal.add(cal.DATE, 1);
			nowWeek = cal.get(Calendar.WEEK_OF_YEAR);
			i++;
		}
		// i is a whole number of weeks of days, so week is the week count. The copy shifts weeks
		// into slots 1..week and leaves slot 0 null; for example, 13 weeks (91 days) give a
		// 14-entry result.
		week = i / 7;
		String result[] = new String[week + 1];
		System.arraycopy(yListTemp, 0, result, 1, week);
		return result;
	}

	public String[] getHalfYearDate()
	{
		// Slot 0 stays null and slots 1 to 6 run from five months ago up to this month.
		String[] yList = new String[7];
		int week = 1;
		for (int i = 5; i > -1; i--)
		{
			float minweight = 0;
			Calendar cal = Calendar.getInstance();
			// Calendar is lenient, so a negative month rolls into the previous year: in March
			// (month 2), i = 5 sets month -3, which reads back as October of the year before. Both
			// set calls happen before the next get, so the day is already 1 when the fields are
			// recomputed, and a current day such as 31 cannot push the date into the following
			// month.
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - i);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			// j runs up to 35, past the length of any month; the last day with a record wins.
			for (int j = 1; j <= 35; j++)
			{
				String date = year + "-" + month + "-" + j;
				if (userRecordMap.get(date) != null)
				{
					minweight = userRecordMap.get(date).getMusclePercent();
				}
			}
			// A month with no record, or whose last record is zero, stays null.
			if (minweight != 0)
			{
				float f = minweight / 1;
				String temp = (int) (f * 10) / 10F + "";
				if (temp.equals("0.0"))
				{
					temp = "";
				}
				yList[week] = temp;
			}
			week++;
		}
		return yList;
	}

	public String[] getYearDate()
	{
		// Slot i holds month i of this calendar year and slot 0 stays null; months without a
		// record stay null.
		String[] yList = new String[13];
		int week = 1;
		for (int i = 1; i <= 12; i++)
		{
			float minweight = 0;
			int year = Calendar.getInstance().get(Calendar.YEAR);
			String date = "";
			for (int j = 1; j <= 35; j++)
			{
				// Days are checked in order, so the last day of month i that has a record sets
				// minweight.
				date = year + "-" + i + "-" + j;
				if (userRecordMap.get(date) != null)
				{
					minweight = userRecordMap.get(date).getMusclePercent();
				}
			}
			if (minweight != 0)
			{
				float f = minweight / 1;
				String temp = (int) (f * 10) / 10F + "";
				if (temp.equals("0.0"))
				{
					temp = "";
				}
				yList[week] = temp;
			}
			week++;
		}
		return yList;
	}

	/**
	 * Does for swipes what onClick does for taps: the selected page's tab is checked and the other
	 * four are cleared, using the same position order as pageViews.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int position)
		{
			switch (position)
			{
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
			default:
				break;
			}
		}

		/**
		 * Nothing happens while scrolling; only the final page selection updates the tabs.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
	}

	/**
	 * 分享截图
	 * */
	class shareOnClick implements View.OnClickListener
	{
		/**
		 * One instance is attached to each page's share icon, and each one passes the activity to
		 * ShareUtil.SharedImage whichever page was tapped.
		 */
		@Override
		public void onClick(View v)
		{
			ShareUtil.SharedImage(activity);
		}
	}
}
