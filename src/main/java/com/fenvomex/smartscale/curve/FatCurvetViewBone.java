/*
 * Builds five swipeable pages of bone-value line charts (week, month, a three-month span by week,
 * the last six months and the current calendar year) from the per-day UserRecord map held by
 * MyApp. It also keeps a row of five tab buttons in step with the visible page. The constructor
 * does all the work once: it inflates one chart page per period, fills each through a *Curve
 * method that pairs axis labels with a String series from a matching data method, then installs
 * the pages. In each series a reading is the bone percent of the latest day with a record in that
 * period, cut to one decimal, and null or "" means no reading. Tab clicks and page swipes both end
 * with one tab checked.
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
import com.fenvomex.smartscale.zdyline.ChartView;
import com.util.share.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Serves as the click listener for all five tab buttons; page selection by swipe goes through
 * MyOnPageChangeListener instead.
 */
public class FatCurvetViewBone implements View.OnClickListener{
	private CustomViewPager mViewPager;//页卡内容
	private Activity activity;
	private CheckedTextView curveWeek;//周
	private CheckedTextView curveMonth;//月
	private CheckedTextView curveSeason;//季度
	private CheckedTextView curveHalfYear;//半年
	private CheckedTextView curveYear;//年
	/**
	 * Replaced in the constructor by whatever MyApp.getmUserRecordMap returns; every lookup in
	 * this class reads that map, using keys shaped "year-month-day".
	 */
	private HashMap<String,UserRecord> userRecordMap=new HashMap<String,UserRecord>();
	private MyApp myApp;
	/**
	 * Captured once at construction. The label methods read today's weekday and month from it,
	 * while the data methods each take a fresh Calendar.getInstance().
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Reassigned by each *Curve method and used only right after the lookup, so after the
	 * constructor it holds the year page's chart.
	 */
	private ChartView myView;

	/**
	 * The view must contain the five tab ids and whatsnew_viewpager, and the activity's
	 * application must be a MyApp, or the casts fail. The charts are filled before the adapter is
	 * set, so every page is complete when the pager first shows it.
	 */
	public FatCurvetViewBone(View view,Activity activity){
		myApp=((MyApp)activity.getApplication());
		userRecordMap=myApp.getmUserRecordMap();
		this.activity=activity;
		curveWeek =((CheckedTextView) view.findViewById(R.id.curveWeek));
		curveMonth =((CheckedTextView) view.findViewById(R.id.curveMonth));
		curveSeason =((CheckedTextView) view.findViewById(R.id.curveSeason));
		curveHalfYear =((CheckedTextView) view.findViewById(R.id.curveHalfYear));
		curveYear =((CheckedTextView) view.findViewById(R.id.curveYear));
		curveWeek.setOnClickListener(this);
		curveMonth.setOnClickListener(this);
		curveSeason.setOnClickListener(this);
		curveHalfYear.setOnClickListener(this);
		curveYear.setOnClickListener(this);
		mViewPager = (CustomViewPager) view.findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		// Each page gets its own inflated copy because a View can have only one parent, so one
		// layout instance cannot serve as five pager pages.
		View weekView = inflater.inflate(R.layout.curve_curve, null);
		View monthView = inflater.inflate(R.layout.curve_curve, null);
		View seasonView = inflater.inflate(R.layout.curve_curve, null);
		View halfYearView = inflater.inflate(R.layout.curve_curve, null);
		View yearView = inflater.inflate(R.layout.curve_curve, null);
		(((ImageView)weekView.findViewById(R.id.share)))
				.setOnClickListener(new shareOnClick());
		(((ImageView)monthView.findViewById(R.id.share)))
				.setOnClickListener(new shareOnClick());
		(((ImageView)seasonView.findViewById(R.id.share)))
				.setOnClickListener(new shareOnClick());
		(((ImageView)halfYearView.findViewById(R.id.share)))
				.setOnClickListener(new shareOnClick());
		(((ImageView)yearView.findViewById(R.id.share)))
				.setOnClickListener(new shareOnClick());
		// Each *Curve method looks up roundProgressBar1 inside the page view it is given, so each
		// fills only its own page's chart.
		weekCurve(weekView);
		monthCurve(monthView);
		seasonCurve(seasonView);
		halfYearCurve(halfYearView);
		YearCurve(yearView);

		// The order here fixes the page indices 0 to 4 that onClick and onPageSelected rely on:
		// week, month, season, half year, year.
		ArrayList<View> views = new ArrayList<>();
		views.add(weekView);
		views.add(monthView);
		views.add(seasonView);
		views.add(halfYearView);
		views.add(yearView);

		ArrayList<String> titles = new ArrayList<>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");
		titles.add("tab5");

		mViewPager.setAdapter(new CurvePagerAdapter(views, titles));
		mViewPager.setCurrentItem(0);     //设置显示第一个
		// Only the week tab is checked here. The other tabs keep whatever checked state the layout
		// gives them until the first click or swipe.
		curveWeek.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		// Moves the pager to the page for the clicked tab and checks that tab alone. Ids other
		// than the five tabs fall to default and change nothing.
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
			default:
				break;

		}
	}
	/**
	 * One instance is attached to each page's share icon. Each click hands the hosting activity,
	 * not the clicked page, to ShareUtil.SharedImage.
	 */
	class shareOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ShareUtil.SharedImage(activity);
		}
	}


	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Repeats onClick's check pattern for swipes, keyed by page index rather than view id.
		 * Positions outside 0 to 4 leave the tabs as they are.
		 */
		@Override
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
				default:
					break;

			}
		}
		/**
		 * Left empty; the interface requires these callbacks, and only the final selected page
		 * matters here.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}
	/**
	 * Slot k of both arrays is the weekday whose Calendar.DAY_OF_WEEK is k (Sunday 1 to Saturday
	 * 7), and slot 0 is blank. Only Sunday through today are filled. On a Wednesday (4), data[4]
	 * is today and data[1] is three days ago, while data[5] to data[7] stay null.
	 */
	private void weekCurve(View view){
		String[]data=new String[8];
		String[]labels={
				"",activity.getString(R.string.sunday),activity.getString(R.string.monday),
				activity.getString(R.string.tuesday),activity.getString(R.string.wednesday),
				activity.getString(R.string.thursday),activity.getString(R.string.friday),
				activity.getString(R.string.saturday)
		};
		// Each case reads today into its own weekday slot, then steps back one day per lower slot
		// until Sunday's slot 1.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				data[1]=averageBoneNum(0, 0);
				break;
			case Calendar.MONDAY:
				data[2]=averageBoneNum(0, 0);
				data[1]=averageBoneNum(-1, -1);
				break;
			case Calendar.TUESDAY:
				data[3]=averageBoneNum(0, 0);
				data[2]=averageBoneNum(-1, -1);
				data[1]=averageBoneNum(-2, -2);
				break;
			case Calendar.WEDNESDAY:
				data[4]=averageBoneNum(0, 0);
				data[3]=averageBoneNum(-1, -1);
				data[2]=averageBoneNum(-2, -2);
				data[1]=averageBoneNum(-3, -3);
				break;
			case Calendar.THURSDAY:
				data[5]=averageBoneNum(0, 0);
				data[4]=averageBoneNum(-1, -1);
				data[3]=averageBoneNum(-2, -2);
				data[2]=averageBoneNum(-3, -3);
				data[1]=averageBoneNum(-4, -4);
				break;
			case Calendar.FRIDAY:
				data[6]=averageBoneNum(0, 0);
				data[5]=averageBoneNum(-1, -1);
				data[4]=averageBoneNum(-2, -2);
				data[3]=averageBoneNum(-3, -3);
				data[2]=averageBoneNum(-4, -4);
				data[1]=averageBoneNum(-5, -5);
				break;
			case Calendar.SATURDAY:
				data[7]=averageBoneNum(0, 0);
				data[6]=averageBoneNum(-1, -1);
				data[5]=averageBoneNum(-2, -2);
				data[4]=averageBoneNum(-3, -3);
				data[3]=averageBoneNum(-4, -4);
				data[2]=averageBoneNum(-5, -5);
				data[1]=averageBoneNum(-6, -6);
				break;
			default:
				break;
		}
		myView = (ChartView)view.findViewById(R.id.roundProgressBar1);
		// The final argument here and in the other *Curve methods is data.length - 1, the index of
		// the last slot; here it is 7.
		myView.SetInfo(
				labels,
				new String []{"","20","40", "60","80"},data,7);
	}
	/**
	 * Six week labels after the blank slot 0 match getMonthDate's seven-slot array, whose weeks
	 * are filled from index 1 when the month's first day falls in week 1.
	 */
	private void monthCurve(View view){
		String[]labels={
				"",activity.getString(R.string.one_week),activity.getString(R.string.two_week),
				activity.getString(R.string.three_week),activity.getString(R.string.four_week),
				activity.getString(R.string.five_week),activity.getString(R.string.six_week),
		};
		myView = (ChartView)view.findViewById(R.id.roundProgressBar1);
		String [] data=getMonthDate();
		myView.SetInfo(
				labels,
				new String []{"","20","40", "60","80"},
				data,6);
	}
	/**
	 * Labels have the same length as the week series, and only three entries get month names.
	 * Every other label stays null.
	 */
	private void seasonCurve(View view){
		String [] data=getSeasonDate();
		String[]labels=new String[data.length];
		// Both divisions are done on ints before BigDecimal sees them, so the half-up rounding
		// leaves them unchanged. For 14 slots (13 weeks), interval is 4 and offset is 2, so the
		// names land at indices 2, 6 and 10.
		BigDecimal b  = new  BigDecimal(data.length/3);
		int interval = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		b = new  BigDecimal(interval/2);
		int offset = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		// Each case names the month two back, the month before and the current month (oldest
		// first), matching the span that getSeasonDate walks.
		switch (cal.get(Calendar.MONTH) + 1) {
			case 1:
				labels[0+interval-offset]=activity.getString(R.string.november);
				labels[0+2*interval-offset]=activity.getString(R.string.december);
				labels[0+3*interval-offset]=activity.getString(R.string.january);
				break;
			case 2:
				labels[0+interval-offset]=activity.getString(R.string.december);
				labels[0+2*interval-offset]=activity.getString(R.string.january);
				labels[0+3*interval-offset]=activity.getString(R.string.february);
				break;
			case 3:
				labels[0+interval-offset]=activity.getString(R.string.january);
				labels[0+2*interval-offset]=activity.getString(R.string.february);
				labels[0+3*interval-offset]=activity.getString(R.string.march);
				break;
			case 4:
				labels[0+interval-offset]=activity.getString(R.string.february);
				labels[0+2*interval-offset]=activity.getString(R.string.march);
				labels[0+3*interval-offset]=activity.getString(R.string.april);
				break;
			case 5:
				labels[0+interval-offset]=activity.getString(R.string.march);
				labels[0+2*interval-offset]=activity.getString(R.string.april);
				labels[0+3*interval-offset]=activity.getString(R.string.may);
				break;
			case 6:
				labels[0+interval-offset]=activity.getString(R.string.april);
				labels[0+2*interval-offset]=activity.getString(R.string.may);
				labels[0+3*interval-offset]=activity.getString(R.string.june);
				break;
			case 7:
				labels[0+interval-offset]=activity.getString(R.string.may);
				labels[0+2*interval-offset]=activity.getString(R.string.june);
				labels[0+3*interval-offset]=activity.getString(R.string.july);
				break;
			case 8:
				labels[0+interval-offset]=activity.getString(R.string.june);
				labels[0+2*interval-offset]=activity.getString(R.string.july);
				labels[0+3*interval-offset]=activity.getString(R.string.august);
				break;
			case 9:
				labels[0+interval-offset]=activity.getString(R.string.july);
				labels[0+2*interval-offset]=activity.getString(R.string.august);
				labels[0+3*interval-offset]=activity.getString(R.string.september);
				break;
			case 10:
				labels[0+interval-offset]=activity.getString(R.string.august);
				labels[0+2*interval-offset]=activity.getString(R.string.september);
				labels[0+3*interval-offset]=activity.getString(R.string.october);
				break;
			case 11:
				labels[0+interval-offset]=activity.getString(R.string.september);
				labels[0+2*interval-offset]=activity.getString(R.string.october);
				labels[0+3*interval-offset]=activity.getString(R.string.november);
				break;
			case 12:
				labels[0+interval-offset]=activity.getString(R.string.october);
				labels[0+2*interval-offset]=activity.getString(R.string.november);
				labels[0+3*interval-offset]=activity.getString(R.string.december);
				break;
			default:
				break;
		}
		myView = (ChartView)view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(
				labels,
				new String []{"","20","40", "60","80"},data,data.length-1);
	}
	/**
	 * The six labels always end with the current month and start five months back. This matches
	 * getHalfYearDate, which fills data[1] with the oldest month and data[6] with the current one.
	 */
	private void halfYearCurve(View view){
		String[]labels=new String[6];
		switch (cal.get(Calendar.MONTH) + 1) {
			case 1:
				labels=new String[]{
						"",activity.getString(R.string.august),activity.getString(R.string.september),
						activity.getString(R.string.october),activity.getString(R.string.november),
						activity.getString(R.string.december),activity.getString(R.string.january)
				};
				break;
			case 2:
				labels =new String[]{
						"",activity.getString(R.string.september),activity.getString(R.string.october),
						activity.getString(R.string.november),activity.getString(R.string.december),
						activity.getString(R.string.january),activity.getString(R.string.february)
				};
				break;
			case 3:
				labels=new String[]{
						"",activity.getString(R.string.october),activity.getString(R.string.november),
						activity.getString(R.string.december),activity.getString(R.string.january),
						activity.getString(R.string.february),activity.getString(R.string.march)
				};
				break;
			case 4:
				labels=new String[]{
						"",activity.getString(R.string.november),activity.getString(R.string.december),
						activity.getString(R.string.january),activity.getString(R.string.february),
						activity.getString(R.string.march),activity.getString(R.string.april)
				};
				break;
			case 5:
				labels=new String[]{
						"",activity.getString(R.string.december),activity.getString(R.string.january),
						activity.getString(R.string.february),activity.getString(R.string.march),
						activity.getString(R.string.april),activity.getString(R.string.may)
				};
				break;
			case 6:
				labels =new String[]{
						"",activity.getString(R.string.january),activity.getString(R.string.february),
						activity.getString(R.string.march),activity.getString(R.string.april),
						activity.getString(R.string.may),activity.getString(R.string.june)
				};
				break;
			case 7:
				labels=new String[]{
						"",activity.getString(R.string.february),activity.getString(R.string.march),
						activity.getString(R.string.april),activity.getString(R.string.may),
						activity.getString(R.string.june),activity.getString(R.string.july)
				};
				break;
			case 8:
				labels=new String[]{
						"",activity.getString(R.string.march),activity.getString(R.string.april),
						activity.getString(R.string.may),activity.getString(R.string.june),
						activity.getString(R.string.july),activity.getString(R.string.august)
				};
				break;
			case 9:
				labels=new String[]{
						"",activity.getString(R.string.april),activity.getString(R.string.may),
						activity.getString(R.string.june),activity.getString(R.string.july),
						activity.getString(R.string.august),activity.getString(R.string.september)
				};
				break;
			case 10:
				labels=new String[]{
						"",activity.getString(R.string.may),activity.getString(R.string.june),
						activity.getString(R.string.july),activity.getString(R.string.august),
						activity.getString(R.string.september),activity.getString(R.string.october)
				};
				break;
			case 11:
				labels =new String[]{
						"",activity.getString(R.string.june),activity.getString(R.string.july),
						activity.getString(R.string.august),activity.getString(R.string.september),
						activity.getString(R.string.october),activity.getString(R.string.november)
				};
				break;
			case 12:
				labels=new String[]{
						"",activity.getString(R.string.july),activity.getString(R.string.august),
						activity.getString(R.string.september),activity.getString(R.string.october),
						activity.getString(R.string.november),activity.getString(R.string.december)
				};
				break;
			default:
				break;
		}
		String [] data=getHalfYearDate();
		myView = (ChartView)view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(
				labels,
				new String []{"","20","40", "60","80"},data,6);
	}
	/**
	 * Unlike the half-year and season pages, this page is not rolling. It shows January to
	 * December of the current calendar year, with future months left empty.
	 */
	private void YearCurve(View view){
		String [] data=getYearDate();
		String[]labels={
				"",activity.getString(R.string.januaryNum),activity.getString(R.string.februaryNum),
				activity.getString(R.string.marchNum),activity.getString(R.string.aprilNum),
				activity.getString(R.string.mayNum),activity.getString(R.string.juneNum),
				activity.getString(R.string.julyNum),activity.getString(R.string.augustNum),
				activity.getString(R.string.septemberNum),activity.getString(R.string.octoberNum),
				activity.getString(R.string.novemberNum),activity.getString(R.string.decemberNum)
		};
		myView = (ChartView)view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(
				labels,
				new String []{"","20","40", "60","80"},data,12);
	}
	/**
	 * This does not average: it reads the record keyed "year-month-day" (1-based month, no zero
	 * padding) for the day startOffset days from today. It then steps back one day at a time to
	 * endOffset and keeps the last record found. Every caller passes equal bounds, so only one day
	 * is read.
	 */
	private String averageBoneNum(int startOffset,int endOffset){
		try {
			Calendar ca=Calendar.getInstance();
			ca.add(Calendar.DATE,startOffset);
			// Months are 1-based and nothing is zero-padded, so the fifth of March is keyed
			// year-3-5. A different key format elsewhere would never match.
			String dateCa=ca.get(Calendar.YEAR)+"-"+(ca.get(Calendar.MONTH)+1)+"-"+ca.get(Calendar.DATE);
			float boneAverage=0f;
			if(userRecordMap.get(dateCa)!=null){
				boneAverage=userRecordMap.get(dateCa).getBonePercent();
			}
			if(startOffset!=endOffset){
				for(;startOffset>endOffset;startOffset--){
					ca.add(Calendar.DATE, -1);
					String dateCa1=ca.get(Calendar.YEAR)+"-"+(ca.get(Calendar.MONTH)+1)+"-"+ca.get(Calendar.DATE);
					if(userRecordMap.get(dateCa1)!=null){
						boneAverage=userRecordMap.get(dateCa1).getBonePercent();
					}
				}
			}
			// Truncates to one decimal rather than rounding: 23.47 becomes 234, then 23.4.
			// Anything under 0.1, including a missing record's 0, prints "0.0" and becomes "".
			String boneNumText = String
					.valueOf((int)(boneAverage / 1 * 10) / 10.0f);
			if ("0.0".equals(boneNumText)) {
				boneNumText = "";
			}
			return boneNumText;
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Returns a seven-slot array with one value per WEEK_OF_MONTH of the current month. The value
	 * is the bone percent of the latest day in that week that has a record. Weeks without records
	 * leave their slot null.
	 */
	public String[] getMonthDate() {
		String[] data = new String[7];
		Calendar calendar = Calendar.getInstance();
		// Starts from the 1st of the current month. getActualMaximum then gives that month's own
		// length, such as 28 to 31.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.DATE, 1);
		int dateCount = calendar.getActualMaximum(Calendar.DATE);
		int step = 0;
		int slot = 0;
		int weekIndex = 0;
		float boneAverage=0f;
		// Step is 0 on the first pass and 1 after, so the loop visits day 1 through dateCount in
		// order.
		for (int i = 0; i <dateCount; i++) {
			if (i > 0) {
				step = 1;
			}
			calendar.add(Calendar.DAY_OF_MONTH, step);
			int week = calendar.get(Calendar.WEEK_OF_MONTH);
			// weekIndex starts at 0, so the first day always opens a week: slot moves to 1 with
			// nothing stored, and slot 0 stays null. A week is flushed before the current day's
			// record is read, so the day that opens a new week is not counted in the old one.
			if (weekIndex != week) {
				// Weeks with no record keep boneAverage at 0 and are skipped, so their slot stays
				// null rather than "".
				if(boneAverage!=0){
					String boneNumText = String
							.valueOf((int)(boneAverage / 1 * 10) / 10.0f);
					if ("0.0".equals(boneNumText)) {
						boneNumText = "";
					}
					data[slot]=boneNumText;
				}
				slot++;
				weekIndex++;
				boneAverage=0;
			}
			if(i<dateCount){
				String dayKey = calendar.get(Calendar.YEAR) + "-"	+ (calendar.get(Calendar.MONTH) + 1) + "-"+ calendar.get(Calendar.DAY_OF_MONTH);
				if(userRecordMap.get(dayKey)!=null){
					// This overwrites without resetting, so a day without a record keeps the
					// previous day's value for the rest of that week.
					boneAverage=userRecordMap.get(dayKey).getBonePercent(); //获取当天的骨量
				}
			}
			// The last day has no next week to flush it, so it is written here. Example with
			// Sunday-first weeks: in a 30-day month starting on Saturday, day 1 fills slot 1, days
			// 2 to 8 fill slot 2, and day 30 lands in slot 6, the last index of the array.
			if (i == dateCount - 1) {
				if(boneAverage!=0){
					String boneNumText = String
							.valueOf((int)(boneAverage / 1 * 10) / 10.0f);
					if ("0.0".equals(boneNumText)) {
						boneNumText = "";
					}
					data[slot] = boneNumText;
				}
				slot++;
			}
		}
		return data;
	}
	/**
	 * Walks day by day from the Sunday on or before the 1st of the month two months back, to the
	 * end of the week holding the current month's last day. Each day with a record writes into its
	 * week's slot, so each week keeps its latest reading.
	 */
	public String[] getSeasonDate() {
		Calendar calendar = Calendar.getInstance();// 两个月前的1号
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -2);
		calendar.get(Calendar.WEEK_OF_YEAR);

		// endCal becomes the last day of the current month, then moves one week on, so endWeek is
		// the week after the one containing that last day.
		Calendar endCal = Calendar.getInstance(); // 当前年月
		endCal.add(Calendar.MONTH, 1);
		endCal.set(Calendar.DAY_OF_MONTH, 1);
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);
		endCal.add(Calendar.DATE, -1);
		endCal.add(Calendar.WEEK_OF_YEAR, 1);
		int endWeek = endCal.get(Calendar.WEEK_OF_YEAR);// 本月最后一天所在周的下一周

		float boneAverage=0f;
		// Twenty slots leave room for the roughly 13 to 15 weeks that three months span.
		String[] data = new String[20];
		// Steps back by the weekday offset: if the starting 1st is a Wednesday, the walk begins
		// three days earlier on Sunday.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				calendar.add(Calendar.DATE, 0);
				break;
			case Calendar.MONDAY:
				calendar.add(Calendar.DATE, -1);
				break;
			case Calendar.TUESDAY:
				calendar.add(Calendar.DATE, -2);
				break;
			case Calendar.WEDNESDAY:
				calendar.add(Calendar.DATE, -3);
				break;
			case Calendar.THURSDAY:
				calendar.add(Calendar.DATE, -4);
				break;
			case Calendar.FRIDAY:
				calendar.add(Calendar.DATE, -5);
				break;
			case Calendar.SATURDAY:
				calendar.add(Calendar.DATE, -6);
				break;
			default:
				break;
		}
		int week = calendar.get(Calendar.WEEK_OF_YEAR);
		int j = 0;
		// Stops on the first day of endWeek, so the week holding the month's last day is walked in
		// full. Comparing week numbers rather than dates still ends correctly across a year
		// change, because endWeek comes from the same kind of calendar.
		while (week != endWeek) {
			String dayKey=calendar.get(Calendar.YEAR) + "-"+ (calendar.get(Calendar.MONTH) + 1) + "-"+ calendar.get(Calendar.DAY_OF_MONTH);
			if(userRecordMap.get(dayKey)!=null){
				boneAverage=userRecordMap.get(dayKey).getBonePercent(); //获取当天的骨量
			}
			if(boneAverage!=0){
				String boneNumText = String
						.valueOf((int)(boneAverage / 1 * 10) / 10.0f);
				if ("0.0".equals(boneNumText)) {
					boneNumText = "";
				}
				// j/7 turns the running day count into a week index: days 0 to 6 go to slot 0,
				// days 7 to 13 to slot 1.
				data[j/7]= boneNumText;
			}
			boneAverage=0;
			calendar.add(Calendar.DATE, 1);
			week = calendar.get(Calendar.WEEK_OF_YEAR);
			j++;
		}
		// weekCount is the number of whole weeks walked. result shifts them up by one so slot 0
		// stays null, like the other series.
		int weekCount=j/7;
		String [] result=new String[weekCount+1];
		System.arraycopy(data,0,result,1,weekCount);
		return result;
	}
	/**
	 * Returns the current month and the five before it, oldest in data[1] and current in data[6].
	 * Each holds the bone percent of the latest day of that month with a record.
	 */
	public String[] getHalfYearDate() {
		String[] data = new String[7];
		int j = 1;
		for(int i=5;i>-1;i--){
			String dayKey = "";
			Calendar c = Calendar.getInstance();
			// The month index can go negative; the lenient default calendar carries it into the
			// previous year. In January, i = 5 gives index -5, which becomes August of last year,
			// matching the first half-year label. Day 1 is set before the next get, so today's day
			// number cannot spill into the following month.
			c.set(Calendar.MONTH, c.get(Calendar.MONTH)-i);
			c.set(Calendar.DAY_OF_MONTH, 1);
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			float boneAverage=0f;
			// Days 1 to 35 cover any month length. Later keys overwrite earlier ones, so the last
			// recorded day of the month wins.
			for(int day=1;day<36;day++){
				dayKey=year+"-"+month+"-"+day;
				UserRecord userRecord = userRecordMap.get(dayKey);
				if (userRecord!=null) {
					boneAverage=userRecord.getBonePercent();
				}
			}
			if(boneAverage!=0){
				String boneNumText = String
						.valueOf((int)(boneAverage / 1 * 10) / 10.0f);
				if ("0.0".equals(boneNumText)) {
					boneNumText = "";
				}
				data[j]= boneNumText;
			}
			j++;
		}
		return data;
	}
	/**
	 * Fills data[1] to data[12] with January to December of the current year, in the same way as
	 * getHalfYearDate. Months with no record leave their slot null.
	 */
	public String[] getYearDate() {
		String[] data = new String[13];
		int j = 1;
		for(int i=1;i<13;i++){
			String dayKey = "";
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = i;
			float boneAverage=0f;
			for(int day=1;day<36;day++){
				dayKey=year+"-"+month+"-"+day;
				UserRecord userRecord = userRecordMap.get(dayKey);
				if (userRecord!=null) {
					boneAverage=userRecord.getBonePercent();
				}
			}
			if(boneAverage!=0){
				String boneNumText = String
						.valueOf((int)(boneAverage / 1 * 10) / 10.0f);
				if ("0.0".equals(boneNumText)) {
					boneNumText = "";
				}
				data[j]= boneNumText;
			}
			j++;
		}
		return data;
	}

}
