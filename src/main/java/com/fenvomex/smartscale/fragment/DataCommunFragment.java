/*
 * Shows whether the scale is connected over BLE, asks the scale for its stored measurements, and
 * saves what it sends back. A tap on the connect row writes an 8-byte sync request through the
 * app's BLE service. Replies arrive as broadcasts, and the receiver passes them to displayData,
 * which builds records frame by frame in currentRecord and queues finished ones in
 * communRecordList. An F0 frame then writes the queue to the database and closes the progress
 * dialog. onRefresh registers the receiver and onRefreshPause unregisters it, so the hosting tab
 * activity calls them in pairs as the tab is shown and hidden.
 */
package com.fenvomex.smartscale.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_RecordDAO;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.entity.UserRecord;
import com.util.ProgressDialog.CustomProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataCommunFragment extends Fragment implements
		View.OnClickListener
{

	private View datacommunLayout;
	private CheckedTextView bluetooth_connect;
	private Toast toast;
	private CustomProgressDialog mProgressDialog;
	/**
	 * Finished records waiting for the F0 frame that saves them; the list is cleared once they are
	 * written.
	 */
	private List<UserRecord> communRecordList = new ArrayList<UserRecord>();
	/**
	 * Record being assembled from the frames of one measurement; it is replaced with a fresh one
	 * whenever a measurement is stored or dropped.
	 */
	private UserRecord currentRecord = new UserRecord();
	private User_RecordDAO userRecordDAO = DAOFactory.getMstx_RecordDAOInstance();
	private Activity activity;
	private MyApp myApp;
	/**
	 * Measurement numbers from the E1 and E2 frames. The two start values differ, so a record only
	 * counts as matched after both frames have reported the same number.
	 */
	private int indexNumE1 = -1;
	private int indexNumE2 = -2;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		datacommunLayout = inflater.inflate(R.layout.layout_datecommun, container, false);
		activity = getActivity();
		myApp = (MyApp) activity.getApplication();

		RelativeLayout back = (RelativeLayout) datacommunLayout.findViewById(R.id.back);
		RelativeLayout connect_button = (RelativeLayout) datacommunLayout.findViewById(R.id.connect_btn);
		back.setOnClickListener(this);
		connect_button.setOnClickListener(this);
		
		bluetooth_connect  =(CheckedTextView) datacommunLayout.findViewById(R.id.bluetooth_connect);
		// The user can't cancel the dialog, so it stays until a disconnect, a finished sync, an
		// error or onRefreshPause dismisses it.
		mProgressDialog  = CustomProgressDialog.createDialog(activity);
		mProgressDialog.setMessage(getString(R.string.waiting));
		mProgressDialog.setCancelable(false);
		
		if (myApp.getmBluetoothLeService().ismConnected())
		{
			bluetooth_connect.setChecked(true);
		}
		else
		{
			bluetooth_connect.setChecked(false);
		}
		
		// Registers the broadcast receiver; onRefreshPause must later undo this.
		onRefresh();
		
		return datacommunLayout;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.back:
					activity.onBackPressed();
					break;
				case R.id.connect_btn:
					if (myApp.getmBluetoothLeService().ismConnected())
					{
						// Sync request: header 0xA5, command 0x20, user serial number, checksum in the last byte
						UserInfo userInfo = myApp.getLoginUser();
						// Bytes 3 to 6 stay zero. For serial number 5, byte 2 is 0x05 and byte 7
						// comes from hex "25" (5 + 32), so 0x25, which is the low byte of byte 1
						// plus byte 2.
						byte[] data = new byte[8];
						data[0] = (byte) Integer.parseInt(Long.toHexString(165), 16);
						data[1] = (byte) Integer.parseInt(Long.toHexString(32), 16);
						data[2] = (byte) Integer.parseInt(Long.toHexString(userInfo.getSerialNum()), 16);
						// For a non-negative serial number, adding 32 keeps the hex string at
						// least two digits long, so taking its last two characters stays in range.
						String checksumHex = Long.toHexString(userInfo.getSerialNum() + 32);
						data[7] = (byte) Integer.parseInt(checksumHex.substring(checksumHex.length() - 2, checksumHex.length()), 16);
						
						try
						{
							myApp.getmBluetoothLeService().WriteChar(data);
						}
						catch (Exception e)
						{
							mProgressDialog.dismiss();
						}
					}
					else
					{
						// One Toast is built on the first tap and shown again on later taps.
						if (toast == null)
						{
							toast = Toast.makeText(activity, R.string.please_connect, Toast.LENGTH_SHORT);
						}
						toast.show();
					}
					break;

			}
		}
		catch (Exception e)
		{
			// Any exception in the handler closes the progress dialog rather than leaving it up.
			mProgressDialog.dismiss();
		}
		
	}
	
	public void onRefresh()
	{
		if (myApp.getmBluetoothLeService().ismConnected())
		{
			bluetooth_connect.setChecked(true);
		}
		else
		{
			bluetooth_connect.setChecked(false);
		}
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
		// send it these actions; older versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			activity.registerReceiver(mGattDataCommunReceiver, makeGattDataCommunIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			activity.registerReceiver(mGattDataCommunReceiver, makeGattDataCommunIntentFilter());
		}
	}
	
	public void onRefreshPause()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
		
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// call is wrapped to allow pausing more than once.
		try
		{
			activity.unregisterReceiver(mGattDataCommunReceiver);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * The three actions mGattDataCommunReceiver handles: connect, disconnect and incoming data.
	 */
	private static IntentFilter makeGattDataCommunIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.senssun.ble.sdk.ACTION_GATT_CONNECTED");
		intentFilter.addAction("cn.senssun.ble.sdk.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("cn.senssun.ble.sdk.ACTION_DATA_NOTIFY");
		
		return intentFilter;
	}
	
	private final BroadcastReceiver mGattDataCommunReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("cn.senssun.ble.sdk.ACTION_GATT_CONNECTED".equals(action))
			{
				bluetooth_connect.setChecked(true);
			}
			else if ("cn.senssun.ble.sdk.ACTION_GATT_DISCONNECTED".equals(action))
			{
				// A lost link ends any sync in progress, so the dialog is closed here.
				mProgressDialog.dismiss();
				bluetooth_connect.setChecked(false);
			}
			else if ("cn.senssun.ble.sdk.ACTION_DATA_NOTIFY".equals(action))
			{
				bluetooth_connect.setChecked(true);
				// Data frames also set the connection mark, then go to displayData as one string.
				displayData(intent.getStringExtra("cn.senssun.ble.sdk.EXTRA_DATA"));
			}
		}
	};
	
	/**
	 * Each notification is a hyphen-separated string of hex fields, and field 6 holds the frame
	 * type. Fields up to index 7 are read, so a shorter string throws
	 * ArrayIndexOutOfBoundsException. Record values accumulate across frames in currentRecord.
	 */
	public void displayData(String data)
	{
		if (data != null)
		{
			Log.i("DataCommun", data);
			String[] dataArray = data.split("-");
			// When fields 2 and 7 are both "20", a sync is starting: the dialog appears, and any
			// half-built record and both measurement numbers are reset.
			if (dataArray[7].equals("20") && dataArray[2].equals("20"))
			{
				mProgressDialog.show();
				currentRecord = new UserRecord();
				indexNumE1 = -1;
				indexNumE2 = -2;
			}
			// Set on every frame because currentRecord may have just been replaced.
			currentRecord.setUserId(myApp.getLoginUser().getId());
			currentRecord.setStyleType(0);
			
			// Weight frame. Fields 2-3 and 4-5 form 16-bit hex values in tenths: "01","F4" gives
			// 500, so 50.0 kg; "04","50" gives 1104, so 110.4 lb.
			if (dataArray[1].equals("A5") && dataArray[6].equals("AA"))
			{
				float kgfWeight = Integer.valueOf(dataArray[2] + dataArray[3], 16);
				currentRecord.setKgWeight(kgfWeight / 10);
				
				float lbfWeight = Integer.valueOf(dataArray[4] + dataArray[5], 16);
				currentRecord.setLbWeight(lbfWeight / 10);
				
				// Stone is split from the lb value. For 110.4 lb: 110 whole pounds, 110 / 14 = 7
				// stone, and 110.4 - 98 = 12.4 lb left over, rounded to two places.
				int wholePounds = (int) (lbfWeight / 10);
				currentRecord.setStWeight(wholePounds / 14);
				BigDecimal b = new BigDecimal(currentRecord.getLbWeight() - currentRecord.getStWeight() * 14.0);
				currentRecord.setStlbWeight(b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
			}
			// Body frame: fat sits in fields 2-3 and moisture in fields 4-5, both in tenths and
			// rounded to one place, so "00","FA" gives 25.0.
			if (dataArray[6].equals("B0"))
			{
				
				String moisParam = dataArray[4] + dataArray[5];
				BigDecimal b = new BigDecimal(Integer.valueOf(moisParam, 16) / 10.0);
				float moisture = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				currentRecord.setMoisturePercent(moisture);
				String bfrParam = dataArray[2] + dataArray[3];
				BigDecimal a = new BigDecimal(Integer.valueOf(bfrParam, 16) / 10.0);
				float fat = a.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				currentRecord.setFatPercent(fat);
			}
			if (dataArray[6].equals("C0"))
			{
				String muscleParam = dataArray[2] + dataArray[3];
				BigDecimal b = new BigDecimal(Integer.valueOf(muscleParam, 16) / 10.0);
				float muscle = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				currentRecord.setMusclePercent(muscle);
				
				// Bone reads field 5 before field 4, the reverse of every other pair: field 4 "0A"
				// and field 5 "00" give "000A", so 1.0.
				String boneParam = dataArray[5] + dataArray[4];
				BigDecimal a = new BigDecimal(Integer.valueOf(boneParam, 16) / 10.0);
				float bone = a.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				currentRecord.setBonePercent(bone);
			}

			if (dataArray[6].equals("D0"))
			{
				// Calories are a whole number, not tenths.
				String calParam = dataArray[2] + dataArray[3];
				int calorie = Integer.valueOf(calParam, 16);
				currentRecord.setCalories(calorie);
			}

			if (dataArray[6].equals("E2"))
			{
				// The year is one hex byte offset from 2000, and the day within the year is a
				// 16-bit value in fields 3-4. The date string is year-month-day with no zero
				// padding.
				int addYear = Integer.valueOf(dataArray[2], 16) + 2000;
				int addDay = Integer.valueOf(dataArray[3] + dataArray[4], 16);
				Calendar aCalendar = Calendar.getInstance();
				aCalendar.set(Calendar.YEAR, addYear);
				aCalendar.set(Calendar.DAY_OF_YEAR, addDay);
				aCalendar.set(Calendar.MONTH, Calendar.JANUARY);
				aCalendar.set(Calendar.MINUTE, 0);
				aCalendar.set(Calendar.SECOND, 0);
				String signDate = aCalendar.get(Calendar.YEAR) + "-" + (aCalendar.get(Calendar.MONTH)+1) + "-" + aCalendar.get(Calendar.DAY_OF_MONTH);
				currentRecord.setSignDate(signDate);
			}
			
			// E1 and E2 each carry the measurement number in field 5; a record is kept only when
			// the two match.
			if (dataArray[6].equals("E1"))
			{
				indexNumE1 = Integer.valueOf(dataArray[5], 16);
			}
			
			if (dataArray[6].equals("E2"))
			{
				indexNumE2 = Integer.valueOf(dataArray[5], 16);
			}
			
			// A record is complete only when the date is set and every value is above zero, so a
			// measurement with any zero value is never stored.
			if (!(currentRecord.getSignDate() == null) && currentRecord.getKgWeight() > 0 && currentRecord.getFatPercent() > 0
				&& currentRecord.getMoisturePercent() > 0 && currentRecord.getBonePercent() > 0&& currentRecord.getMusclePercent() > 0 && currentRecord.getCalories() > 0)
			{
				Log.i("indexNum","indexNumE1" + indexNumE1 + "indexNumE2"+ indexNumE2);
				// A complete, matched record is queued and everything is reset. A complete but
				// unmatched record is dropped, and the numbers are kept.
				if (indexNumE1 == indexNumE2){
					communRecordList.add(currentRecord);
					currentRecord = new UserRecord();
					indexNumE1 = -1;
					indexNumE2 = -2;
				}
				else
				{
					currentRecord = new UserRecord();
				}
			}
			else
			{
				// When a record is incomplete yet matched, the partial record is dropped and the
				// numbers are reset so the next measurement starts clean.
				if (indexNumE1 == indexNumE2){
					currentRecord = new UserRecord();
					indexNumE1 = -1;
					indexNumE2 = -2;
				}
			}
			
			// End frame. Saving needs fields 2 and 3 to hold the same value and the dialog to be
			// showing, and in this class the dialog is only shown by a start frame.
			if (dataArray[6].equals("F0"))
			{
				String syncId = dataArray[2];
				String syncId_Check = dataArray[3];
				if (Integer.valueOf(syncId,16).intValue() == Integer.valueOf(syncId_Check,16).intValue())
				{
					if (mProgressDialog.isShowing())
					{
						for (UserRecord record : communRecordList)
						{
							// Lookup is by sign date, login user and style 0, so a later
							// measurement with a date already stored overwrites those values
							// instead of adding a row.
							UserRecord recordBySignDate = userRecordDAO.queryBySignDate(activity, record.getSignDate(), myApp.getLoginUser().getId(), 0);
							if (recordBySignDate == null)//数据库中不存在此数据，向数据库中存入数据
							{
								userRecordDAO.insert(activity, record);
							}
							else//若存在，用新数据覆盖数据库中的旧数据
							{
								recordBySignDate.setKgWeight(record.getKgWeight());
								recordBySignDate.setLbWeight(record.getLbWeight());
								recordBySignDate.setStWeight(record.getStWeight());
								recordBySignDate.setStlbWeight(record.getStlbWeight());
								recordBySignDate.setCalories(record.getCalories());
								recordBySignDate.setBonePercent(record.getBonePercent());
								recordBySignDate.setMusclePercent(record.getMusclePercent());
								recordBySignDate.setFatPercent(record.getFatPercent());
								recordBySignDate.setMoisturePercent(record.getMoisturePercent());
								userRecordDAO.update(activity, recordBySignDate);
							}
						}
						// Clearing and dismissing happen only after every queued record has been
						// written.
						communRecordList.clear();
						mProgressDialog.dismiss();
					}
				}
			}
		}
	}
}
