/*
 * Holds app-wide state on the Application object so that screens can share it through
 * getApplication(): the logged-in user, a per-day record map, the selected-date record, Bluetooth
 * adapter and service handles, theme and page flags, loaded typefaces and avatar bitmaps. The
 * fields are plain and unsynchronized, and most are exposed through getters and setters that do no
 * checks. The one-argument onCreate starts crash reporting, loads three asset fonts and touches
 * the database. It runs only when called explicitly with an Activity.
 */
package com.fenvomex.smartscale.application;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.fenvomex.smartscale.dbconnect.DBHelper;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.service.BluetoothLeService;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class MyApp extends Application {
	
	/**
	 * Must be set before CurveFragment builds its view, because its init calls
	 * getLoginUser().getId() without a null check.
	 */
	private UserInfo loginUser;							// 登录用户

	private boolean ifDateFirst=false;					// 第一次进入的是：日

	private boolean ifTimeFirst=true;					// 第一次进入的是：年月

	private boolean mAliyun = false;					// 是否选择阿里云

	/**
	 * Only a getter exists, so within this class it keeps its initial value of true.
	 */
	private boolean OnTenCountry = true;

	/**
	 * Only a getter exists, so within this class it keeps its initial value of false.
	 */
	private boolean OnIndex = false;					// 记录是不是在首页

	private Activity TabHostActivity;					// 主页面

	private int ThemeStyle;								// 主题方案

	private UserRecord hiSelectDateRecord;				// 当前选中的日期

	/**
	 * Keyed by sign date, with at most one record per key; CurveFragment.init replaces the whole
	 * map each time it runs.
	 */
	private HashMap<String,UserRecord> mUserRecordMap;  // 数据集合，一天一条



	private BluetoothAdapter mBluetoothAdapter;			//当前手机的蓝牙适配器


	/**
	 * Public as well as exposed through a getter and setter, so it can be read or replaced
	 * directly.
	 */
	public BluetoothLeService mBluetoothLeService;		//蓝牙通讯服务

	private int ifFirstInTmp=0;


	private Typeface SegoeUiTypeface;					// 字体

	private Typeface SegoeUiLightTypeface;				// 字体

	private Typeface StxiheiTypeface;					// 字体


	private Bitmap bitmap;								// 头像

	private Bitmap upbitmap;							// 新增上一页头像

	private Bitmap downbitmap;							// 新增下一页头像




	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getUpbitmap() {
		return upbitmap;
	}

	public void setUpbitmap(Bitmap upbitmap) {
		this.upbitmap = upbitmap;
	}

	public Bitmap getDownbitmap() {
		return downbitmap;
	}

	public void setDownbitmap(Bitmap downbitmap) {
		this.downbitmap = downbitmap;
	}




	public boolean isOnIndex() {
		return OnIndex;
	}

	public boolean isOnTenCountry() {
		return OnTenCountry;
	}



	public Activity getTabHostActivity() {
		return TabHostActivity;
	}

	public void setTabHostActivity(Activity tabHostActivity) {
		TabHostActivity = tabHostActivity;
	}

	public UserInfo getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(UserInfo loginUser) {
		this.loginUser = loginUser;
	}

	public BluetoothAdapter getmBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
		this.mBluetoothAdapter = mBluetoothAdapter;
	}


	public HashMap<String, UserRecord> getmUserRecordMap() {
		return mUserRecordMap;
	}

	public void setmUserRecordMap(HashMap<String, UserRecord> mUserRecordMap) {
		this.mUserRecordMap = mUserRecordMap;
	}

	public int getThemeStyle() {
		return ThemeStyle;
	}

	public void setThemeStyle(int themeStyle) {
		ThemeStyle = themeStyle;
	}

	public UserRecord getHiSelectDateRecord() {
		return hiSelectDateRecord;
	}

	public void setHiSelectDateRecord(UserRecord hiSelectDateRecord) {
		this.hiSelectDateRecord = hiSelectDateRecord;
	}	

	public boolean isIfTimeFirst() {
		return ifTimeFirst;
	}

	public void setIfTimeFirst(boolean ifTimeFirst) {
		this.ifTimeFirst = ifTimeFirst;
	}
	
	
	public boolean isIfDateFirst() {
		return ifDateFirst;
	}

	public void setIfDateFirst(boolean ifDateFirst) {
		this.ifDateFirst = ifDateFirst;
	}

	public BluetoothLeService getmBluetoothLeService() {
		return mBluetoothLeService;
	}

	public void setmBluetoothLeService(BluetoothLeService mBluetoothLeService) {
		this.mBluetoothLeService = mBluetoothLeService;
	}


	public int getIfFirstInTmp() {
		return ifFirstInTmp;
	}

	public void setIfFirstInTmp(int ifFirstInTmp) {
		this.ifFirstInTmp = ifFirstInTmp;
	}



	public Typeface getSegoeUiTypeface() {
		return SegoeUiTypeface;
	}

	public void setSegoeUiTypeface(Typeface segoeUiTypeface) {
		SegoeUiTypeface = segoeUiTypeface;
	}

	public Typeface getSegoeUiLightTypeface() {
		return SegoeUiLightTypeface;
	}

	public void setSegoeUiLightTypeface(Typeface segoeUiLightTypeface) {
		SegoeUiLightTypeface = segoeUiLightTypeface;
	}

	public Typeface getStxiheiTypeface() {
		return StxiheiTypeface;
	}

	public void setStxiheiTypeface(Typeface stxiheiTypeface) {
		StxiheiTypeface = stxiheiTypeface;
	}



	/**
	 * This is an overload, not an override of Application.onCreate(). The framework never passes
	 * an Activity, so this runs only when app code calls it, and it then calls super.onCreate()
	 * itself.
	 */
	public void onCreate(Activity activity) { 
		super.onCreate(); 
		
    	// Crash reporting is set up before the font and database steps below run.
    	CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    	
		// createFromAsset throws if a font file is missing from assets, which stops the rest of
		// this method, including the database step.
		SegoeUiTypeface = Typeface.createFromAsset(getAssets(), "fonts/segoe_ui.ttf"); 
		SegoeUiLightTypeface = Typeface.createFromAsset(getAssets(), "fonts/segoe_ui_light.ttf");
		
		StxiheiTypeface = Typeface.createFromAsset(getAssets(), "fonts/stxihei.ttf");
		    	
	    // The helper is built on the passed activity, so it must not be null. The cursor is closed
	    // at once and the helper right after, so no rows are read; the step only exercises opening
	    // the database and querying system_log.
	    DBHelper sqlHelper = new DBHelper(activity);
	    sqlHelper.rawQuery("select * from system_log").close();
	    sqlHelper.close();
	  
	} 
   

}
