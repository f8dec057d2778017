/*
 * Settings tab: a list of rows that each open another screen. onCreateView wires the five rows to
 * onClick, which starts the history calendar, unit and help activities by class, hands alarms to
 * whatever app answers the system set-alarm action, or sends back to the activity.
 */
package com.fenvomex.smartscale.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvomex.smartscale.HelpActivity;
import com.fenvomex.smartscale.HisAnimCalendarActivity;
import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.UnitTypeActivity;

public class SettingFragment extends Fragment implements View.OnClickListener
{

	private View setupLayout;
	/**
	 * Stored in onCreateView and used by onClick for navigation and back.
	 */
	private Activity activity;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		setupLayout = inflater.inflate(R.layout.layout_setting, container, false);
		activity = getActivity();
		RelativeLayout historyRecord_button = (RelativeLayout) setupLayout.findViewById(R.id.historyRecord);
		RelativeLayout alarmClock_button = (RelativeLayout) setupLayout.findViewById(R.id.alarmClock);
		RelativeLayout unitSetting_button = (RelativeLayout) setupLayout.findViewById(R.id.unitSetting);
		RelativeLayout back = (RelativeLayout) setupLayout.findViewById(R.id.back);
		RelativeLayout help = (RelativeLayout) setupLayout.findViewById(R.id.help);
		historyRecord_button.setOnClickListener(this);
		alarmClock_button.setOnClickListener(this);
		unitSetting_button.setOnClickListener(this);	
		help.setOnClickListener(this);
		back.setOnClickListener(this);
		
		return setupLayout;
	}

	@Override
    public void onClick(View v)
    {
		// One Intent is built per click and given a target class only in the branches that open
		// app screens.
		Intent intent = new Intent();
		switch (v.getId())
		{	
			case R.id.back:
				activity.onBackPressed();
				break;
			case R.id.historyRecord:
				intent.setClass(activity, HisAnimCalendarActivity.class);
				startActivity(intent);
				break;
			case R.id.alarmClock:
				// This is an implicit intent, so startActivity throws ActivityNotFoundException if
				// no installed app handles it.
				startActivity(new Intent(AlarmClock.ACTION_SET_ALARM));
				break;
			case R.id.unitSetting:
				intent.setClass(activity, UnitTypeActivity.class);
				startActivity(intent);
				break;
			case R.id.help:
				intent.setClass(activity, HelpActivity.class);
				startActivity(intent);
				break;
		}
    }

}
