/*
 * Hosts the main screen as four tabs that share one content container, and swaps them with
 * fragment transactions. setTabSelection is the single entry point: it clears the tab marks, hides
 * or removes the current fragments, then adds or shows the chosen one and calls its onRefresh
 * where it has one. The selected index survives recreation through the saved state, but restored
 * fragments are removed and rebuilt rather than reused. On each resume the activity checks that
 * some location provider is on, and offers to open the location settings if none is.
 */
package com.fenvomex.smartscale.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.curve.CurveFragment;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.util.ThemeStyle;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class FatTabActivity extends Activity implements View.OnClickListener
{
	private View homeLayout;

	private View curveLayout;

	private View dataCommunLayout;

	private View settingLayout;

	private CheckedTextView homeImage;

	private CheckedTextView curveImage;

	private CheckedTextView dataCommunImage;

	private CheckedTextView settingImage;

	private HomeFragment homeFragment;

	private CurveFragment curveFragment;

	private DataCommunFragment dataCommunFragment;

	private SettingFragment settingFragment;

	private FragmentManager fragmentManager;
	
	/**
	 * Tags used to find the fragments again after recreation; their order matches tab indices 0 to
	 * 3.
	 */
	private static final String[] FRAGMENT_TAG = {"homefrag", "curvefrag", "dataCommunfrag", "settfrag"};

	private MyApp myApp;

	/**
	 * Tab shown now; saved in onSaveInstanceState and read back in onCreate.
	 */
	private int selindex = 0;

	/** The location prompt, shown again on resume only once it is closed. */
	private AlertDialog locationDialog;
	
	private static final String PRV_SELINDEX = "PREV_SELINDEX";

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putInt(PRV_SELINDEX, selindex);
		super.onSaveInstanceState(outState);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		myApp = (MyApp) this.getApplication();
		if (myApp != null){
			// The theme must be set before super.onCreate so that it applies to the window; the
			// login user's theme is used.
			setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
		}
 		else
 		{
 			setTheme(ThemeStyle.ThemeStyle(0));
 		}
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_fat);	

		PageViews.getInstance().addActivity("FatTabActivity", this);

		myApp.setTabHostActivity(this);

		initViews();

		if (fragmentManager == null)
		{
			fragmentManager = getFragmentManager();
		}
		// After recreation the system restores the old fragments. They are looked up by tag and
		// removed in one transaction, and the fields are cleared, so setTabSelection adds fresh
		// instances instead of placing new copies beside the restored ones.
		if (savedInstanceState != null)
		{
			selindex = savedInstanceState.getInt(PRV_SELINDEX, selindex);
			homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[0]);
			curveFragment = (CurveFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[1]);
	        dataCommunFragment = (DataCommunFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[2]);
	        settingFragment = (SettingFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG[3]);
	        
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        hideFragments(transaction);
	        if (homeFragment != null)
	        	transaction.remove(homeFragment);
	        if (curveFragment != null)
	        	transaction.remove(curveFragment);
	        if (dataCommunFragment != null)
	        	transaction.remove(dataCommunFragment);
	        if (settingFragment != null)
	        	transaction.remove(settingFragment);	       
			transaction.commit();
			
			homeFragment = null;
			curveFragment = null;
			dataCommunFragment = null;
			settingFragment = null;
		}
		// Tab 0 on first start; after recreation, the tab that was selected.
		setTabSelection(selindex);
	}

	private void initViews()
	{
		homeLayout = findViewById(R.id.radio_weightLayout);
		curveLayout = findViewById(R.id.radio_weightcurveLayout);		
		dataCommunLayout = findViewById(R.id.radio_connectLayout);
		settingLayout = findViewById(R.id.radio_setupLayout);
		
		homeImage = (CheckedTextView) findViewById(R.id.radio_weight);
		curveImage = (CheckedTextView) findViewById(R.id.radio_weightcurve);		
		dataCommunImage = (CheckedTextView)findViewById(R.id.radio_connect);
		settingImage = (CheckedTextView) findViewById(R.id.radio_setup);		
		
		homeLayout.setOnClickListener(this);
		curveLayout.setOnClickListener(this);		
		dataCommunLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.radio_weightLayout:
				setTabSelection(0);
				break;
			case R.id.radio_weightcurveLayout:
				setTabSelection(1);
				break;
			case R.id.radio_connectLayout:
				setTabSelection(2);
				break;

			case R.id.radio_setupLayout:
				// 当点击了设置tab时，选中第3个tab
				setTabSelection(3);
				break;
			case R.id.radio_personalLayout:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	public void setTabSelection(int index)
	{
		// An index outside 0 to 3 falls to the default branch and shows the home tab, but selindex
		// keeps the value passed in.
		selindex = index;
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// hideFragments has just set homeFragment to null, so tab 0 always gets a new
		// HomeFragment, while the other tabs reuse theirs and are shown again.
		switch (index)
		{
			case 0:
			default:
				// 当点击了home tab时，改变控件的图片和文字颜色
				homeImage.setChecked(true);
				if (homeFragment == null)
				{
					// 如果HomeFragment为空，则创建一个并添加到界面上
					homeFragment = new HomeFragment();
					transaction.add(R.id.tabcontent, homeFragment, FRAGMENT_TAG[0]);
				}
				else
				{
					// 如果HomeFragment不为空，则直接将它显示出来
					transaction.show(homeFragment);
					homeFragment.onRefresh();
				}
				break;
			case 1:
				// 当点击了curve tab时，改变控件的图片和文字颜色
				curveImage.setChecked(true);
				if (curveFragment == null)
				{
					// 如果CurveFragment为空，则创建一个并添加到界面上
					curveFragment = new CurveFragment();
					transaction.add(R.id.tabcontent, curveFragment, FRAGMENT_TAG[1]);
				}
				else
				{
					// 如果CurveFragment不为空，则直接将它显示出来
					transaction.show(curveFragment);
					curveFragment.onRefresh();
				}
				break;			
			case 2:
				// 当点击了data commun tab时，改变控件的图片和文字颜色
				dataCommunImage.setChecked(true);
				if (dataCommunFragment == null)
				{
					// 如果dataCommunFragment为空，则创建一个并添加到界面上
					dataCommunFragment = new DataCommunFragment();
					transaction.add(R.id.tabcontent, dataCommunFragment, FRAGMENT_TAG[2]);
				}
				else
				{
					// 如果dataCommunFragment不为空，则直接将它显示出来
					transaction.show(dataCommunFragment);
					// Pairs with the onRefreshPause that hideFragments just called, registering
					// the receiver again.
					dataCommunFragment.onRefresh();
				}
				break;
			case 3:
				// 当点击了settin tab时，改变控件的图片和文字颜色
				settingImage.setChecked(true);
				if (settingFragment == null)
				{
					// 如果SettingFragment为空，则创建一个并添加到界面上
					settingFragment = new SettingFragment();
					transaction.add(R.id.tabcontent, settingFragment, FRAGMENT_TAG[3]);
				}
				else
				{
					// 如果SettingFragment不为空，则直接将它显示出来
					transaction.show(settingFragment);
				}

				break;
		}
		// The hide, remove, add and show steps above take effect together when this transaction
		// runs.
		transaction.commit();
	}

	private void clearSelection()
	{
		homeImage.setChecked(false);
		curveImage.setChecked(false);		
		dataCommunImage.setChecked(false);
		settingImage.setChecked(false);
	}

	/**
	 * Home is removed and its field cleared, while the other three are only hidden and keep their
	 * state. The data tab is also paused so it stops taking BLE broadcasts while hidden.
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		if (homeFragment != null)
		{
			transaction.remove(homeFragment);
			homeFragment = null;
		}
		if (curveFragment != null)
		{
			transaction.hide(curveFragment);
		}
		if (dataCommunFragment != null)
		{
			transaction.hide(dataCommunFragment);
			dataCommunFragment.onRefreshPause();
		}
		if (settingFragment != null)
		{
			transaction.hide(settingFragment);
		}
	}
	
	@Override
	protected void onResume()
	{
		// The showing check keeps a second prompt from stacking when resume runs with the first
		// still up. Coming back from the settings screen also triggers resume, so the check
		// repeats.
		if (!checkGPSIsOpen() && (locationDialog == null || !locationDialog.isShowing())) {
			showDialog();
		}
		super.onResume();
	}
	
	private boolean checkGPSIsOpen() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isOpenNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Location counts as on when either the GPS or the network provider is enabled.
		return isOpenGPS || isOpenNetWork;
	}
	
	private void showDialog()
	{
		// The dialog is kept in locationDialog so onResume can tell whether it is still showing.
		// Yes opens the system location settings with request code 12.
		locationDialog = new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.location_prompt) + "\n" + getResources().getString(R.string.location_prompt1))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 12);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}

				}).show();
	}
	
	/**
	 * Asks for coarse location through RxPermissions. requestEach emits one Permission result per
	 * name, and the subscriber tells a grant apart from a denial for which a rationale should be
	 * shown.
	 */
	private void showPermission()
	{
		final String permissions[] =
		{
			Manifest.permission.ACCESS_COARSE_LOCATION
		};
		final Boolean mPermissionsFlag[] =
		{
			null,
			null,
			null
		};
		final RxPermissions rxPermission = new RxPermissions(this);
		//解释原因并申请权限
		rxPermission.requestEach(permissions[0])
				.subscribe(new Consumer<Permission>()
				{

					@Override
					public void accept(Permission permission) throws Exception
					{
						if (permission.granted)
						{
							switch (permission.name)
							{
								case Manifest.permission.ACCESS_COARSE_LOCATION:
									break;
								default:
									break;
							}
						}
						else if (permission.shouldShowRequestPermissionRationale)
						{
							switch (permission.name)
							{
								case Manifest.permission.ACCESS_COARSE_LOCATION:
									break;
								default:
									break;
							}
						}
					}
				});
	}
}
