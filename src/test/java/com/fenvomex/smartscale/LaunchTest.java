/*
 * Drives the launch screen through Robolectric on the phone Phone.ready prepares, changing one
 * condition per test: a missing Bluetooth LE feature, an adapter turned off with location denied,
 * or storage denied. Each test builds MainActivity, then drains the activities it started or hands
 * it a result. It then checks where the launch went: to the login list built from the started
 * intent, or to finishing with a toast. Phone.ready runs first in every test, because the
 * conditions each test sets afterwards override what it granted.
 */
package com.fenvomex.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start: MainActivity opens the user list, or refuses a phone that can't run the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchReachesTheUserListWithTheSavedUsers() throws Exception {
		Phone.ready();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Users are inserted after MainActivity is set up, yet the list built below shows both, so
		// the list reads the stored users when it is created.
		Phone.user(main.get(), "Anna", 1, 0, 0);
		Phone.user(main.get(), "Ben", 2, 1, 0);
		// Real time passes before the main looper is drained; the test expects the list to have
		// been started once these 700 ms are over.
		Thread.sleep(700);
		Phone.idle();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());

		// The list is built from the very intent MainActivity started, so whatever that intent
		// carries reaches LoginListActivity.
		LoginListActivity list = Robolectric.buildActivity(LoginListActivity.class, next).setup().get();
		Phone.idle();
		assertTrue(main.get().isFinishing());
		// The Bluetooth service bound through Phone.ready is expected to be held by the
		// application once the list is up.
		assertTrue(((com.fenvomex.smartscale.application.MyApp) list.getApplication()).getmBluetoothLeService() != null);
		ListView rows = (ListView) list.findViewById(R.id.loginList);
		assertEquals(2, rows.getAdapter().getCount());
		// A ListView only creates row views during layout, so getChildAt would return null without
		// this measure and layout pass; 1080 by 1920 gives room for both rows.
		rows.measure(0, 0);
		rows.layout(0, 0, 1080, 1920);
		assertEquals("Anna", ((TextView) rows.getChildAt(0).findViewById(R.id.userName)).getText().toString());
	}

	@Test
	public void withoutBluetoothLeTheAppCloses() {
		Phone.ready();
		// Overrides the feature Phone.ready just turned on; calling ready after this line would
		// turn it back on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(main.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withBluetoothOffThePermissionsAreAskedAndTheListOpensOnce() throws Exception {
		Phone.ready();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent asked;
		// Skips other started intents until the permission request appears; a null ends the loop
		// so the assertion below fails instead of looping forever.
		do {
			asked = shadowOf(main).getNextStartedActivity();
		} while (asked != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction()));
		assertNotNull(asked);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Hands a request result to the fragment RxPermissions adds under its tag, after the
		// permission was granted in the shadow application.
		main.getFragmentManager().findFragmentByTag(com.tbruyelle.rxpermissions2.RxPermissions.TAG)
				.onRequestPermissionsResult(0, new String[0], new int[0]);
		// Bluetooth is on: the state broadcast and then the enable request both say so.
		main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		main.onActivityResult(2, Activity.RESULT_OK, null);
		Thread.sleep(700);
		Phone.idle();
		// Both the broadcast and the result could lead to the list, so every started
		// LoginListActivity is counted to show it opens once and not twice.
		int lists = 0;
		while ((asked = shadowOf(main).getNextStartedActivity()) != null) {
			lists += asked.getComponent() != null && LoginListActivity.class.getName().equals(asked.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, lists);
	}

	@Test
	public void refusedStorageClosesTheApp() {
		Phone.ready();
		// Only storage is denied, so the permission request started during setup is about it.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The system is asked; the user says no.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
		android.app.Fragment asker = main.getFragmentManager().findFragmentByTag(com.tbruyelle.rxpermissions2.RxPermissions.TAG);
		asker.onRequestPermissionsResult(0, new String[0], new int[0]);
		Phone.idle();
		assertTrue(main.isFinishing());
		assertEquals(main.getString(R.string.permissions_refuse), ShadowToast.getTextOfLatestToast());
	}
}
