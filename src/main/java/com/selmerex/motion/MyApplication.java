/*
 * Holds process-wide state: onCreate sets up crash reporting, text-to-speech, the native
 * heart-rate algorithm and Bluetooth, and loads the first stored user and that user's newest
 * device into the User singleton. Three optional java.util.Timers live in static fields. A minute
 * timer posts a "catchData" CountMeg, a 3-second timer posts heart-rate readings from the
 * algorithm, and a 100 ms timer drains SpeechUtils.speeches into text-to-speech. Each destroy
 * method cancels and nulls its timer and task. Lifecycle callbacks count started activities for
 * isBackground, and finishAll finishes registered activities and kills the app's processes.
 */
package com.selmerex.motion;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.example.hrcalbyppg.libHRByPPGWrapper;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.eventmsg.CountMeg;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.DeviceInfoDao;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.UserInfo;
import com.selmerex.motion.utils.BluetoothUtils;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.LogUtils;
import com.selmerex.motion.utils.SPUtil;
import com.selmerex.motion.utils.SpeechUtils;
import com.selmerex.motion.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

   /**
    * Created once in initTextToSpeech; the speech timer and destorySpeechTimer call it directly.
    */
   public static TextToSpeech mTextToSpeech;
   public static Timer mTimer;
   public static Timer mBPMTimer;
   public static float mKim;
   public static int mStep;
   public static int minute;
   public static List<LatLng> mLatLngs;
   /**
    * Copy-on-write, so it can be iterated while another thread adds records without a
    * ConcurrentModificationException.
    */
   public static CopyOnWriteArrayList<RunRateRecord> records;
   public static boolean isConnect;
   public static boolean scan;

    private static MyApplication instance;
    /**
     * Started-but-not-stopped activities, changed by the lifecycle callbacks; zero means the app
     * is in the background.
     */
    private int count = 0;

    /**
     * Returns null until onCreate assigns instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static Timer mSpeechTimer;
   public static TimerTask mTimeTask;
    public static TimerTask mmBPMTimeTask;
    public static TimerTask mmSpeechTimeTask;
   public List<Activity> outActivity = new ArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Log.d("devtag","MyApplication onCreate()");
        registerActivity();
        // Must be set before initTextToSpeech, which passes instance as the engine's context.
        instance = this;
        mLatLngs =new ArrayList<>();
        records =new CopyOnWriteArrayList<>();
        ToastUtils.init(this);
        SPUtil.init(this);
        MobSDK.init(this);
        initTextToSpeech();
        // getUser_2 must run before getDeviceInfo, whose query filters devices by the User id it
        // sets.
        getUser_2();
        getDeviceInfo();
        initAlg();
        KCTBluetoothManager.getInstance().init(this);
        BluetoothUtils.initBle();


    }

    private void initAlg()
   {
       // Starts the native algorithm whose getRateResult the 3-second timer polls.
       libHRByPPGWrapper.startArmAlgorithm();
       Log.d("devtag","MyApplication 算法版本信息:"+libHRByPPGWrapper.getVersion());
   }

   public  void initTimer(){
       mTimer =new Timer();
       mTimeTask = new TimerTask() {
           @Override
           public void run() {
               LogUtils.d("devtag","MyApplication 一分钟发送抓取数据");
               EventBus.getDefault().post(new CountMeg("catchData"));
           }
       };
       // The first catchData post comes after 10 s, then every 60 s; at fixed rate, late runs are
       // caught up to keep the wall-clock cadence.
       mTimer.scheduleAtFixedRate(mTimeTask, 10000,60000);
   }

   public void destoryTimer()
   {
       // Both the timer and its task are cancelled and nulled, so a repeated call only logs.
       if( mTimer !=null)
       {
           mTimer.cancel();
           mTimer =null;
       }
       if( mTimeTask !=null )
       {
           mTimeTask.cancel();
           mTimeTask =null;
       }
       LogUtils.d("devtag","MyApplication 一分钟发送抓取数据定时器摧毁");
   }

    public  void initBMPTimer(){
       mBPMTimer =new Timer();
        mmBPMTimeTask = new TimerTask() {
           @Override
           public void run() {
               int rate = libHRByPPGWrapper.getRateResult();
               Log.d("devtag","MyApplication 3秒钟抓取心率:"+rate);
               // Posted from the timer's background thread; subscribers pick their own thread
               // mode.
               EventBus.getDefault().post(new BluetoothBMPMsg(rate,System.currentTimeMillis()));
           }
       };
        // Fixed delay: the first reading is taken at once, then 3 s after each run ends.
        mBPMTimer.schedule(mmBPMTimeTask, 0,3000);
    }

   public void destoryBMPTimer()
   {
       if( mBPMTimer !=null)
       {
           mBPMTimer.cancel();
           mBPMTimer =null;
       }
       if( mmBPMTimeTask !=null )
       {
           mmBPMTimeTask.cancel();
           mmBPMTimeTask =null;
       }
       Log.d("devtag","MyApplication 3秒钟抓取心率发送抓取数据定时器摧毁");
   }

    public void initSpeechTimer()
    {
        mSpeechTimer = new Timer();
        mmSpeechTimeTask = new TimerTask() {
            @Override
            public void run() {
                // While speaking, the tick is skipped, so QUEUE_FLUSH never cuts off a running
                // utterance and queued texts are spoken one at a time in order.
                if( mTextToSpeech.isSpeaking() )
                {
                    return;
                }
                if( SpeechUtils.speeches.size() > 0 )
                {
                    String text = SpeechUtils.speeches.poll();
                    Log.d("devtag","MyApplication 语音播报信息:"+text);
                    // Null or empty text is dropped without speaking.
                    if( !TextUtils.isEmpty(text)){
                        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        };
        mSpeechTimer.scheduleAtFixedRate(mmSpeechTimeTask,0,100);
    }

    public void destorySpeechTimer()
    {
        // The queue is cleared before stopping, so no stale text is spoken once the timer is gone;
        // stop also cuts off the current utterance.
        SpeechUtils.speeches.clear();
        if( mSpeechTimer !=null)
        {
            mSpeechTimer.cancel();
            mSpeechTimer =null;
        }
        if( mmSpeechTimeTask !=null )
        {
            mmSpeechTimeTask.cancel();
            mmSpeechTimeTask =null;
        }
        mTextToSpeech.stop();
        Log.d("devtag","MyApplication 语音播报定时器摧毁");
    }


    private void initTextToSpeech() {
       // onInit runs asynchronously after construction: Chinese is chosen when
       // DateUtils.checkLanguage is true, US English otherwise, and a missing or unsupported
       // language only shows a toast.
       if( mTextToSpeech == null) {
           mTextToSpeech = new TextToSpeech(instance, new TextToSpeech.OnInitListener() {
               @Override
               public void onInit(int status) {
                   if (status == TextToSpeech.SUCCESS) {

                       if (DateUtils.checkLanguage()) {
                           int result = mTextToSpeech.setLanguage(Locale.CHINA);
                           Log.d("devtag","MyApplication 语音播报设置中文结果:"+result);
                           if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                               ToastUtils.show( "不支持中文语音播报");
                           }
                       } else {
                           int result = mTextToSpeech.setLanguage(Locale.US);
                           if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                               ToastUtils.show( "不支持英文语音播报");
                           }
                           Log.d("devtag","MyApplication English ok:"+result);
                       }


                       mTextToSpeech.setPitch(1.0f);//设置音调，值越大声音越尖（女生），值越小则变成男声,1.0是常规

                       // 1.0 is the normal speaking rate.
                       mTextToSpeech.setSpeechRate(1.0f);
                   }
               }
           });
       }
   }

    public void getUser_2(){
        List<UserInfo> userInfos = GreenDaoUtils.getInstance().getmDaoSession().loadAll(UserInfo.class);
        // Only the first stored UserInfo row is used; with no rows the User singleton keeps its
        // earlier values.
        if (userInfos != null && userInfos.size() > 0) {
            UserInfo userInfo = userInfos.get(0);
            User.getInstance().setName(userInfo.getName());
            User.getInstance().setBirth(userInfo.getBirth());
            User.getInstance().setHeight(userInfo.getHeight());
            User.getInstance().setId(userInfo.getId());
            User.getInstance().setSex(userInfo.getSex());
            User.getInstance().setWeight(userInfo.getWeight());
            User.getInstance().setPhoto(userInfo.getPhoto());
            User.getInstance().setDevices(userInfo.getDeviceInfos());
        }
    }

    public void getDeviceInfo()
    {
        // Sorted newest first by Time, so index 0 is the most recently used device.
        List<DeviceInfo> deviceInfos = GreenDaoUtils.getInstance().getmDaoSession().getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.UserId.eq(User.getInstance().getId()))
                .orderDesc(DeviceInfoDao.Properties.Time).list();
        // Every device of the user is saved as offline (0) at startup, since no connection exists
        // yet.
        for (DeviceInfo device:deviceInfos) {
            device.setOnline(0);
            GreenDaoUtils.getInstance().getmDaoSession().update(device);
        }
        // With no devices, deviceInfo stays unset, which MainActivity.onDestroy checks for null.
        if( deviceInfos.size()> 0)
        {
            User.getInstance().setDeviceInfo(deviceInfos.get(0));


            Log.d("devtag","MyApplication 最近连接的设备信息:"+deviceInfos.get(0).toString());

        }
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity (Activity activity) {
        // Activities are only added here and never removed; finishAll walks the whole list.
        outActivity.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishAll () {
        for (Activity activity : outActivity) {
            // Activities already finishing are skipped so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }


        Log.d("devtag","----------------MyApplication finishAll():");
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Every listed process other than this one is killed first, and this process last, so no
        // code after the final call runs.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses)
        {
            if (appProcess.pid != android.os.Process.myPid())
            {
                android.os.Process.killProcess(appProcess.pid);
            }
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void registerActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going negative if a stop arrives without a
                // matching start.
                if (count > 0) {
                    count--;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });
    }

    /**
     * True only when no activity is started.
     */
    public  boolean isBackground(){
        return count>0?false:true;
    }
}
