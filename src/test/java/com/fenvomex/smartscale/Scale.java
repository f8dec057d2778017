/*
 * Acts as the scale side of a Bluetooth LE link on Robolectric's shadows. connect answers the scan
 * the app has already started. It then gives the app's new GATT connection a service with a notify
 * and a write characteristic and reports the link as connected. send and written then exchange
 * bytes on that connection, and disconnect ends it. connect must run after the app has started
 * scanning, because it reads the scanner's registered callbacks.
 */
package com.fenvomex.smartscale;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.fenvomex.smartscale.service.BluetoothLeService;

import org.robolectric.RuntimeEnvironment;

/** Plays the scale on Robolectric's Bluetooth shadows: answers the app's scan, links, sends packets. */
class Scale {
	static final String ADDRESS = "00:11:22:33:44:55";
	/**
	 * The connection the app opened, taken from the device's shadow; every later call goes through
	 * it.
	 */
	private final BluetoothGatt gatt;
	private final BluetoothGattCharacteristic notify;

	private Scale(BluetoothGatt gatt, BluetoothGattCharacteristic notify) {
		this.gatt = gatt;
		this.notify = notify;
	}

	/** Answers the scan the app started and links up; the app then subscribes to the packets. */
	static Scale connect() {
		BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		// Answers the first registered scan callback with a result for the device at a signal of
		// -50 dBm; with no scan running, next() throws NoSuchElementException.
		shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
				.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0L));
		java.util.List<BluetoothGatt> links = shadowOf(device).getBluetoothGatts();
		// The most recent connection on the device is the one the app opened after the scan
		// result.
		BluetoothGatt gatt = links.get(links.size() - 1);
		BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERVICE_UUID,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BluetoothLeService.NOTIFY_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		// Subscribing to notifications writes this client configuration descriptor, so it has to
		// exist on the notify characteristic.
		notify.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CCCD_UUID,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.WRITE_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		// Service discovery on the app side finds this service once the shadow knows it.
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).notifyConnection(ADDRESS);
		Phone.idle();
		return new Scale(gatt, notify);
	}

	/** Sends one packet, e.g. send(0x00, 0xA5, 0x02, 0xBC, 0x06, 0x05, 0xAA, 0x00). */
	void send(int... packet) {
		byte[] bytes = new byte[packet.length];
		for (int i = 0; i < packet.length; i++) {
			// The cast keeps the low eight bits, so values such as 0xA5 can be written as plain
			// hex ints.
			bytes[i] = (byte) packet[i];
		}
		notify.setValue(bytes);
		// Calls the app's GATT callback directly, as a notification would, then drains the main
		// looper so work posted from it is done.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
		Phone.idle();
	}

	/** The last command the app wrote to the scale. */
	byte[] written() {
		return shadowOf(gatt).getLatestWrittenBytes();
	}

	void disconnect() {
		shadowOf(gatt).notifyDisconnection(ADDRESS);
		Phone.idle();
	}
}
