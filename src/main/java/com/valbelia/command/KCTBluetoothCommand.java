/*
 * Turns messages from a Bluetooth wearable into calls on an IReceiveListener. Binary frames enter
 * through d2a_command_Parse, are unwrapped by PacketCodec.decode, and are dispatched on byte 0
 * (the group) and byte 2 (the key); the payload starts at index 5, and many branches read its
 * big-endian length from bytes 3 and 4. Text messages enter through d2a_MTK_command, which splits
 * them on spaces and commas and routes GET, SET, SEND and RET to handleGet, handleSet, handleSend
 * and handleRet. Parse state lives on this object: one reused records list, three text reassembly
 * buffers, and counters that join a sport GPS track or a swim record spread over several frames.
 * Frames must therefore be fed in arrival order, one call at a time.
 */
package com.valbelia.command;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Records that span frames are kept in this object's fields, so every frame of one transfer must
 * reach the same instance, normally the one returned by getInstance.
 */
public class KCTBluetoothCommand {
	
	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static KCTBluetoothCommand instance;
	/**
	 * Creates the instance on the first call and returns the same object on every later call; the
	 * method-level lock stops two threads from each building one.
	 */
	public static synchronized KCTBluetoothCommand getInstance() {
		if(instance == null) {
			synchronized (KCTBluetoothCommand.class) {
				if(instance == null) {
					instance = new KCTBluetoothCommand();
				}
			}
		}
		return instance;
	}

	/**
	 * Every branch that calls back passes the key byte data[2] first (sign-extended, so 0xA2
	 * arrives as -94), except 0xB7, and always passes true as the second argument. A branch that
	 * lacks enough bytes still answers with onReceive(key, true, ""), so the listener hears a
	 * reply for each frame it knows.
	 */
	private void parseCommand(Context context, byte[] commandData,IReceiveListener receiveListener) {
		// A null result means decode rejected the frame; it is only logged and the listener gets
		// no callback.
		byte[] data = PacketCodec.decode(commandData);
		String TAG = "KCTBluetoothCommand";
		if(data == null) {
			Log.d(TAG, "d2a_command_Parse: wrong data: " + CommandHelper.toHex(commandData));
			return;
		}
		// Every branch reads data[2], and the payload is read from index 5 onward, so frames
		// shorter than five bytes are logged and dropped with no callback.
		if(data.length < 5) {
			Log.d(TAG, "d2a_command_Parse: wrong l2 data: " + CommandHelper.toHex(data));
			return;
		}
		// The switch compares signed bytes, so keys at 0x80 or above must be written with a (byte)
		// cast, as in the 0xA2 case, or they can never match.
		switch(data[0]) {
			case 1:
				switch(data[2]) {
					// The battery value is the first payload byte read signed, so its range is
					// -128 to 127; a frame with no payload gets the empty-string reply.
					case 0x11:
						if(data.length >= 6) {
							int battery = data[5];
							receiveListener.onReceive(data[2], true, battery);
						} else {
							receiveListener.onReceive(data[2],true,"");
						}
						break;
					case 0x13: /* 版本信息 */
						// Needs 12 bytes: three hardware version digits at 5..7, the screen byte
						// at 8, and a 24-bit value at 9..11. For example, digits 1, 2, 3 give
						// "v1.2.3".
						if(data.length >= 12) {
							String hardwareVersion = "v" + data[5] + "." + data[6] + "." + data[7];
							int screen = data[8];
							// Joins three bytes big-endian; each mask removes sign extension. For
							// example, 0x12, 0xAB, 0xCD gives 0x12ABCD = 1223629.
							int macAddress = ((data[9] << 16) & 0xFF0000) | ((data[10] << 8) & 0xFF00) | (data[11] & 0xFF);
							// Only a 16-byte frame carries a software version. Its last two digits
							// are joined without a dot, so bytes 1, 1, 6, 0 become "V1.1.60".
							if(data.length == 16) {
								String softwareVersion = "V" + data[12] + "." + data[13] + "." + data[14] + data[15];
								// The software version is saved and forwarded only when
								// checkVersion accepts it against "V1.1.60" and the screen byte is
								// 0. Otherwise the five-argument form, without the software
								// version, is sent.
								if(CommandHelper.checkVersion("V1.1.60", softwareVersion) && 0 == screen) {
									CommandHelper.saveVersion(softwareVersion);
									receiveListener.onReceive(data[2], true, hardwareVersion, screen, macAddress, softwareVersion);
								} else {
									receiveListener.onReceive(data[2],true, hardwareVersion, screen, macAddress);
								}
							} else {
								receiveListener.onReceive(data[2],true, hardwareVersion, screen, macAddress);
							}
						} else {
							receiveListener.onReceive(data[2], true, "");
						}
						break;
				}
				break;
			case 2:
				switch(data[2]) {
					case (byte) 0x2F: /* 闹钟命令 */
						// The fixed settings layout runs from index 5 to index 78, so anything
						// shorter than 79 bytes gets only the empty reply.
						if(data.length < 79) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// Buffer sizes match the copy offsets below: 5+25=30, 30+8=38, 38+8=46,
						// 46+1=47, 47+5=52, 52+6=58, 58+4=62, 62+8=70, 70+2=72, 72+4=76, 76+3=79.
						byte[] alarm = new byte[25];
						byte[] time = new byte[8];
						byte[] userinfo = new byte[8];
						byte[] motion_temp_data = new byte[1];
						byte[] ancs_notification = new byte[5];
						byte[] sleep_reminder = new byte[6];
						byte[] dial_setting = new byte[4];
						byte[] step_sync_reminder = new byte[8];
						byte[] time_format = new byte[2];
						byte[] steplength = new byte[4];
						byte[] stand_up_reminder = new byte[3];
						byte[] app_pressure_reminder = new byte[1];
						HashMap<String, Object> mAppHeartRate = new HashMap<String, Object>();
						HashMap<String, Object> mAppPressure = new HashMap<String, Object>();
						System.arraycopy(data, 5, alarm, 0, alarm.length);
						System.arraycopy(data, 30, time, 0, time.length);
						System.arraycopy(data, 38, userinfo, 0, userinfo.length);
						System.arraycopy(data, 46, motion_temp_data, 0, motion_temp_data.length);
						System.arraycopy(data, 47, ancs_notification, 0, ancs_notification.length);
						System.arraycopy(data, 52, sleep_reminder, 0, sleep_reminder.length);
						System.arraycopy(data, 58, dial_setting, 0, dial_setting.length);
						System.arraycopy(data, 62, step_sync_reminder, 0, step_sync_reminder.length);
						System.arraycopy(data, 70, time_format, 0, time_format.length);
						System.arraycopy(data, 72, steplength, 0, steplength.length);
						System.arraycopy(data, 76, stand_up_reminder, 0, stand_up_reminder.length);
						
						// The range test holds only for a frame of exactly 81 bytes. The pressure
						// byte at 79 then fills mAppPressure; for any other length the map stays
						// empty.
						if(data.length > 80 && data.length <= 81) {
							System.arraycopy(data, 79, app_pressure_reminder, 0, app_pressure_reminder.length);
							mAppPressure.put("mins", app_pressure_reminder[0]&0xFF);
						}
						
						//心率启动到达结束设置命令
						if(data.length > 86 && data.length <= 87) {
							// An 87-byte frame carries six heart-rate window bytes (start hour,
							// minute, second, then end hour, minute, second) at 81..86. An 86-byte
							// frame carries them at 80..85. Every value is read unsigned.
							byte app_heart_rate[] = new byte[6];
							System.arraycopy(data, 81, app_heart_rate, 0, app_heart_rate.length);
							
							mAppHeartRate.put("spStartHour", app_heart_rate[0]&0xFF);
							mAppHeartRate.put("spStartMin", app_heart_rate[1]&0xFF);
							mAppHeartRate.put("spStartSec", app_heart_rate[2]&0xFF);
							mAppHeartRate.put("spEndHour", app_heart_rate[3]&0xFF);
							mAppHeartRate.put("spEndMin", app_heart_rate[4]&0xFF);
							mAppHeartRate.put("spEndSec", app_heart_rate[5]&0xFF);
						}else if(data.length > 85 && data.length <= 86) {
							byte app_heart_rate[] = new byte[6];
							System.arraycopy(data, 80, app_heart_rate, 0, app_heart_rate.length);
							
							mAppHeartRate.put("spStartHour", app_heart_rate[0]&0xFF);
							mAppHeartRate.put("spStartMin", app_heart_rate[1]&0xFF);
							mAppHeartRate.put("spStartSec", app_heart_rate[2]&0xFF);
							mAppHeartRate.put("spEndHour", app_heart_rate[3]&0xFF);
							mAppHeartRate.put("spEndMin", app_heart_rate[4]&0xFF);
							mAppHeartRate.put("spEndSec", app_heart_rate[5]&0xFF);
						}
						
						// Each alarm takes five bytes, so 25 bytes give five alarms. enable is
						// true only when the fifth byte equals 1; any other value reads as
						// disabled.
						for(int i = 0; i < alarm.length/5; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("hour", alarm[i*5]&0xFF);
							map.put("minute", alarm[i*5+1]&0xFF);
							map.put("repeat", CommandHelper.decodeRepeat(alarm[i*5+2]));
							map.put("type", alarm[i*5+3]&0xFF);
							map.put("enable", 1 == alarm[i*5+4]);
							records.add(map);
						}
						//睡眠定制参数
						HashMap<String, Object> sleepCustom = new HashMap<String, Object>();
						sleepCustom.put("enable", 1 == time[0]);
						sleepCustom.put("start", time[1]&0xFF);
						sleepCustom.put("end", time[2]&0xFF);
						sleepCustom.put("repeat", CommandHelper.decodeRepeat(time[3]));
						// Because & binds tighter than |, this is (high << 8, masked) OR (low &
						// 0xFF). For example, 0x01, 0x2C gives 300.
						sleepCustom.put("time", ((time[4]<<8)&0xFF00)|time[5]&0xFF);
						sleepCustom.put("threshold", ((time[6]<<8)&0xFF00)|time[7]&0xFF);
						//用户基础信息
						HashMap<String, Object> bodyInfo = new HashMap<String, Object>();
						bodyInfo.put("sex", userinfo[0]&0xFF);
						bodyInfo.put("age", userinfo[1]&0xFF);
						bodyInfo.put("height", userinfo[2]&0xFF);
						bodyInfo.put("weight", userinfo[3]&0xFF);
						bodyInfo.put("goal", CommandHelper.readInt(userinfo, 4));
						// This value stays a signed byte, unlike the masked fields around it.
						int motion_temp = motion_temp_data[0];
						// The window maps below share one pattern: enable is true only when the
						// first byte is exactly 1, followed by unsigned start and end hour and
						// minute bytes.
						HashMap<String, Object> ancs_noti = new HashMap<String, Object>();
						ancs_noti.put("enable", 1 == ancs_notification[0]);
						ancs_noti.put("startHour", ancs_notification[1]&0xFF);
						ancs_noti.put("startMin", ancs_notification[2]&0xFF);
						ancs_noti.put("endHour", ancs_notification[3]&0xFF);
						ancs_noti.put("endMin", ancs_notification[4]&0xFF);
						HashMap<String, Object> sleep_reminders = new HashMap<String, Object>();
						sleep_reminders.put("enable", 1 == sleep_reminder[0]);
						sleep_reminders.put("startHour", sleep_reminder[1]&0xFF);
						sleep_reminders.put("startMin", sleep_reminder[2]&0xFF);
						sleep_reminders.put("endHour", sleep_reminder[3]&0xFF);
						sleep_reminders.put("endMin", sleep_reminder[4]&0xFF);
						sleep_reminders.put("interval", sleep_reminder[5]&0xFF);
						HashMap<String, Object> dial_settings = new HashMap<String, Object>();
						dial_settings.put("language", dial_setting[0]&0xFF);
						dial_settings.put("hour", dial_setting[1]&0xFF);
						dial_settings.put("screen", dial_setting[2]&0xFF);
						dial_settings.put("pair", dial_setting[3]&0xFF);
						//同步步数提醒设置
						HashMap<String, Object> step_sync_reminders = new HashMap<String, Object>();
						step_sync_reminders.put("enable", 1 == step_sync_reminder[0]);
						step_sync_reminders.put("startHour", step_sync_reminder[1]&0xFF);
						step_sync_reminders.put("startMin", step_sync_reminder[2]&0xFF);
						step_sync_reminders.put("endHour", step_sync_reminder[3]&0xFF);
						step_sync_reminders.put("endMin", step_sync_reminder[4]&0xFF);
						step_sync_reminders.put("repeat", CommandHelper.decodeRepeat(step_sync_reminder[5]));
						step_sync_reminders.put("interval", ((step_sync_reminder[6]<<8)&0xFF00)|step_sync_reminder[7]&0xFF);
						
						// A 32-bit big-endian value. For example, 0, 0, 0, 70 gives 70. If the top
						// bit is set, the result is a negative int.
						int step_length_value = ((steplength[0]<<24)&0xFF000000)|((steplength[1]<<16)&0xFF0000)|((steplength[2]<<8)&0xFF00)|steplength[3]&0xFF;
						
						// hand keeps the raw unsigned byte; raise and wrist become true only for
						// the value 1.
						HashMap<String, Object> stand_up_reminders = new HashMap<String, Object>();
						stand_up_reminders.put("hand", stand_up_reminder[0]&0xFF);
						stand_up_reminders.put("raise", 1 == (stand_up_reminder[1]&0xFF));
						stand_up_reminders.put("wrist", 1 == (stand_up_reminder[2]&0xFF));
						// Which callback form is used depends on which optional maps were filled:
						// both, pressure only, heart rate only, or neither. Frames of 80 bytes or
						// fewer always use the base form.
						if(data.length > 80) {
							if(mAppHeartRate.size() > 0 && mAppPressure.size() > 0) {
								receiveListener.onReceive(data[2], true, records,sleepCustom,bodyInfo,motion_temp,ancs_noti,sleep_reminders,dial_settings,step_sync_reminders,step_length_value, stand_up_reminders,mAppPressure,mAppHeartRate);
							}else if(mAppPressure.size() > 0) {
								receiveListener.onReceive(data[2], true, records,sleepCustom,bodyInfo,motion_temp,ancs_noti,sleep_reminders,dial_settings,step_sync_reminders,step_length_value, stand_up_reminders,mAppPressure);
							}else if(mAppHeartRate.size() > 0){
								receiveListener.onReceive(data[2], true, records,sleepCustom,bodyInfo,motion_temp,ancs_noti,sleep_reminders,dial_settings,step_sync_reminders,step_length_value, stand_up_reminders,mAppHeartRate);
							}else {
								receiveListener.onReceive(data[2], true, records,sleepCustom,bodyInfo,motion_temp,ancs_noti,sleep_reminders,dial_settings,step_sync_reminders,step_length_value, stand_up_reminders);
							}
						}else{
							receiveListener.onReceive(data[2], true, records,sleepCustom,bodyInfo,motion_temp,ancs_noti,sleep_reminders,dial_settings,step_sync_reminders,step_length_value, stand_up_reminders);
						}
						// records is cleared as soon as the callback returns. A listener that
						// keeps the list reference will later find it empty or refilled, so it
						// must copy the entries during onReceive.
						records.clear();
						break;
					default:
						receiveListener.onReceive(data[2], true, "");
						break;
				}
				// falls through to the 0x30 check below
			case 3:
				// Group 3 reports only key 0x30 and drops every other key in silence. Group 2 also
				// reaches this test after its own callback, so a group-2 frame with key 0x30 is
				// reported twice.
				if ((data[2] & 0xFF) == 0x30){
					receiveListener.onReceive(data[2], true, "");
				}
				break;
			case 0x04:
				// Key 0x41 returns two signed bytes (the int casts keep the sign). Keys 0x43 and
				// 0x45 return one unsigned byte. Every other key gets only the empty
				// acknowledgement.
				if(data[2] == (byte) 0x41) {
					if(data.length >= 7){
						byte ret_time = data[5];
						byte ret_day = data[6];
						receiveListener.onReceive(data[2], true, (int) ret_time, (int) ret_day);
					}else{
						receiveListener.onReceive(data[2], true, "");
					}
				} else if(data[2] == (byte)0x43){
					if(data.length >= 6){
						byte ret_time = data[5];
						receiveListener.onReceive(data[2], true, ret_time&0xFF);
					}else{
						receiveListener.onReceive(data[2], true, "");
					}
				} else if(data[2] == (byte)0x45){
					if(data.length >= 6){
						byte ret_time = data[5];
						receiveListener.onReceive(data[2], true, ret_time&0xFF);
					}else{
						receiveListener.onReceive(data[2], true, "");
					}
				} else if(data[2] == (byte)0x46){
					receiveListener.onReceive(data[2], true, "");
				} else if(data[2] == (byte)0x47){
					receiveListener.onReceive(data[2], true, "");
				} else if(data[2] == (byte)0x48){
					receiveListener.onReceive(data[2], true, "");
				} else {
					receiveListener.onReceive(data[2], true, "");
				}
				break;
			// Groups 5 through 9 decode no payload; each only echoes the key with an empty string,
			// whatever the key is.
			case 5:
				receiveListener.onReceive(data[2], true, "");
				break;
			case 6:
				if(data[2]== (byte)0x66){
					receiveListener.onReceive(data[2], true, "");
				}else{
					receiveListener.onReceive(data[2], true, "");
				}
				break;
			case 0x07:
				receiveListener.onReceive(data[2], true, "");
				break;
			case 0x08:
				receiveListener.onReceive(data[2], true, "");
				break;
			case 9:
				receiveListener.onReceive(data[2], true, "");
				break;
			case 10:// 同步数据
				// The record branches below share one layout: data[3..4] holds a big-endian
				// payload length that must be nonzero and must fit in the bytes after the 5-byte
				// header, and the payload starts at index 5.
				switch(data[2]) {
					case (byte)0xA2: /* sleep records */
					{
						if(data.length <= 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// For example, data[3]=0x00 and data[4]=0x0C give 12: three date bytes
						// plus three sleep records of three bytes each.
						int packet_size = (data[3]<<8)&0xFF00 | (data[4]&0xFF);
						// At least three payload bytes are needed, for the year, month and day at
						// 5..7.
						if(packet_size < 3 || packet_size > data.length - 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// The two-digit year gets "20" in front: the byte 24 gives "2024", which
						// parses to 2024. For month and day the format-and-parse round trip
						// returns the byte value unchanged.
						int year = Integer.parseInt(String.format("20%02d", data[5]&0xFF));
						int month = Integer.parseInt(String.format("%02d", data[6]&0xFF));
						int day = Integer.parseInt(String.format("%02d", data[7]&0xFF));
						// After the date, each record is three bytes (mode, hour, minute) starting
						// at index 8. A remainder that is not a multiple of 3 rejects the whole
						// frame with the empty reply.
						int record = (packet_size-3)/3;
						if(((packet_size-3) % 3) != 0) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						for(int i = 0; i < record; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							int k = i*3+8;
							map.put("sleepMode", data[k]&0xFF);
							map.put("sleepHour", data[k+1]&0xFF);
							map.put("sleepMinute", data[k+2]&0xFF);
							records.add(map);
						}
						receiveListener.onReceive(data[2], true, year, month, day, records);
						records.clear();
						break;
					}
					case (byte)0xA3: /* hourly steps */
					{
						if(data.length <= 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						int packet_size = (data[3]<<8)&0xFF00 | (data[4]&0xFF);
						// The payload is four leading bytes (the date at 5..7, then one more)
						// followed by four bytes per hour.
						if(packet_size == 0 || packet_size > data.length - 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// For example, packet_size 100 gives (100-4)/4 = 24 hourly records. Record
						// i's step count is read at 9+4i, and i itself becomes the hour.
						int record = (packet_size-4)/4;
						if(((packet_size-4) % 4) != 0) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						for(int i = 0; i < record; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							int step = CommandHelper.readInt(data, i*4+9);
							// Height and weight come from stored values and fall back to 170 and
							// 60 when nothing is stored.
							int height = CommandHelper.getStoredValue(context, "height") == null ? 170
									: ((Integer) CommandHelper.getStoredValue(context, "height")).intValue();
							int weight = CommandHelper.getStoredValue(context, "weight") == null ? 60
									: ((Integer) CommandHelper.getStoredValue(context, "weight")).intValue();
							// calorie = ((weight - 15) * 0.000693 + 0.005895) * steps, rounded to
							// two places. For example, weight 60 and 1000 steps give (0.031185 +
							// 0.005895) * 1000 = 37.08. The English locale keeps a dot as the
							// decimal mark so parseDouble accepts the text.
							Double calorie = Double.parseDouble(String.format(Locale.ENGLISH, "%1$.2f",
									((double) (weight - 15.0F) * 0.000693 + 0.005895) * step));
							// distance = steps * height * 0.415 / 100000, rounded to two places.
							// For example, 2000 steps at height 170 give 2000 * 70.55 / 100000 =
							// 1.411, which becomes 1.41.
							Double distance = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f",
									step * ((double) (float) height * 0.415) / 100000.0));
							map.put("year", Integer.parseInt(String.format("20%02d", data[5]&0xFF)));
							map.put("month", Integer.parseInt(String.format("%02d", data[6]&0xFF)));
							map.put("day", Integer.parseInt(String.format("%02d", data[7]&0xFF)));
							map.put("hour", i);
							map.put("step", step);
							map.put("calorie", calorie);
							map.put("distance", distance);
							records.add(map);
						}
						receiveListener.onReceive(data[2], true, records);
						records.clear();
						break;
					}
					case (byte)0xA4:
					{
						if(data.length <= 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						int packet_size = (data[3]<<8)&0xFF00 | (data[4]&0xFF);
						if(packet_size == 0 || packet_size > data.length - 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// Each heart sample is seven bytes: year, month, day, hour, minute,
						// second, heart. A length that is not a multiple of 7 rejects the frame;
						// for example, 14 bytes give two samples.
						int record = packet_size/7;
						if((packet_size % 7) != 0) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						for(int i = 0; i < record; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							// Here the date bytes are formatted without the 0xFF mask, so they
							// pass through as signed values.
							map.put("year", Integer.parseInt(String.format("20%02d", data[i*7+5])));
							map.put("month", Integer.parseInt(String.format("%02d", data[i*7+6])));
							map.put("day", Integer.parseInt(String.format("%02d", data[i*7+7])));
							map.put("hour", Integer.parseInt(String.format("%02d", data[i*7+8])));
							map.put("minute", Integer.parseInt(String.format("%02d", data[i*7+9])));
							map.put("second", Integer.parseInt(String.format("%02d", data[i*7+10])));
							map.put("heart", data[i*7+11]&0xFF);
							records.add(map);
						}
						receiveListener.onReceive(data[2], true, records);
						records.clear();
						break;
					}
					case (byte)0xA5:
					{
						if(data.length <= 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						int packet_size = (data[3]<<8)&0xFF00 | data[4]&0xFF;
						if(packet_size == 0 || packet_size > data.length - 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// The length decides the frame kind. A length that is not a multiple of 16
						// and is at least 49 is a sport summary followed by GPS points; shorter
						// lengths of that kind produce no callback. A multiple of 16 holds
						// activity records, or more GPS points while a track is pending.
						if(packet_size % 16 != 0) {
							if(packet_size >= 49) {//运动测量开始
								// Starts a new summary and replaces any unfinished one. The field
								// values sit at fixed payload offsets up to the readInt at 43.
								sportSummary = new HashMap<String, Object>();
								sportSummary.put("type", data[5]&0xFF);
								sportSummary.put("year", Integer.parseInt(String.format("20%02d", data[6])));
								sportSummary.put("month", Integer.parseInt(String.format("%02d", data[7])));
								sportSummary.put("day", Integer.parseInt(String.format("%02d", data[8])));
								sportSummary.put("hour", Integer.parseInt(String.format("%02d", data[9])));
								sportSummary.put("minute", Integer.parseInt(String.format("%02d", data[10])));
								sportSummary.put("second", Integer.parseInt(String.format("%02d", data[11])));
								sportSummary.put("sportTime", CommandHelper.readInt(data, 12));
								sportSummary.put("sportDistance", CommandHelper.readInt(data, 16));
								sportSummary.put("sportCalorie", CommandHelper.readInt(data, 20));
								sportSummary.put("sportStep", CommandHelper.readInt(data, 24));
								sportSummary.put("maxHeart", data[28]&0xFF);
								sportSummary.put("avgHeart", data[29]&0xFF);
								sportSummary.put("minHeart", data[30]&0xFF);
								sportSummary.put("maxFrequency", ((data[31]<<8)&0xFF00)|data[32]&0xFF);
								sportSummary.put("avgFrequency", ((data[33]<<8)&0xFF00)|data[34]&0xFF);
								sportSummary.put("minFrequency", ((data[35]<<8)&0xFF00)|data[36]&0xFF);
								sportSummary.put("maxPace", ((data[37]<<8)&0xFF00)|data[38]&0xFF);
								sportSummary.put("avgPace", ((data[39]<<8)&0xFF00)|data[40]&0xFF);
								sportSummary.put("minPace", ((data[41]<<8)&0xFF00)|data[42]&0xFF);
								sportSummary.put("gpsNumber", CommandHelper.readInt(data, 43));
								gpsTotal = CommandHelper.readInt(data, 43);
									// When points are expected, the track stays pending across
									// frames: gpsList collects them and gpsReceived counts them
									// until the count reaches gpsTotal.
									if(gpsTotal > 0) {
										gpsListPending = true;
										// What follows the 49-byte summary holds 16-byte points.
										// For example, packet_size 81 leaves 32 bytes, which is 2
										// points.
										packet_size -= 49;
										int points = packet_size/16;
										if(points > 0) {
											byte[] bufTemp = new byte[4];
											for(int i = 0; i < points; i++) {
												// k is a payload offset, so each +5 skips the frame
												// header. Each point has date and time bytes at
												// k+5..k+10 and a 16-bit value at k+11..k+12.
												int k = 49+i*16;
												// Latitude and longitude are 4-byte values converted
												// by CommandHelper.toFloat and then divided by
												// 1,000,000.
												System.arraycopy(data, k+13, bufTemp, 0, 4);
												double latitude = CommandHelper.toFloat(bufTemp);
												latitude /= 1000000;
												System.arraycopy(data, k+17, bufTemp, 0, 4);
												double longitude = CommandHelper.toFloat(bufTemp);
												longitude /= 1000000;
												// Each point becomes one string of nine fields
												// joined by "|", with "20" in front of the year.
												String gps = String.format("20%02d", data[k+5]) + "|" + String.format("%02d", data[k+6]) + "|"
														+ String.format("%02d", data[k+7]) + "|" + String.format("%02d", data[k+8]) + "|"
														+ String.format("%02d", data[k+9]) + "|" + String.format("%02d", data[k+10]) + "|"
														+ (((data[k+11]<<8)&0xFF00)|data[k+12]&0xFF)+ "|" + latitude + "|" + longitude;
												gpsList.add(gps);
												gpsReceived++;
												// When the count reaches the total, the counters
												// reset and the summary is reported with the list.
												// The break leaves only the point loop.
												if(gpsReceived == gpsTotal) {
													gpsReceived = 0;
													gpsTotal = 0;
													gpsListPending = false;
													if(null != sportSummary) {
														sportSummary.put("gpsList", gpsList);
														receiveListener.onReceive(data[2], true, sportSummary);
													}
													// The map passed to the listener holds this same
													// gpsList object, and clearing it here empties the
													// list the listener received, so a listener that
													// needs the points must copy them during the
													// callback.
													gpsList.clear();
													sportSummary = null;
													break;
												}
											}
										}
									} else {//0 gps list
										// With no points, the summary is reported at once without
										// a gpsList entry, and all GPS state is reset.
										receiveListener.onReceive(data[2], true, sportSummary);
										gpsReceived = 0;
										gpsTotal = 0;
										gpsListPending = false;
										gpsList.clear();
										sportSummary = null;
									}
							}
						} else if(!gpsListPending) {
							// With no pending track, each 16-byte unit is an activity record: the
							// date, start and end hour and minute, a type, the step count at +13
							// and a scaled calorie value at +17.
							int record = packet_size/16;
							for(int i = 0; i < record; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("year", Integer.parseInt(String.format("20%02d", data[i*16+5])));
								map.put("month", Integer.parseInt(String.format("%02d", data[i*16+6])));
								map.put("day", Integer.parseInt(String.format("%02d", data[i*16+7])));
								map.put("startHour", data[i*16+8]&0xFF);
								map.put("startMin", data[i*16+9]&0xFF);
								map.put("endHour", data[i*16+10]&0xFF);
								map.put("endMin", data[i*16+11]&0xFF);
								map.put("type", data[i*16+12]&0xFF);
								map.put("step", CommandHelper.readInt(data, i*16+13));
								// Rounds to two places: 12.3456 * 100 = 1234.56, which rounds to
								// 1235 and divides back to 12.35.
								map.put("calorie", Math.round(CommandHelper.readScaled(data, i*16+17)*100f)/100f);
								records.add(map);
							}
							receiveListener.onReceive(data[2], true, records);
							records.clear();
						} else {
							// GPS points continuing the pending sport record
							byte[] bufTemp = new byte[4];
							// Points in a continuation frame start at payload offset 0. They count
							// toward the gpsTotal and sportSummary saved from the summary frame,
							// and completion reports and resets exactly as in the summary frame.
							int points = packet_size/16;
							if(points > 0) {
								for(int i = 0; i < points; i++) {
									int k = i*16;
									System.arraycopy(data, k+13, bufTemp, 0, 4);
									double latitude = CommandHelper.toFloat(bufTemp);
									latitude /= 1000000;
									System.arraycopy(data, k+17, bufTemp, 0, 4);
									double longitude = CommandHelper.toFloat(bufTemp);
									longitude /= 1000000;
									String gps = String.format("20%02d", data[k+5]) + "|" + String.format("%02d", data[k+6]) + "|"
											+ String.format("%02d", data[k+7]) + "|" + String.format("%02d", data[k+8]) + "|"
											+ String.format("%02d", data[k+9]) + "|" + String.format("%02d", data[k+10]) + "|"
											+ (((data[k+11]<<8)&0xFF00)|data[k+12]&0xFF)+ "|" + latitude + "|" + longitude;
									gpsList.add(gps);
									gpsReceived++;
									if(gpsReceived == gpsTotal) {
										gpsReceived = 0;
										gpsTotal = 0;
										gpsListPending = false;
										if(null != sportSummary) {
											sportSummary.put("gpsList", gpsList);
											receiveListener.onReceive(data[2], true, sportSummary);
										}
										gpsList.clear();
										sportSummary = null;
									}
								}
							}
						}
						break;
					}
					// These records are reported under the fixed key -91, which is the signed
					// value of the byte 0xA5 (165 - 256). The listener therefore receives them
					// under the same key as the 0xA5 activity records.
					case (byte)0xB7:
					{

						if(data.length<=5){
							receiveListener.onReceive(-91, true, "");
							break;
						}
						int packet_size = (data[3]<<8)&0xFF00 | (data[4]&0xFF);
						if(packet_size == 0 || packet_size > data.length - 5) {//当前无锻炼数据
							receiveListener.onReceive(-91, true, "");
							break;
						}
						// Each record is 18 bytes, the 0xA5 record layout with seconds added. A
						// trailing remainder under 18 bytes is ignored rather than rejected.
						int record = packet_size/18;
						for(int i = 0; i < record; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("year", Integer.parseInt(String.format("20%02d", data[i*18+5])));
							map.put("month", Integer.parseInt(String.format("%02d", data[i*18+6])));
							map.put("day", Integer.parseInt(String.format("%02d", data[i*18+7])));
							map.put("startHour", data[i*18+8]&0xFF);
							map.put("startMin", data[i*18+9]&0xFF);
							map.put("startSec", data[i*18+10]&0xFF);
							map.put("endHour", data[i*18+11]&0xFF);
							map.put("endMin", data[i*18+12]&0xFF);
							map.put("endSec", data[i*18+13]&0xFF);
							map.put("type", data[i*18+14]&0xFF);
							map.put("step", CommandHelper.readInt(data, i*18+15));
							map.put("calorie", Math.round(CommandHelper.readScaled(data, i*18+19)*100f)/100f);
							records.add(map);

						}
						receiveListener.onReceive(-91, true, records);
						records.clear();
						break;
					}
					// Keys 0xA7 and 0xAB each return the first payload byte as an unsigned value.
					case (byte)0xA7: {
						if(data.length >= 6) {
							int value = data[5]&0xFF;
							receiveListener.onReceive(data[2], true, value);
						} else {
							receiveListener.onReceive(data[2], true, "");
						}
						break;
					}
					case (byte)0xAB: {
						if(data.length >= 6) {
							int value = data[5]&0xFF;
							receiveListener.onReceive(data[2], true, value);
						} else {
							receiveListener.onReceive(data[2], true, "");
						}
						break;
					}
					case (byte)0xAC:
						// Needs 17 bytes: an int at 5 and two floats at 9 and 13, all read by
						// CommandHelper.
						if(data.length >= 17) {
							int present = CommandHelper.readInt(data, 5);
							float curveV = CommandHelper.readFloat(data, 9);
							float beriliumV = CommandHelper.readFloat(data, 13);
							receiveListener.onReceive(data[2], true, present, curveV, beriliumV);
						} else {
							receiveListener.onReceive(data[2], true, "");
						}
						break;
					// Each blood pressure record is eight bytes: six masked date and time bytes,
					// then the high and low values, which go under the map keys heightBlood and
					// minBlood.
					case (byte)0xAD: /* blood pressure records */ {
						if(data.length<=5){
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						int packet_size = (data[3]<<8)&0xFF00 | (data[4]&0xFF);
						if(packet_size == 0 || packet_size > data.length - 5) {
							receiveListener.onReceive(data[2], true, "");
						} else {
							// Integer division drops a trailing remainder. A length under 8 gives
							// zero records, which gets the empty reply.
							int record = packet_size/8;
							if(record > 0) {
								for(int i = 0; i < record; i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									int y = Integer.parseInt(String.format("20%02d", data[i*8+5]&0xFF));
									int month = Integer.parseInt(String.format("%02d", data[i*8+6]&0xFF));
									int day = Integer.parseInt(String.format("%02d", data[i*8+7]&0xFF));
									int hour = Integer.parseInt(String.format("%02d", data[i*8+8]&0xFF));
									int min = Integer.parseInt(String.format("%02d", data[i*8+9]&0xFF));
									int sec = Integer.parseInt(String.format("%02d", data[i*8+10]&0xFF));
									int highBlood = data[i*8+11]&0xFF;
									int lowBlood = data[i*8+12]&0xFF;
									map.put("year", y);
									map.put("month", month);
									map.put("day", day);
									map.put("hour", hour);
									map.put("minute", min);
									map.put("second", sec);
									map.put("heightBlood", highBlood);
									map.put("minBlood", lowBlood);
									records.add(map);
								}
								if(records.size() > 0) {
									receiveListener.onReceive(data[2], true, records);
									records.clear();
								} else {
									receiveListener.onReceive(data[2], true, "");
								}
							} else {
								receiveListener.onReceive(data[2], true, "");
							}
						}
						break;
					}
					// Keys 0xB1, 0xB2 and 0xB4 return one or two unsigned payload bytes; 0xB3 gets
					// only an acknowledgement.
					case (byte)0xB1: {
						if(data.length >= 7) {
							int first = data[5]&0xFF;
							int second = data[6]&0xFF;
							receiveListener.onReceive(data[2], true, first, second);
						} else {
							receiveListener.onReceive(data[2], true, "");
						}
						break;
					}
					case (byte)0xB2: {
						if(data.length >= 6) {
							int time = data[5]&0xFF;
							receiveListener.onReceive(data[2], true, time);
						} else {
							receiveListener.onReceive(data[2], true, "");
						}
						break;
					}
					case (byte)0xB3: {
						receiveListener.onReceive(data[2], true, "");;
						break;
					}
					case (byte)0xB4: {
					if(data.length >= 7) {
						int unit = data[5]&0xFF;
						int wristType = data[6]&0xFF;
						receiveListener.onReceive(data[2], true, unit, wristType);
					} else {
						receiveListener.onReceive(data[2], true, "");
					}
					break;
					}
					// The swim summary sits at payload bytes 5..34. Posture entries follow from
					// index 39, then 4-byte lap values. Entries that do not fit in the frame set
					// swimInProgress, and the next 0xB6 frame is then read as a continuation of
					// the same record.
					case (byte)0xB6: /* swim record, may span several packets */ {
						if(data.length <= 5) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// A zero length gets the empty reply even while a record is in progress,
						// and it leaves the counters as they are.
						if((((data[3]<<8)&0xFF00) | (data[4]&0xFF)) == 0) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// In a continuation frame, if both counts are already complete, the stored
						// summary is reported again. Otherwise the remaining postures and then the
						// remaining laps are read from index 5.
						if(swimInProgress) {
							// continuation packet: fill the remaining postures and laps
							if(swimNumberCount == swimNumberTotal && swimPostureCount == swimPostureTotal) {
								receiveListener.onReceive(data[2], true, swimSummary);
							} else {
								int postureRemaining;
								// postureRemaining is fixed before the loop, and the lap offset
								// below assumes that all of these postures were present in this
								// frame.
								if(swimPostureCount < swimPostureTotal) {
									postureRemaining = swimPostureTotal - swimPostureCount;
									List<Object> postureList = new ArrayList<Object>();
									if(swimSummary.containsKey("swimPostureList")) {
										postureList = (List<Object>) swimSummary.get("swimPostureList");
									}
									for(int i = 0; i < postureRemaining; i++) {
										// Postures are read in 3-byte steps from index 5, and the
										// laps follow right after them. For example, with 2
										// postures left the laps start at 5 + 2*3 = 11.
										int k = i*3+5;
										if(k < data.length && k+1 < data.length && k+2 < data.length) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											int posture = data[k]&0xFF;
											int paddlingNumber = ((data[k+1]<<8)&0xFF00)|data[k+2]&0xFF;
											map.put("posture", posture);
											map.put("paddlingNumber", paddlingNumber);
											postureList.add(map);
											swimSummary.put("swimPostureList", postureList);
											swimPostureCount++;
										} else {
											swimInProgress = true;
										}
									}
								} else {
									postureRemaining = 0;
								}
								if(swimNumberCount < swimNumberTotal) {
									int numberRemaining = swimNumberTotal - swimNumberCount;
									List<Object> numberList = new ArrayList<Object>();
									if(swimSummary.containsKey("swimNumberList")) {
										numberList = (List<Object>) swimSummary.get("swimNumberList");
									}
									for(int i = 0; i < numberRemaining; i++) {
										// Lap i is read at 5 + 3*postureRemaining + 4i. The k+3
										// test makes sure all four bytes exist.
										int k = postureRemaining*3+5+i*4;
										if(k + 3 < data.length) {
											numberList.add(CommandHelper.readInt(data, k));
											swimSummary.put("swimNumberList", numberList);
											swimNumberCount++;
										} else {
											swimInProgress = true;
										}
									}
								}
								// If the record is still incomplete, this break skips the flag
								// reset below, so swimInProgress stays true for the next frame.
								if(swimNumberCount != swimNumberTotal || swimPostureCount != swimPostureTotal) {
									break;
								}
								receiveListener.onReceive(data[2], true, swimSummary);
							}
							// Clearing the flag after a report makes the next 0xB6 frame start a
							// new record.
							swimInProgress = false;
							break;
						}
						// A first frame needs 35 bytes to reach the posture count at index 34.
						if(data.length < 35) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// Resets the shared map and counters, so a record still in progress is
						// dropped. Because swimSummary is reused, a listener that keeps the map
						// will see it cleared when the next record starts.
						swimSummary.clear();
						swimPostureTotal = 0;
						swimNumberTotal = 0;
						swimPostureCount = 0;
						swimNumberCount = 0;
						swimSummary.put("swimType", data[5]&0xFF);
						swimSummary.put("swimYear", data[6]&0xFF);
						swimSummary.put("swimMonth", data[7]&0xFF);
						swimSummary.put("swimDay", data[8]&0xFF);
						swimSummary.put("swimHour", data[9]&0xFF);
						swimSummary.put("swimMinute", data[10]&0xFF);
						swimSummary.put("swimSecond", data[11]&0xFF);
						swimSummary.put("swimTime", CommandHelper.readInt(data, 12));
						swimSummary.put("swimCalorie", CommandHelper.readInt(data, 16));
						swimSummary.put("swimLength", ((data[20]<<8)&0xFF00)|data[21]&0xFF);
						// The 16-bit lap count sets how many 4-byte lap values must arrive. For
						// example, 0x00, 0x0A gives 10.
						int swimNumber = ((data[22]<<8)&0xFF00)|data[23]&0xFF;
						swimSummary.put("swimNumber", swimNumber);
						swimNumberTotal = swimNumber;
						swimSummary.put("swimSwolf", CommandHelper.readInt(data, 24));
						swimSummary.put("swimMaxPace", ((data[28]<<8)&0xFF00)|data[29]&0xFF);
						swimSummary.put("swimAvgPace", ((data[30]<<8)&0xFF00)|data[31]&0xFF);
						swimSummary.put("swimMinPace", ((data[32]<<8)&0xFF00)|data[33]&0xFF);
						int swimPosture = data[34]&0xFF;
						swimSummary.put("swimPosture", swimPosture);
						swimPostureTotal = swimPosture;
						List<Object> postureList = new ArrayList<Object>();
						for(int i = 0; i < swimPosture; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							// Posture i sits at 39+3i: one posture byte (kept signed here, unlike
							// the continuation path) and a 16-bit paddling count. For example, 2
							// postures fill 39..44, so the first lap value is at 45.
							int k = i*3+39;
							if(k < data.length && k+1 < data.length && k+2 < data.length) {
								byte posture = data[k];
								int paddlingNumber = ((data[k+1]<<8)&0xFF00)|data[k+2]&0xFF;
								map.put("posture", (int) posture);
								map.put("paddlingNumber", paddlingNumber);
								postureList.add(map);
								swimSummary.put("swimPostureList", postureList);
								swimPostureCount++;
							} else {
								swimInProgress = true;
							}
						}
						List<Object> numberList = new ArrayList<Object>();
						for(int i = 0; i < swimNumber; i++) {
							// Lap i sits at 39 + 3*swimPosture + 4i, right after the posture
							// block.
							int k = swimPosture*3+39+i*4;
							if(k + 3 < data.length) {
								numberList.add(CommandHelper.readInt(data, k));
								swimSummary.put("swimNumberList", numberList);
								swimNumberCount++;
							} else {
								swimInProgress = true;
							}
						}
						// The record is reported only when both lists are complete. If either
						// falls short, the flag set in the loops routes the next 0xB6 frame to the
						// continuation branch.
						if(swimNumberCount == swimNumberTotal && swimPostureCount == swimPostureTotal) {
							receiveListener.onReceive(data[2], true, swimSummary);
							swimInProgress = false;
						}
						break;
					}
					// Unknown sync keys get no callback at all.
					default:
						break;
				}
				break;
			case 0x0B:
				// In this group a frame that is too short gets no callback, unlike most other
				// groups.
				switch(data[2]) {
					case (byte)0xB2:
						if(data.length >= 6) {
							int time = data[5]&0xFF;
							receiveListener.onReceive(data[2], true, time);
						}
						break;
					case (byte)0xB1:
						if(data.length >= 7) {
							int minute = data[5]&0xFF;
							int second = data[6]&0xFF;
							receiveListener.onReceive(data[2], true, minute, second);
						}
						break;
					default:
						receiveListener.onReceive(data[2], true, "");
						break;
				}
				break;
			case 0x0C:
				receiveListener.onReceive(data[2], true, "");
				break;
			case 0x0D: /* 媒体按键 */ {
				// The key is acknowledged first, and then a media key press is injected. Keys 0x04
				// and 0x05 both map to play/pause, 0x06 to previous and 0x07 to next; 0x08 and
				// unknown keys leave -1, so nothing is pressed.
				receiveListener.onReceive(data[2], true, "");
				int keyCode = -1;
				switch(data[2]) {
					case 0x04:
					case 0x05:
						keyCode = KEY_PLAY_PAUSE;
						break;
					case 0x06:
						keyCode = KEY_PREVIOUS;
						break;
					case 0x07:
						keyCode = KEY_NEXT;
						break;
					case 0x08:
						break;
				}
				if(-1 != keyCode) {
					pressMediaKey(context, keyCode);
				}
				break;
			}
			case 0x0E: {
				receiveListener.onReceive(data[2], true, "");
				break;
			}
			case 0x0F: {
				receiveListener.onReceive(data[2], true, "");
				break;
			}
			// Keys 0x02 and 0x06 carry a signed status at 5 and a 32-bit big-endian value at 6..9;
			// 0x02 adds a flag at 10. Key 0x04 carries two 16-bit values at 5..8 and the flag at
			// 9. Each flag is true only for the byte 0x01.
			case 20: {
				switch(data[2]) {
					case 0x02: {
						if(data.length < 11) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						int status = data[5];
						int tac = ((data[6]<<24)&0xFF000000)| ((data[7]<<16)&0xFF0000) | ((data[8]<<8)&0xFF00) | (data[9]&0xFF);
						boolean simReg = 0x01 == data[10];
						receiveListener.onReceive(data[2], true, status, tac, simReg);
						break;
					}
					case 0x04: {
						if(data.length < 10) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						// For example, bytes 0x01, 0xC2 give 450.
						int mcc = ((data[5]<<8)&0xFF00) | (data[6]&0xFF);
						int mnc = ((data[7]<<8)&0xFF00) | (data[8]&0xFF);
						boolean simReg = 0x01 == data[9];
						receiveListener.onReceive(data[2], true, mcc, mnc, simReg);
						break;
					}
					case 0x06: {
						if(data.length < 10) {
							receiveListener.onReceive(data[2], true, "");
							break;
						}
						int status = data[5];
						int tac = ((data[6]<<24)&0xFF000000)| ((data[7]<<16)&0xFF0000) | ((data[8]<<8)&0xFF00) | (data[9]&0xFF);
						receiveListener.onReceive(data[2], true, status, tac);
						break;
					}
					default:
						break;
				}
				break;
			}
			// Group 21 answers only key 0x01; any other key is dropped with no callback.
			case 21: {
				if(data[2] != 0x01) {
					break;
				}
				receiveListener.onReceive(data[2], true, "");
				break;
			}
			// Unknown groups receive the bytes after the 5-byte header in a fresh array. A frame
			// of exactly five bytes gets the empty string instead.
			default: {
				if(data.length > 5) {
					byte[] temp = new byte[data.length - 5];
					System.arraycopy(data, 5, temp, 0, temp.length);
					receiveListener.onReceive(data[2], true, temp);
				} else {
					receiveListener.onReceive(data[2], true, "");
				}
				break;
			}
		}
	}
	
	/**
	 * Scratch list shared by every branch of both parsers that reports a list. Each branch fills
	 * it, passes it to onReceive and clears it, so it is empty between calls.
	 */
	private ArrayList<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
	/**
	 * Android media key codes that pressMediaKey injects for the media-key group.
	 */
	public static final int KEY_PLAY_PAUSE = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
	public static final int KEY_NEXT = KeyEvent.KEYCODE_MEDIA_NEXT;
	public static final int KEY_PREVIOUS = KeyEvent.KEYCODE_MEDIA_PREVIOUS;

	/**
	 * Reassembly buffers for the multi-packet GET 11, 13 and 18 replies. Fields are appended with
	 * a trailing comma until the packet index equals the packet sum, and then the text is split
	 * and the buffer emptied.
	 */
	private StringBuffer dataBuffer11 = new StringBuffer();
	private StringBuffer dataBuffer13 = new StringBuffer();
	private StringBuffer dataBuffer18 = new StringBuffer();
	
	/**
	 * State of a sport GPS track in progress: pending while points are still owed, with
	 * gpsReceived counting up to gpsTotal.
	 */
	private boolean gpsListPending = false;
	private int gpsTotal = 0;
	private int gpsReceived = 0;
	
	/**
	 * State of a swim record spread over frames: counts of postures and laps read so far, against
	 * the totals given by the first frame.
	 */
	private boolean swimInProgress = false;
	private int swimPostureCount = 0;
	private int swimPostureTotal= 0;
	private int swimNumberCount = 0;
	private int swimNumberTotal= 0;
	/**
	 * The map reused for every swim record and handed to the listener itself.
	 */
	private HashMap<String, Object> swimSummary = new HashMap<>();
	private ArrayList<String> gpsList = new ArrayList<String>();
	/**
	 * Holds the current sport summary while its GPS points arrive; it is null when no summary is
	 * waiting.
	 */
	HashMap<String, Object> sportSummary = null;

	/**
	 * Public entry for binary frames; all decoding and state changes happen in parseCommand.
	 */
	public void d2a_command_Parse(Context context, byte[] data,IReceiveListener receiveListener) {
		parseCommand(context, data,receiveListener);
	}

	/**
	 * Reads the bytes as text in the platform default charset. The first four space-separated
	 * tokens are skipped, and the rest are joined back with single spaces into a comma-separated
	 * command such as "GET,11,3,1,...".
	 */
	public void d2a_MTK_command(byte[] data,IReceiveListener receiveListener) {
		String TAG = "KCTBluetoothCommand";
		String recvData = new String(data);
		String[] strList;
		String commandParams;
		if(recvData.contains(" ")) {
			strList = recvData.split(" ");
			// Fewer than five tokens leaves no command text, so the message is only logged.
			if(strList.length < 5) {
				Log.d(TAG, "d2a_MTK_command: the command is error (" + CommandHelper.toHex(data) + ")");
				return;
			}
			commandParams = "";
			for(int i = 4; i < strList.length; i++) {
				commandParams += (i == strList.length - 1 ? strList[i] : (strList[i] + " "));
			}
			if(commandParams.contains(",")) {
				strList = commandParams.split(",");
				if(strList.length < 1) {
					Log.d(TAG, "can not process data:" + CommandHelper.toHex(commandParams.getBytes()));
					return;
				}
				// The first comma field is the verb. Unknown verbs are ignored without a log
				// entry.
				if("GET".equals(strList[0])) {
					handleGet(strList,receiveListener);
				} else if("SET".equals(strList[0])) {
					handleSet(strList,receiveListener);
				} else if("SEND".equals(strList[0])) {
					handleSend(strList,receiveListener);
				} else if("RET".equals(strList[0])) {
					handleRet(strList,receiveListener);
				}
			} else {
				Log.d(TAG, "the command is error (" + CommandHelper.toHex(commandParams.getBytes()) + ")");
			}
		} else {
			Log.d(TAG, "d2a_MTK_command: wrong data: " + CommandHelper.toHex(data));
		}
	}

	/**
	 * Simulates a tap: one ACTION_DOWN event, then a copy switched to ACTION_UP with the same
	 * timestamps. Both go through AudioManager, so the system routes them as media buttons.
	 */
	private void pressMediaKey(Context context, int keyCode) {
		long downTime = SystemClock.uptimeMillis();
		KeyEvent event = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0);
		dispatchMediaKey(context, event);
		dispatchMediaKey(context, KeyEvent.changeAction(event, KeyEvent.ACTION_UP));
	}

	/**
	 * A missing audio service is skipped, and any exception from dispatch is printed and
	 * swallowed, so a failed key press never stops parsing.
	 */
	private void dispatchMediaKey(Context context, KeyEvent event) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(null != am) {
			try {
				am.dispatchMediaKeyEvent(event);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * strList[1] chooses the reply type, and the fields from index 2 on are positional. The
	 * listener keys are fixed ints, not always equal to the text id: "51" is reported as 19 and
	 * "52" as 20.
	 */
	private void handleGet(String[] strList,IReceiveListener receiveListener) {
		if(strList.length < 2) {
			return;
		}
		// GET,0 is a device summary. A missing trailing field keeps its default: "0" for
		// pedometer, sleep, heart and sit, and "" for all the others.
		if("0".equals(strList[1])) {
			HashMap<String, Object> bundle = new HashMap<String, Object>();
			String name = "";
			String version = "";
			String display = "";
			String pedometer = "0";
			String sleep = "0";
			String heart = "0";
			String sit = "0";
			String goal = "";
			String sex = "";
			String height = "";
			String weight = "";
			String birth = "";
			String alarm = "";
			String alart_type = "";
			String battery = "";
			String bt_address = "";
			String software_version = "";
			String bloodpress="";
			String oxygen="";
			String adaptlist="";
			String crc="";
			String heart_set="";
			String drink_set="";
			String motion_set="";
			if(strList.length >=3) {
				name = strList[2];
			}
			if(strList.length >=4) {
				version = strList[3];
			}
			if(strList.length >=5) {
				display = strList[4];
			}
			// Fields 5 and 6 are "a|b" pairs, and only the part after the bar is kept.
			if(strList.length >=6) {
				if(strList[5].contains("|")){
					String[] t = strList[5].split("\\|");
					pedometer = t[1];
				}
			}
			if(strList.length >=7) {
				if(strList[6].contains("|")) {
					String[] t = strList[6].split("\\|");
					sleep = t[1];
				}
			}
			if(strList.length >= 8) {
				heart = strList[7];
			}
			if(strList.length >= 9) {
				sit = strList[8];
			}
			// Field 9 is separated by bars: goal, sex, height and weight fill slots 0..3, birth
			// comes from slot 7, and slots 4..6 are not read. For example, "8000|1|170|60|a|b|c|d"
			// gives goal "8000" and birth "d".
			if(strList.length >= 10) {
				String t = strList[9];
				if(t.contains("|")) {
					String[] tt = t.split("\\|");
					if(tt.length >= 1) {
						goal = tt[0];
					}
					if(tt.length >= 2) {
						sex = tt[1];
					}
					if(tt.length >= 3) {
						height = tt[2];
					}
					if(tt.length >= 4) {
						weight = tt[3];
					}
					if(tt.length >= 8) {
						birth = tt[7];
					}
				}
			}
			if(strList.length >= 11) {
				alarm = strList[10];
			}
			if(strList.length >= 12) {
				alart_type = strList[11];
			}
			if(strList.length >= 13) {
				battery = strList[12];
			}
			if(strList.length >= 14) {
				bt_address = strList[13];
			}
			if(strList.length >= 15) {
				software_version = strList[14];
			}
			if(strList.length >= 16) {
				bloodpress = strList[15];
			}
			if(strList.length >= 17) {
				oxygen = strList[16];
			}
			if(strList.length >= 18) {
				adaptlist = strList[17];
			}
			if(strList.length >= 19) {
				crc = strList[18];
			}
			if(strList.length >= 20) {
				heart_set = strList[19];
			}
			if(strList.length >= 21) {
				drink_set = strList[20];
			}
			if(strList.length >= 22) {
				motion_set = strList[21];
			}
			bundle.put("name", name);
			bundle.put("version", version);
			bundle.put("display", display);
			bundle.put("pedometer", pedometer);
			bundle.put("sleep", sleep);
			bundle.put("heart", heart);
			bundle.put("sit", sit);
			bundle.put("goal", goal);
			bundle.put("sex", sex);
			bundle.put("height", height);
			bundle.put("weight", weight);
			bundle.put("birth", birth);
			bundle.put("alarm", alarm);
			bundle.put("alart_type", alart_type);
			bundle.put("battery", battery);
			bundle.put("bt_address", bt_address);
			bundle.put("software_version", software_version);
			bundle.put("bloodpress", bloodpress);
			bundle.put("oxygen", oxygen);
			bundle.put("adaptlist", adaptlist);
			bundle.put("crc", crc);
			bundle.put("heart_set", heart_set);
			bundle.put("drink_set", drink_set);
			bundle.put("motion_set", motion_set);
			// The summary is always reported under key 0, even when most fields are empty.
			receiveListener.onReceive(0, true, bundle);
		} else if("10".equals(strList[1])) {
			// Each field that contains a bar becomes one record (date|step|calorie|distance|time);
			// other fields are skipped. If no record is built, no callback is sent.
			if(strList.length >= 3) {
				for(int i = 2; i < strList.length; i++) {
					if(strList[i].contains("|")) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						String[] data = strList[i].split("\\|");
						String date = "";
						String step = "";
						String calorie = "";
						String distance = "";
						String time = "";
						if(data.length >= 1) {
							date = data[0];
						}
						if(data.length >= 2) {
							step = data[1];
						}
						if(data.length >= 3) {
							calorie = data[2];
						}
						if(data.length >= 4) {
							distance = data[3];
						}
						if(data.length >= 5) {
							time = data[4];
						}
						map.put("date", date);
						map.put("step", step);
						map.put("calorie", calorie);
						map.put("distance", distance);
						map.put("time", time);
						records.add(map);
					}
				}
				if(records.size() > 0) {
					receiveListener.onReceive(10, true, records);
					records.clear();
				}
			} else {
				receiveListener.onReceive(10, true, "");
			}
		} else if("11".equals(strList[1])) {
			// Needs the sum, the index and at least one data field. Each packet's fields are
			// appended to dataBuffer11, and the listener gets progress (sum, index) until the last
			// packet.
			if(strList.length >= 5) {
				String packet_sum = strList[2];
				String packet_index = strList[3];
				for(int i = 4; i < strList.length; i++) {
					dataBuffer11.append(strList[i] + ",");
				}
				// The index and sum are compared as strings, so "03" does not equal "3". For
				// example, with sum "3", packets "1" and "2" report progress and packet "3" parses
				// the whole buffer.
				if(packet_index.equals(packet_sum)) {
					//get data end
					String[] data = dataBuffer11.toString().split(",");
					for(int i = 0; i < data.length; i++) {
						if(data[i].contains("|")) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							String[] entries = data[i].split("\\|");
							
							String date = "";
							String time = "";
							String mode = "";
							String step = "";
							String distance = "";
							String calorie = "";
							String delta_time = "";
							
							
							if(entries.length >= 1) {
								date = entries[0];
							}
							if(entries.length >= 2) {
								time = entries[1];
							}
							if(entries.length >= 3) {
								mode = entries[2];
							}
							if(entries.length >= 4) {
								step = entries[3];
							}
							if(entries.length >= 5) {
								distance = entries[4];
							}
							if(entries.length >= 6) {
								calorie = entries[5];
							}
							if(entries.length >= 7) {
								delta_time = entries[6];
							}
							
							
							map.put("packet_sum", packet_sum);
							map.put("packet_index", packet_index);
							
							map.put("date", date);
							map.put("time", time);
							
							map.put("mode", mode);
							map.put("step", step);
							map.put("distance", distance);
							map.put("calorie", calorie);
							map.put("delta_time", delta_time);
							records.add(map);
						}
					}
					// The buffer is emptied only when records were found. A finished buffer
					// without any bar field is kept, and its text prefixes the next transfer.
					if(records.size() > 0) {
						receiveListener.onReceive(11, true, records);
						records.clear();
						dataBuffer11.delete(0, dataBuffer11.length());
					}
				} else {
					// Progress replies pass the raw sum and index strings so the caller can track
					// the transfer.
					receiveListener.onReceive(11, true, packet_sum,packet_index);
				}
			} else {
				receiveListener.onReceive(11, true, "");
			}
		} else if("13".equals(strList[1])) {
			// GET,13 uses the same packet scheme with its own buffer; each bar field holds
			// date|time|mode.
			if(strList.length >= 5) {
				String packet_sum = strList[2];
				String packet_index = strList[3];
				for(int i = 4; i < strList.length; i++) {
					dataBuffer13.append(strList[i] + ",");
				}
				if(packet_index.equals(packet_sum)) {
					String[] data = dataBuffer13.toString().split(",");
					for(int i = 0; i < data.length; i++) {
						if(data[i].contains("|")) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							String[] entries = data[i].split("\\|");
							String date = "";
							String time = "";
							String mode = "";
							if(entries.length >= 1) {
								date = entries[0];
							}
							if(entries.length >= 2) {
								time = entries[1];
							}
							if(entries.length >= 3) {
								mode = entries[2];
							}
							map.put("date", date);
							map.put("time", time);
							map.put("mode", mode);
							records.add(map);
						}
					}
					if(records.size() > 0) {
						receiveListener.onReceive(13, true, records);
						records.clear();
						dataBuffer13.delete(0, dataBuffer13.length());
					}
				} else {
					receiveListener.onReceive(13, true, packet_sum,packet_index);
				}
			} else {
				receiveListener.onReceive(13, true, "");
			}
		} else if("14".equals(strList[1])) {
			// GET,14 makes one date|heart record per field that contains a bar.
			if(strList.length >= 3) {
				for(int i = 2; i < strList.length; i++) {
					if(strList[i].contains("|")) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						String[] data = strList[i].split("\\|");
						String date = "";
						String heart = "";
						if(data.length >= 1) {
							date = data[0];
						}
						if(data.length >= 2) {
							heart = data[1];
						}
						map.put("date", date);
						map.put("heart", heart);
						records.add(map);
					}
				}
				if(records.size() > 0) {
					receiveListener.onReceive(14, true, records);
					records.clear();
				}
			} else {
				receiveListener.onReceive(14, true, "");
			}
		} else if("17".equals(strList[1])) {
			// GET,17 joins the remaining fields back with commas and passes them on as one string.
			if(strList.length >= 3) {
				StringBuffer allData = new StringBuffer();
				for(int i = 2; i < strList.length; i++) {
					allData.append(i == strList.length - 1 ? strList[i] : (strList[i] + ","));
				}
				receiveListener.onReceive(17, true, allData.toString());
			} else {
				receiveListener.onReceive(17, true, "");
			}
		} else if("18".equals(strList[1])) {
			// GET,18 carries the sport index, the sum and the index, then data fields appended to
			// dataBuffer18, so one sport's fields may span several packets.
			if(strList.length >= 6) {
				String sport_index = strList[2];
				String pack_sum = strList[3];
				String pack_index = strList[4];
				for(int i = 5; i < strList.length; i++) {
					dataBuffer18.append(strList[i] + ",");
				}
				// On the last packet the whole buffer is read by position, fields 0..20, and a
				// short buffer leaves the missing fields empty. The buffer is always emptied after
				// the report.
				if(pack_index.equals(pack_sum)) {
					String[] values = dataBuffer18.toString().split(",");
					
					String sportType ="";
					String startTime = "";
					String time = "";
					String distance = "";
					String calorie = "";
					String pace = "";
					String speed="";
					String frequency ="";
					String steps ="";
					String altitude="";
					String heart="";
					String pauseTime = "";
					String pauseNumber="";
					String maxStride ="";
					String minStride ="";
					
					String heartArray ="";
					String frequencyArray ="";
					String speedArray ="";
					String paceArray ="";
					String altitudeArray ="";
					String trajectoryArray="";
					
					if(values.length>=1){
						sportType=values[0];
					}
					
					if(values.length>=2){
						startTime=values[1];
					}
					if(values.length>=3){
						time=values[2];
					}
					if(values.length>=4){
						distance=values[3];
					}
					if(values.length>=5){
						calorie=values[4];
					}
					if(values.length>=6){
						pace=values[5];
					}
					if(values.length>=7){
						speed=values[6];
					}
					if(values.length>=8){
						frequency=values[7];
					}
					if(values.length>=9){
						steps=values[8];
					}
					if(values.length>=10){
						altitude=values[9];
					}
					if(values.length>=11){
						heart=values[10];
					}
					if(values.length>=12){
						pauseTime=values[11];
					}
					if(values.length>=13){
						pauseNumber=values[12];
					}
					if(values.length>=14){
						maxStride=values[13];
					}
					if(values.length>=15){
						minStride=values[14];
					}
					if(values.length>=16){
						heartArray=values[15];
					}
					if(values.length>=17){
						frequencyArray=values[16];
					}
					if(values.length>=18){
						speedArray=values[17];
					}
					if(values.length>=19){
						paceArray=values[18];
					}
					if(values.length>=20){
						altitudeArray=values[19];
					}
					if(values.length>=21){
						trajectoryArray=values[20];
					}
					
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("pack_sum", pack_sum);
					map.put("pack_index", pack_index);
					map.put("sport_index", sport_index);
					map.put("sportType", sportType);
					map.put("startTime", startTime);
					map.put("time", time);
					map.put("distance", distance);
					map.put("calorie", calorie);
					map.put("pace", pace);
					
					map.put("speed", speed);
					map.put("frequency", frequency);
					map.put("steps", steps);
					map.put("altitude", altitude);
					
					map.put("heart", heart);
					map.put("pauseTime", pauseTime);
					map.put("pauseNumber", pauseNumber);
					map.put("maxStride", maxStride);
					map.put("minStride", minStride);
					
					map.put("heartArray", heartArray);
					map.put("frequencyArray", frequencyArray);
					map.put("speedArray", speedArray);
					map.put("paceArray", paceArray);
					map.put("altitudeArray", altitudeArray);
					map.put("trajectoryArray", trajectoryArray);
					
					receiveListener.onReceive(18, true, map);
					dataBuffer18.delete(0, dataBuffer18.length());
				} else {
					receiveListener.onReceive(18, true, sport_index,pack_sum,pack_index);
				}
			} else {
				receiveListener.onReceive(18, true, "");
			}
		} else if("51".equals(strList[1])) {
			// An id with no data fields gets an empty reply under key 19. records is cleared
			// whether or not a list was reported.
			if(strList.length < 3) {
				receiveListener.onReceive(19, true, "");
				return;
			}
			for(int i = 2; i < strList.length; i++) {
				if(strList[i].contains("|")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					String[] data = strList[i].split("\\|");
					String date = "";
					String highBp = "";
					String lowBp = "";
					if(data.length >= 1) {
						date = data[0];
					}
					if(data.length >= 2) {
						highBp = data[1];
					}
					if(data.length >= 3) {
						lowBp = data[2];
					}
					map.put("date", date);
					map.put("highBp", highBp);
					map.put("lowBp", lowBp);
					records.add(map);
				}
			}
			if(records.size() > 0) {
				receiveListener.onReceive(19, true, records);
			}
			// This clear runs on every path, even when nothing was added.
			records.clear();
		} else if("52".equals(strList[1])) {
			if(strList.length < 3) {
				receiveListener.onReceive(20, true, "");
				return;
			}
			for(int i = 2; i < strList.length; i++) {
				if(strList[i].contains("|")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					String[] data = strList[i].split("\\|");
					String date = "";
					String oxy = "";
					if(data.length >= 1) {
						date = data[0];
					}
					if(data.length >= 2) {
						oxy = data[1];
					}
					map.put("date", date);
					map.put("oxy", oxy);
					records.add(map);
				}
			}
			if(records.size() > 0) {
				receiveListener.onReceive(20, true, records);
			}
			records.clear();
		}
	}

	/**
	 * SET ids map to listener keys as follows: 10→21, 14→22, 35→35 with two fields, 40→40 tagged
	 * "REQ", and 43→43. Unknown ids get no callback.
	 */
	private void handleSet(String[] strList,IReceiveListener receiveListener) {
		if(strList.length < 2) {
			return;
		}
		// The profile map is sent only when field 2 contains a bar; without one, no callback is
		// sent at all.
		if("10".equals(strList[1])) {
			if(strList.length >= 3) {
				if(strList[2].contains("|")) {
					String[] data = strList[2].split("\\|");
					HashMap<String, Object> map = new HashMap<String, Object>();
					String goal = "";
					String sex = "";
					String height = "";
					String weight = "";
					if(data.length >= 1) {
						goal = data[0];
					}
					if(data.length >= 2) {
						sex = data[1];
					}
					if(data.length >= 3) {
						height = data[2];
					}
					if(data.length >= 4) {
						weight = data[3];
					}
					map.put("goal", goal);
					map.put("sex", sex);
					map.put("height", height);
					map.put("weight", weight);
					receiveListener.onReceive(21, true, map);
				}
			} else {
				receiveListener.onReceive(21, true, "");
			}
		} else if("14".equals(strList[1])) {
			if(strList.length >= 3) {
				receiveListener.onReceive(22, true, strList[2]);
			} else {
				receiveListener.onReceive(22, true, "");
			}
		} else if("35".equals(strList[1])) {
			if(strList.length >= 4) {
				receiveListener.onReceive(35, true, strList[2],strList[3]);
			} else {
				receiveListener.onReceive(35, true, "");
			}
		}else if("40".equals(strList[1])) {
			if(strList.length >= 3) {
				receiveListener.onReceive(40, true, "REQ",strList[2]);
			} else {
				receiveListener.onReceive(40, true, "REQ");
			}
		} else if("43".equals(strList[1])) {
			if(strList.length >= 3) {
				receiveListener.onReceive(43, true, strList[2]);
			} else {
				receiveListener.onReceive(43, true, "");
			}
		}
	}

	/**
	 * SEND ids map to 10→23 (a step map), 12→24 (start and end time), 51→25 (date, high, low) and
	 * 52→26 (date, oxy). A field without a bar gets no callback.
	 */
	private void handleSend(String[] strList,IReceiveListener receiveListener) {
		if(strList.length < 2) {
			return;
		}
		if("10".equals(strList[1])) {
			if(strList.length >= 3) {
				if(strList[2].contains("|")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					String[] data = strList[2].split("\\|");
					String date = "";
					String step = "";
					String calorie = "";
					String distance = "";
					String time = "";
					if(data.length >= 1) {
						date = data[0];
					}
					if(data.length >=2) {
						step = data[1];
					}
					if(data.length >=3) {
						calorie = data[2];
					}
					if(data.length >= 4) {
						distance = data[3];
					}
					if(data.length >= 5) {
						time = data[4];
					}
					map.put("date", date);
					map.put("step", step);
					map.put("calorie", calorie);
					map.put("distance", distance);
					map.put("time", time);
					receiveListener.onReceive(23, true, map);
				}
			} else {
				receiveListener.onReceive(23, true, "");
			}
		} else if("12".equals(strList[1])) {
			if(strList.length >= 3) {
				if(strList[2].contains("|")) {
					String[] data = strList[2].split("\\|");
					String startTime = "";
					String endTime = "";
					if(data.length >= 1) {
						startTime = data[0];
					}
					if(data.length >= 2) {
						endTime = data[1];
					}
					receiveListener.onReceive(24, true, startTime, endTime);
				}
			} else {
				receiveListener.onReceive(24, true, "");
			}
		} else if("51".equals(strList[1])) {
			if(strList.length >= 3) {
				if(strList[2].contains("|")) {
					String[] data = strList[2].split("\\|");
					String date = "";
					String highBp = "";
					String lowBp = "";
					if(data.length >= 1) {
						date = data[0];
					}
					if(data.length >= 2) {
						highBp = data[1];
					}
					if(data.length >= 3) {
						lowBp = data[2];
					}
					receiveListener.onReceive(25, true, date, highBp, lowBp);
				}
			} else {
				receiveListener.onReceive(25, true, "");
			}
		} else if("52".equals(strList[1])) {
			if(strList.length >= 3) {
				if(strList[2].contains("|")) {
					String[] data = strList[2].split("\\|");
					String date = "";
					String oxy = "";
					if(data.length >= 1) {
						date = data[0];
					}
					if(data.length >= 2) {
						oxy = data[1];
					}
					receiveListener.onReceive(26, true, date, oxy);
				}
			} else {
				receiveListener.onReceive(26, true, "");
			}
		}
	}

	/**
	 * Reads the id from strList[2], not strList[1]. Replies are reported under the same keys as
	 * the SET requests (10→21, 14→22, 35→35, 40→40 tagged "RSP"), plus 23→46. Lists of two or
	 * fewer fields are ignored.
	 */
	private void handleRet(String[] strList,IReceiveListener receiveListener) {
		if(strList.length > 2) {
			if(strList[2].equals("10")) {
				receiveListener.onReceive(21, true, "");
			} else if(strList[2].equals("40")) {
				if(strList.length > 3) {
					receiveListener.onReceive(40, true, "RSP",strList[3]);
				} else {
					receiveListener.onReceive(40, true, "RSP");
				}
			} else if(strList[2].equals("14")) {
				receiveListener.onReceive(22, true, "");
			} else if(strList[2].equals("35")) {
				receiveListener.onReceive(35, true, "");
			} else if(strList[2].equals("23")) {
				receiveListener.onReceive(46, true, "");
			}
		}
	}
}
