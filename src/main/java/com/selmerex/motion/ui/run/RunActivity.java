/*
 * Runs one workout screen, from a spoken 3-2-1 countdown to saving the result. onCreate posts
 * REFRE_DATA to MyHandler, which calls setStartSpeech once a second until REFRE_DATA_MONTH calls
 * finishCountDown. That method registers for EventBus, starts the chronometer and starts either
 * the AMap location service (fixes arrive in getData) or, for type 4, the step service (counts
 * arrive through conn and REFRE_DATA_STEP). Fixes and steps both grow mDistanceSum, which the
 * chronometer tick reads for spoken milestones and catchData samples into MyApplication.records.
 * Holding the end control leads through finished, startSleep and endRun to saveRecord, which
 * stores a RunRecord with its samples.
 */
package com.selmerex.motion.ui.run;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.eventmsg.BluetoothDialogMsg;
import com.selmerex.motion.eventmsg.CountMeg;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunRecordDao;
import com.selmerex.motion.keeplive.ScreenManager;
import com.selmerex.motion.keeplive.ScreenReceiverUtil;
import com.selmerex.motion.service.StepService;
import com.selmerex.motion.service.UpdateUiCallBack;
import com.selmerex.motion.utils.AMapSerivceUtils;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.DialogFactory;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.LogUtils;
import com.selmerex.motion.utils.SpeechUtils;
import com.selmerex.motion.utils.ToastUtils;
import com.selmerex.motion.utils.UIUtils;
import com.selmerex.motion.utils.WorldGridMapUtils;
import com.selmerex.motion.view.CircleBarView;
import com.selmerex.motion.view.MyChronometer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 跑步地图界面
 */

public class RunActivity extends Activity implements View.OnClickListener,
        AMapSerivceUtils.onLocationListener, LocationSource, CircleBarView.OnFinishListener, LocationListener {
    /**
     * Signal levels set by gpsStatusListener; initGPSStatus treats OFF and ONE as weak and TWO and
     * THREE as strong.
     */
    public static final int GPS_STATUS_OFF = 0;
    public static final int GPS_STATUS_ONE = 1;
    public static final int GPS_STATUS_TWO = 2;
    public static final int GPS_STATUS_THREE = 3;
    /**
     * Message codes for MyHandler: REFRE_DATA is one countdown step, REFRE_DATA_MONTH ends the
     * countdown, REFRE_DATA_STEP follows a step-service callback and REFRE_DATA_STOP ends the run
     * automatically.
     */
    private static final int REFRE_DATA = 0;
    private static final int REFRE_DATA_MONTH = 1;
    private static final int REFRE_DATA_STEP = 2;
    private static final int UPDATE_INTERVAL = 100;//更新间隔
    /**
     * Static, so it outlives this activity. The REFRE_DATA_STOP branch of MyHandler sets it to
     * true. Once it is true, further stop messages are ignored and saving closes the screen
     * without opening RunEndActivity. This class only ever sets it to true.
     */
    public static boolean mTimeout = false;
    public static boolean rateErrorYes = false;
    private static final int REFRE_DATA_STOP = 3;
    /**
     * The views below are injected by ButterKnife.bind in initView and are null until that call.
     */
    @BindView(R.id.ll_bg)
    View rootView;
    @BindView(R.id.ll_root)
    View mRateView;
    @BindView(R.id.mp_run_rote)
    TextureMapView mapRunMv;
    @BindView(R.id.fl_no_map)
    View mapFl;
    @BindView(R.id.img_setting)
    ImageView mSettingImg;
    @BindView(R.id.img_sound)
    ImageView mSoundImg;
    @BindView(R.id.img_map)
    ImageView mapImg;
    @BindView(R.id.img_lock)
    ImageView mLockImg;
    /**
     * The chronometer's base is shifted on resume so that paused time is left out of the displayed
     * total (see ChronometerTick).
     */
    @BindView(R.id.tv_common_no_time)
    MyChronometer mTimeMapTv;
    @BindView(R.id.img_no_rate)
    ImageView mMapRateImg;
    @BindView(R.id.tv_rate_unit)
    TextView mMapRateTv;
    @BindView(R.id.tv_common_no_rate)
    TextView mRateMapTv;
    @BindView(R.id.tv_common_no_altitude)
    TextView mAltMapTv;
    @BindView(R.id.tv_common_no_distance)
    TextView mKimMapTv;
    @BindView(R.id.tv_common_no_step)
    TextView mStepMapTv;
    /**
     * Shown only while paused: holding this area fills mEndCv, and a full ring ends the run.
     */
    @BindView(R.id.rl_end)
    RelativeLayout mEndRl;
    @BindView(R.id.ll_continue)
    LinearLayout mContineLl;
    /**
     * Progress ring that fills over HOW_LONG while the end area is held; when it completes it
     * calls finished(true) on this activity.
     */
    @BindView(R.id.cv_end)
    CircleBarView mEndCv;
    /**
     * Pause control; a tap pauses, and while locked a long press unlocks instead.
     */
    @BindView(R.id.ll_stop)
    RelativeLayout mStopLl;
    @BindView(R.id.tv_count_down)
    TextView mCountDownTv;
    @BindView(R.id.cv_stop)
    CircleBarView mStopCv;
    @BindView(R.id.img_gps)
    ImageView mGpsImg;
    @BindView(R.id.ll_top_gps)
    View mTopGpsView;
    @BindView(R.id.ll_gps)
    View mGpsLl;
    @BindView(R.id.ll_top_no_data)
    View mTopNoMapView;
    @BindView(R.id.ll_title)
    View mTopTitleView;
    @BindView(R.id.tv_by_gps)
    TextView mByGpsTv;
    @BindView(R.id.img_small_lock)
    ImageView mSmallLockImg;
    @BindView(R.id.img_rate_no_lower)
    ImageView mMapTipsImg;
    @BindView(R.id.tv_run_type)
    TextView mRuntypeTv;
    /**
     * Stays null for type 4, because initMap is skipped there; every map call is guarded by
     * mRunType != 4.
     */
    private AMap aMap;
    /**
     * Wall-clock time of the last ACTION_DOWN on the end area, used to tell a full hold from an
     * early release.
     */
    private long time;
    /**
     * Read from the "type" intent extra on a fresh start or from the saved state after recreation;
     * it selects the spoken label and what the fourth stat field shows.
     */
    private int mRunType = 0;//0跑步 1步行 2骑行 3登山 4不用地图
    /**
     * Countdown value; setStartSpeech shows and speaks 3, 2, 1 and decrements it once per second.
     */
    private int timerNo = 3;
    /**
     * Stops ChronometerTick from announcing "continue" on the very first start.
     */
    private boolean onFirstStart = true;
    /**
     * True while the run is counting, false while paused; distance is added only while it is true.
     */
    private boolean MOTION_STATE = true;//运动状态
    /**
     * Elapsed milliseconds captured at pause; on resume the chronometer base is set back by this
     * amount.
     */
    private long rangeTime = 0;
    /**
     * Set only by stopAutMotion, so startAutMotion resumes automatic pauses but never a pause the
     * user made.
     */
    private boolean isAutomatic = false;//自动暂停、开始标记
    /**
     * True until the first AMap fix; stopAutMotion does not pause while it is true. Type 4 clears
     * it at start because it gets no fixes.
     */
    private boolean isFirstLca = true;
    /**
     * Last movement flag reported by the step service; MyHandler and getData use it to decide
     * automatic pause and resume.
     */
    private boolean isMove = true;
    //长按加速延时
    private int HOW_LONG = 2000;
    /**
     * Running time in milliseconds, refreshed on each chronometer tick and stored as the record's
     * total time.
     */
    private long runTime = 0;
    /**
     * Whole kilometres already announced; a change in the integer kilometre count triggers the
     * next per-km announcement.
     */
    private int mDistanceFinished = 0;
    /**
     * runTime at the last kilometre announcement, so the next one can state the split for that
     * kilometre.
     */
    private long mTimeFinished = 0;
    private String mRuntypeStr = "";
    private int count = 0;
    /**
     * gps相关变量
     */
    private int GPS_STATUS = GPS_STATUS_OFF;
    private LocationManager manager;
    /**
     * Given by AMap in activate and cleared in deactivate; getData uses it to move the location
     * dot, so it must be set before fixes arrive.
     */
    private OnLocationChangedListener mListener = null;
    /**
     * Current altitude in metres; it is seeded on the first fix and shown for type 3.
     */
    private float mAlt = 0;//高度是否上升变量
    private float mDistanceSum = 0;//总路程
    private float mDistance;//两定位中心距离
    /**
     * Latest heart rate from BluetoothBMPMsg; 0 means no reading, and the announcements then use
     * their variants without a rate.
     */
    private int mRate = 0;
    /**
     * Previous fix. It is saved and restored with the instance state so that the distance keeps
     * accumulating from the same point after recreation.
     */
    private LatLng mOldLatLng;
    private long mStartRunTime;//开始跑步时间
    private long mEndRunTime;//结束跑步时间
    /**
     * Steps not yet turned into distance; setDistaneSum adds them and resets this to 0.
     */
    private int mStep = 0;
    /**
     * Last cumulative count from the step service, used to turn each report into a step delta.
     */
    private int mStepPre = 0;
    /**
     * Wall-clock time of the last chronometer tick. Ticks stop while paused, so catchData can see
     * 30 minutes without a tick and end the run.
     */
    private long mStopRunTime = System.currentTimeMillis();
    /**
     * Binding to StepService registers a callback that turns cumulative step counts into deltas
     * and hands them to MyHandler on the main thread.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            StepService stepService = ((StepService.StepBinder) service).getService();
            stepService.registerCallback(new UpdateUiCallBack() {
                @SuppressLint("LongLogTag")
                @Override
                public void updateUi(int stepCount, boolean is) {
                    // Delta since the previous report, for example 120 after 114 gives 6. On the
                    // first report mStepPre is 0, so the whole count becomes the delta.
                    mStep = stepCount - mStepPre;
                    // A count lower than the previous one would give a negative delta; it is
                    // clamped so distance never shrinks.
                    if (mStep < 0) {
                        mStep = 0;
                    }
                    LogUtils.d("chenxi", "RunActivity----:stepCount:" + stepCount + " is:" + is + " mStep:" + mStep);
                    mStepPre = stepCount;
                    isMove = is;
                    // Distance, the display and auto pause are handled in MyHandler, on the looper
                    // the handler was created on.
                    myHandler.sendEmptyMessage(REFRE_DATA_STEP);
                }
            });
        }
    };
    private boolean isBind = false;
    private MyHandler myHandler;
    /**
     * 热量里程播报标记
     */
    private boolean mKariBoad = false;
    /**
     * Each goal announcement (half and full, per goal type) is spoken at most once per run; these
     * flags latch after the first time.
     */
    private boolean mKariBoadHalf = false;
    private boolean mKimBoad = false;
    private boolean mKimBoadHalf = false;
    private boolean mTimeBoad = false;
    private boolean mTimeBoadHalf = false;
    private boolean mHasDevice;//是否有设备
    /**
     * Count of heart-rate warning episodes, written into the record and reset after saving.
     */
    private int rateError;//错误心率次数
    private long rateErrorTime;//错误心率发生时间
    /**
     * Called on every chronometer tick; it redraws the clock and queues any distance or goal
     * announcement that has just been reached.
     */
    private MyChronometer.OnChronometerTickListener tick = new MyChronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(MyChronometer chronometer) {
            // The base is shifted on resume, so this value leaves out paused time. Example:
            // 3,725,000 ms gives h = 1, m = 2, s = 5, shown as "01:02:05".
            runTime = SystemClock.elapsedRealtime() - chronometer.getBase();
            int h = (int) (runTime / (60 * 60 * 1000));
            int m = (int) (runTime - h * 60 * 60 * 1000) / (60 * 1000);
            int s = (int) (runTime - h * 60 * 60 * 1000 - m * 60 * 1000) / 1000;
            String hh = h < 10 ? "0" + h : h + "";
            String mm = m < 10 ? "0" + m : m + "";
            String ss = s < 10 ? "0" + s : s + "";
            String time = hh + ":" + mm + ":" + ss;
            mTimeMapTv.setText(time);
            // Marks the activity as alive for the 30-minute idle check in catchData.
            mStopRunTime = System.currentTimeMillis();
            if (mDistanceSum > 0) {
                // Integer kilometres, for example 1999 m gives 1 and 2000 m gives 2. A change from
                // mDistanceFinished triggers exactly one announcement.
                int kmSum = (int) mDistanceSum / 1000;
                if (kmSum != mDistanceFinished) {
                    String content;
                    // The first kilometre has no previous split, so it uses the shorter strings,
                    // which take only the total minutes.
                    if (kmSum == 1) {
                        if (mRate > 0) {
                            content = getResources().getString(R.string.run_finished_km_rate_one, mRuntypeStr, kmSum, runTime / (60 * 1000) + "", mRate);
                        } else {
                            content = getResources().getString(R.string.run_finished_km_one, mRuntypeStr, kmSum, runTime / (60 * 1000) + "");
                        }
                        SpeechUtils.speeches.offer(content);
                        LogUtils.d("chenxi", "RunActivity---1公里目标播报:" + content);
                    } else {
                        if (mRate > 0) {
                            // Split minutes come from (runTime - mTimeFinished) / 60000 with
                            // integer division; for example 11.5 min total and 5.2 min at the last
                            // mark give 6.
                            content = getResources().getString(R.string.run_finished_km_rate, mRuntypeStr, kmSum, runTime / (60 * 1000) + "", (runTime - mTimeFinished) / (60 * 1000) + "", mRate);
                        } else {
                            content = getResources().getString(R.string.run_finished_km, mRuntypeStr, kmSum, runTime / (60 * 1000) + "", (runTime - mTimeFinished) / (60 * 1000) + "");
                        }
                        SpeechUtils.speeches.offer(content);
                    }
                    LogUtils.d("chenxi", "RunActivity---每公里目标播报:" + content);
                    mTimeFinished = runTime;
                }
                // Assigned every tick, so after recreation, when this field starts at 0 again, the
                // next tick announces the current kilometre.
                mDistanceFinished = kmSum;
            }
            // Goal type 0 is a distance goal in kilometres, type 1 a time goal in minutes and type
            // 2 a calorie goal.
            if (User.getInstance().getOtherSet().getRType() == 0 && mDistanceSum > 0) {//公里跑
                float value = User.getInstance().getOtherSet().getRValue();
                String distanceText = DateUtils.getFloatTwo(mDistanceSum / 1000);
                // Half of the goal with two decimals, for example a 5 km goal gives 2.5. The check
                // matches only on a tick where the distance, rounded to two decimals, equals that
                // value exactly.
                float halfValue = Float.valueOf(DateUtils.getFloatTwo(value)) / 2;
                float distance = Float.valueOf(distanceText);
                LogUtils.d("chenxi", "RunActivity---距离目标:" + value + " --:" + distance);
                if (value > 0 && halfValue == distance && !mKimBoadHalf) {
                    String content;
                    if (mRate > 0) {
                        content = getResources().getString(R.string.run_half_global_rate, runTime / (60 * 1000) + "", mRate);
                    } else {
                        content = getResources().getString(R.string.run_half_global, runTime / (60 * 1000) + "");
                    }
                    mKimBoadHalf = true;
                    SpeechUtils.speeches.offer(content);
                    LogUtils.d("chenxi", "RunActivity---公里一半目标:" + content);
                }
                // halfValue * 2 restores the rounded goal, so the finish is spoken on a tick where
                // the two-decimal distance equals the goal exactly.
                if (value > 0 && halfValue * 2 == distance && !mKimBoad) {
                    String content = getResources().getString(R.string.run_global_finish, runTime / (60 * 1000) + "");
                    SpeechUtils.speeches.offer(content);
                    mKimBoad = true;
                    LogUtils.d("chenxi", "RunActivity---完成公里目标:" + content);
                }
            } else if (User.getInstance().getOtherSet().getRType() == 1 && mDistanceSum > 0) {//时间跑
                // now is whole seconds. setValue is the point five minutes before the goal, for
                // example a 30-minute goal gives (30 - 5) * 60 = 1500 s.
                int now = (int) runTime / 1000;
                int value = (int) User.getInstance().getOtherSet().getRValue();
                int setValue = (value - 5) * 60;
                LogUtils.d("chenxi", "RunActivity---时间目标:" + setValue + " --:" + now);
                // Matches only if a tick lands on that exact second; the announcement also
                // requires some distance (mDistanceSum > 0).
                if (setValue == now && !mTimeBoadHalf) {
                    String content;
                    if (mRate > 0) {
                        content = getResources().getString(R.string.run_half_global_rate, runTime / (60 * 1000) + "", mRate);
                    } else {
                        content = getResources().getString(R.string.run_half_global, runTime / (60 * 1000) + "");
                    }
                    mTimeBoadHalf = true;
                    SpeechUtils.speeches.offer(content);
                    LogUtils.d("chenxi", "RunActivity---还剩5分钟目标:" + content);
                }
                if (value * 60 == now && !mTimeBoad) {
                    String content = getResources().getString(R.string.run_global_finish, runTime / (60 * 1000) + "");
                    mTimeBoad = true;
                    SpeechUtils.speeches.offer(content);
                    LogUtils.d("chenxi", "RunActivity---完成时间目标:" + content);
                }
            } else if (User.getInstance().getOtherSet().getRType() == 2 && mDistanceSum > 0) {//卡路里跑
                // Calories come from DateUtils.getKariFloat with the run type and the distance in
                // km; both sides are compared as integers below.
                float now = Float.valueOf(DateUtils.getKariFloat(mRunType, mDistanceSum / 1000));
                float setValue = Float.valueOf(DateUtils.getFloatFour(User.getInstance().getOtherSet().getRValue()));
                LogUtils.d("chenxi", "RunActivity---卡路里目标:" + setValue + " --:" + now);
                // (int) setValue / 2 is integer division of the truncated goal, for example a goal
                // of 301.5 gives 301 / 2 = 150.
                if ((int) now == (int) setValue / 2 && !mKariBoadHalf) {
                    String content;
                    if (mRate > 0) {
                        content = getResources().getString(R.string.run_half_global_rate, runTime / (60 * 1000) + "", mRate);
                    } else {
                        content = getResources().getString(R.string.run_half_global, runTime / (60 * 1000) + "");
                    }
                    mKariBoadHalf = true;
                    SpeechUtils.speeches.offer(content);
                    LogUtils.d("chenxi", "RunActivity---完成一半卡路里目标:" + content);
                }
                if ((int) now == (int) setValue && !mKariBoad) {
                    String content = getResources().getString(R.string.run_global_finish, runTime / (60 * 1000) + "");
                    SpeechUtils.speeches.offer(content);
                    mKariBoad = true;
                    LogUtils.d("chenxi", "RunActivity---完成卡路里目标:" + content);
                }
            }
        }
    };
    private ScreenManager mScreenManager;
    private ScreenReceiverUtil mScreenListener;
    private boolean mGlobal;
    private float mRunKari;
    private int avgRate;
    private boolean mSound;
    private boolean isLock;
    /**
     * Id of the record inserted by saveRecord; the screenshot callback uses it to attach the
     * photo.
     */
    private long mRunId;
    /**
     * Scales the countdown digit from half to double size around its centre over 1 s, which
     * matches the 1 s countdown step.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * When saveRecord asks for a map screenshot, AMap answers here. The two-argument variant
     * writes the image and links it to the saved record.
     */
    private AMap.OnMapScreenShotListener mapScreenShotListener = new AMap.OnMapScreenShotListener() {
        /**
         * 地图截屏回调
         * @param bitmap 要截的图
         */
        @Override
        public void onMapScreenShot(Bitmap bitmap) {
            LogUtils.d("chenxi", "RunActivity---onMapScreenShot");
        }

        @Override
        public void onMapScreenShot(Bitmap bitmap, int i) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            LogUtils.d("chenxi", "RunActivity---onMapScreenShot---status:" + i);
            // With no bitmap the method returns before its finally block runs, so the activity
            // stays open and rateError is not reset here.
            if (null == bitmap) {
                return;
            }
            try {
                // Images go into a "motion" folder on external storage, named with a
                // second-resolution timestamp.
                File file = new File(Environment.getExternalStorageDirectory() + "/motion");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = "map_" + simpleDateFormat.format(new Date()) + ".png";
                File p = new File(file, fileName);
                if (!p.exists()) {
                    p.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(p);
                // PNG is lossless, so the quality argument has no effect. b reports whether the
                // bitmap was written.
                boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    fos.close();
                }
                StringBuffer buffer = new StringBuffer();
                if (b) {
                    // Looks up the record that saveRecord inserted, using the id kept in mRunId.
                    RunRecord record = GreenDaoUtils.getInstance().getmDaoSession()
                            .getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.Id.eq(mRunId)).unique();
                    if (record != null) {
                        LogUtils.d("chenxi", "RunActivity---onMapScreenShot---b:" + p.getAbsolutePath());
                        record.setRecordPhoto(p.getAbsolutePath());
                        GreenDaoUtils.getInstance().getmDaoSession().update(record);
                        // Clears the samples again; saveRecord has already cleared them before
                        // this callback runs.
                        MyApplication.records.clear();
                        // After an automatic timeout the summary screen is not opened; the
                        // activity only closes.
                        if (!mTimeout) {
                            Intent intent = new Intent(RunActivity.this, RunEndActivity.class);
                            intent.putExtra("runId", record.getId());
                            intent.putExtra("run", true);
                            startActivity(intent);
                        }
                        finish();
                        LogUtils.d("chenxi", "RunActivity---Save---OnMapScreenShotListener 截屏成功!!!");
                        buffer.append("截屏成功 ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("chenxi", "RunActivity---Save---OnMapScreenShotListener e.toString():" + e.toString());
            } finally {
                // Runs on every path after the null check, so the screen closes even when writing
                // the file or updating the database throws.
                finish();
                rateError = 0;
                LogUtils.d("chenxi", "RunActivity---Save---OnMapScreenShotListener!!!");
            }
        }
    };
    private boolean finished;

    /**
     * The order matters: initView sets the content view, binds views and creates myHandler, and
     * initData needs all three before it posts the first countdown message.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
        initEvent();
    }

    protected void initView() {
        LogUtils.d("chenxi", "RunActivity---initView()!!!");
        RunActivity.this.setContentView(R.layout.activity_run);
        ImmersionBar.with(RunActivity.this).init();
        ButterKnife.bind(this);
        // The handler holds the activity only weakly; see MyHandler.
        myHandler = new MyHandler(RunActivity.this);
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
        LogUtils.d("chenxi", "RunActivity---initData()!!!---savedInstanceState:" + savedInstanceState);
        // Both lists live in MyApplication and are shared, so they are emptied before a new run
        // starts.
        MyApplication.mLatLngs.clear();
        MyApplication.records.clear();
        mSound = true;
        mapOpen = false;
        isLock = false;
        scaleAnimation = new ScaleAnimation(0.5f, 2.0f, 0.5f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        // Only a fresh start runs the countdown. A recreated activity restores its flags, last
        // point, distance and type instead.
        if (savedInstanceState == null) {
            myHandler.sendEmptyMessage(REFRE_DATA);
            mRunType = getIntent().getIntExtra("type", 0);
        } else {
            MOTION_STATE = savedInstanceState.getBoolean("MOTION_STATE", true);
            onFirstStart = savedInstanceState.getBoolean("onFirstStart", true);
            isFirstLca = savedInstanceState.getBoolean("isFirstLca", true);
            isAutomatic = savedInstanceState.getBoolean("isAutomatic", false);
            mOldLatLng = savedInstanceState.getParcelable("oldLatLng");
            mDistanceSum = savedInstanceState.getFloat("distanceSum");
            mRunType = savedInstanceState.getInt("type");
        }
        // Type 4 has no map and gets no fixes, so the first-fix flag is cleared at once to let
        // automatic pause work without one.
        if (mRunType != 4) {
            initMap(savedInstanceState);
        } else {
            isFirstLca = false;
        }
        // This label is inserted into the spoken per-km announcements.
        if (mRunType == 0 || mRunType == 4) {
            mRuntypeStr = UIUtils.getString(R.string.run);
        } else if (mRunType == 1) {
            mRuntypeStr = UIUtils.getString(R.string.on_foot);
        } else if (mRunType == 2) {
            mRuntypeStr = UIUtils.getString(R.string.riding);
        } else if (mRunType == 3) {
            mRuntypeStr = UIUtils.getString(R.string.mountaineering);
        }
        mRuntypeTv.setText(DateUtils.getRuningType(mRunType));
        // Without a device, or with one that is offline, the heart-rate panel shows a "not
        // connected" message instead of a number.
        if (User.getInstance().getDeviceInfo() == null || User.getInstance().getDeviceInfo().getOnline() == 0) {
            mMapRateImg.setImageResource(R.mipmap.ic_heart02);
            mMapRateTv.setVisibility(View.INVISIBLE);
            mRateMapTv.setText(UIUtils.getString(R.string.ble_unconnect_device));
            mRateMapTv.setTextSize(16);
            mRateMapTv.setTextColor(UIUtils.getColor(R.color.guide_nickname_tips));
        }
        // Label of the fourth stat field: altitude by default, step count for type 1, altitude
        // unit for type 3 and speed unit for type 2; setDistaneSum fills the value.
        mAltMapTv.setText(UIUtils.getString(R.string.altitude));
        if (mRunType == 1) {
            mAltMapTv.setText(UIUtils.getString(R.string.run_detail_step_count));
        } else if (mRunType == 3) {
            mAltMapTv.setText(UIUtils.getString(R.string.run_detail_alt_unit));
        } else if (mRunType == 2) {
            mAltMapTv.setText(UIUtils.getString(R.string.run_detail_speed_unit));
        }
        mStepMapTv.setText("--");
    }

    protected void initEvent() {
        mapImg.setOnClickListener(this);
        mSoundImg.setOnClickListener(this);
        mSettingImg.setOnClickListener(this);
        mStopLl.setOnClickListener(this);
        mContineLl.setOnClickListener(this);
        mLockImg.setOnClickListener(this);
        mEndCv.setOnClickListener(this);
        //动态计时器
        mTimeMapTv.setOnChronometerTickListener(tick);
        // Hold-to-end: pressing starts the ring filling over HOW_LONG, and releasing early cancels
        // it and detaches the finish listener.
        mEndRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The listener is attached again on every touch because an early release sets it
                // to null.
                mEndCv.setOnFinishListener(RunActivity.this);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        time = System.currentTimeMillis();
                        mEndCv.setVisibility(View.VISIBLE);
                        mEndCv.setProgressNum(100, HOW_LONG);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release after HOW_LONG leaves the ring running, so it completes and
                        // calls finished.
                        if (System.currentTimeMillis() - time < HOW_LONG) {
                            mEndCv.setVisibility(View.INVISIBLE);
                            mEndCv.clearAnimation();
                            mEndCv.cancle();
                            mEndCv.setOnFinishListener(null);
                        }
                        break;
                    default:
                }
                // Consumes every touch so that the click listener set on mEndCv does not interfere
                // with the hold.
                return true;
            }
        });
        mEndCv.setOnFinishListener(RunActivity.this);
        mStopCv.setOnClickListener(this);
        // While locked, a long press fills the stop ring, and unlock clears the lock after the
        // same HOW_LONG.
        mStopLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isLock) {
                    mStopCv.setVisibility(View.VISIBLE);
                    mStopCv.setProgressNum(100, HOW_LONG);
                    unlock();
                }
                return true;
            }
        });
    }

    /**
     * isBind records whether the bind succeeded; initGPSStatus uses it to avoid binding twice and
     * to know when to unbind.
     */
    private void setStepService() {
        Intent runService = new Intent(this, StepService.class);
        isBind = bindService(runService, conn, BIND_AUTO_CREATE);
    }

    /**
     * Only the "disconnected" tip is handled: it shows a toast and blanks the rate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialog(BluetoothDialogMsg msg) {
        Log.d("chenxi", "RunFragment showDialog:" + msg.isShowDialog());
        if (msg.getTips().equals("disconnected")) {
            ToastUtils.show(UIUtils.getString(R.string.ble_connect_disconnect));
            mRateMapTv.setText("--");
        }
    }

    /**
     * 心率数据回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void catchBMP(BluetoothBMPMsg msg) {
        // Delivered on the main thread by EventBus; the value also goes into later samples and the
        // announcements.
        mRate = msg.getVlaue();
        // A reading of 0 or less blanks the rate and clears any warning, ending the current
        // episode.
        if (mRate > 0) {
            mRateMapTv.setText("" + mRate);
        } else {
            mRateMapTv.setText("--");
            mMapTipsImg.setVisibility(View.GONE);
            rateErrorYes = false;
        }
        // A rate strictly between the minimum and maximum clears the warning. rateErrorYes latches
        // on the first warned reading (a 0 leaves it cleared), so each episode is spoken and
        // counted in rateError only once.
        if (User.getInstance().getOtherSet().getIsRatemind()) {
            // Both bounds are exclusive, so a reading equal to the minimum or the maximum counts
            // as out of range.
            if (User.getInstance().getOtherSet().getMinRate() < mRate && mRate < User.getInstance().getOtherSet().getMaxRate()) {
                mMapTipsImg.setVisibility(View.GONE);
                rateErrorYes = false;
            } else {
                // Only positive readings can trigger a low warning, so a missing reading never
                // counts as an episode.
                if (mRate > 0 && mRate <= User.getInstance().getOtherSet().getMinRate()) {
                    if (!rateErrorYes) {
                        String content = getResources().getString(R.string.run_rate_min, mRate);
                        if (User.getInstance().getOtherSet().getIsound()) {
                            SpeechUtils.speeches.offer(content);
                        } else {
                            ToastUtils.show(content);
                        }
                        rateError++;
                        LogUtils.d("chenxi", "RunActivity---catchBMP():心率低" + content);
                        mMapTipsImg.setVisibility(View.VISIBLE);
                        mMapTipsImg.setImageResource(R.mipmap.ic_arrowdown);
                    }
                } else if (mRate >= User.getInstance().getOtherSet().getMaxRate()) {
                    if (!rateErrorYes) {
                        String content = getResources().getString(R.string.run_rate_max, mRate);
                        if (User.getInstance().getOtherSet().getIsound()) {
                            SpeechUtils.speeches.offer(content);
                        } else {
                            ToastUtils.show(content);
                        }
                        rateError++;
                        LogUtils.d("chenxi", "RunActivity---catchBMP():心率高" + content);
                    }
                    mMapTipsImg.setVisibility(View.VISIBLE);
                    mMapTipsImg.setImageResource(R.mipmap.ic_arrowup);
                }
                rateErrorYes = mRate > 0;
            }
        }
    }

    /**
     * 记录数据
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void catchData(CountMeg countMeg) {
        RunRateRecord runRateRecord = new RunRateRecord();
        runRateRecord.setTime(System.currentTimeMillis());
        runRateRecord.setRate(mRate);
        float value;
        // Whole metres since the previous sample; MyApplication.mKim holds the distance at that
        // sample.
        int kim = (int) (mDistanceSum - MyApplication.mKim);
        if (kim > 0) {
            if (mRunType == 1) {
                //步数存在速度用步数表示
                value = kim * 2;
                runRateRecord.setValue(value);
            } else if (mRunType == 2) {
                //自行车存在数据
                value = kim / 60f * 3.6f;
                runRateRecord.setValue(value);
            } else {
                //跑步按照配速存
                value = 1000f / kim;
                runRateRecord.setValue(value > 300 ? 0 : value);
            }
        } else {
            runRateRecord.setValue(0);
        }
        LogUtils.d("chenxi", "RunActivity---开始抓取数据!!!:mStopRunTime:" + mStopRunTime + "----mTimeout:" + mTimeout + " kim:" + kim + " RunRateRecord:" + runRateRecord.toString());
        // Moves the baseline so that the next sample measures only its own interval.
        MyApplication.mKim = mDistanceSum;
        MyApplication.records.add(runRateRecord);
        // No chronometer tick for 30 minutes, for example a long pause, posts REFRE_DATA_STOP so
        // that the main thread saves and ends the run.
        if (System.currentTimeMillis() - mStopRunTime > 30 * 60 * 1000) {//30分钟自动结束
            mStopRunTime = System.currentTimeMillis();
            myHandler.sendEmptyMessage(REFRE_DATA_STOP);
        }
    }

    /**
     * The sound setting is read again from the user settings on every resume, so the icon follows
     * the stored value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mRunType != 4) {
            mapRunMv.onResume();
        }
        mSound = User.getInstance().getOtherSet().getIsound();
        if (mSound) {
            mSoundImg.setImageResource(R.mipmap.ic_sound01);
        } else {
            mSoundImg.setImageResource(R.mipmap.ic_sound02);
        }
    }

    /**
     * Uses the same keys that initData reads back when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("MOTION_STATE", MOTION_STATE);
        outState.putBoolean("onFirstStart", onFirstStart);
        outState.putBoolean("isFirstLca", isFirstLca);
        outState.putBoolean("isAutomatic", isAutomatic);
        outState.putParcelable("oldLatLng", mOldLatLng);
        outState.putFloat("distanceSum", mDistanceSum);
        outState.putInt("type", mRunType);
        super.onSaveInstanceState(outState);
        if (mRunType != 4) {
            mapRunMv.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sound://声音
                // Turning sound on clears queued speech and restarts the application's speech
                // timer; turning it off destroys that timer. The choice is stored through
                // saveSound.
                mSound = !mSound;
                if (mSound) {
                    mSoundImg.setImageResource(R.mipmap.ic_sound01);
                } else {
                    mSoundImg.setImageResource(R.mipmap.ic_sound02);
                }
                User.getInstance().getOtherSet().setIsound(mSound);
                if (mSound) {
                    SpeechUtils.speeches.clear();
                    MyApplication.getInstance().initSpeechTimer();
                } else {
                    MyApplication.getInstance().destorySpeechTimer();
                }
                saveSound();
                break;
            case R.id.img_setting://设置
                Intent intent = new Intent(RunActivity.this, RunSettingActivity.class);
                intent.putExtra("type", mRunType);
                startActivity(intent);
                break;
            case R.id.img_map://地图
                // mapOpen false means the map is hidden, so this click shows it and also hides the
                // rate panel when no device is online; mapVisible(false) shows the map.
                if (!mapOpen) {
                    mapImg.setImageResource(R.mipmap.ic_mapoff);
                    if (User.getInstance().getDeviceInfo() == null || User.getInstance().getDeviceInfo().getOnline() == 0) {
                        mRateView.setVisibility(View.GONE);
                    }
                } else {
                    mapImg.setImageResource(R.mipmap.ic_map01);
                    mRateView.setVisibility(View.VISIBLE);
                }
                mapVisible(mapOpen);
                mapOpen = !mapOpen;
                break;
            case R.id.img_lock:
                // While locked, a tap on the pause area is ignored and the top controls are
                // hidden; a long press on that area unlocks.
                isLock = true;
                mSmallLockImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_lock02));
                lockVisible(false);
                break;
            case R.id.ll_stop:
                if (isLock) {
                    return;
                }
                mSmallLockImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));
                // A manual pause clears isAutomatic, so movement will not resume it; only the
                // continue button does.
                isAutomatic = false;
                continueMotion(View.VISIBLE, View.GONE, View.GONE);
                break;
            case R.id.ll_continue:
                isAutomatic = false;
                continueMotion(View.GONE, View.VISIBLE, View.VISIBLE);
                break;
            default:
        }
    }


    /**
     * Writes the whole settings row, including the sound flag just changed.
     */
    private void saveSound() {
        GreenDaoUtils.getInstance().getmDaoSession().update(User.getInstance().getOtherSet());
    }

    /**
     * The saved bundle must reach the map view's onCreate so that it restores its own state.
     * Setting this activity as location source makes AMap call activate and deactivate.
     */
    private void initMap(@Nullable Bundle bundle) {
        mapRunMv.onCreate(bundle);
        if (aMap == null) {
            aMap = mapRunMv.getMap();
        }
        aMap.setLocationSource(RunActivity.this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//不显示定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放控件
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        aMap.getUiSettings().setCompassEnabled(false);//罗盘不显示
        aMap.getUiSettings().setRotateGesturesEnabled(true);//允许旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(true);//允许倾斜手势
        aMap.setMyLocationType(3);
        // Starts at zoom level 16; the first fix then centres the camera without changing the
        // zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        aMap.setMapTextZIndex(2);
        initMyLocationStyle();
    }

    /**
     * false hides the lock, settings, sound and map buttons; true shows them again.
     */
    private void lockVisible(boolean b) {
        if (!b) {
            mLockImg.setVisibility(View.GONE);
            mSettingImg.setVisibility(View.GONE);
            mSoundImg.setVisibility(View.GONE);
            mapImg.setVisibility(View.GONE);
        } else {
            mLockImg.setVisibility(View.VISIBLE);
            mSettingImg.setVisibility(View.VISIBLE);
            mSoundImg.setVisibility(View.VISIBLE);
            mapImg.setVisibility(View.VISIBLE);
        }
    }

    private boolean mapOpen;


    /**
     * 隐藏地图部分的一些图标
     */
    private void mapVisible(boolean b) {

        if (!b) {
            mapRunMv.setVisibility(View.VISIBLE);
            mapFl.setVisibility(View.GONE);
            mTopTitleView.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.setMargins(20, 0, 20, 20);
            mTopNoMapView.setBackgroundResource(R.drawable.shape_white_bg);
            mTopNoMapView.setLayoutParams(lp);
        } else {
            mapRunMv.setVisibility(View.GONE);
            mapFl.setVisibility(View.VISIBLE);
            mTopTitleView.setVisibility(View.VISIBLE);
            mTopNoMapView.setBackground(null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.setMargins(0, 0, 0, 0);
            mTopNoMapView.setLayoutParams(lp);
        }
    }

    /**
     * Runs endRun on the UI thread 100 ms after the end ring completes, once the ring has been
     * hidden and cancelled.
     */
    private void startSleep() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEndCv.setVisibility(View.INVISIBLE);
                        mEndCv.cancle();
                        endRun();
                    }
                });
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 100);
    }

    /**
     * Clears the lock after HOW_LONG on the UI thread, hiding the ring and showing the top
     * controls again.
     */
    private void unlock() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSmallLockImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));
                        mStopCv.setVisibility(View.INVISIBLE);
                        mStopCv.cancle();
                        lockVisible(true);
                        isLock = false;
                    }
                });
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, HOW_LONG);
    }

    private void endRun() {
        // The prompt text depends on distance: under 1000 m the run will not be saved. The first
        // listener continues the run, the second saves.
        this.mDialog = DialogFactory.newPromptDailog(RunActivity.this,
                (mDistanceSum < 1000) ? UIUtils.getString(R.string.run_distance_no) : UIUtils.getString(R.string.save_out_motion),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing hides the map view and tries to resume, which only happens
                        // after an automatic pause while moving.
                        mapRunMv.setVisibility(View.GONE);
                        startAutMotion();
                        mDialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveRecord();
                        mDialog.dismiss();
                        // Cleared after saving, because saveRecord has already written runTime
                        // into the record.
                        runTime = 0;
                    }
                });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private Dialog mDialog;

    /**
     * Runs under 1000 m are not stored: the activity just finishes. Either way the shared run
     * state is reset at the end.
     */
    private void saveRecord() {
        if (mRunType != 4) {
            mapRunMv.setVisibility(View.VISIBLE);
        }
        if (mDistanceSum >= 1000) {
            if (User.getInstance().getDeviceInfo() != null && User.getInstance().getDeviceInfo().getOnline() != 0) {
                mHasDevice = true;
            } else {
                mHasDevice = false;
            }
            mEndRunTime = System.currentTimeMillis();
            // One last sample covering the distance since the previous catchData sample, computed
            // the same way but with fractional metres.
            RunRateRecord runRateRecord = new RunRateRecord();
            runRateRecord.setTime(System.currentTimeMillis());
            runRateRecord.setRate(mRate);
            float kim = mDistanceSum - MyApplication.mKim;
            float value;
            if (kim > 0) {
                if (mRunType == 1) {
                    //步数存在速度用步数表示
                    value = (int) kim * 2;
                    runRateRecord.setValue(value);
                } else if (mRunType == 2) {
                    //自行车存在数据
                    value = kim / 60f * 3.6f;
                    runRateRecord.setValue(value);
                } else {
                    //跑步按照配速存
                    value = 1000f / kim;
                    runRateRecord.setValue(value > 300 ? 0 : value);
                }
            } else {
                runRateRecord.setValue(0);
            }
            MyApplication.records.add(runRateRecord);
            RunRecord record = new RunRecord();
            record.setStartTime(mStartRunTime);
            record.setEndTime(mEndRunTime);
            record.setTotalTime(runTime);
            record.setType(mRunType);
            record.setDay(DateUtils.getYearMonthDay(mStartRunTime));
            record.setKilometres(mDistanceSum / 1000);
            record.setHasDevice(mHasDevice);
            record.setRateError(rateError);
            // The average is over the positive samples only (zero-rate ones add nothing to the sum).
            int rateCount = 0;
            // minRate and minStep start at 0 and are seeded by the first positive value, so zeros
            // never become the minimum.
            int rateSum = 0;
            int maxRate = 0;
            int minRate = 0;
            float maxStep = 0;
            float minStep = 0;
            for (RunRateRecord record1 : MyApplication.records) {
                rateSum += record1.getRate();
                maxRate = Math.max(maxRate, record1.getRate());
                if (record1.getRate() > 0) {
                    rateCount++;
                    if (minRate <= 0) {
                        minRate = record1.getRate();
                    }
                    minRate = Math.min(minRate, record1.getRate());
                }
                maxStep = Math.max(maxStep, record1.getValue());
                if (record1.getValue() > 0) {
                    if (minStep <= 0) {
                        minStep = record1.getValue();
                    }
                    minStep = Math.min(minStep, record1.getValue());
                }
            }
            if (mHasDevice) {
                // Integer average over positive readings, for example 150, 160 and 0 give 310 / 2
                // = 155. Without a device online the average is 0.
                record.setARate(rateCount > 0 ? rateSum / rateCount : 0);
            } else {
                record.setARate(0);
            }
            record.setMaxRate(maxRate);
            record.setMinRate(minRate);
            record.setMaxStep(maxStep);
            record.setMinStep(minStep);
            record.setSync(false);
            // The record's summary figure depends on type: steps for 1, altitude for 3, average
            // km/h for 2, otherwise pace.
            if (mRunType == 1) {
                record.setRate((int) mDistanceSum * 2);
            } else if (mRunType == 3) {
                record.setRate((int) mAlt);
            } else if (mRunType == 2) {
                // Average speed, for example 5000 m in 1200 s gives 4.17 m/s * 3.6 = 15 km/h.
                record.setRate((mDistanceSum / (runTime / 1000f)) * 3.6f);
            } else {
                // runTime / 60 / metres equals minutes per km, for example 1,800,000 ms over 5000
                // m gives 6.0.
                float rate = ((runTime / 60f) / mDistanceSum);
                record.setRate(rate);
            }
            // greenDAO fills in the generated id on insert; the samples below use it as their
            // foreign key.
            GreenDaoUtils.getInstance().getmDaoSession().insert(record);
            for (RunRateRecord rateRecord : MyApplication.records) {
                rateRecord.setRecordId(record.getId());
                GreenDaoUtils.getInstance().getmDaoSession().insert(rateRecord);
            }
            mRunId = record.getId();
            // For map types the activity finishes later in the screenshot callback; type 4 has no
            // map, so it opens the summary and finishes here.
            if (mRunType != 4) {
                aMap.getMapScreenShot(mapScreenShotListener);
                LogUtils.d("chenxi", "RunActivity---save()!!!:Save111:");
            } else {
                if (!mTimeout) {
                    Intent intent = new Intent(RunActivity.this, RunEndActivity.class);
                    intent.putExtra("runId", mRunId);
                    intent.putExtra("run", true);
                    startActivity(intent);
                }
                finish();
                LogUtils.d("chenxi", "RunActivity---save()!!!:Save222:");
            }
        } else {
            LogUtils.d("chenxi", "RunActivity---save()!!!:Save333:");
            finish();
        }
        // Runs on every path, before any screenshot callback, so the callback cannot rely on these
        // shared values.
        MyApplication.records.clear();
        MyApplication.mLatLngs.clear();
        MyApplication.mStep = 0;
        MyApplication.mKim = 0;
        rateError = 0;
        MyApplication.minute = -1;
    }


    /**
     * endVisibility VISIBLE means pause: the end and continue controls appear, the pause and lock
     * controls go, and a toast is shown. GONE means resume. The chronometer follows MOTION_STATE.
     */
    private void continueMotion(int endVisibility, int stopVisibility, int lockVisibility) {
        mEndRl.setVisibility(endVisibility);
        mContineLl.setVisibility(endVisibility);
        mStopLl.setVisibility(stopVisibility);
        mLockImg.setVisibility(lockVisibility);
        if (endVisibility == View.GONE) {
            MOTION_STATE = true;
        } else {
            MOTION_STATE = false;
            ToastUtils.show(UIUtils.getString(R.string.run_end_auto));
        }
        ChronometerTick();
    }

    private void startAutMotion() {
        mSoundImg.setVisibility(View.VISIBLE);
        if (mRunType != 4) {
            mapImg.setVisibility(View.VISIBLE);
        }
        // Resumes only a pause that stopAutMotion made, and only while the step service reports
        // movement.
        if (isAutomatic && isMove) {
            continueMotion(View.GONE, View.VISIBLE, View.VISIBLE);
            isAutomatic = false;
            isLock = false;
            mSmallLockImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));
        }
    }

    private void stopAutMotion() {
        mSoundImg.setVisibility(View.VISIBLE);
        if (mRunType != 4) {
            mapImg.setVisibility(View.VISIBLE);
        }
        // Pauses only after the first fix and only if not already paused automatically; the flag
        // makes a later movement resume it.
        if (!isFirstLca && !isAutomatic) {
            continueMotion(View.VISIBLE, View.GONE, View.GONE);
            isAutomatic = true;
            isLock = false;
            mSmallLockImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));
        }
    }

    private void finishCountDown() {
        // Registering here means heart-rate and sample events are received only after the
        // countdown ends.
        EventBus.getDefault().register(this);
        ChronometerTick();
        // Type 4 counts distance from steps alone, so it hides the GPS row and map button and
        // binds the step service; other types start the AMap location service.
        if (mRunType == 4) {
            mGpsLl.setVisibility(View.GONE);
            mapImg.setVisibility(View.GONE);
            setStepService();
        } else {
            AMapSerivceUtils.startMapService(RunActivity.this, RunActivity.this);
        }
        mStartRunTime = System.currentTimeMillis();
        rootView.setVisibility(View.GONE);
        mTopNoMapView.setVisibility(View.VISIBLE);
        mapFl.setVisibility(View.VISIBLE);
        mTopTitleView.setVisibility(View.VISIBLE);
        mTopGpsView.setVisibility(View.VISIBLE);
        MyApplication.getInstance().initTimer();
        rateErrorTime = System.currentTimeMillis();
    }

    /**
     * Static and holding only a weak reference, so delayed countdown messages do not keep a
     * finished activity alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RunActivity> reference;

        public MyHandler(RunActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RunActivity activity = reference.get();
            if (activity != null) {
                if (msg.what == REFRE_DATA) {
                    activity.setStartSpeech();
                } else if (msg.what == REFRE_DATA_MONTH) {
                    ImmersionBar.with(activity).reset().statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
                    activity.finishCountDown();
                } else if (msg.what == REFRE_DATA_STEP) {
                    // While running, steps are added and a "not moving" report pauses the run;
                    // while paused, a "moving" report tries to resume it.
                    if (activity.MOTION_STATE) {
                        activity.setDistaneSum();
                        if (!activity.isMove) {
                            activity.stopAutMotion();
                        }
                    } else {
                        if (activity.isMove) {
                            activity.startAutMotion();
                        }
                    }
                } else if (msg.what == REFRE_DATA_STOP) {
                    // The static flag makes the automatic end run only once.
                    if (!mTimeout) {
                        activity.saveRecord();
                        MyApplication.getInstance().destoryTimer();
                        if (activity.mRunType != 4) {
                            AMapSerivceUtils.stopMapService(activity);
                        }
                        try {
                            // unbindService throws when this connection is not bound, for example
                            // a map run that never fell back to steps, hence the catch.
                            activity.unbindService(activity.conn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mTimeout = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows and speaks 3, 2 and 1 at 1 s intervals, then "GO", and after a further second posts
     * REFRE_DATA_MONTH; the countdown takes about 4 s.
     */
    private void setStartSpeech() {
        if (timerNo > 0) {
            mCountDownTv.setText(timerNo + "");
            mCountDownTv.clearAnimation();
            mCountDownTv.startAnimation(scaleAnimation);
            SpeechUtils.speeches.offer(timerNo + "");
            timerNo--;
            myHandler.sendEmptyMessageDelayed(REFRE_DATA, 1000);
        } else {
            mCountDownTv.setText("GO");
            SpeechUtils.speeches.offer("够");
            myHandler.sendEmptyMessageDelayed(REFRE_DATA_MONTH, 1000);
        }
    }


    private void ChronometerTick() {
        // On pause, the elapsed time is stored and the clock stopped. On resume the base is set to
        // now minus that time, so a run paused at 5:00 for 2 minutes resumes at 5:00, not 7:00.
        if (!MOTION_STATE) {
            rangeTime = SystemClock.elapsedRealtime() - mTimeMapTv.getBase();
            mTimeMapTv.stop();
            SpeechUtils.speeches.offer(UIUtils.getString(R.string.run_stop));
            mRuntypeTv.setText(DateUtils.getStopRuningType(mRunType));
        } else {
            mRuntypeTv.setText(DateUtils.getRuningType(mRunType));
            if (!onFirstStart) {
                SpeechUtils.speeches.offer(UIUtils.getString(R.string.run_continue));
            }
            onFirstStart = false;
            mTimeMapTv.setBase(SystemClock.elapsedRealtime() - rangeTime);
            mTimeMapTv.start();
        }
    }

    @SuppressLint("MissingPermission")
    public void initGPSUtile() {
        // Called from getData on each AMap fix, so the status listener and GPS update request are
        // registered again on every fix.
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(RunActivity.this, getResources().getString(R.string.gps_open), Toast.LENGTH_SHORT).show();
            mGpsImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_signal05));
        } else {
            manager.addGpsStatusListener(gpsStatusListener);
            // Asks for GPS updates every 5000 ms or 1 m; the updates themselves are ignored.
            manager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 5000, 1, this);
        }
    }

    /**
     * The route comes from the AMap service; these updates keep the GPS running for the
     * satellite status listener. The other three are abstract before API 30.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            // Classifies the signal by the number of satellites reported: 4 or fewer gives OFF, 5
            // to 7 gives ONE, 9 to 11 is graded by SNR, and over 12 gives THREE unless the SNR
            // total is at most 6 per satellite. Exactly 8 or 12 leaves the level unchanged.
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                GpsStatus gpsStatus = manager.getGpsStatus(null); //取当前状态
                int maxSatellites = gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                int count = 0;
                float allsnr = 0;
                while (iters.hasNext() && count <= maxSatellites) {
                    count++;
                    GpsSatellite next = iters.next();
                    allsnr += next.getSnr();
                }
                if (count <= 4) {//4个及以下为弱信号
                    GPS_STATUS = GPS_STATUS_OFF;
                } else if (4 < count && count < 8) {//4-8个为中等信号
                    GPS_STATUS = GPS_STATUS_ONE;
                } else if (8 < count && count < 12) {
                    initsnr(count, allsnr);
                } else if (count > 12) {
                    if (allsnr <= count * 6) {//snr总和不大于count*6
                        initsnr(count, allsnr);
                    } else {
                        GPS_STATUS = GPS_STATUS_THREE;
                    }
                }
                initGPSStatus(GPS_STATUS);
            }
        }

        // Grades by the summed SNR, for example 10 satellites with a total of 30 give TWO (under
        // 40). A total of 0 gives OFF. A total equal to count * 4, or above count * 6, leaves the
        // level unchanged.
        private void initsnr(int count, float allsnr) {
            if (allsnr == 0) {//0是0，较差 异常
                GPS_STATUS = GPS_STATUS_OFF;
            } else if (allsnr < 20) {//1-20较差
                GPS_STATUS = GPS_STATUS_ONE;
            } else if (allsnr < count * 4) {//20-count*4一般
                GPS_STATUS = GPS_STATUS_TWO;
            } else if (count * 4 < allsnr && allsnr <= count * 6) {// count*4-count*6较好
                GPS_STATUS = GPS_STATUS_TWO;
            }

        }
    };
    /**
     * True while distance comes from GPS; it becomes false once weak signal has switched to step
     * counting.
     */
    private boolean mStepRun = true;
    /**
     * Consecutive weak and strong readings, capped at 3; a reading of the other kind resets the
     * count to 0.
     */
    private int mGpsWeak = 0, mGpsStrong = 0;

    private void initGPSStatus(int status) {
        if (count <= 10) {
            count++;
        } else {
            count = 0;
        }
        if (status == GPS_STATUS_OFF || status == GPS_STATUS_ONE) {
            mGpsImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_signal05));
            // The check comes before the increment, so the switch to steps happens on the fourth
            // weak reading in a row, and only once until the signal recovers.
            if (mStepRun && mGpsWeak > 2) {
                String content = getResources().getString(R.string.gps_weak_signal);
                SpeechUtils.speeches.offer(content);
                Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
                if (!isBind) {
                    setStepService();
                }
                mByGpsTv.setText(UIUtils.getString(R.string.run_by_step));
                mStepRun = false;
            }
            mGpsWeak++;
            if (mGpsWeak > 3) {
                mGpsWeak = 3;
            }
            mGpsStrong = 0;
        } else if (status == GPS_STATUS_TWO || status == GPS_STATUS_THREE) {
            if (status == GPS_STATUS_TWO) {
                mGpsImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_signal03));
            } else {
                mGpsImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_signal01));
            }
            // The step service is unbound on the fourth strong reading in a row while bound;
            // pending steps are dropped and GPS distance takes over again.
            if (isBind && mGpsStrong > 2) {
                try {
                    unbindService(conn);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isBind = false;
                    mStepRun = true;
                    mStep = 0;
                }
                mByGpsTv.setText(UIUtils.getString(R.string.run_by_gps));
            }
            mGpsStrong++;
            if (mGpsStrong > 3) {
                mGpsStrong = 3;
            }
            mGpsWeak = 0;
        }
    }

    private void setUpMap(LatLng oldLatLng, LatLng lngLatLng) {
        // Without a previous point nothing is added; the first fix only sets the start point.
        if (oldLatLng == null) return;
        mDistance = AMapUtils.calculateLineDistance(oldLatLng, lngLatLng);
        // Each segment counts for at most 10 m, for example a 35 m jump between fixes adds 10 m.
        mDistance = mDistance > 10.0f ? 10.0f : mDistance;
        mDistanceSum += mDistance;
        if (mDistance <= 10.0f && GPS_STATUS != GPS_STATUS_OFF && GPS_STATUS != GPS_STATUS_ONE) {
            aMap.addPolyline(new PolylineOptions().add(oldLatLng, lngLatLng).width(15).geodesic(true).color(UIUtils.getColor(R.color.guide_bottom_color)));
        }
    }

    private void setDistaneSum() {
        LogUtils.d("chenxi", "----mDistanceSum:" + mDistanceSum + " mStep:" + mStep);
        // Each step reported by the step service adds half a metre to the total distance. For
        // example, 6 new steps add 3 m. The step and walking figures elsewhere multiply distance
        // by 2 to turn it back into steps. The steps are used up here, so a GPS fix that calls
        // this again before the next step report adds none twice.
        mDistanceSum += (float) mStep / 2;
        mStep = 0;
        // Kilometres with two decimals, rounded half up, for example 1234.5 m gives 1.23.
        BigDecimal kilometres = new BigDecimal(mDistanceSum).divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP);
        mKimMapTv.setText(kilometres + "");
        BigDecimal minutes = new BigDecimal(runTime / (60 * 1000f));
        // Until the display reaches 0.01 km the fourth field shows "--".
        if (kilometres.floatValue() > 0.00) {
            if (mRunType == 1 && mDistanceSum > 0) {//步数的时候
                int value = (int) mDistanceSum * 2;
                mStepMapTv.setText(value + "");
            } else if (mRunType == 3 && mAlt > 0) {//登山是高度
                mStepMapTv.setText((int) mAlt + "");
            } else if (mRunType == 2 && mDistanceSum > 5) {//骑行是速度
                float v = mDistanceSum / (runTime / 1000f);
                mStepMapTv.setText(DateUtils.getFloatTwo(v * 3.6));
            } else if (mRunType == 0 || mRunType == 4) {//跑步是配速
                // Pace in minutes per km with two decimals, split into minutes and seconds, for
                // example 6.50 gives 6'30''.
                BigDecimal pace = minutes.divide(kilometres, 2, RoundingMode.HALF_UP);
                float paceMinutes = pace.setScale(0, RoundingMode.DOWN).floatValue();
                float paceSeconds = (pace.floatValue() - paceMinutes) * 60;
                String secondsText;
                if (paceSeconds < 10) {
                    secondsText = "0" + (int) paceSeconds;
                } else {
                    secondsText = (int) paceSeconds + "";
                }
                mStepMapTv.setText((int) paceMinutes + "'" + secondsText + "''");
            }
        } else {
            mStepMapTv.setText("--");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("chenxi", "RunActivity--------onPause()");
        if (mRunType != 4) {
            mapRunMv.onPause();
        }
    }

    /**
     * Tears down the map and its location service, the step binding, the application's timer and
     * the EventBus registration. The unbind is wrapped because many runs never bind.
     */
    private void destroy_2() {
        if (mRunType != 4) {
            mapRunMv.onDestroy();
            AMapSerivceUtils.stopMapService(this);
        }
        try {
            unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().destoryTimer();
        LogUtils.d("chenxi", "RunActivity---destroy()!!!");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy_2();
        LogUtils.d("chenxi", "RunActivity---onDestroy()!!!");
    }

    /**
     * Returns true only for the back key, so back never closes the screen and a run ends only
     * through the hold-to-end control.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Marker placed at the first fix's position.
     */
    private MarkerOptions getStartMarker(AMapLocation location) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mapstar));
        options.position(new LatLng(location.getLatitude(), location.getLongitude()));
        StringBuffer buffer = new StringBuffer();
        options.period(60);
        return options;
    }

    /**
     * The location dot uses the finish icon, with a transparent accuracy circle and no stroke,
     * refreshed every 500 ms.
     */
    private void initMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mapfinish));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.interval(500);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Requires at least one point in MyApplication.mLatLngs; an empty list throws
     * IndexOutOfBoundsException.
     */
    private MarkerOptions getEndMarker() {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mapfinish));
        options.position(MyApplication.mLatLngs.get(MyApplication.mLatLngs.size() - 1));
        options.period(60);
        return options;
    }

    @Override
    public void getData(AMapLocation aMapLocation) {
        LogUtils.d("chenxi", "RunActivity---GPS回调()!!!");
        //定位类型
        aMapLocation.getLocationType();
        //纬度
        aMapLocation.getLatitude();
        //经度
        aMapLocation.getLongitude();
        //精度信息
        aMapLocation.getAccuracy();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = df.format(new Date(aMapLocation.getTime()));
        //地址
        aMapLocation.getAddress();
        //国家信息
        aMapLocation.getCountry();
        //省信息
        aMapLocation.getProvince();
        //城市信息
        aMapLocation.getCity();
        aMapLocation.getDistrict();
        aMapLocation.getStreet();
        aMapLocation.getStreetNum();
        aMapLocation.getCityCode();
        aMapLocation.getAdCode();
        LatLng newLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // mListener must have been set by activate, otherwise this call throws.
        mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
        // Only the first fix centres the camera, drops the start marker and seeds the altitude.
        if (isFirstLca) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(newLatLng));
            aMap.addMarker(getStartMarker(aMapLocation));
            mAlt = (float) aMapLocation.getAltitude();
        }
        isFirstLca = false;
        // An unchanged position counts as standing still and triggers an automatic pause, but only
        // while the step service last reported movement and GPS is the distance source.
        if (mOldLatLng != null && mOldLatLng.equals(newLatLng)) {
            //不移动了
            if (isMove && mStepRun) {
                stopAutMotion();
            }
        } else {
            if (MOTION_STATE) {
                setUpMap(mOldLatLng, newLatLng);
                float newAlt = (float) aMapLocation.getAltitude();
                // Rises and small drops are accepted; a drop of 10 m or more is ignored, for
                // example 100 to 88 keeps 100.
                if (mAlt - newAlt < 10) {
                    mAlt = (float) aMapLocation.getAltitude();
                }
                // Also adds any steps not yet counted, so in step mode a fix and a step report
                // share the same total.
                setDistaneSum();
            } else {
                startAutMotion();
            }
            // The previous point moves only when the position changed, including while paused, so
            // a resumed run does not count the paused stretch.
            mOldLatLng = newLatLng;
        }
        // Outside China a world grid tile overlay is added, with 1,000,000-byte disk and memory
        // caches.
        if (WorldGridMapUtils.isLocationOutofChina(aMapLocation)) {
            aMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(WorldGridMapUtils.getWorldGridMap())
                    .diskCacheEnabled(true)
                    .diskCacheDir("/storage/emulated/0/demo/cache")
                    .diskCacheSize(1000000)
                    .memoryCacheEnabled(true)
                    .memCacheSize(1000000));
        }
        initGPSUtile();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    /**
     * Called by AMap when the location layer stops; it stops the location service as well.
     */
    @Override
    public void deactivate() {
        mListener = null;
        AMapSerivceUtils.stopMapService(RunActivity.this);
    }

    @Override
    public void finished(boolean isFinished) {
        // The end ring reached full progress after a complete hold, so the end prompt follows 100
        // ms later.
        if (isFinished) {
            startSleep();
        }
    }
}
