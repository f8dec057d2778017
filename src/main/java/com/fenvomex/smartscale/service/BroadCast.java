/*
 * Wraps Context.sendBroadcast so callers can announce connection, data and user events by action
 * string. The action constants are the contract with receivers, which must filter on the same
 * strings. Of the four Update overloads, one sends a bare intent, one attaches a Bundle, and two
 * turn raw scale bytes into dash-separated uppercase hex text under EXTRA_DATA.
 */
package com.fenvomex.smartscale.service;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BroadCast {

    public final static String ACTION_GATT_CONNECTED = "com.supra_elektronik.fenvomex.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.supra_elektronik.fenvomex.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.supra_elektronik.fenvomex.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.supra_elektronik.fenvomex.ACTION_DATA_AVAILABLE";
    /**
     * Key under which both byte-encoding overloads store their hex string; receivers of the data
     * actions read the text from this key.
     */
    public final static String EXTRA_DATA = "cn.senssun.ble.sdk.EXTRA_DATA";
    public final static String ACTION_DATA_NOTI = "com.supra_elektronik.fenvomex.ACTION_DATA_NOTI";
    public final static String ACTION_DEVICE_NOTI = "com.supra_elektronik.fenvomex.ACTION_DEVICE_NOTI";



    public final static String ACTION_SAVE_DISCONNECT_IB_DATA = "com.supra_elektronik.fenvomex.ACTION_SAVE_DISCONNECT_IB_DATA";
    public final static String ACTION_SEED_USERINFO = "com.supra_elektronik.fenvomex.ACTION_SEED_USERINFO";
    public final static String ACTION_UNIT_CHANGE = "com.supra_elektronik.fenvomex.ACTION_UNIT_CHANGE";
    public final static String ACTION_ADD_USER = "com.supra_elektronik.fenvomex.ACTION_ADD_USER";
    public final static String ACTION_SAVE_RECORD = "com.supra_elektronik.fenvomex.ACTION_SAVE_RECORD";
    public final static String ACTION_HISSYNC_SUCCESS = "com.supra_elektronik.fenvomex.ACTION_HISSYNC_SUCCESS";
    public final static String ACTION_DELETEHIS_SUCCESS = "com.supra_elektronik.fenvomex.ACTION_DELETEHIS_SUCCESS";
    public final static String ACTION_USER_DATA_CHANGE = "com.supra_elektronik.fenvomex.ACTION_USER_DATA_CHANGE";
    public final static String ACTION_SELECT_USER  = "com.supra_elektronik.fenvomex.ACTION_SELECT_USER";

    public static void Update(Context act,String action){
	    Intent intent = new Intent(action);
	    act.sendBroadcast(intent);
    }
    
    public static void Update(Context act,String action,Bundle bundle){
    	Intent intent = new Intent(action);
    	// Receivers must read the bundle back with the literal key "Bundle", which has no constant
    	// of its own.
    	intent.putExtra("Bundle", bundle);
    	act.sendBroadcast(intent);
    }

    public static void Update(Context act, String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        final byte[] data = characteristic.getValue();
        // Characteristics with no value or fewer than 8 bytes are dropped without notice: no
        // intent is sent at all in that case.
        if (data != null && data.length >= 8) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data) {
                // %02X renders a byte as two uppercase hex digits, mapping negative bytes into
                // 00..FF, so bytes {0x0A, -1} give "0A-FF-"; every byte, the last included, gets a
                // trailing dash.
                stringBuilder.append(String.format("%02X", byteChar).trim() + "-");
            }
            Log.e("BroadCast", "收到数据:" + stringBuilder.toString());

            intent.putExtra(EXTRA_DATA, stringBuilder.toString());
            act.sendBroadcast(intent);
        }
    }

    // Broadcasts bytes 11..18 of the packet as a dash-separated hex string
    public static void Update(Context act, String action, byte[] data) {
        Intent intent = new Intent(action);
        // The packet must hold at least 19 bytes, since indices up to 18 are read directly; the
        // space written by each format is removed again by trim.
        String bytes11To15 = String.format("%02X ", data[11]).trim() + "-"
                + String.format("%02X ", data[12]).trim() + "-"
                + String.format("%02X ", data[13]).trim() + "-"
                + String.format("%02X ", data[14]).trim() + "-"
                + String.format("%02X ", data[15]).trim() + "-";
        String bytes11To16 = bytes11To15 + String.format("%02X ", data[16]).trim() + "-";
        String bytes11To17 = bytes11To16 + String.format("%02X ", data[17]).trim() + "-";
        // The last byte gets no dash, so bytes 11..18 holding 01..08 yield
        // "01-02-03-04-05-06-07-08", unlike the trailing dash of the characteristic overload.
        String bytes11To18 = bytes11To17 + String.format("%02X ", data[18]).trim();
        Log.e("BroadCast", "收到数据" + bytes11To18);
        intent.putExtra(EXTRA_DATA, bytes11To18);
        act.sendBroadcast(intent);

    }
}
