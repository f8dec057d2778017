/*
 * Launch screen that checks Bluetooth Low Energy support, turns Bluetooth on, asks for storage and
 * location permissions, then opens LoginListActivity. Three paths can lead on: the permission
 * answers, a Bluetooth state broadcast and the result of the enable request, and each calls
 * firstConnect. firstConnect goes on only when permitted is set, the adapter is enabled and
 * listStarted is still false. It then waits 500 ms on a worker thread and posts to MyHandler,
 * which starts the user list on the main thread.
 */
package com.fenvomex.smartscale;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.relative.PageViews;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.util.Toast.ToastUtil;

import io.reactivex.functions.Consumer;

public class MainActivity extends Activity {
	/**
	 * 全局的对象
	 */
	private MyApp myApp;
	/**
	 * 收到消息后跳转到用户列表界面
	 */
	private MyHandler handler;
	/**
	 * The user list opens once, when the permissions are granted and Bluetooth is on.
	 */
	private boolean permitted, listStarted;
	
    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which onCreate checks before
     * any other use.
     */
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    // 广播接收器
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Bluetooth adapter state change
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The adapter's current state is read, not the intent extra. Any state broadcast
                // that finds Bluetooth on moves on to the user list, once the permissions are granted.
                if (BluetoothAdapter.STATE_ON == adapter.getState()) {
                    firstConnect();
                }
            }
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PageViews.getInstance().addActivity("MainActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		myApp = (MyApp) getApplication();
		myApp.onCreate(this);
		
		// The handler is created on the main thread here, so its messages are handled there even
		// when they are sent from the worker threads below.
		handler = new MyHandler();
		
		// Without an adapter or without the BLE feature the activity finishes and returns, so
		// nothing below runs.
		if (adapter == null) {
            Toast.makeText(this, R.string.ble_not_supported,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Use this check to determine whether BLE is supported on the device.
        // Then you can selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        myApp.setmBluetoothAdapter(adapter);
        if (!adapter.isEnabled()) {
        	// enable returns before the radio is on; the STATE_ON broadcast arrives later through
        	// mBluetoothStateReceiver.
        	adapter.enable();
			requestEnableBluetooth();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Location settings open with request code 12 when the GPS provider is off;
					// onActivityResult acts only on code 2, so returning from settings does not
					// call firstConnect.
					startActivityForResult(intent, 12);
				}
			}
        }
			// The permissions are asked whether Bluetooth was on or not. Index 0 is write storage,
			// 1 read storage, 2 coarse location. Null means no answer yet, so the decision waits
			// until all three answers arrive.
			final Boolean[] answers={null,null,null};
			RxPermissions rxPermissions = new RxPermissions(this);
			rxPermissions.requestEach(
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_COARSE_LOCATION
          ).subscribe(new Consumer<Permission>() {
				@Override
				public void accept(Permission permission) throws Exception {
					if (permission.granted) {
						switch (permission.name) {
							case Manifest.permission.WRITE_EXTERNAL_STORAGE:
								answers[0]=true;
								break;
							case Manifest.permission.READ_EXTERNAL_STORAGE:
								answers[1]=true;
								break;
							case Manifest.permission.ACCESS_COARSE_LOCATION:
								answers[2]=true;
								break;
							default:
								break;
						}
					} else if (permission.shouldShowRequestPermissionRationale) {
						switch (permission.name) {
							case Manifest.permission.WRITE_EXTERNAL_STORAGE:
								answers[0]=false;
								break;
							case Manifest.permission.READ_EXTERNAL_STORAGE:
								answers[1]=false;
								break;
							case Manifest.permission.ACCESS_COARSE_LOCATION:
								answers[2]=false;
								break;
							default:
								break;
						}
					} else {
						switch (permission.name) {
							case Manifest.permission.WRITE_EXTERNAL_STORAGE:
								answers[0]=false;
								break;
							case Manifest.permission.READ_EXTERNAL_STORAGE:
								answers[1]=false;
								break;
							case Manifest.permission.ACCESS_COARSE_LOCATION:
								answers[2]=false;
								break;
							default:
								break;
						}
					}
					// Only write storage and coarse location are required; read storage just needs
					// an answer. For example, write granted, read denied and location granted sets
					// permitted and goes on, while location denied shows the toast and finishes.
					if(answers[0]!=null&&answers[1]!=null&&answers[2]!=null){
						if(answers[0]&&answers[2]){
							permitted = true;
							firstConnect();
						}
						else {
							ToastUtil.showToast(MainActivity.this,  getString(R.string.permissions_refuse));
							finish();
						}
					}
				}
			});
	}
	/**
	 * 第一次连接
	 */
	private void firstConnect(){
		// Bluetooth turned on here reports through both the state broadcast and the enable
		// request's result, and the permissions may be answered before or after either.
		if (listStarted || !permitted || !adapter.isEnabled()) {
			return;
		}
		// The flag is set before the thread starts, so any later call returns at the guard even
		// before the message is handled.
		listStarted = true;
		new Thread() {
			@Override
			public void run() {
				 
				try {
					// The message is sent in finally, so an interrupted sleep still opens the user
					// list.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// 发送消息到中转站
					Message msg = new Message();
					// The message carries no data; any message makes MyHandler open the user list.
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 *  设置蓝牙连接
	 */
	private void requestEnableBluetooth() {
		new Thread() {
			@Override
			public void run() {
				 
				try {
					// The enable request is shown after 4000 ms with request code 2, and its
					// answer comes back to onActivityResult.
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					Intent intent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(intent, 2);
				}
			}
		}.start();
	}
	
	// 中转站
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Intent intent=new Intent();
			intent.setClass(MainActivity.this, LoginListActivity.class);
			startActivity(intent);
		}
	}
	
	// 蓝牙连接之后的回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK means the user agreed to enable Bluetooth.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// While the activity is paused under the enable request the receiver is unregistered,
			// so this result is one way firstConnect still runs once Bluetooth is on.
			firstConnect();
		}
	}
	
    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

	@Override
	protected void onResume() {
		super.onResume();
        // The receiver is registered here and unregistered in onPause as a pair; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mBluetoothStateReceiver, makeUpdateIntentFilter());
	}
    
	@Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBluetoothStateReceiver);
    }
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The Back key-down asks PageViews to exit before the normal back handling runs.
			PageViews.getInstance().exit();
		}
		return super.dispatchKeyEvent(event);
	}	
}
