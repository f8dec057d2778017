/*
 * Shows a month calendar of the login user's stored records, and lets the user step through years
 * and months or delete the selected record. Every change of view goes through refresh. It re-reads
 * the records into userRecordMap, hands that map to MyApp, rebuilds the week rows from
 * AnimCalendarList and resets the header. sys_year, sys_month and sys_day hold the date on show
 * between clicks.
 */
package com.fenvomex.smartscale;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvomex.smartscale.adapter.AnimCalendarAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_RecordDAO;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.util.ThemeStyle;
import com.util.Calendar.AnimCalendarList;
import com.util.Calendar.DayNumber;
import com.util.Calendar.SpecialCalendar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HisAnimCalendarActivity extends Activity implements View.OnClickListener{

	private MyApp myApp;
	/**
	 * 年份
	 */
	private int sys_year;
	/**
	 * 月份
	 */
	private int sys_month;
	/**
	 * 日期
	 */
	private int sys_day;

	/**
	 * 日历的适配器
	 */
	private AnimCalendarAdapter calendarAdapter = null;
	/**
	 * 日历的显示控件
	 */
	private ListView listView = null;
	/**
	 * 日历的顶部时间显示
	 */
	private TextView topText = null;
	/**
	 * user_recordDao
	 */
	private User_RecordDAO user_RecordDAO= DAOFactory.getMstx_RecordDAOInstance();	
	/**
	 * 用于保存所有记录的map
	 */
	private HashMap<String , UserRecord> userRecordMap= new HashMap<>();	
	/**
	 * 系统日期对象
	 */
	Calendar cal = Calendar.getInstance();	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		myApp=(MyApp) getApplication();
		// The theme comes from the login user and is set before super.onCreate, so the layout
		// inflates with it.
		setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
		PageViews.getInstance().addActivity("HisAnimCalendarActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anim_calendar);
		sys_year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January (0) is stored as 1 here and all month
		// arithmetic below uses 1 to 12.
		sys_month = cal.get(Calendar.MONTH) + 1;
		sys_day = cal.get(Calendar.DAY_OF_MONTH);
		refresh(sys_year, sys_month, sys_day);	
	}
	/**
	 * 初始化日历
	 * @param year
	 * @param month
	 * @param day
	 */
	private void refresh(int year, int month, int day){	
		/*****
		 * 首先获取本地db对数据进行整理并放到一个map集合当中，每个日期只保留第一条记录
		 */
		userRecordMap.clear();
		List<UserRecord> list ;
		list=user_RecordDAO.queryByUserId(this, myApp.getLoginUser().getId(), 0);
	 	for (UserRecord record : list) {
	 		// The key is the record's sign date string, so the record queryByUserId returns first
	 		// for a date is the one kept; later records with the same date are dropped.
	 		if(userRecordMap.get(record.getSignDate())==null){
	 			userRecordMap.put(record.getSignDate(), record);
	 		}
		}
	 	myApp.setmUserRecordMap(userRecordMap);	

		/*****
		 * 通过调用java类中讲月历独立生成处理 拿到制定格式的数据
		 */
		String render_year=String.valueOf(year);
		String render_month=String.valueOf(month);
		String render_day=String.valueOf(day);
		HashMap<Integer, List<DayNumber>> weeks=AnimCalendarList.viewCalendar(render_year, render_month, render_day);
		
		/****
		 * 通过适配器完成日历的视图绘制
		 * 首先制定listview的填充适配器,并传入要绘制的数据
		 * 得到日历初始数据，即当月日历图
		 */
		listView = (ListView)findViewById(R.id.calendarWeekList);	
		// A new adapter is built on every refresh rather than the old one being updated.
		calendarAdapter = new AnimCalendarAdapter(this, weeks);
		listView.setAdapter(calendarAdapter);		
		/**********
		 * 设置日历顶部时间显示
		 */
		topText = (TextView) findViewById(R.id.topText);
		// The header reads month then year with no zero padding, so month 3 shows as "3-" followed
		// by the year.
		StringBuffer textDate = new StringBuffer().append(render_month).append("-").append(render_year);		
		topText.setText(textDate);		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				onBackPressed();
				break;
		   case R.id.dele:
			   // Delete works only when a record has been selected and stored on myApp. refresh
			   // then re-queries so the deleted record leaves the map, and the view stays on the
			   // same month.
			   if(myApp.getHiSelectDateRecord()!=null){
				   user_RecordDAO.deleteById(this, myApp.getHiSelectDateRecord().getId());
				   refresh(sys_year, sys_month, sys_day);
			   }	
			   break;
			/**
			 * 左右两个箭头点击切换日历
			 */
		   case R.id.left_year : 
			   // The year arrows change only the year; month and day are kept.
			   sys_year-=1;
			   refresh(sys_year, sys_month, sys_day);	
			   break;
		   case R.id.right_year :
			   sys_year+=1;
			   refresh(sys_year, sys_month, sys_day);	
			   break;
		   case R.id.left_month :
			   // Stepping past January or December moves sys_year along with the month.
			   if (sys_month == 1) sys_year -= 1;
			   // sys_month is tested on the line above before it is stepped here; swapping the two
			   // lines would test the new month instead.
			   sys_month = SpecialCalendar.stepMonth(sys_month, -1);
			   refresh(sys_year, sys_month, sys_day);
			   break;
		   case R.id.right_month :
			   // As with left_month, the year check must run before sys_month changes, so at 12
			   // the year moves forward.
			   if (sys_month == 12) sys_year += 1;
			   sys_month = SpecialCalendar.stepMonth(sys_month, 1);
			   refresh(sys_year, sys_month, sys_day);
			   break;
		}	
	}
}
