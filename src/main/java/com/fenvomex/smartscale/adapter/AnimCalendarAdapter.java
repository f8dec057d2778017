/*
 * Binds one list row per week, with the weeks held in mAppList under integer positions. Each row
 * inflates a week layout holding a GridView of days and a report toolbar, which starts hidden. For
 * every bound week the adapter builds an AnimDayAdapter and records the week's toolbar and day
 * adapter in toolViews and toolDayAdapter. Every day adapter receives those same two lists, so a
 * tap in one week can collapse other weeks' toolbars and refresh their grids by index.
 */
package com.fenvomex.smartscale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.application.MyApp;
import com.util.Calendar.DayNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主要是获取周数
 *
 */
public class AnimCalendarAdapter extends BaseAdapter {
	/**
	 * Keys are looked up by list position, so the weeks are expected under keys 0 to size-1;
	 * getCount returns the map size.
	 */
	private HashMap<Integer, List<DayNumber>> mAppList = new HashMap<Integer, List<DayNumber>>();
	private Activity activity;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound in getView; its value is reassigned on every call.
	 */
	private buttonViewHolder holder;
	private GridView toolGridViews;
	private MyApp myApp;
	
	/**
	 * Shared by index with every AnimDayAdapter; index i is meant to hold week i's toolbar.
	 */
	private List<View> toolViews = new ArrayList<View>();
	private List<AnimDayAdapter> toolDayAdapter = new ArrayList<AnimDayAdapter>();

	public AnimCalendarAdapter(Activity activity, HashMap<Integer, List<DayNumber>> mAppList) {
		this.myApp = (MyApp) activity.getApplication();
		this.mContext = activity;
		this.activity = activity;
		this.mAppList = mAppList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// A recycled row already carries its holder from the inflate branch below.
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_anim_calendar_week, null);
			holder = new buttonViewHolder();
			holder.calendarDayList = (GridView) convertView.findViewById(R.id.calendayDayList);
			holder.toolbar = convertView.findViewById(R.id.fatToolBar);
			convertView.setTag(holder);
		}
		List<DayNumber> weekDays = mAppList.get(position);
		if (weekDays != null) {
			// Each bound week puts its toolbar and its day adapter at its position in both lists,
			// so a week bound again replaces its entries.
			toolGridViews = holder.calendarDayList;
			AnimDayAdapter dayAdapter = new AnimDayAdapter(activity, weekDays,toolViews,toolGridViews,toolDayAdapter);
			// A position already recorded is overwritten; otherwise the entry is appended, so the
			// index equals the position only when weeks are first bound in increasing order, 0, 1,
			// 2 and so on.
			if (position < toolViews.size()) {
				toolViews.set(position, holder.toolbar);
				toolDayAdapter.set(position, dayAdapter);
			} else {
				toolViews.add(holder.toolbar);//得到每一周的布局
				toolDayAdapter.add(dayAdapter);
			}
			holder.calendarDayList.setAdapter(dayAdapter);
			// Every rebind collapses the week's toolbar: its bottom margin is set to -50 and it is
			// hidden, even if it was open before.
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)holder.toolbar.getLayoutParams();
			param.bottomMargin = -50;
			holder.toolbar.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holder tagged on each week row, keeping the day grid and the report toolbar.
	 */
	public class buttonViewHolder {
		// 天
		public GridView calendarDayList;
		// 报告
		public View toolbar;

	}

}
