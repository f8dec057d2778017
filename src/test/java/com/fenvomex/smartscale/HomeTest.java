/*
 * Robolectric tests of the home tab of FatTabActivity for a user logged in from the list, driven
 * by a simulated scale. Packets sent in show as numbers and drawn arcs, the first packets set the
 * scale's date then its time, the save button keeps one record a day, and a shake writes the
 * profile only while linked. Commands sent from worker threads are polled with awaitWrite,
 * checksums are built with sum, and Link holds each write's completion to show writes go out one
 * at a time.
 */
package com.fenvomex.smartscale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.entity.UserRecord;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.fenvomex.smartscale.service.BluetoothLeService;
import com.util.ProgressDialog.CustomProgressDialogSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The home tab: a played scale's packets show live, set the scale's clock, are saved; a shake sends the profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Set by users() and then login(); each test calls them in that order.
	 */
	private MyApp app;
	private LoginListActivity list;
	private UserInfo user;
	private FatTabActivity tab;

	/** The user list binds the service; Anna (serial 1, female, born 1990, 175 cm) is in it. */
	private void users(int unit) {
		app = Phone.ready();
		list = Robolectric.buildActivity(LoginListActivity.class).setup().get();
		Phone.idle();
		// unit is the user's last argument; unit 1 makes the ring show pounds.
		user = Phone.user(list, "Anna", 1, 0, unit);
	}

	/** Logs Anna in as the list's login button does. */
	private void login() {
		app.setLoginUser(user);
		app.setIfFirstInTmp(0);
		// Built from an intent directly instead of clicking the list row.
		tab = Robolectric.buildActivity(FatTabActivity.class, new Intent(list, FatTabActivity.class)).setup().get();
		Phone.idle();
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		tab.findViewById(id).performClick();
		Phone.idle();
	}

	/**
	 * Returns the first shown small progress dialog, the one the connect wait uses, or null if
	 * none.
	 */
	private static Dialog waitDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomProgressDialogSmall) return d;
		}
		return null;
	}

	/** What a view draws: its texts and arcs. */
	private ShadowCanvas drawn(int id) {
		View v = tab.findViewById(id);
		// Lays the view out at 480 by 320 so it has a size to draw into; the shadow canvas records
		// text and arc calls.
		v.layout(0, 0, 480, 320);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		v.draw(canvas);
		return shadowOf(canvas);
	}

	/** Waits for the command a worker thread writes. */
	private static byte[] awaitWrite(Scale scale, int command) throws InterruptedException {
		// Polls 200 times at 10 ms, about two seconds, for a write whose second byte is the
		// command.
		for (int i = 0; i < 200; i++) {
			byte[] w = scale.written();
			if (w != null && w[1] == (byte) command) return w;
			Thread.sleep(10);
		}
		throw new AssertionError("no command " + Integer.toHexString(command));
	}

	/**
	 * Checksum: low byte of the sum of bytes 1..6, so A5 20 01 0 0 0 0 gives 0x21.
	 */
	private static byte sum(byte[] b) {
		int s = 0;
		for (int i = 1; i < 7; i++) s += b[i] & 0xFF;
		return (byte) s;
	}

	private void shake() {
		SensorManager sensors = (SensorManager) tab.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// A reading at rest, then a jolt of 14 and 10 on x and y, sent to the registered
		// listeners.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {0, 0, 9.8f}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {14, 10, 9.8f}).build());
		Phone.idle();
	}

	@Test
	public void liveMeasurementShowsInTheUsersUnit() {
		users(1);
		login();
		CheckedTextView mark = (CheckedTextView) tab.findViewById(R.id.bluetooth_connect);
		assertFalse(mark.isChecked());
		Scale scale = Scale.connect();
		Dialog wait = waitDialog();
		assertTrue(wait.isShowing());
		assertEquals(tab.getString(R.string.ble_connect),
				((TextView) wait.findViewById(R.id.id_tv_loadingmsg)).getText().toString());

		// The first packet links the view: the mark is checked and the wait dialog closes.
		scale.send(0x00, 0xA5, 0x02, 0xBC, 0x06, 0x05, 0xAA, 0x00); // 70.0 kg, 154.1 lb
		assertTrue(mark.isChecked());
		assertFalse(wait.isShowing());
		// With unit 1 the ring draws the pound value.
		assertEquals("154.1", drawn(R.id.roundProgressBar).getDrawnTextEvent(0).text);
		scale.send(0x00, 0xA5, 0x01, 0x13, 0x02, 0x26, 0xB0, 0x00); // fat 27.5 %, water 55.0 %
		scale.send(0x00, 0xA5, 0x01, 0x90, 0x2C, 0x00, 0xC0, 0x00); // muscle 40.0 %, bone 4.4 (low byte first)
		scale.send(0x00, 0xA5, 0x07, 0xD0, 0x00, 0x00, 0xD0, 0x00); // 2000 kcal
		assertEquals("27.5", text(R.id.fatNum));
		assertEquals(tab.getString(R.string.normal), text(R.id.fatState));
		assertEquals("55.0", text(R.id.moistureNum));
		assertEquals("40.0", text(R.id.muscleNum));
		assertEquals("4.4", text(R.id.boneNum));
		assertEquals("2000", text(R.id.caloriesNum));
		// The muscle ring draws its percent with one decimal and a % sign.
		assertEquals("40.0%", drawn(R.id.muscleRoundProgress).getDrawnTextEvent(0).text);

		scale.disconnect();
		assertFalse(mark.isChecked());
		// After the disconnect the ring's arc sweeps 0 and the muscle ring reads 0.0%.
		assertEquals(0f, drawn(R.id.roundProgressBar).getDrawnArc(1).sweepAngle, 0f);
		assertEquals("0.0%", drawn(R.id.muscleRoundProgress).getDrawnTextEvent(0).text);
	}

	@Test
	public void firstPacketsSetTheScalesDateThenItsTime() throws Exception {
		users(0);
		login();
		Scale scale = Scale.connect();
		scale.send(0x00, 0xA5, 0x02, 0xBC, 0x06, 0x05, 0xAA, 0x00);
		byte[] date = awaitWrite(scale, 0x30);
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_YEAR);
		// Date command 0x30: two-digit year, then day of year in two bytes, e.g. day 300 gives
		// 0x01 and 0x2C.
		byte[] expected = {(byte) 0xA5, 0x30, (byte) (now.get(Calendar.YEAR) % 100), (byte) (day >> 8), (byte) day, 0, 0, 0};
		expected[7] = sum(expected);
		assertArrayEquals(expected, date);
		// After 200 ms the last write must still be the date, proving the time waits for the
		// scale's answer.
		Thread.sleep(200);
		assertEquals(0x30, scale.written()[1]); // no time before the scale takes the date

		scale.send(0x00, 0xA5, 0x00, 0x00, 0x00, 0x00, 0x00, 0x30); // date taken
		byte[] time = awaitWrite(scale, 0x31);
		assertEquals((byte) 0xA5, time[0]);
		// Bytes 2..4 as hours, minutes and seconds become seconds of the day; up to 5 s of drift
		// is allowed.
		int secs = (time[2] * 60 + time[3]) * 60 + time[4];
		now = Calendar.getInstance();
		int nowSecs = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60 + now.get(Calendar.SECOND);
		assertTrue(Math.abs(nowSecs - secs) <= 5);
		assertEquals(sum(time), time[7]);
	}

	@Test
	public void saveStoresTodaysRecordWithTheMeasuredBmi() throws Exception {
		users(0);
		login();
		// With nothing measured, save toasts weight_error and stores nothing.
		click(R.id.saveBtn);
		assertEquals(tab.getString(R.string.weight_error), ShadowToast.getTextOfLatestToast());
		assertTrue(DAOFactory.getMstx_RecordDAOInstance().queryByUserId(tab, user.getId(), 0).isEmpty());

		Scale scale = Scale.connect();
		scale.send(0x00, 0xA5, 0x02, 0x58, 0x05, 0x2B, 0xAA, 0x00); // 60.0 kg, 132.3 lb
		scale.send(0x00, 0xA5, 0x00, 0xC8, 0x02, 0x26, 0xB0, 0x00); // fat 20.0 %, water 55.0 %
		click(R.id.saveBtn);
		Calendar c = Calendar.getInstance();
		String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		UserRecord saved = DAOFactory.getMstx_RecordDAOInstance().queryBySignDate(tab, today, user.getId(), 0);
		assertEquals(60.0f, saved.getKgWeight(), 0.01f);
		assertEquals(132.3f, saved.getLbWeight(), 0.01f);
		assertEquals(20.0f, saved.getFatPercent(), 0.01f);
		// From 60 kg and 175 cm: 60 / 1.75² = 19.6.
		assertEquals(19.6f, saved.getBmi(), 0.01f);

		scale.send(0x00, 0xA5, 0x03, 0x20, 0x06, 0xE4, 0xAA, 0x00); // 80.0 kg, 176.4 lb
		scale.send(0x00, 0xA5, 0x01, 0x90, 0x2C, 0x00, 0xC0, 0x00); // muscle 40.0 %, bone 4.4
		click(R.id.saveBtn);
		List<UserRecord> records = DAOFactory.getMstx_RecordDAOInstance().queryByUserId(tab, user.getId(), 0);
		// A second save on the same day replaces the record; fat from the earlier packet stays
		// while muscle and bone are added.
		assertEquals(1, records.size());
		saved = records.get(0);
		assertEquals(today, saved.getSignDate());
		assertEquals(80.0f, saved.getKgWeight(), 0.01f);
		// 80 / 1.75² = 26.1.
		assertEquals(26.1f, saved.getBmi(), 0.01f);
		assertEquals(20.0f, saved.getFatPercent(), 0.01f);
		assertEquals(40.0f, saved.getMusclePercent(), 0.01f);
		assertEquals(4.4f, saved.getBonePercent(), 0.01f);
		UserInfo stored = DAOFactory.getMstx_InfoDAOInstance().queryBySerialNum(tab, 1);
		// The save also updates the user's current weight.
		assertEquals(80.0, stored.getCurrent_kgweight().doubleValue(), 0.01);
		assertEquals(tab.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shakeSendsTheProfileOnlyWhenLinked() {
		users(0);
		login();
		shake();
		assertEquals(tab.getString(R.string.please_connect), ShadowToast.getTextOfLatestToast());

		Scale scale = Scale.connect();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		shake();
		// A linked shake vibrates for 100 ms.
		assertEquals(100, shadowOf((Vibrator) tab.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		int h = user.getCountHeight().getHeight();
		// Profile command 0x10: serial 1, age, the byte 175, then h split high and low.
		byte[] expected = {(byte) 0xA5, 0x10, 1, (byte) user.getAge(), (byte) 175, (byte) (h >> 8), (byte) h, 0};
		expected[7] = sum(expected);
		assertArrayEquals(expected, scale.written());
	}

	@Test
	public void avatarAndLinksOpenTheirScreens() throws Exception {
		users(0);
		File img = new File(list.getFilesDir(), "img/1tmp.jpg");
		img.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		user.setHead_icon("/1tmp.jpg");
		login();
		Bitmap avatar = ((BitmapDrawable) tab.findViewById(R.id.imgIcon).getBackground()).getBitmap();
		// The decoded path proves the avatar is read from files/img plus head_icon.
		assertEquals(img.getPath(), shadowOf(avatar).getCreatedFromPath());

		int[] ids = {R.id.imgIcon, R.id.history_intent, R.id.fatLayout};
		Class<?>[] screens = {PersonalActivity.class, HisAnimCalendarActivity.class, FatImgActivity.class};
		for (int i = 0; i < ids.length; i++) {
			// Each click must start the matching screen, checked by class name.
			click(ids[i]);
			assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Holds each write's completion until released, as a real link does; records what reached the scale. */
	private static class Link extends BluetoothGattCallback {
		/**
		 * The app's own callback; the constructor puts this Link on the gatt in its place, so each
		 * event passes through here first.
		 */
		final BluetoothGattCallback app;
		final List<byte[]> writes = new ArrayList<byte[]>();
		final List<Runnable> pending = new ArrayList<Runnable>();

		Link(BluetoothGatt gatt) {
			app = shadowOf(gatt).getGattCallback();
			shadowOf(gatt).setGattCallback(this);
		}

		@Override
		public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int s) {
			// Cloned so a later write to the same characteristic can't change the recorded bytes.
			writes.add(c.getValue().clone());
			// The app's write-complete callback is held until release(), so the service sees the
			// link still busy.
			pending.add(new Runnable() {
				public void run() {
					app.onCharacteristicWrite(g, c, s);
				}
			});
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			app.onCharacteristicChanged(g, c);
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
			app.onConnectionStateChange(g, status, state);
		}

		void release() {
			// Delivers the oldest held completion; throws when none is held.
			pending.remove(0).run();
		}
	}

	/**
	 * The newest gatt opened to the scale's address, the one the service now uses.
	 */
	private static BluetoothGatt lastGatt() {
		List<BluetoothGatt> links = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Scale.ADDRESS)).getBluetoothGatts();
		return links.get(links.size() - 1);
	}

	@Test
	public void commandsAreWrittenOneAtATime() {
		users(0);
		login();
		Scale.connect();
		Link link = new Link(lastGatt());
		BluetoothLeService service = app.getmBluetoothLeService();
		byte[] first = {(byte) 0xA5, 0x20, 1, 0, 0, 0, 0, 0x21};
		byte[] second = {(byte) 0xA5, 0x20, 2, 0, 0, 0, 0, 0x22};
		service.WriteChar(first);
		service.WriteChar(second);
		// The second command waits for the first write's completion.
		assertEquals(1, link.writes.size());
		link.release();
		assertEquals(2, link.writes.size());
		assertArrayEquals(first, link.writes.get(0));
		assertArrayEquals(second, link.writes.get(1));
	}

	@Test
	public void shortPacketsAreDroppedAndTheLinkComesBack() {
		users(0);
		login();
		Scale scale = Scale.connect();
		shadowOf(app).clearBroadcastIntents();
		// Seven bytes, one short: no broadcast goes out and the ring still shows 0.0.
		scale.send(0x00, 0xA5, 0x02, 0xBC, 0x06, 0x05, 0xAA);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertEquals("0.0", drawn(R.id.roundProgressBar).getDrawnTextEvent(0).text);

		scale.disconnect();
		assertFalse(app.getmBluetoothLeService().ismConnected());
		scale = Scale.connect(); // the service scans again and links to the scale
		assertTrue(app.getmBluetoothLeService().ismConnected());
		// The wait dialog shows again until the first full packet arrives.
		assertTrue(waitDialog().isShowing());
		scale.send(0x00, 0xA5, 0x02, 0xBC, 0x06, 0x05, 0xAA, 0x00);
		assertEquals("70.0", drawn(R.id.roundProgressBar).getDrawnTextEvent(0).text);
		assertTrue(((CheckedTextView) tab.findViewById(R.id.bluetooth_connect)).isChecked());
		assertFalse(waitDialog().isShowing());
	}
}
