/*
 * Drives a two-page measurement screen that shows live readings from a Bluetooth scale and saves
 * them for the logged-in user. Broadcasts from the BLE service arrive in mGattReceiver, which
 * toggles the connection indicator and progress dialog and hands each data string to displayData.
 * That method parses dash-separated hex fields into the weight and body-composition fields and
 * updates both pages, and the save click later reads the same fields to write or update today's
 * UserRecord and the user's current weights. Date, time and profile commands go back to the scale
 * as 8-byte frames through the application's BLE service, the first two from worker threads
 * steered by flags in MyApp, the profile frame on a shake. onRefresh registers the receiver and
 * starts the shake listener, and onDestroyView stops both.
 */
package com.fenvomex.smartscale.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvomex.smartscale.FatImgActivity;
import com.fenvomex.smartscale.HisAnimCalendarActivity;
import com.fenvomex.smartscale.PersonalActivity;
import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.adapter.CurvePagerAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_InfoDAO;
import com.fenvomex.smartscale.dao.User_RecordDAO;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.relative.HalfRoundProgressBar;
import com.fenvomex.smartscale.relative.RoundProgressBar;
import com.fenvomex.smartscale.util.ShakeListener;
import com.util.ProgressDialog.CustomProgressDialogSmall;
import com.util.dip2px.DensityUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Registered as the click listener for the tab buttons, back, avatar and the first page's save,
 * history and fat areas; onClick dispatches on the view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Started in onRefresh and stopped in onDestroyView; its callback sends the user profile to
	 * the scale.
	 */
	private ShakeListener mShakeListener = null; 
	
	/**
	 * Tab buttons for the two pages, plus the indicator whose checked state mirrors the BLE
	 * connection.
	 */
	private CheckedTextView measureFatOne,measureFatTwo,bluetooth_connect;
	
	/**
	 * Half-round weight gauge on the first page; gets the screen height in init and the live
	 * weight in displayData.
	 */
	private HalfRoundProgressBar mRoundProgressBar;
	
	private TextView halfRoundYear,halfRoundMonth,halfRoundDay,moistureNum,caloriesNum,muscleNum,boneNum,userName;
	private TextView fatNum,fatState;
	
	private RoundProgressBar moistureRoundProgress,muscleRoundProgress,boneRoundProgress;
	
	private ViewPager mViewPager;
	
	private CustomProgressDialogSmall mProgressDialog;

	/**
	 * Calories from the latest D0 frame, kept as received without scaling; zero means none read
	 * yet, which the save path uses to keep an earlier value.
	 */
	private int calories_Num = 0;
	
	/**
	 * Raw weights from the scale in tenths: 700 means 70.0 kg and 1513 means 151.3 lb. While
	 * WeightNum stays zero, saving is refused.
	 */
	private float 	WeightNum = 0,
					lbWeightNum = 0;
	
	/**
	 * Stone split of lbWeightNum into whole stones and leftover pounds, e.g. 1513 tenths gives 10
	 * st and 11.3 lb.
	 */
	private int stWeightNum = 0;
	private float stlbWeightNum = 0;

	/**
	 * Body-composition percentages already divided down from tenths, plus BMI rounded to one
	 * decimal; zero means not yet received.
	 */
	private float fat_Num = 0,
				  bone_Num = 0,
				  muscle_Num = 0,
				  moisture_Num = 0,
				  bmi_Num = 0;
	
	private MyApp myApp;

	/**
	 * Each toast is created once and reused, so repeated triggers show the same Toast object.
	 */
	private Toast saveToast,saveSucToast,toast;

	private Activity activity;
	
	private View homeLayout;
	
	private ImageView 	imgIcon;
	
	private User_InfoDAO user_InfoDAO=DAOFactory.getMstx_InfoDAOInstance();
	
	private User_RecordDAO userRecordDAO = DAOFactory.getMstx_RecordDAOInstance();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the fragment framework adds the returned view to the
		// container.
		homeLayout = inflater.inflate(R.layout.layout_measure_fat, container, false);
		activity = getActivity();
		myApp = (MyApp) activity.getApplication();
		// init needs homeLayout, activity and myApp to be set first.
		init();
		return homeLayout;
	}
	private void init() {
		//摇一摇
		mShakeListener  = new ShakeListener(activity);  
		mShakeListener.setOnShakeListener(new shakeLitener());
		mProgressDialog = CustomProgressDialogSmall.createDialog(activity);
		mProgressDialog.setMessage(getString(R.string.ble_connect));
		mProgressDialog.setCancelable(true);
		// The dialog is anchored to the window top and pushed down 484 dp, converted to pixels for
		// the screen density.
		mProgressDialog.getWindow().getAttributes().gravity = Gravity.TOP;
		WindowManager.LayoutParams mlp=mProgressDialog.getWindow().getAttributes();
		mlp.y = DensityUtil.dip2px(activity, 484);
		mProgressDialog.getWindow().setAttributes(mlp);
		
		measureFatOne = (CheckedTextView) homeLayout.findViewById(R.id.fatOne);
		measureFatTwo = (CheckedTextView) homeLayout.findViewById(R.id.fatTwo);
		mViewPager = (ViewPager) homeLayout.findViewById(R.id.halfRoundProgressViewPager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		bluetooth_connect = (CheckedTextView) homeLayout.findViewById(R.id.bluetooth_connect);
		imgIcon = (ImageView) homeLayout.findViewById(R.id.imgIcon);
		userName = (TextView) homeLayout.findViewById(R.id.userName);
		RelativeLayout back = (RelativeLayout) homeLayout.findViewById(R.id.back);
		
		measureFatOne.setOnClickListener(this);
		measureFatTwo.setOnClickListener(this);
		back.setOnClickListener(this);
		imgIcon.setOnClickListener(this);
		// The avatar path is the app files directory plus "/img" plus the stored icon name;
		// decodeFile returns null if the file can't be read, which leaves an empty drawable.
		Bitmap bt=BitmapFactory.decodeFile(activity.getFilesDir() + "/img" + myApp.getLoginUser().getHead_icon());
		BitmapDrawable drawBd = new BitmapDrawable(bt);
		imgIcon.setBackground(drawBd);
		userName.setText(myApp.getLoginUser().getName());
		LayoutInflater mLi = LayoutInflater.from(activity);
        View view1 = mLi.inflate(R.layout.activity_measure_fat_first, null);
        View view2 = mLi.inflate(R.layout.activity_measure_fat_two, null);
        // These calls bind the page views to fields; measureFatOne must run before the
        // setHeightPixels call at the end of init, which uses mRoundProgressBar.
        measureFatOne(view1);
        measureFatTwo(view2);
        ArrayList<View> views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        ArrayList<String> vTitle = new ArrayList<String>();
        vTitle.add("tab1");
        vTitle.add("tab2");
        // The order of views here fixes the page indices 0 and 1 used by the tab clicks and
        // MyOnPageChangeListener.
        CurvePagerAdapter vAdapter = new CurvePagerAdapter(views,vTitle);
        mViewPager.setAdapter(vAdapter);
        
        // Needs mShakeListener and bluetooth_connect already assigned; this is also where the
        // broadcast receiver gets registered.
        onRefresh();
		
		DisplayMetrics dm = new DisplayMetrics();    
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);   //获取当前窗口信息 存入dm中    
	    mRoundProgressBar.setHeightPixels(dm.heightPixels);  //设置当前设备的高  
	}
	
	/**
	 * Binds the first page: date labels, fat readout, the weight gauge, and the save, history and
	 * fat-detail areas whose clicks go to onClick.
	 */
	public void measureFatOne(View v){
		halfRoundYear = (TextView) v.findViewById(R.id.halfRoundYear);
		halfRoundMonth = (TextView) v.findViewById(R.id.halfRoundMonth);
		halfRoundDay = (TextView) v.findViewById(R.id.halfRoundDay);
		fatNum = (TextView) v.findViewById(R.id.fatNum);
		fatState = (TextView) v.findViewById(R.id.fatState);
		mRoundProgressBar = (HalfRoundProgressBar) v.findViewById(R.id.roundProgressBar);

        Calendar c = Calendar.getInstance();
        // %02d only pads, so the year shows in full while month and day get a leading zero, e.g. 7
        // becomes "07"; MONTH is zero-based, hence the +1.
        halfRoundYear.setText( String.format(Locale.US, "%02d",c.get(Calendar.YEAR)));
		halfRoundMonth.setText( String.format(Locale.US, "%02d",c.get(Calendar.MONTH)+1));
		halfRoundDay.setText( String.format(Locale.US, "%02d",c.get(Calendar.DAY_OF_MONTH)));
		
		RelativeLayout saveBtn = (RelativeLayout) v.findViewById(R.id.saveBtn);
		RelativeLayout history_intent = (RelativeLayout)v.findViewById(R.id.history_intent);
		RelativeLayout fatLayout = (RelativeLayout)v.findViewById(R.id.fatLayout);
		saveBtn.setOnClickListener(this);
		history_intent.setOnClickListener(this);
		fatLayout.setOnClickListener(this);
	}
	/**
	 * Binds the second page's three ring gauges and four readouts; no listeners are set here.
	 */
	public void measureFatTwo(View v){
		moistureRoundProgress = (RoundProgressBar) v.findViewById(R.id.moistureRoundProgress);
		muscleRoundProgress = (RoundProgressBar) v.findViewById(R.id.muscleRoundProgress);
		boneRoundProgress = (RoundProgressBar) v.findViewById(R.id.boneRoundProgress);
		
		moistureNum = (TextView) v.findViewById(R.id.moistureNum);
		caloriesNum = (TextView) v.findViewById(R.id.caloriesNum);
		muscleNum = (TextView) v.findViewById(R.id.muscleNum);
		boneNum = (TextView) v.findViewById(R.id.boneNum);
	}
	
	@Override
	public void onClick(View v) {
		// Created up front but used only by the branches that start an activity.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.saveBtn:
			Calendar c = Calendar.getInstance();
			// The key is year-month-day with no zero padding, so month 3 day 7 ends in "-3-7";
			// records inserted below use this same string, giving one type-0 record per user per
			// day.
			String nowDate = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DAY_OF_MONTH);
			// Zero means no weight frame has been parsed since the fragment was created, so
			// nothing is saved.
			if(WeightNum==0){
				if(saveToast == null){
					saveToast = Toast.makeText(activity, R.string.weight_error, Toast.LENGTH_SHORT);
				}
				saveToast.show();
				return;
			}
			UserRecord cur_user_record = userRecordDAO.queryBySignDate(activity, nowDate, myApp.getLoginUser().getId(), 0);
			// Recomputes bmi_Num from the live reading, because displayData last set it from the
			// user's stored weight.
			CalBmi();
			if(cur_user_record==null){
				cur_user_record = new UserRecord();
				cur_user_record.setUserId(myApp.getLoginUser().getId());
				cur_user_record.setSignDate(nowDate);
				// Tenths are divided down to units, e.g. 700 becomes 70.0 kg.
				cur_user_record.setKgWeight(WeightNum/10);
				cur_user_record.setLbWeight(lbWeightNum/10);
				cur_user_record.setStWeight(stWeightNum);
				cur_user_record.setStlbWeight(stlbWeightNum);
				cur_user_record.setCalories(calories_Num);
				cur_user_record.setBonePercent(bone_Num);
				cur_user_record.setMusclePercent(muscle_Num);
				cur_user_record.setFatPercent(fat_Num);
				cur_user_record.setMoisturePercent(moisture_Num);
				cur_user_record.setBmi(bmi_Num);	
				cur_user_record.setStyleType(0);
				userRecordDAO.insert(activity, cur_user_record);
			}else{
				// Weights are always overwritten, composition values only when positive, so a
				// weight-only reading later in the day keeps the earlier fat, muscle, bone,
				// moisture and calorie figures.
				cur_user_record.setKgWeight(WeightNum/10);
				cur_user_record.setLbWeight(lbWeightNum/10);
				cur_user_record.setStWeight(stWeightNum);
				cur_user_record.setStlbWeight(stlbWeightNum);
				cur_user_record.setBmi(bmi_Num);
				if(calories_Num>0)cur_user_record.setCalories(calories_Num);
				if(bone_Num>0)cur_user_record.setBonePercent(bone_Num);
				if(muscle_Num>0)cur_user_record.setMusclePercent(muscle_Num);
				if(fat_Num>0)cur_user_record.setFatPercent(fat_Num);
				if(moisture_Num>0)cur_user_record.setMoisturePercent(moisture_Num);
				if(bmi_Num>0)cur_user_record.setBmi(bmi_Num);
				userRecordDAO.update(activity, cur_user_record);
			}
			
			//更新User_Info中Current体重记录
			myApp.getLoginUser().setCurrent_kgweight(new BigDecimal(WeightNum).divide(new BigDecimal(10), 1, BigDecimal.ROUND_HALF_UP));
			// Rounded half-up to one decimal place, e.g. 1513 tenths becomes 151.3; the stone
			// values are stored as they are.
			myApp.getLoginUser().setCurrent_lbweight(new BigDecimal(lbWeightNum).divide(new BigDecimal(10), 1, BigDecimal.ROUND_HALF_UP));
			myApp.getLoginUser().setCurrent_stweight(stWeightNum);
			myApp.getLoginUser().setCurrent_stlbweight(new BigDecimal(stlbWeightNum));
			// Persists the updated current weights held on the logged-in user object in MyApp.
			user_InfoDAO.update(activity, myApp.getLoginUser());
			if(saveSucToast == null){
				saveSucToast = Toast.makeText(activity, R.string.save_success, Toast.LENGTH_LONG);
			}
			saveSucToast.show();
			break;
		case R.id.fatOne:
			// A tab click moves the pager and sets the checked states; onPageSelected sets them
			// again after the page changes.
			mViewPager.setCurrentItem(0);
			measureFatOne.setChecked(true);
			measureFatTwo.setChecked(false);
			break;
		case R.id.fatTwo:
			mViewPager.setCurrentItem(1);
			measureFatOne.setChecked(false);
			measureFatTwo.setChecked(true);
			break;
		case R.id.imgIcon:
			intent.setClass(activity,PersonalActivity.class);
			startActivity(intent);
			myApp.setIfFirstInTmp(2);
			break;
		case R.id.back:
			activity.onBackPressed();
			break;
		case R.id.history_intent:
			intent.setClass(activity,HisAnimCalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.fatLayout:
			intent.setClass(activity,FatImgActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Zeros the four gauges on disconnect; the text readouts keep their last values.
	 */
	private void clearUI() {
    	mRoundProgressBar.setProgress(0);
    	moistureRoundProgress.setProgress(0);
    	muscleRoundProgress.setProgress(0);
    	boneRoundProgress.setProgress(0);
	}
	
	/**
	 * Runs on the main thread for each matching broadcast; any exception, such as from a data
	 * string with fewer than eight fields, is caught and dropped.
	 */
	private final BroadcastReceiver mGattReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				
				final String action = intent.getAction();  
			    if ("cn.senssun.ble.sdk.ACTION_GATT_CONNECTED".equals(action)) {  
			    	// The dialog stays up until a weight frame arrives or the link drops.
			    	mProgressDialog.show();
			    } else if ("cn.senssun.ble.sdk.ACTION_GATT_DISCONNECTED".equals(action)) {  
			    	bluetooth_connect.setChecked(false);
			    	clearUI();
			    	mProgressDialog.hide();
			    } else if ("cn.senssun.ble.sdk.ACTION_DATA_NOTIFY".equals(action)) {  
			    	// Any data frame also marks the link as connected.
			    	bluetooth_connect.setChecked(true);
			    	displayData(intent.getStringExtra("cn.senssun.ble.sdk.EXTRA_DATA"));
			    }
			}catch(Exception e){
				
			}
		}
	};
	
	 /**
	  * Lists the three actions onReceive tells apart; used when registering in onRefresh.
	  */
	 private static IntentFilter makeGattIntentFilter() {  
		    final IntentFilter intentFilter = new IntentFilter();  
		    intentFilter.addAction("cn.senssun.ble.sdk.ACTION_GATT_CONNECTED");  
		    intentFilter.addAction("cn.senssun.ble.sdk.ACTION_GATT_DISCONNECTED");  
		    intentFilter.addAction("cn.senssun.ble.sdk.ACTION_DATA_NOTIFY");  
		    return intentFilter;  
		 }  
	
	/**
	 * Keeps the two tab buttons in step with swipes; positions match the view order given to the
	 * adapter in init.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					measureFatOne.setChecked(true);
					measureFatTwo.setChecked(false);
	            	break;
	            case 1:
	            	measureFatOne.setChecked(false);
	            	measureFatTwo.setChecked(true);
	              	break;
            }
		}

		public void onPageScrollStateChanged(int state) {

		}
		
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
	}
	
	/**
	 * BMI from the live weight: tenths to kg, times 10000 to turn cm² into m². Example: 700 with
	 * 175 cm gives 70 × 10000 / 30625 = 22.857, rounded half-up to 22.9.
	 */
	private void CalBmi(){
		String invalid = getResources().getString(R.string.invalid);
		double bmi = WeightNum/10*10000.0/(myApp.getLoginUser().getCountHeight().getCmHeight()*myApp.getLoginUser().getCountHeight().getCmHeight());
		bmi_Num = new BigDecimal(bmi).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
  		
	}
	
	/**
	 * Fields are two-digit hex text separated by "-"; indices up to 7 are read, so at least eight
	 * fields are needed.
	 */
	private void displayData(String strRead){
        if (strRead == null) return;
        
        String[] dataGroup = strRead.split("-");
      // Field 7 drives the handshake flags in MyApp: until a "30" frame arrives, each frame
      // re-sends the date; that frame also clears the time flag, so the time is then re-sent on
      // each frame until a "31" frame sets it.
      if(dataGroup[7].equals("30")){
      	myApp.setIfDateFirst(true);
      	myApp.setIfTimeFirst(false);
      }
      if(dataGroup[7].equals("31")){
      	myApp.setIfTimeFirst(true);
      }
      if(!myApp.isIfDateFirst()) writeDate();
      if(!myApp.isIfTimeFirst()) writeTime();
      
      // Weight frames carry "A5" in field 1 and "AA" or "A0" in field 6; a field 2 of 31, 30, 10
      // or FF is skipped, leaving the weight unchanged.
      if((dataGroup[6].equals("AA") || dataGroup[6].equals("A0")) && dataGroup[1].equals("A5")) {  
        if(dataGroup[2].equals("31") || dataGroup[2].equals("30") || dataGroup[2].equals("10") || dataGroup[2].equals("FF")){  
        	
        }
        else{  
            // Fields 2 and 3 form a big-endian 16-bit count of tenths: "02" and "BC" give 0x02BC =
            // 700, i.e. 70.0 kg.
            String kgWeightHex = dataGroup[2]+dataGroup[3];
            WeightNum = Float.valueOf(Integer.valueOf(kgWeightHex,16).toString());

            mRoundProgressBar.setCurrProgress((int)WeightNum);
            String lbWeightHex = dataGroup[4] + dataGroup[5];
            lbWeightNum = Float.valueOf(Integer.valueOf(lbWeightHex,16).toString()); 
            // The cast applies before dividing, so this is integer arithmetic: 1513 / 14 = 108,
            // then / 10 = 10 stone; the remainder 151.3 − 140 = 11.3 lb is rounded to two
            // decimals.
            stWeightNum = (int)lbWeightNum/14/10;
            stlbWeightNum = Float.valueOf(String.valueOf(new BigDecimal(lbWeightNum/10-stWeightNum*14.0).setScale(2, BigDecimal.ROUND_HALF_UP)));
            
            // The gauge gets kg tenths for unit 0 and lb tenths for units 1 and 2; any other unit
            // leaves its weight as before.
            switch(myApp.getLoginUser().getUnitType()){
            	case 0:
            		mRoundProgressBar.setCurrWeight((int)WeightNum);
            		break;
            	case 1:
            		mRoundProgressBar.setCurrWeight((int)lbWeightNum);	//当前直接用lb为单位
            		break;
            	case 2:
            		mRoundProgressBar.setCurrWeight((int)lbWeightNum);	//当前直接用st-lb为单位
            		break;
            }
            mProgressDialog.hide();
        } 
      }
      String bmiState = getResources().getString(R.string.invalid);
      // This BMI uses the user's stored weight, not the live reading, and runs on every frame;
      // bands are below 18.5, 18.5 to 23.9, above 24.0 to 27.9, and 28.0 up, so 22.9 maps to
      // normal.
      double bmi = myApp.getLoginUser().getCountWeight().getKgWeight()*10000.0/(myApp.getLoginUser().getCountHeight().getCmHeight()*myApp.getLoginUser().getCountHeight().getCmHeight());
      bmi_Num = new BigDecimal(bmi).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
      if(bmi_Num<18.5d){
    	  bmiState = getResources().getString(R.string.thin);
      }else if(bmi_Num>=18.5d && bmi_Num<=23.9d){
    	  bmiState = getResources().getString(R.string.normal);
      }else if(bmi_Num>24.0d && bmi_Num<=27.9d){
    	  bmiState = getResources().getString(R.string.fat);
      }else if(bmi_Num>=28.0d){
    	  bmiState = getResources().getString(R.string.too_fat);
      }
      
      // B0 frames hold fat in fields 2–3 and moisture in fields 4–5, both in tenths of a percent:
      // 0x00C8 = 200 gives 20.0.
      if(dataGroup[6].equals("B0")){
    	  String fatStateText = getResources().getString(R.string.invalid);
    	  String moisture = dataGroup[4]+dataGroup[5];
    	  moisture_Num = new BigDecimal((Integer.valueOf(moisture,16).intValue()*1.0)/10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    	  moistureRoundProgress.setProgress(moisture_Num);
    	  
    	  String fat = dataGroup[2]+dataGroup[3];
    	  fat_Num = new BigDecimal((Integer.valueOf(fat,16).intValue()*1.0)/10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();;
    	  String fatstrNum = String.valueOf(fat_Num);
    	  
    	  // Bands depend on sex code 0 versus any other value and on age up to 30 versus over 30;
    	  // e.g. 20.0 with sex 0 and age 25 lands in 16.1–20.5 and shows the thin string. A value
    	  // outside every band keeps the invalid text.
    	  if(myApp.getLoginUser().getSex()==0){
    		  if(myApp.getLoginUser().getAge()<=30){
    			  fatStateText = fat_Num>=4.0f&&fat_Num<=16?getResources().getString(R.string.too_thin):
    				  fat_Num>=16.1&&fat_Num<=20.5?getResources().getString(R.string.thin):
    					  fat_Num>=20.6&&fat_Num<=25?getResources().getString(R.string.normal):
    						  fat_Num>=25.1&&fat_Num<=30.5?getResources().getString(R.string.fat):
    							  fat_Num>=30.6&&fat_Num<=60?getResources().getString(R.string.too_fat):fatStateText;
    		  }else if(myApp.getLoginUser().getAge()>30){
    			  fatStateText = fat_Num>=4.0f&&fat_Num<=20?getResources().getString(R.string.too_thin):
    				  fat_Num>=20.1&&fat_Num<=25?getResources().getString(R.string.thin):
    					  fat_Num>=25.1&&fat_Num<=30?getResources().getString(R.string.normal):
    						  fat_Num>=30.1&&fat_Num<=35?getResources().getString(R.string.fat):
    							  fat_Num>=35.1f&&fat_Num<=60?getResources().getString(R.string.too_fat):fatStateText;
    		  }
    	  }else{
    		  if(myApp.getLoginUser().getAge()<=30){
    			  fatStateText = fat_Num>=4.0f&&fat_Num<=11?getResources().getString(R.string.too_thin):
    				  fat_Num>=11.1&&fat_Num<=15.5?getResources().getString(R.string.thin):
    					  fat_Num>=15.6&&fat_Num<=20?getResources().getString(R.string.normal):
    						  fat_Num>=20.1&&fat_Num<=24.5?getResources().getString(R.string.fat):
    							  fat_Num>=24.6&&fat_Num<=60?getResources().getString(R.string.too_fat):fatStateText;
    		  }else if(myApp.getLoginUser().getAge()>30){
    			  fatStateText = fat_Num>=4.0f&&fat_Num<=15?getResources().getString(R.string.too_thin):
    				  fat_Num>=15.1&&fat_Num<=19.5?getResources().getString(R.string.thin):
    					  fat_Num>=19.6&&fat_Num<=24?getResources().getString(R.string.normal):
    						  fat_Num>=24.1&&fat_Num<=28.5?getResources().getString(R.string.fat):
    							  fat_Num>=28.6&&fat_Num<=60?getResources().getString(R.string.too_fat):fatStateText;
    		  }
    	  }
    	  
    	  fatNum.setText(fatstrNum);  
    	  moistureNum.setText(String.valueOf(moisture_Num));
    	  fatState.setText(fatStateText);
      }
      // C0 frames: muscle is read from fields 2 then 3, bone from field 5 then 4, so the bone
      // bytes are joined in reverse order; both are tenths.
      if(dataGroup[6].equals("C0")){
    	  String muscle = dataGroup[2] + dataGroup[3];
    	  muscle_Num = new BigDecimal((Integer.valueOf(muscle,16).intValue()*1.0)/10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    	  muscleNum.setText(String.valueOf(muscle_Num));
    	  muscleRoundProgress.setProgress(muscle_Num);
    	  String bone = dataGroup[5] + dataGroup[4];
    	  bone_Num = new BigDecimal((Integer.valueOf(bone,16).intValue()*1.0)/10).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
    	  boneNum.setText(String.valueOf(bone_Num));
    	  boneRoundProgress.setProgress(bone_Num);
      }else if(dataGroup[6].equals("D0")){
    	  // D0 calories are the raw 16-bit value of fields 2–3, not divided by ten.
    	  calories_Num = Integer.valueOf(dataGroup[2]+dataGroup[3],16);
      	  caloriesNum.setText(String.valueOf(calories_Num));
      }
  }
	
	/**
	 * Each call builds the frame on a new thread, not the main thread; the flag is checked again
	 * there since displayData may change it before the thread runs.
	 */
	private void writeDate(){
	    Thread writeDateThread = new Thread(new Runnable() {  
	        public void run() {  
	        	try{
	        		if(!myApp.isIfDateFirst() && myApp.getmBluetoothLeService() != null){
			        	byte[] writeByte = new byte[8];
			        	Calendar mDayTime = Calendar.getInstance();  
			        	// Each hex round trip returns the number it was given, so byte 0 is 0xA5
			        	// and byte 1 is 0x30.
			        	writeByte[0] = (byte) Integer.parseInt(Long.toHexString(0xa5), 16);
			            writeByte[1] = (byte) Integer.parseInt(Long.toHexString(0x30), 16);
					        Integer year=mDayTime.get(Calendar.YEAR);
					        String strdate=String.valueOf(year);
					        // Only the last two digits of the year are sent.
					        strdate=strdate.substring(2);
					        int shortYear=Integer.valueOf(strdate).intValue();
					        writeByte[2] = (byte) Integer.parseInt(Long.toHexString(shortYear), 16);
			        	// Day of year goes into two bytes: 300 is "12c", padded to "012c", giving
			        	// 0x01 and 0x2C. Bytes 5 and 6 stay zero.
			        	strdate=Long.toHexString(mDayTime.get(Calendar.DAY_OF_YEAR));
			        	if(strdate.length()==1)strdate="000"+strdate;
			        	else if(strdate.length()==2)strdate="00"+strdate;
			        	else if(strdate.length()==3)strdate="0"+strdate;
			        	String strVal1 = strdate.substring(0, 2);
			        	writeByte[3] = (byte) Integer.parseInt(strVal1, 16);
			        	int dayOfYearHigh = Integer.valueOf(strVal1,16).intValue();
			        	String strVal2 = strdate.substring(2, 4);
			        	writeByte[4] = (byte) Integer.parseInt(strVal2, 16);
			        	int dayOfYearLow = Integer.valueOf(strVal2,16).intValue();
			        	// Byte 7 is the low byte of the sum of bytes 1 to 4, taken as the last two
			        	// hex digits; the 0x30 term keeps the sum at least two digits long.
			        	String strSum = Long.toHexString(0x30 + shortYear + dayOfYearHigh + dayOfYearLow);
			        	writeByte[7] = (byte) Integer.parseInt(strSum.substring(strSum.length()-2,strSum.length()), 16);
			        	try{
							myApp.getmBluetoothLeService().WriteChar(writeByte);
						}catch(Exception e){
							// This thread has no Looper, so the toast is shown from the main thread.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(activity, R.string.connect_error, Toast.LENGTH_SHORT).show();
								}
							});
						}
	        		}
	        	}catch(Exception e){
	        	}
	        }  
	    });  
	    writeDateThread.start();
	}
	
	/**
	 * Same frame layout as writeDate, with 0x31 in byte 1 and hour, minute and second in bytes 2
	 * to 4.
	 */
	private void writeTime(){
	    Thread writeTimeThread = new Thread(new Runnable() {  
	        public void run() {  
	        	try{
	        		if(!myApp.isIfTimeFirst() && myApp.getmBluetoothLeService() != null){
			        	byte[] writeByte = new byte[8];
			        	Calendar mDayTime = Calendar.getInstance();  
			        	writeByte[0] = (byte) Integer.parseInt(Long.toHexString(0xa5), 16);
			            writeByte[1] = (byte) Integer.parseInt(Long.toHexString(0x31), 16);
					        int hour=mDayTime.get(Calendar.HOUR_OF_DAY);
					        writeByte[2] = (byte) Integer.parseInt(Long.toHexString(hour), 16);
			        	int minute=mDayTime.get(Calendar.MINUTE);
			        	writeByte[3] = (byte) Integer.parseInt(Long.toHexString(minute), 16);
			        	
			        	int second=mDayTime.get(Calendar.SECOND);
			        	writeByte[4] = (byte) Integer.parseInt(Long.toHexString(second), 16);
			        	// Example: 13:45:30 gives 13 + 45 + 30 + 0x31 = 137 = 0x89 in byte 7.
			        	String strSum = Long.toHexString(hour+minute+second+0x31);
			        	writeByte[7] = (byte) Integer.parseInt(strSum.substring(strSum.length()-2,strSum.length()), 16);
			        	try{
			        		myApp.getmBluetoothLeService().WriteChar(writeByte);
						}catch(Exception e){
							// This thread has no Looper, so the toast is shown from the main thread.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(activity, R.string.connect_error, Toast.LENGTH_SHORT).show();
								}
							});
						}
	        		}
	        	}catch(Exception e){
	        	}
	        }  
	    });  
	    writeTimeThread.start();
	}

	/**
	 * On a shake, vibrates and sends the profile frame if the BLE service reports a connection;
	 * otherwise shows a reused hint toast.
	 */
	private class shakeLitener implements ShakeListener.OnShakeListener{

		public void onShake() {
			if(myApp.getmBluetoothLeService().ismConnected()){
				Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);  
			       // 震动100ms   
			       vibrator.vibrate(100); 
				UserInfo user = myApp.getLoginUser();
            	byte[] writeByte = new byte[8];
            	writeByte[0] = (byte) Integer.parseInt(Long.toHexString(0xa5), 16);
                writeByte[1] = (byte) Integer.parseInt(Long.toHexString(0x10), 16);
                // Byte 2 packs sex and serial: 0x80 is added when sex is non-zero, so sex 1 with
                // serial 3 gives 8 × 16 + 3 = 131 = 0x83.
                int sexSerial = (user.getSex()==0?0:8)*16+user.getSerialNum();
        		String hex = Long.toHexString(sexSerial);
        		writeByte[2] = (byte) Integer.parseInt(hex,16);
        		int age = user.getAge();
        		hex = Long.toHexString(age);
        		writeByte[3] = (byte) Integer.parseInt(hex,16);
        		int cmHeight = user.getCountHeight().getCmHeight();
        		hex = Long.toHexString(user.getCountHeight().getCmHeight());
        		writeByte[4] = (byte) Integer.parseInt(hex,16);
        		// getHeight fills bytes 5 and 6 as four hex digits, and only two- and three-digit
        		// values are padded: 1750 is "6d6", padded to "06d6", giving 0x06 and 0xD6.
        		hex = Long.toHexString(user.getCountHeight().getHeight());
        		if(hex.length()==2)hex="00"+hex;
				else if(hex.length()==3)hex="0"+hex;
        		String strVal1 = hex.substring(0, 2);
	        	writeByte[5] = (byte) Integer.parseInt(strVal1, 16);
	        	int heightHigh = Integer.valueOf(strVal1,16).intValue();
	        	String strVal2 = hex.substring(2, 4);
	        	writeByte[6] = (byte) Integer.parseInt(strVal2, 16);
	        	int heightLow = Integer.valueOf(strVal2,16).intValue();
	        	// Byte 7 is the low byte of the sum of bytes 1 to 6, as in the date and time
	        	// frames.
	        	hex = Long.toHexString(0x10 + sexSerial + age + cmHeight +heightHigh +heightLow);
	        	writeByte[7] = (byte) Integer.parseInt(hex.substring(hex.length()-2, hex.length()), 16);
            	try{
					myApp.getmBluetoothLeService().WriteChar(writeByte);
				}catch(Exception e){
					Toast.makeText(activity, R.string.connect_error, Toast.LENGTH_SHORT).show();
				}
			}else{
				if (toast == null) {
					toast = Toast.makeText(activity, R.string.please_connect, Toast.LENGTH_SHORT);
				} 
				toast.show();
			}
		}
		
	}
	
	/**
	 * Starts shake detection, matches the indicator to the service's current connection state and
	 * registers the receiver; onDestroyView stops the listener and unregisters the receiver.
	 */
	public void onRefresh(){
		mShakeListener.start();
    	if(myApp.getmBluetoothLeService().ismConnected()){
    		bluetooth_connect.setChecked(true);
    	}else{
    		bluetooth_connect.setChecked(false);
    	}
    	activity.registerReceiver(mGattReceiver, makeGattIntentFilter()); 
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    if (mShakeListener != null) {
	    	mShakeListener.stop();
		}
	    activity.unregisterReceiver(mGattReceiver);
	    // dismiss, unlike hide, removes the dialog window along with the view.
	    mProgressDialog.dismiss();
	}

}
