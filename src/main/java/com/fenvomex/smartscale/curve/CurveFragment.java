/*
 * Shows trend charts in a ViewPager with seven pages: weight, fat, BMI, moisture, muscle, bone and
 * calories. Each page is inflated from the same day layout and handed to its own chart class, with
 * a row of seven checkable tab labels and a title above. init loads the logged-in user's records,
 * keeps one per sign date and stores that map in MyApp before it builds the pages. Tab clicks and
 * page swipes stay in step, since both paths uncheck every label, check the one for the current
 * index and set the matching title.
 */
package com.fenvomex.smartscale.curve;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.adapter.CurvePagerAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.entity.UserRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class CurveFragment extends Fragment implements View.OnClickListener {
	
	private MyApp myApp;
	
	private View curveLayout;
	
	/**
	 * Tab labels in page order: fatOne 0, fatTwo 1, fatTwoBmi 2, fatThree 3, fatFour 4, fatFive 5,
	 * fatSix 6.
	 */
	private CheckedTextView fatOne,fatTwo,fatTwoBmi,fatThree,fatFour,fatFive,fatSix;
	
	private ViewPager mViewPager;
	
	
	private Activity activity;

	private TextView textTitle;

	/**
	 * Indexed by page position in onPageSelected, so its order must match the order in which views
	 * are added to viewList.
	 */
	int[] diagramTitle = {R.string.weight_diagram,R.string.fat_diagram,R.string.bmi_diagram,R.string.moisture_diagram,R.string.muscle_diagram,R.string.bone_diagram,R.string.calories_diagram};

	int TabIndex=0;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
    	
    	// Inflated before init runs, because every findViewById in init looks inside this layout.
    	curveLayout = inflater.inflate(R.layout.curve_sele_fat, container, false);
    	activity = getActivity();
    	// The cast requires the app's Application class to be MyApp; otherwise it throws
    	// ClassCastException.
    	myApp = (MyApp)activity.getApplication();

  		init();
  		
  		
		return curveLayout;
    }
    
    
    
    /**
     * Rebuilds the screen from scratch on each call: looks up widgets, reloads records, inflates
     * fresh page views, installs a new adapter and resets to the weight page.
     */
    private void init(){
		fatOne = (CheckedTextView)curveLayout.findViewById(R.id.fatOne);
  		fatTwo = (CheckedTextView)curveLayout.findViewById(R.id.fatTwo);
  		fatTwoBmi = (CheckedTextView)curveLayout.findViewById(R.id.fatTwoBMI);
  		fatThree = (CheckedTextView)curveLayout.findViewById(R.id.fatThree);
		fatFour = (CheckedTextView)curveLayout.findViewById(R.id.fatFour);
		fatFive = (CheckedTextView)curveLayout.findViewById(R.id.fatFive);
		fatSix = (CheckedTextView)curveLayout.findViewById(R.id.fatSix);
		RelativeLayout back = (RelativeLayout)curveLayout.findViewById(R.id.back);
  		fatOne.setOnClickListener(this);
  		fatTwo.setOnClickListener(this);
  		fatTwoBmi.setOnClickListener(this);
  		fatThree.setOnClickListener(this);
  		fatFour.setOnClickListener(this);
		fatFive.setOnClickListener(this);
		fatSix.setOnClickListener(this);
		back.setOnClickListener(this);
  		
		textTitle=(TextView)curveLayout.findViewById(R.id.textTitle);


   		// 数据集合，一天一条
   		HashMap<String, UserRecord> itemMap = new HashMap<>();

   		// Keeps only the first record returned for each sign date and skips later records with the
   		// same date. For example, if the query returns A and then B, both dated the same day, the
   		// map holds A.
   		for(UserRecord userRecord:DAOFactory.getMstx_RecordDAOInstance().queryByUserId(activity,myApp.getLoginUser().getId(),0)){
   			if(itemMap.get(userRecord.getSignDate()) == null){
   				itemMap.put(userRecord.getSignDate(), userRecord);
   			}
		}
		// Published to MyApp before the chart views below are constructed, replacing any map left
		// by an earlier init.
		myApp.setmUserRecordMap(itemMap);
		
		
    	mViewPager  = (ViewPager)curveLayout.findViewById(R.id.whatsnew_viewpager);
		// Both swipes and setCurrentItem calls that change the page run this listener's
		// check-and-title update.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());  

    	
    	// 动态生产每个tab 的view
    	LayoutInflater mLi = LayoutInflater.from(activity);
    	
    	// Each page gets its own inflation of the same layout. With a null parent, the root's
    	// layout_ attributes are not applied at inflation.
    	View weightView = mLi.inflate(R.layout.curve_sele_day_fat, null);
    	View fatView = mLi.inflate(R.layout.curve_sele_day_fat, null);
 		View bmiView = mLi.inflate(R.layout.curve_sele_day_fat, null);
 		View moistureView = mLi.inflate(R.layout.curve_sele_day_fat, null);
 		View muscleView = mLi.inflate(R.layout.curve_sele_day_fat, null);
		View boneView = mLi.inflate(R.layout.curve_sele_day_fat, null);
		View caloriesView = mLi.inflate(R.layout.curve_sele_day_fat, null);
 		
 		// These instances are not kept; each is built with its page view and the activity, and
 		// nothing else in this class refers to them.
 		new FatCurvetViewWeight(weightView, activity);

 		new FatCurvetViewFat(fatView, activity);

 		new FatCurvetViewBmi(bmiView, activity);
		new FatCurvetViewMoisture(moistureView, activity);
		new FatCurvetViewMuscle(muscleView, activity);
		new FatCurvetViewBone(boneView, activity);
		new FatCurvetViewCalories(caloriesView, activity);
 		
    	// The order here fixes page positions and must match diagramTitle and the tab cases in
    	// onClick.
    	ArrayList<View> viewList = new ArrayList<>();
    	viewList.add(weightView);
    	viewList.add(fatView);
    	viewList.add(bmiView);
		viewList.add(moistureView);
		viewList.add(muscleView);
		viewList.add(boneView);
		viewList.add(caloriesView);

    	ArrayList<String> titleList = new ArrayList<>();
    	titleList.add("tab1");
    	titleList.add("tab2");
    	titleList.add("tab2");
    	titleList.add("tab3");
		titleList.add("tab4");
		titleList.add("tab5");
		titleList.add("tab6");
		titleList.add("tab7");
    	
		CurvePagerAdapter pagerAdapter = new CurvePagerAdapter(viewList, titleList );
		
		mViewPager.setAdapter(pagerAdapter);

		// The labels and title are set by hand here because selecting page 0 on a fresh adapter
		// may fire no page-selected callback when the pager is already at 0.
		mViewPager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
		fatOne.setChecked(true);
		fatTwo.setChecked(false);
		fatTwoBmi.setChecked(false);
		fatThree.setChecked(false);
		fatFour.setChecked(false);
		fatFive.setChecked(false);
		fatSix.setChecked(false);
		textTitle.setText(getString(R.string.weight_diagram));
		
    }

  
  /**
   * Every label is cleared first, so after back none stays checked. For a tab, this moves the
   * pager, checks that label and sets the title; the page-selected callback repeats the same
   * update when the page actually changes.
   */
  @Override
    public void onClick(View view) {

  		fatOne.setChecked(false);
  		fatTwo.setChecked(false);
  		fatTwoBmi.setChecked(false);
  		fatThree.setChecked(false);
		fatFour.setChecked(false);
		fatFive.setChecked(false);
		fatSix.setChecked(false);
  		
  		switch (view.getId()) {
		// Back only calls onBackPressed; the labels were already unchecked above.
		case R.id.back:
			activity.onBackPressed();
			break;
		case R.id.fatFive:
			mViewPager.setCurrentItem(5);
			fatFive.setChecked(true);
			textTitle.setText(getString(R.string.bone_diagram));
			break;
		case R.id.fatFour:
			mViewPager.setCurrentItem(4);
			fatFour.setChecked(true);
			textTitle.setText(getString(R.string.muscle_diagram));
			break;
		case R.id.fatOne:
			mViewPager.setCurrentItem(0);
			fatOne.setChecked(true);
			textTitle.setText(getString(R.string.weight_diagram));
			break;

		case R.id.fatSix:
			mViewPager.setCurrentItem(6);
			fatSix.setChecked(true);
			textTitle.setText(getString(R.string.calories_diagram));
			break;

		case R.id.fatThree:
			mViewPager.setCurrentItem(3);
			fatThree.setChecked(true);
			textTitle.setText(getString(R.string.moisture_diagram));
			break;
			
		case R.id.fatTwo:
			mViewPager.setCurrentItem(1);
			fatTwo.setChecked(true);
			textTitle.setText(getString(R.string.fat_diagram));
			break;
			
		case R.id.fatTwoBMI:
			mViewPager.setCurrentItem(2);
			fatTwoBmi.setChecked(true);
			textTitle.setText(getString(R.string.bmi_diagram));
			break;

			
		default:
			break;
		}
  		
    }  
  
  
  
  /**
   * Mirrors onClick for swipes: the position maps straight to a label and to a diagramTitle entry.
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
        @Override  
        public void onPageSelected(int position) {  


      		fatOne.setChecked(false);
      		fatTwo.setChecked(false);
      		fatTwoBmi.setChecked(false);
      		fatThree.setChecked(false);
     		fatFour.setChecked(false);
			fatFive.setChecked(false);
			fatSix.setChecked(false);
      		
      		switch (position) {
    		case 0:
    			fatOne.setChecked(true);
    			break;
    		case 1:
    			fatTwo.setChecked(true);
    			break;
    		case 2:
    			fatTwoBmi.setChecked(true);
    			break;
    		case 3:
    			fatThree.setChecked(true);
    			break;
			case 4:
				fatFour.setChecked(true);
				break;
			case 5:
				fatFive.setChecked(true);
				break;
			case 6:
				fatSix.setChecked(true);
				break;
			default:
    			break;
    		}
      		
    		// diagramTitle has seven entries, one per page added in init, so a position of 7 or
    		// more would throw ArrayIndexOutOfBoundsException.
    		textTitle.setText(getString(diagramTitle[position]));

        }  
  
        /**
         * Scroll progress and scroll state are ignored; only the final page selection updates the
         * screen.
         */
        @Override  
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
        }  
  
        @Override
        public void onPageScrollStateChanged(int state) {  
        }        
    }





	/**
	 * Re-runs init in full: records are queried again, the MyApp map is replaced, the pages and
	 * adapter are rebuilt and the view returns to the weight page, so the current tab is lost.
	 */
	public void onRefresh(){
		init();
    }
  
  

}
