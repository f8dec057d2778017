/*
 * Lists the stored users for sign-in, binds the Bluetooth LE service and stores it on MyApp, and
 * handles adding a user and leaving the app. onCreate binds the service, looks up the views, fills
 * their text and loads the user list. onResume repeats the text and list steps so that users added
 * elsewhere appear on return. The service arrives later through mServiceConnection. Leaving
 * through the confirmation dialog unbinds it before PageViews.exit and finish.
 */
package com.fenvomex.smartscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvomex.smartscale.adapter.LoginAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_InfoDAO;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.relative.NoScrollListView;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

public class LoginListActivity extends Activity implements View.OnClickListener{
	
	/**
	 * 蓝牙服务
	 */
	private BluetoothLeService mBluetoothLeService;
	/**
	 * 全局的对象
	 */
	private MyApp myApp;
	/**
	 * 用于在页面显示的user数据
	 */
	private List<UserInfo> list = new ArrayList<>();
	/**
	 * user表的Operate操作对象及其相关
	 */
	private User_InfoDAO user_InfoDAO= DAOFactory.getMstx_InfoDAOInstance();
	/**
	 * 实例化listview
	 */
	private NoScrollListView listView;
	/**
	 * 实例化界面相关，实例化控件
	 */
	private TextView titleText,textView1,textView2;
	/**
	 * One Intent is reused for every launch; setClass replaces its target each time.
	 */
	private Intent intent=new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.styleOne);
		// "MainActivity" is the key MainActivity registers itself under in PageViews, so this call
		// targets the launch screen.
		PageViews.getInstance().exit("MainActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginlist);
		myApp=(MyApp) getApplication();

		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous: mBluetoothLeService stays null until onServiceConnected runs,
        // and BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        
		// init must run first, because initView and loadUserList use the views it finds.
		init();
		initView();
		loadUserList();
	}
	
	/**
	 * 实例化界面相关，实例化控件
	 */
	private void init(){
		titleText = (TextView) findViewById(R.id.titleText);
		textView1=(TextView) findViewById(R.id.textView1);
		textView2=(TextView) findViewById(R.id.textView2);
	}
	
	/**
	 * 设置初始界面显示
	 */
	private void initView(){	
		titleText.setText(R.string.user);	
		textView1.setText(R.string.visitor_user);
		textView2.setText(R.string.add_user);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addUser:
			List<UserInfo> allUsers ;
			allUsers=user_InfoDAO.queryAll(this);
			// The add screen opens only while fewer than 12 users are stored; with 12 or more a
			// toast is shown and nothing opens.
			if(allUsers.size()>=12){
				Toast.makeText(getApplicationContext(), R.string.largest_than_users, Toast.LENGTH_SHORT).show();
				return;
			}
			intent.setClass(this, AddUserActivity.class);
			startActivity(intent);	
			break;
		case R.id.exit:
			quitDialog();
		default:
			break;
		}
	}
	private void loadUserList(){
		listView=(NoScrollListView) findViewById(R.id.loginList);	
		// Each call replaces the list with a fresh query and builds a new adapter.
		list=user_InfoDAO.queryAll(this);
		listView.setAdapter(new LoginAdapter(this,list));
	}
	
	/**
	 * 重写Android的返回功能
	 * 
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN 
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {			
			// Only the key-down of Back shows the dialog, so one press does not open it twice for
			// the down and up events.
			quitDialog();
		}
		return super.dispatchKeyEvent(event);
	}	
	/**
	 * 退出提示对话框
	 */
	private void quitDialog(){
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.remind)
				.setIcon(null).setCancelable(false)
				.setMessage(R.string.sure_exit);
		localBuilder
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which){
				// The service is unbound before the page stack is cleared, matching the
				// bindService call in onCreate.
				unbindService(mServiceConnection);	
				PageViews.getInstance().exit();
				finish();
			}
		});
		localBuilder
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		localBuilder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first start onCreate and onResume both run, so the list loads twice.
		initView();
		loadUserList();
	}

	/* 服务连接对象
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			/**
			 * .getService()为BluetoothLeService调用到的方法
			 */
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			// The activity is passed to the service, and the service is then shared through myApp.
			mBluetoothLeService.bind(LoginListActivity.this);
			myApp.setmBluetoothLeService(mBluetoothLeService);

		}
		// A lost connection leaves mBluetoothLeService and the value stored on myApp unchanged.
		@Override
		public void onServiceDisconnected(ComponentName componentName) {		
		}
	};
}
