package com.fenvomex.smartscale.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The app's only Bluetooth part: scans for the scale, connects, subscribes to its notifications,
 * broadcasts link state and packets, and reconnects after a disconnect.
 */
public class BluetoothLeService extends Service {

    /** The scale's GATT service and characteristics (16-bit style UUIDs on the Bluetooth base). */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    public static final UUID WRITE_UUID = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
    /** Client characteristic configuration descriptor. */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /** Actions as HomeFragment and DataCommunFragment filter on them. */
    public static final String ACTION_GATT_CONNECTED = "cn.senssun.ble.sdk.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.senssun.ble.sdk.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_NOTIFY = "cn.senssun.ble.sdk.ACTION_DATA_NOTIFY";

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private BluetoothLeScanner mScanner;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private volatile boolean mConnected;

    /** Commands waiting to be written; only one GATT write is in flight at a time. */
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<byte[]>();
    private boolean mWriting;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Starts the work: scan for the scale and connect to the first one found. */
    public void bind(Activity activity) {
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mScanner = adapter.getBluetoothLeScanner();
        startScan();
    }

    public boolean ismConnected() {
        return mConnected;
    }

    /** Queues one 8-byte command for the write characteristic. */
    public void WriteChar(byte[] value) {
        synchronized (mWriteQueue) {
            mWriteQueue.add(value);
            if (!mWriting) {
                writeNext();
            }
        }
    }

    /** Sends the next queued command, if any; called with the queue's lock held. */
    private void writeNext() {
        byte[] value;
        while ((value = mWriteQueue.poll()) != null) {
            mWriteCharacteristic.setValue(value);
            mWriting = true;
            // The write's callback may run before this returns and send the next one itself.
            if (mBluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
                return;
            }
        }
        mWriting = false;
    }

    private void startScan() {
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE_UUID)).build();
        mScanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), mScanCallback);
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results keep coming until the scan stops; only the first one is used.
            if (mBluetoothGatt != null) {
                return;
            }
            mScanner.stopScan(this);
            mBluetoothGatt = result.getDevice().connectGatt(BluetoothLeService.this, false, mGattCallback);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                broadcast(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnected = false;
                synchronized (mWriteQueue) {
                    mWriteQueue.clear();
                    mWriting = false;
                    mWriteCharacteristic = null;
                }
                gatt.close();
                mBluetoothGatt = null;
                broadcast(ACTION_GATT_DISCONNECTED);
                startScan();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            synchronized (mWriteQueue) {
                mWriteCharacteristic = service.getCharacteristic(WRITE_UUID);
                // The descriptor write holds the write slot; queued commands follow it.
                mWriting = true;
                if (!gatt.writeDescriptor(descriptor)) {
                    writeNext();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (mWriteQueue) {
                writeNext();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (mWriteQueue) {
                writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BroadCast.Update(BluetoothLeService.this, ACTION_DATA_NOTIFY, characteristic);
        }
    };
}
