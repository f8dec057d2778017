/*
 * Builds a five-page swipeable BMI chart screen (week, month, three months, half year, year) from
 * the application's map of per-day user records. The constructor chooses threshold strings by the
 * login user's sex and age, wires five tab views and the pager, and inflates five copies of one
 * chart layout. Each curve method pairs axis labels with a values array from averageBmiNum or a
 * get*Date helper and hands both to that page's BMIChartView. Tab clicks move the pager and page
 * changes re-check the tabs, so both stay on the same index 0–4. Every values array leaves slot 0
 * empty to line up with a blank first label.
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
import com.fenvomex.smartscale.zdyline.BMIChartView;
import com.util.share.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FatCurvetViewBmi implements View.OnClickListener{
	private CustomViewPager mViewPager;  
	/**
	 * Replaced in the constructor by the application's map; every lookup here builds keys as
	 * year-month-day with unpadded numbers, so only records stored under that exact text form are
	 * found.
	 */
	private HashMap<String, UserRecord> userRecordMap= new HashMap<String, UserRecord>();
	
	/**
	 * Captured once at construction; the weekday and month switches read it, while the data
	 * helpers take a fresh Calendar.getInstance() each time.
	 */
	private  Calendar cal = Calendar.getInstance();
	/**
	 * Reassigned by each curve method to the chart on the page it is filling, so after
	 * construction it points at the year page.
	 */
	private BMIChartView myView;
	private CheckedTextView curveWeek,curveMonth,curveSeason,curveHalfYear,curveYear;
	/**
	 * Y-axis labels shared by all five charts.
	 */
	private String[] yTitle = new String[] { "", "13", "26", "39" };
	
	/**
	 * Five boundary strings picked in the constructor and passed unchanged to every chart together
	 * with insetTitle.
	 */
	private String targetString[];
	private String[] insetTitle;
	private Activity activity;
	private MyApp myApp;
	public FatCurvetViewBmi(View view, Activity mainActivity) {
		myApp=(MyApp) mainActivity.getApplication();
		userRecordMap=myApp.getmUserRecordMap();
		this.activity = mainActivity;
		insetTitle = new String[] { mainActivity.getString(R.string.thin),
				mainActivity.getString(R.string.normal),
				mainActivity.getString(R.string.fat),
				mainActivity.getString(R.string.too_fat) };
		
	// Sex 0 picks the first pair of rows; the age test is inclusive, so age 30 gets the younger
	// row and 31 the older.
	if(myApp.getLoginUser().getSex()==0){
		if(myApp.getLoginUser().getAge()<=30){
			targetString = new String[] { "16", "20.5", "25","30.5","60" };
		}else{
			targetString = new String[] { "20", "25", "30","35","60" };
		}
	}else{
		if(myApp.getLoginUser().getAge()<=30){
			targetString = new String[] { "11", "15.5", "20","24.5","60" };
		}else{
			targetString = new String[] { "15", "19.5", "24","28.5","60" };
		}
	}
	// These ids must exist in the passed layout, otherwise findViewById yields null and the
	// setOnClickListener calls below throw.
	curveWeek = (CheckedTextView) view.findViewById(R.id.curveWeek);
	curveMonth = (CheckedTextView)view.findViewById(R.id.curveMonth);
	curveSeason = (CheckedTextView)view.findViewById(R.id.curveSeason);
	curveHalfYear = (CheckedTextView)view.findViewById(R.id.curveHalfYear);
	curveYear = (CheckedTextView)view.findViewById(R.id.curveYear);
		
		curveWeek.setOnClickListener(this);
		curveMonth.setOnClickListener(this);
		curveSeason.setOnClickListener(this);
		curveHalfYear.setOnClickListener(this);
		curveYear.setOnClickListener(this);
		
		
		// The listener is attached before the adapter so that swiping to another page re-checks
		// the matching tab.
		mViewPager = (CustomViewPager) view.findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		//子项布局样式
		LayoutInflater layoutInflater =LayoutInflater.from(view.getContext());  
		// Five separate inflations of the same layout give each page its own chart and share icon;
		// no parent is given because the pager adapter places them.
		View view1 = layoutInflater.inflate(R.layout.curve_bmi, null);
		((ImageView) view1.findViewById(R.id.share)).setOnClickListener(new shareOnClick()); 
		View view2 = layoutInflater.inflate(R.layout.curve_bmi, null);
		((ImageView) view2.findViewById(R.id.share)).setOnClickListener(new shareOnClick()); 
		View view3 = layoutInflater.inflate(R.layout.curve_bmi, null);
		((ImageView) view3.findViewById(R.id.share)).setOnClickListener(new shareOnClick()); 
		View view4 = layoutInflater.inflate(R.layout.curve_bmi, null);
		((ImageView) view4.findViewById(R.id.share)).setOnClickListener(new shareOnClick()); 
		View view5 = layoutInflater.inflate(R.layout.curve_bmi, null);
		((ImageView) view5.findViewById(R.id.share)).setOnClickListener(new shareOnClick()); 
		
		//加载曲线
		weekCurve(view1);
		monthCurve(view2);
		seasonCurve(view3);
		halfYearCurve(view4);
		YearCurve(view5);
		
		// Page order here must match the indices 0–4 used by onClick and onPageSelected.
		ArrayList<View> viewList = new ArrayList<View>();// 将要分页显示的View装入数组中  
		viewList.add(view1);// 添加页卡  
		viewList.add(view2);// 添加页卡  
		viewList.add(view3);// 添加页卡  
		viewList.add(view4);// 添加页卡  
		viewList.add(view5);// 添加页卡  

		ArrayList<String> titleList = new ArrayList<String>();// 界面卡标题  
		titleList.add("tab1");
		titleList.add("tab2");
		titleList.add("tab3");
		titleList.add("tab4");
		titleList.add("tab5");
		mViewPager.setAdapter(new CurvePagerAdapter(viewList, titleList));
		// The week tab is checked directly, not left to the page listener, so the initial state is
		// set even if no page-change event fires.
		mViewPager.setCurrentItem(0);
		curveWeek.setChecked(true);
		

	}
	
	@Override
	public void onClick(View v) {
		
		// Each case moves the pager and leaves exactly one tab checked; when the page actually
		// changes, onPageSelected sets the same states again.
		switch (v.getId()) {
		
		case R.id.curveWeek:
			mViewPager.setCurrentItem(0);
			curveWeek.setChecked(true);
			curveMonth.setChecked(false);
			curveSeason.setChecked(false);
			curveHalfYear.setChecked(false);
			curveYear.setChecked(false);
			
			break;
		case R.id.curveMonth :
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
	 * 页面切换时同步选中对应的标签
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int arg0) {
			// Mirrors onClick for swipes; an index outside 0–4 matches no case and leaves the tabs
			// unchanged.
			switch (arg0) {
			case 0:
				curveWeek.setChecked(true);
				curveMonth.setChecked(false);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			case 1://月
				curveWeek.setChecked(false);
				curveMonth.setChecked(true);
				curveSeason.setChecked(false);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			case 2://季
				curveWeek.setChecked(false);
				curveMonth.setChecked(false);
				curveSeason.setChecked(true);
				curveHalfYear.setChecked(false);
				curveYear.setChecked(false);
				break;
			case 3://半年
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
		
	}
	/**
	 * 按星期加载曲线
	 */
	private void weekCurve(View view) {
		// Slot 0 stays null to sit under the blank times[0]; slots 1–7 are Sunday to Saturday, and
		// days after today stay null.
		String[] values = new String[8];
		String[] times = new String[] { "", activity.getString(R.string.sunday),
				activity.getString(R.string.monday),
				activity.getString(R.string.tuesday),
				activity.getString(R.string.wednesday),
				activity.getString(R.string.thursday),
				activity.getString(R.string.friday),
				activity.getString(R.string.saturday) };
		 //判断当前是星期几
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			values[1] = averageBmiNum( 0, 0);
			break;
		case 2:
			values[1] = averageBmiNum( -1, -1);
			values[2] = averageBmiNum( 0, 0);
			break;
		case 3:
			values[1] = averageBmiNum( -2, -2);
			values[2] = averageBmiNum( -1, -1);
			values[3] = averageBmiNum( 0, 0);
			break;
		case 4:
			values[1] = averageBmiNum( -3, -3);
			values[2] = averageBmiNum( -2, -2);
			values[3] = averageBmiNum( -1, -1);
			values[4] = averageBmiNum( 0, 0);
			break;
		case 5:
			values[1] = averageBmiNum( -4, -4);
			values[2] = averageBmiNum( -3, -3);
			values[3] = averageBmiNum( -2, -2);
			values[4] = averageBmiNum( -1, -1);
			values[5] = averageBmiNum( 0, 0);
			break;
		case 6:
			values[1] = averageBmiNum( -5, -5);
			values[2] = averageBmiNum( -4, -4);
			values[3] = averageBmiNum( -3, -3);
			values[4] = averageBmiNum( -2, -2);
			values[5] = averageBmiNum( -1, -1);
			values[6] = averageBmiNum( 0, 0);
			break;
		case 7:
			values[1] = averageBmiNum( -6, -6);
			values[2] = averageBmiNum( -5, -5);
			values[3] = averageBmiNum( -4, -4);
			values[4] = averageBmiNum( -3, -3);
			values[5] = averageBmiNum( -2, -2);
			values[6] = averageBmiNum( -1, -1);
			values[7] = averageBmiNum( 0, 0);
			break;
	}
    
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		 
		// 7 is the number of x positions, one per weekday.
		myView.SetInfo(times, yTitle, values, targetString, 7,activity,insetTitle);
		
	}
	/**
	 * 加载月
	 */
	private void monthCurve(View view) {
		// Seven slots from getMonthDate: slot 0 null and one per week of the month, matching up to
		// six week labels.
		String[] values = getMonthDate();
		String[] times = new String[] { "", activity.getString(R.string.one_week),
				activity.getString(R.string.two_week),
				activity.getString(R.string.three_week),
				activity.getString(R.string.four_week),
				activity.getString(R.string.five_week),
				activity.getString(R.string.six_week)};
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(times, yTitle, values, targetString, 6,activity,insetTitle);
	}
	
	/**
	 * 加载季度
	 */
	private void seasonCurve(View view) {
		String[] values = getSeasonDate();
		// values.length / 3 is integer division, so the BigDecimal rounding gets a whole number
		// and leaves it unchanged; e.g. 14 values give cishu 4 and value 2, putting the three
		// month labels at indices 2, 6 and 10.
		int cishu=new BigDecimal(values.length / 3).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		int value=new BigDecimal(cishu/2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		String month[] = new String[values.length];
		 // Labels are the month two back, the previous month and the current one, matching
		 // getSeasonDate's range that starts two months back; other indices stay null.
		 switch (cal.get(Calendar.MONTH)+1) {
		case 1:
			month[cishu - value] = activity.getString(R.string.november);
			month[cishu * 2 - value] =activity.getString(R.string.december);
			month[cishu * 3 - value] = activity.getString(R.string.january);
			break;
		case 2:
			month[cishu - value] = activity.getString(R.string.december);
			month[cishu * 2 - value] =activity.getString(R.string.january);
			month[cishu * 3 - value] = activity.getString(R.string.february);
			break;
		case 3:
			month[cishu - value] = activity.getString(R.string.january);
			month[cishu * 2 - value] =activity.getString(R.string.february);
			month[cishu * 3 - value] = activity.getString(R.string.march);
			break;
		case 4:
			month[cishu - value] = activity.getString(R.string.february);
			month[cishu * 2 - value] =activity.getString(R.string.march);
			month[cishu * 3 - value] = activity.getString(R.string.april);
			break;
		case 5:
			month[cishu - value] = activity.getString(R.string.march);
			month[cishu * 2 - value] =activity.getString(R.string.april);
			month[cishu * 3 - value] = activity.getString(R.string.may);
			break;
		case 6:
			month[cishu - value] = activity.getString(R.string.april);
			month[cishu * 2 - value] =activity.getString(R.string.may);
			month[cishu * 3 - value] = activity.getString(R.string.june);
			break;
		case 7:
			month[cishu - value] = activity.getString(R.string.may);
			month[cishu * 2 - value] =activity.getString(R.string.june);
			month[cishu * 3 - value] = activity.getString(R.string.july);
			break;
		case 8:
			month[cishu - value] = activity.getString(R.string.june);
			month[cishu * 2 - value] =activity.getString(R.string.july);
			month[cishu * 3 - value] = activity.getString(R.string.august);
			break;
		case 9:
			month[cishu - value] = activity.getString(R.string.july);
			month[cishu * 2 - value] =activity.getString(R.string.august);
			month[cishu * 3 - value] = activity.getString(R.string.september);
			break;
		case 10:
			month[cishu - value] = activity.getString(R.string.august);
			month[cishu * 2 - value] =activity.getString(R.string.september);
			month[cishu * 3 - value] = activity.getString(R.string.october);
			break;
		case 11:
			month[cishu - value] = activity.getString(R.string.september);
			month[cishu * 2 - value] =activity.getString(R.string.october);
			month[cishu * 3 - value] = activity.getString(R.string.november);
			break;
		case 12:
			month[cishu - value] = activity.getString(R.string.october);
			month[cishu * 2 - value] =activity.getString(R.string.november);
			month[cishu * 3 - value] = activity.getString(R.string.december);
			break;
		 }
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		// The point count excludes the empty slot 0.
		myView.SetInfo(month, yTitle, values, targetString, values.length-1,activity,insetTitle);
                     
	}
	
	
	/**
	 * 加载半年
	 */
	private void halfYearCurve(View view) {
		// Slot 0 is blank, then the five months before the current one and the current month,
		// wrapping across the year end as in case 1.
		String month[] = new String[6];
		 switch (cal.get(Calendar.MONTH)+1) {
		case 1:
			month = new String[]{ "",activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january) };
			
			break;
		case 2:
			month  = new String[]{ "",activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february) };
			
			break;
		case 3:
			month  = new String[]{ "",activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march) };
			
			break;
		case 4:
			month  = new String[]{ "",activity.getString(R.string.november),
					activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april) };
			
			break;
		case 5:
			month  = new String[]{ "",activity.getString(R.string.december),
					activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may) };
			
			break;
		case 6:
			month  = new String[]{ "",activity.getString(R.string.january),
					activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june) };
			
			break;
		case 7:
			month  = new String[]{ "",activity.getString(R.string.february),
					activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july) };
			
			break;
		case 8:
			month  = new String[]{ "",activity.getString(R.string.march),
					activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august) };
			
			break;
		case 9:
			month  = new String[]{ "",activity.getString(R.string.april),
					activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september) };
			
			break;
		case 10:
			month  = new String[]{ "",activity.getString(R.string.may),
					activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october) };
			
			break;
		case 11:
			month  = new String[]{ "",activity.getString(R.string.june),
					activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november) };
			
			break;
		case 12:
			month  = new String[]{ "",activity.getString(R.string.july),
					activity.getString(R.string.august),
					activity.getString(R.string.september),
					activity.getString(R.string.october),
					activity.getString(R.string.november),
					activity.getString(R.string.december) };
			
			break;
		 }
		 
		 String[] values = getHalfYearDate();
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(month, yTitle, values, targetString, 6,activity,insetTitle);
	}
	/**
	 * Labels are always January to December, whatever the current month, to match getYearDate's
	 * slots 1–12.
	 */
	private void YearCurve(View view) {
		String[] values = getYearDate();
		String month[]={"",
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
				activity.getString(R.string.decemberNum)};
		myView = (BMIChartView) view.findViewById(R.id.roundProgressBar1);
		myView.SetInfo(month, yTitle, values, targetString, 12,activity,insetTitle);
		
	}
	/**
	 * 获取相对今天偏移若干天的BMI
	 * 
	 * @param sdday
	 *            起始日期相对今天的偏移天数
	 * @param week
	 *            向前查找截止的偏移天数
	 * @return BMI，无记录时为空串
	 */
	private String averageBmiNum( int sdday,int week) {
		// Any exception yields an empty string, the same result as no record.
		try {
			// 获取起始日期
			String date = "";
			float sum = 0;
			Calendar ca = Calendar.getInstance();
			// ca is moved sdday days from now (negative means the past); the time of day is
			// irrelevant since only the date goes into the key.
			ca.add(Calendar.DATE, sdday);
			int url = ca.get(Calendar.YEAR);
			date = url + "-" + (ca.get(Calendar.MONTH) + 1) + "-"
					+ ca.get(Calendar.DAY_OF_MONTH);
			
			if( userRecordMap.get(date)!=null){
			 sum = userRecordMap.get(date).getBmi();
			}
			// When week is below sdday, each step goes back one day and overwrites sum with any
			// record found, so the result is one day's BMI: the earliest recorded day in the
			// range. Every caller here passes equal arguments, so only the start day is read.
			if (sdday != week) {
				for (int i = sdday; i > week; i--) {
					ca.add(Calendar.DATE, -1);
					String url1 = ca.get(Calendar.YEAR) + "-"
							+ (ca.get(Calendar.MONTH) + 1) + "-"
							+ ca.get(Calendar.DAY_OF_MONTH);
					
					if(userRecordMap.get(url1)!=null){
						sum = userRecordMap.get(url1).getBmi();
					}
				}
			}
			// String.valueOf of a zero float is "0.0", so a missing record or a stored BMI of 0
			// comes back as an empty string.
			String end = String.valueOf(sum);
			if(end.equals("0.0")){
				end="";
			} 
			return end;

		} catch (Exception e) {
			
			return "";
		}
	}
	
	/**
	 * 按周获取本月的BMI
	 */
	public String[] getMonthDate() {
		// Slot 0 stays null; slots 1 onward hold one value per week of the current month, up to
		// six.
		String[] str=new String[7];
		float bmi = 0;
		String value = "";
		 Calendar calendar = Calendar.getInstance();
		 // Starts at midnight on the first of the current month.
		 calendar.set(Calendar.HOUR_OF_DAY, 0);
		 calendar.set(Calendar.MINUTE, 0);
		 calendar.set(Calendar.SECOND, 0);
		 calendar.set(Calendar.DAY_OF_MONTH, 1);
		 int num=0;
		 int cishu=0;
		 int qz=0;
		 // Despite its name this is the number of days in the month, so the loop visits each day
		 // once.
		 int weeknum=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for(int i=0;i<weeknum;i++){
			calendar.add(Calendar.DAY_OF_MONTH, qz); //首次不动，之后每次移到下一天
			// A change in WEEK_OF_MONTH flushes the finished week's bmi into str[num] and advances
			// num and cishu; on the first day cishu 0 differs from the week number, so nothing is
			// flushed and num moves to 1.
			if(cishu!=calendar.get(Calendar.WEEK_OF_MONTH)){
			if(bmi!=0f){
				// Truncates to one decimal rather than rounding: 22.47 becomes 224 / 10 = 22.4.
				value=String.valueOf((int)((bmi/1f)*10)/10f);
				if(value.equals("0.0")){
					value="";
				} 
				str[num]=value ;
			}
			num++;
			cishu++;
			bmi=0;
			}
			
			if (i < weeknum) {
			String date="";
			float ft=0;
			int url = calendar.get(Calendar.YEAR);
			date = url + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);
			
			
			// A later recorded day in the same week overwrites bmi, so each week shows its last
			// recorded day.
			if(userRecordMap.get(date)!=null){
				ft =(float) userRecordMap.get(date).getBmi();
				 bmi=ft;
			}
				
			}
			
			// The month's last week has no following week change to trigger a flush, so it is
			// flushed here.
			if(i==weeknum-1){
				if(bmi!=0){
				value=String.valueOf((int)((bmi/1f)*10)/10f);
				if(value.equals("0.0")){
					value="";
				} 
				str[num]=value;
				}
				num++;
			}
			// qz is 0 only on the first pass, so day 1 itself is visited before stepping forward.
			qz=1;
		}
		
		return str;
	
	  }
	/**
	 * 按周获取近三个月的BMI
	 */
	public String[] getSeasonDate() {
		//设置起始日期
	    Calendar stca = Calendar.getInstance();
	    //时分秒清零
	    stca.set(Calendar.MINUTE, 0);
	    stca.set(Calendar.SECOND, 0);
	    stca.set(Calendar.HOUR, 0);
	    // With the day set to 1 and two months subtracted, stca is the first of the month two
	    // months back; only the date part feeds the keys below.
	    stca.set(Calendar.DAY_OF_MONTH, 1);
	    stca.add(Calendar.MONTH, -2);
	    stca.get(Calendar.WEEK_OF_YEAR);
	    
	    
	    
	    Calendar edca = Calendar.getInstance(); 
	    edca.add(Calendar.MONTH, 1);//下个月
	    edca.set(Calendar.DAY_OF_MONTH, 1);//下个月1日
	    edca.set(Calendar.HOUR_OF_DAY, 0);
		edca.set(Calendar.MINUTE, 0);
		edca.set(Calendar.SECOND, 0);
	    // Last day of the current month, then one week later; the loop stops on reaching that week
	    // number, so the week containing the month's end is included.
	    edca.add(Calendar.DAY_OF_MONTH,-1);//本月最后一天
	    edca.add(Calendar.WEEK_OF_YEAR, 1);
	    int edweke=edca.get(Calendar.WEEK_OF_YEAR);//结束周
	    String[] value=new String[20];
	    
	    String date="";
	    float bmi = 0;
		String valu = "";
	    // Rewinds to the Sunday on or before the start day, so each run of seven days from num 0
	    // is one Sunday-to-Saturday week.
	    switch (stca.get(Calendar.DAY_OF_WEEK)) {
        case 1://星期天
     	   stca.add(Calendar.DAY_OF_MONTH, 0);
            break;
        case 2://星期一
        	stca.add(Calendar.DAY_OF_MONTH, -1);
            break;
        case 3://星期二
        	stca.add(Calendar.DAY_OF_MONTH, -2);
            break;
        case 4:
        	stca.add(Calendar.DAY_OF_MONTH, -3);
            break;
        case 5:
        	stca.add(Calendar.DAY_OF_MONTH, -4);
            break;
        case 6:
        	stca.add(Calendar.DAY_OF_MONTH, -5);
            break;
        case 7:
        	stca.add(Calendar.DAY_OF_MONTH, -6);
            break;
	    }
	    int stweek=stca.get(Calendar.WEEK_OF_YEAR);
	    
		int num=0;
	    // Each day is looked up and written into bucket num / 7, so a later recorded day in the
	    // same week overwrites an earlier one.
	    while(stweek!=edweke){
	    	
	    	int url = stca.get(Calendar.YEAR);
	    	date = url + "-" + (stca.get(Calendar.MONTH) + 1) + "-"
					+ stca.get(Calendar.DAY_OF_MONTH);
			
			if(userRecordMap.get(date)!=null){
				bmi=(float) userRecordMap.get(date).getBmi();
				if(bmi!=0){
					valu=String.valueOf((int)((bmi/1f)*10)/10f);
					int ness=num/7;
					if(valu.equals("0.0")){
						valu="";
					} 
				value[ness]=valu;
				}
			    
			}
		     
		     stca.add(Calendar.DAY_OF_MONTH, 1);
		     stweek=stca.get(Calendar.WEEK_OF_YEAR);
		     num++;
	    }
	    // num / 7 buckets are copied into slots 1..nun, leaving slot 0 null; e.g. 91 days give 13
	    // weeks and a 14-slot result.
	    int nun=num/7;
	    String[] daams=new String[nun+1];
	    System.arraycopy(value, 0,daams,1,nun);
	    return daams;
	  }
	/**
	 * 按月获取近半年的BMI
	 */
	public String[] getHalfYearDate() {
		 String value = "";
		 int nm=1;
		 String[] values=new String[7];
		// i runs from 5 down to 0, so the oldest month lands in slot 1 and the current month in
		// slot 6.
		for(int i=5;i>-1;i--){
	        Calendar monthDate =  Calendar.getInstance();  
	        // MONTH may go negative and roll into the previous year; DAY_OF_MONTH is set to 1
	        // before any get, so a current day such as 31 cannot push a shorter target month into
	        // the next one.
	        monthDate.set(Calendar.MONTH, monthDate.get(Calendar.MONTH)-i);  //往前推i个月
	        monthDate.set(Calendar.DAY_OF_MONTH, 1);
		 int year=monthDate.get(Calendar.YEAR);
		 int month=monthDate.get(Calendar.MONTH)+1;
		 float bmi = 0;
		 // Days 1–35 are probed; keys for days the month lacks just miss, and the last recorded
		 // day in the month wins.
		 for(int a=1;a<36;a++){
			 String ftd = year + "-" + (month) + "-"+ (a);
			
			if(userRecordMap.get(ftd)!=null){
				bmi=(float) userRecordMap.get(ftd).getBmi();
			}
			
		 }
		 
		 if(bmi!=0){
				value=String.valueOf((int)((bmi/1f)*10)/10f);
				if(value.equals("0.0")){
					value="";
				} 
			values[nm]=value;
		    }
		 nm++;
	   
		 
		}
		return values;
		}

	/**
	 * 按月获取今年的BMI
	 */
	public String[] getYearDate() {
		 int g=1;
		 String[] value=new String[13];
		 // Months 1–12 of the current year go into slots 1–12 (g always equals i), leaving slot 0
		 // null.
		 for(int i=1;i<13;i++){
			 int country= Calendar.getInstance().get(Calendar.YEAR);
			 float bmi=0;
			 for(int a=1;a<36;a++){
				 String ftd = country + "-" + i + "-"+ a;
					
					if(userRecordMap.get(ftd)!=null){
						bmi=(float) userRecordMap.get(ftd).getBmi();
					}
					
			 }
			 
			 if(bmi!=0){
					String values=String.valueOf((int)((bmi/1f)*10)/10f);
					if(values.equals("0.0")){
						values="";
					} 
				  value[g]=values;
				}
			 g=g+1;
		    
			}
		return value;
	}
	
	
	/**
	 * Each page's share icon gets its own instance, and all of them call ShareUtil with the host
	 * activity.
	 */
	class shareOnClick implements  View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareUtil.SharedImage(activity);
		}
		
	}

}
