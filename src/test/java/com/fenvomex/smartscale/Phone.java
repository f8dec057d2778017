/*
 * Sets up the simulated device every test starts from and stores users through the app's DAO.
 * ready turns on the Bluetooth LE feature and the adapter and grants storage and location
 * permissions. It also connects bindService for BluetoothLeService to a real service instance.
 * user writes a user through DAOFactory and reads it back. Tests call ready before building any
 * activity, since the launch checks run while the activity is set up.
 */
package com.fenvomex.smartscale;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormat;
import java.util.GregorianCalendar;

/** The phone the tests run the app on: Bluetooth LE present and on, permissions granted. */
class Phone {

	static MyApp ready() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
		// setupService runs the service's onCreate; its binder is registered so a bindService call
		// for this component connects to this instance.
		BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		// The cast relies on the test application being MyApp, as the tests' own casts of
		// getApplication do.
		return (MyApp) app;
	}

	/** A user as the add screen stores it: born 1990-03-07, 175 cm, target 70 kg. */
	static UserInfo user(Activity page, String name, int serial, int sex, int unit) {
		UserInfo user = new UserInfo();
		user.setName(name);
		user.setSerialNum(serial);
		user.setSex(sex);
		user.setUnitType(unit);
		user.setThemeStyle(1);
		// GregorianCalendar months are zero-based, so 2 is the third month; the birthdate is
		// stored as the default locale's date text, and the tests format it the same way when
		// comparing.
		user.setBirthdate(DateFormat.getDateInstance().format(new GregorianCalendar(1990, 2, 7).getTime()));
		user.getCountHeight().setCmHeight(175, 0);
		user.getCountWeight().setKgWeight(70, true);
		// Inserting and then querying by serial gives callers the stored row, including the id
		// that SettingsTest links records to.
		DAOFactory.getMstx_InfoDAOInstance().insert(page, user);
		return DAOFactory.getMstx_InfoDAOInstance().queryBySerialNum(page, serial);
	}

	static void idle() {
		// Runs the tasks already posted to the main looper, so posted UI work and callbacks finish
		// before the next assertion.
		ShadowLooper.idleMainLooper();
	}
}
