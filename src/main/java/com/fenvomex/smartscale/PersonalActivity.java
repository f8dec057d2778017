/*
 * Shows the login user's profile: theme background and title, round head image, sex, name, birth
 * date, password row, and height and weights in the user's chosen unit. userview reads everything
 * from myApp.getLoginUser. It runs in onCreate and again in onResume, so changes made in the edit
 * or theme screens show on return. The "status" extra picks the way back: false finishes and opens
 * FatTabActivity, true leaves through normal back handling. Both the back button and the Back key
 * call PageViews.switchStyle first.
 */
package com.fenvomex.smartscale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.util.ThemeStyle;
import com.util.Bitmap.BitmapUtil;

public class PersonalActivity extends Activity implements View.OnClickListener{
	
	private MyApp myApp;
	private ImageButton headImg;
	private CheckedTextView femaleView;
	private TextView birthdate,name,heights,weightNum,tagWeightNum,styleTitle;
	private RelativeLayout themeStyle,inputPasswordLayout;	
	/**
	 * Stays false when the intent has no extras, and getBoolean also gives false when the key is
	 * missing.
	 */
	private boolean status=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp=(MyApp) getApplication();
		// The theme is read from the login user and set before super.onCreate; a theme picked
		// later is not reapplied, since onResume only reruns userview.
		setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
		PageViews.getInstance().addActivity("PersonalActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			status=bundle.getBoolean("status");
		}
		init();
		userview();
	}
	private void init(){
		themeStyle=(RelativeLayout) findViewById(R.id.themeStyle);
		headImg=(ImageButton) findViewById(R.id.headImg);
		femaleView=(CheckedTextView) findViewById(R.id.femaleView);
		name=(TextView) findViewById(R.id.name);
		weightNum=(TextView) findViewById(R.id.weightNum);
		tagWeightNum=(TextView) findViewById(R.id.tagWeightNum);
		birthdate=(TextView) findViewById(R.id.birthdate);
		heights=(TextView) findViewById(R.id.heights);	
		styleTitle=(TextView) findViewById(R.id.styleTitle);	
		// The view id is spelled as it is in the layout.
		inputPasswordLayout=(RelativeLayout) findViewById(R.id.inputPassowrdLayout);

	}
	private void userview(){
		
		// Styles 1 to 4 each set a background; any other value keeps the layout's background.
		switch (myApp.getLoginUser().getThemeStyle()) {
		case 1:
			themeStyle.setBackgroundResource(R.drawable.bg_1);
			break;
		case 2:
			themeStyle.setBackgroundResource(R.drawable.bg_2);
			break;
		case 3:
			themeStyle.setBackgroundResource(R.drawable.bg_3);
			break;
		case 4:
			themeStyle.setBackgroundResource(R.drawable.bg_4);
			break;
		default:
			break;
		}
		UserInfo loginUser =myApp.getLoginUser();
		// The path is the files directory plus "/img" plus head_icon with no separator added, so a
		// head_icon of "/a.png" reads img/a.png under the files directory. decodeFile gives null
		// when the file is missing or unreadable, and the head image is then left as it is.
		Bitmap bitmap= BitmapFactory.decodeFile(getFilesDir() + "/img" + loginUser.getHead_icon());	
		Log.i("tttttttttttttt","getView: 006我们看到得到的路径是?"+ getFilesDir() + "/img" + loginUser.getHead_icon());
		if(bitmap!=null){
			BitmapDrawable drawable=new BitmapDrawable(BitmapUtil.ToRoundBitmap(bitmap));
			headImg.setBackground(drawable);
		}
		
		// Sex 0 checks the female view; any other value unchecks it.
		if (loginUser.getSex() == 0) {
			femaleView.setChecked(true);
		}else{
			femaleView.setChecked(false);
		}
		name.setText(loginUser.getName());
		birthdate.setText(loginUser.getBirthdate());
		
		switch (myApp.getLoginUser().getThemeStyle()) {
		case 1:
			styleTitle.setText(this.getResources().getString(R.string.fluorescent_green));
			break;
		case 2:
			styleTitle.setText(this.getResources().getString(R.string.dreamy_purple));
			break;
		case 3:
			styleTitle.setText(this.getResources().getString(R.string.aurora_blue));
			break;
		default:
			break;
		}
		// The password row is hidden when lock is 0 and shown again when the lock is turned on.
		if(loginUser.getLock()==0){
			inputPasswordLayout.setVisibility(View.GONE);
		}else{
			inputPasswordLayout.setVisibility(View.VISIBLE);
		}
		TextView currentWeightLabel=(TextView) findViewById(R.id.textView1);	
		TextView targetWeightLabel=(TextView) findViewById(R.id.textView2);
		// Unit type 0 shows centimetres and kilograms, 1 shows feet, inches and pounds, and 2
		// shows feet, inches and stone with pounds; other values leave the labels and numbers as
		// they were.
		switch (myApp.getLoginUser().getUnitType()) {
		case 0:
			currentWeightLabel.setText(this.getResources().getString(R.string.curr_weight_kg));
			targetWeightLabel.setText(this.getResources().getString(R.string.taget_weight_kg));
			heights.setText(String.format("%d",loginUser.getCountHeight().getCmHeight()) + " cm ");
			weightNum.setText(String.valueOf(loginUser.getCurrent_kgweight().floatValue()));
			tagWeightNum.setText(String.valueOf(loginUser.getCountWeight().getKgWeight()));
			break;
		case 1:
			currentWeightLabel.setText(this.getResources().getString(R.string.curr_weight_lb));
			targetWeightLabel.setText(this.getResources().getString(R.string.taget_weight_lb));
			// Inches are stored in tenths and divided by 10.0, so 5 ft with 55 shows as "5 ft 5.5
			// in ".
			heights.setText(String.format("%d",loginUser.getCountHeight().getFtHeight()) + " ft " +  String.format("%.1f",loginUser.getCountHeight().getInHeight() / 10.0) + " in ");
			weightNum.setText(String.valueOf(loginUser.getCurrent_lbweight().floatValue()));
			tagWeightNum.setText(String.valueOf(loginUser.getCountWeight().getLbWeight()));
			break;
		case 2:
			currentWeightLabel.setText(this.getResources().getString(R.string.curr_weight_st));
			targetWeightLabel.setText(this.getResources().getString(R.string.taget_weight_st));
			heights.setText(String.format("%d",loginUser.getCountHeight().getFtHeight()) + " ft " +  String.format("%.1f",loginUser.getCountHeight().getInHeight() / 10.0) + " in ");
			// Stone and the remaining pounds are joined with a colon, so 10 st and 3.5 lb show as
			// "10:3.5".
			weightNum.setText(String.valueOf(loginUser.getCurrent_stweight()) + ":" + String.valueOf(loginUser.getCurrent_stlbweight().floatValue()));
			tagWeightNum.setText(String.valueOf(loginUser.getCountWeight().getStWeight()) + ":" + String.valueOf(loginUser.getCountWeight().getStlbWeight()));			
			break;
		default:
			break;
		}
	}	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.back:
			PageViews.getInstance().switchStyle();
			if(!status){
				// finish only marks the activity to close, so starting FatTabActivity after it
				// still works.
				finish();
				intent.setClass(this, FatTabActivity.class);
				startActivity(intent);
			}else{
				// When opened with status true, the activity leaves through the normal back
				// handling.
				onBackPressed();
			}
			break;
		case R.id.edit:
			intent.setClass(this, EditUserActivity.class);
			startActivity(intent);
			break;
		case R.id.inputThemeStyleLayout:
			intent.setClass(this, ThemeStyleActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		userview();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN 
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// With status false the Back key finishes and opens FatTabActivity, and the event
			// still goes on to super below; with status true only super handles it.
			PageViews.getInstance().switchStyle();
			if(!status){
				Intent intent=new Intent();
				finish();
				intent.setClass(this, FatTabActivity.class);
				startActivity(intent);
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
