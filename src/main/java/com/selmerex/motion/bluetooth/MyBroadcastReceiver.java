/*
 * Turns Bluetooth adapter state broadcasts into EventBus messages: a state of off posts
 * BluetoothStateMsg(false), a state of on posts BluetoothStateMsg(true), and other states, such as
 * turning on or turning off, post nothing.
 */
package com.selmerex.motion.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BtStateReceiver","系统蓝牙Action:"+intent.getAction());
        // The extra defaults to -1 when absent, which matches neither state, so an intent without
        // EXTRA_STATE posts no message.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,-1)== BluetoothAdapter.STATE_OFF){
            // 蓝牙关闭了
            // 发送一个关闭了蓝牙的消息
            EventBus.getDefault().post(new BluetoothStateMsg(false));
            Log.d("BtStateReceiver","系统蓝牙关闭了:");
        }else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,-1)== BluetoothAdapter.STATE_ON){
            // 发送一个开启了蓝牙的消息
            Log.d("BtStateReceiver","系统蓝牙开启了:");
            EventBus.getDefault().post(new BluetoothStateMsg(true));
        }

    }
}
