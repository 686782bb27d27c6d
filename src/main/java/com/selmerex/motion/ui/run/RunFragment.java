/*
 * RunFragment is the screen where the user picks an activity type, sees their current position on
 * an AMap map, the total distance recorded for that type, the current goal, and the state of a
 * Bluetooth armband and its heart rate. initData asks for location and storage permissions, then
 * builds the map, the type popup and the connection display. The radio group and the popup item
 * clicks both go through changeInside, which sets mRunType; getKim and setGlobal then redraw the
 * totals and the goal from the local database and the RunSetting held on User. Location fixes
 * arrive in getData from AMapSerivceUtils. EventBus messages, subscribed between onCreateView and
 * onDestroyView, update the device views and the stored online flag.
 */
package com.selmerex.motion.ui.run;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlayOptions;
import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.RunTypeAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.bluetooth.BluetoothStateMsg;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.eventmsg.BluetoothDialogMsg;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunRecordDao;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.utils.AMapSerivceUtils;
import com.selmerex.motion.utils.BluetoothUtils;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.DialogFactory;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.SPUtil;
import com.selmerex.motion.utils.ToastUtils;
import com.selmerex.motion.utils.UIUtils;
import com.selmerex.motion.utils.Utils;
import com.selmerex.motion.utils.WorldGridMapUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zyyoona7.popup.EasyPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LocationSource so the map hands over its location listener through activate, and
 * onLocationListener so AMapSerivceUtils can deliver fixes to getData; one OnClickListener serves
 * all the bound views.
 */
public class RunFragment extends BaseFragment implements LocationSource, View.OnClickListener, AMapSerivceUtils.onLocationListener {
    private static final int BAIDU_READ_PHONE_STATE = 100;
    @BindView(R.id.mp_run)
    MapView mapRunMv;
    /**
     * Created by initMap from the MapView of the current view and cleared in onDestroyView;
     * getData and initMyLocationStyle dereference it, so they rely on initMap having already run.
     */
    private AMap aMap;
    @BindView(R.id.rg_run)
    RadioGroup mRunTypeRg;
    @BindView(R.id.img_weather)
    ImageView mWeatherImg;
    @BindView(R.id.tv_weather)
    TextView mWeatherTv;
    @BindView(R.id.ll_weather)
    View mWeatherLl;
    @BindView(R.id.tv_kim_title)
    TextView mKimTitleTv;
    @BindView(R.id.tv_global_title)
    TextView mGlobalTitleTv;
    @BindView(R.id.tv_global)
    TextView mGlobal;
    @BindView(R.id.tv_kilometres)
    TextView mKilometresTv;
    @BindView(R.id.ll_kim)
    LinearLayout mKimLl;
    @BindView(R.id.btn_start)
    Button mStartBtn;
    @BindView(R.id.ll_global)
    LinearLayout mGlobalLl;
    @BindView(R.id.ll_global_value)
    View mGlobalValueLl;
    @BindView(R.id.ll_run_type)
    LinearLayout mRunTypeLl;
    @BindView(R.id.tv_run_type)
    TextView mRunTypeTv;
    @BindView(R.id.img_run_type)
    ImageView mRunTypeImg;
    @BindView(R.id.img_run_inside)
    ImageView mRuninsideImg;//室内
    @BindView(R.id.img_run_setting)
    ImageView mRunSettingImg;
    @BindView(R.id.img_connect)
    ImageView mConnetctImg;
    @BindView(R.id.unconnected)
    TextView mUnconnectedTv;
    @BindView(R.id.ll_connect)
    LinearLayout mConnectLl;
    @BindView(R.id.tv_run_global)
    TextView mRunGlobalTv;
    /**
     * Labels from the run_type_outdoors array; an item's index is both its popup position and the
     * runType passed to changeInside.
     */
    private String[] mTypes;
    /**
     * Inflated once in initRunType and reused as the content of each popup built in onClick, so
     * the adapter and its click listener survive between popups.
     */
    private View mTypePopView;
    private RecyclerView mTypeRv;
    /**
     * Rebuilt on each tap of the type row; the adapter's item click dismisses whichever popup was
     * shown most recently.
     */
    private EasyPopup mCirclePop;
    /**
     * Set by the map through activate and cleared by deactivate and onDestroyView; getData passes
     * the first fix to it so the map draws the location dot.
     */
    private OnLocationChangedListener mListener = null;
    private boolean isFirstLoc = true;//第一次定位
    /**
     * Written from each fix in getData; nothing else in this class reads it.
     */
    private String mCity;
    private Unbinder mBinder;
    private int mRunType = 0;//运动类型 0:户外跑步 1:步行 2:骑行 3:登山 4:室内
    private int mPopPosition = 0;//弹窗选择条目位置
    /**
     * Rotation played on the armband icon while a connection is in progress; loaded in initData
     * and stopped in showDialog.
     */
    private Animation anim;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_run, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinder = ButterKnife.bind(this, view);
        Log.d("runtag", "-----RunFragment onCreateView-----");
        // Undone in onDestroyView, so the subscriber methods below only write to views bound just
        // above, and a rebuilt view registers again.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // From Android 6.0 onward, location needs runtime permission, so the map is only set up
        // once that permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts(savedInstanceState);
        } else {
            initMap(savedInstanceState);
        }

        initRunType();
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        anim.setFillAfter(false);
        // Sets up the connection area from the stored device's online flag; with no stored device,
        // the layout's default views remain until a BluetoothDialogMsg arrives.
        if (null != User.getInstance().getDeviceInfo()){
            if (1 == User.getInstance().getDeviceInfo().getOnline()){
                mConnetctImg.setImageResource(R.mipmap.ic_armbelt03);
                mUnconnectedTv.setText("--");
                mUnconnectedTv.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
                mUnconnectedTv.setTextSize(22);
            }else {
                mConnetctImg.setImageResource(R.mipmap.ic_armbelt01);
                mUnconnectedTv.setTextSize(14);
                mUnconnectedTv.setText(UIUtils.getString(R.string.run_connect_device));
                mUnconnectedTv.setTextColor(UIUtils.getColor(R.color.guide_bottom_color));
            }
        }

        // Runs after the connection views are set, so a connection attempt started here begins
        // from the state shown above.
        initBle();

    }

    /**
     * Requests coarse and fine location plus external storage read and write. initMap runs only
     * from the granted callback; on denial only a toast is shown and the map is left uninitialized
     * for this view.
     */
    public void showContacts(final Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(getActivity())
                    .runtime()
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .rationale(new Rationale<List<String>>() {
                        // Called when the user has refused before; the dialog cannot be dismissed
                        // without choosing, so the request is always either continued or
                        // cancelled.
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            List<String> names = Permission.transformText(context, permissions);
                            String message = UIUtils.getString(R.string.permission_title) + "\n" + names;
                            new AlertDialog.Builder(context)
                                    .setCancelable(false)
                                    .setTitle(UIUtils.getString(R.string.prompt))
                                    .setMessage(message)
                                    .setPositiveButton(UIUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Resumes the pending permission request, which then
                                            // ends in onGranted or onDenied.
                                            executor.execute();
                                        }
                                    })
                                    .setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling the request leads to the onDenied
                                            // callback.
                                            executor.cancel();
                                        }
                                    }).show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Log.d("permission", permissions.get(0));
                            // The callback may run after a delay, so savedInstanceState is
                            // captured as a final parameter for the MapView's onCreate.
                            initMap(savedInstanceState);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            ToastUtils.show(UIUtils.getString(R.string.permission_deny));
                        }
                    })
                    .start();
        } else {
            initMap(savedInstanceState);
        }
    }

    /**
     * aMap is kept across calls for one view, so a second call reuses the same map object.
     * setLocationSource(this) makes the map call activate, which supplies mListener.
     */
    private void initMap(@Nullable Bundle savedInstanceState) {
        // The MapView must get onCreate before getMap, and before the lifecycle calls forwarded in
        // onResume, onPause and onDestroyView.
        mapRunMv.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapRunMv.getMap();
        }
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 是否显示默认的放大缩小按钮
        aMap.getUiSettings().setLogoBottomMargin(-50);// 是否隐藏logo
        aMap.getUiSettings().setCompassEnabled(true);//指南针
        aMap.getUiSettings().setRotateGesturesEnabled(true);//是否可旋转
        aMap.getUiSettings().setTiltGesturesEnabled(true);//是否可倾斜
        aMap.setMyLocationEnabled(true);// 是指是否可触发定位并显示定位层
        aMap.setMyLocationType(3);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        initMyLocationStyle();
        aMap.setMapTextZIndex(2);
    }

    /**
     * Utils.getGPSStatus maps the SDK's GPS status to a code: 0 shows the weak-signal toast and 2
     * shows the open-GPS toast; any other code shows nothing.
     */
    private void initGPSStatus(AMapLocation aMapLocation) {
        // GPS定位,获取GPS信号状态
        int Status = Utils.getGPSStatus(aMapLocation.getLocationQualityReport().getGPSStatus());
        Log.d("runtag", "RunFragment---GPS信号强弱:" + Status);
        if (Status == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.gps_weak_signal), Toast.LENGTH_SHORT).show();
        } else if (Status == 2) {
            Toast.makeText(getActivity(), getResources().getString(R.string.gps_open), Toast.LENGTH_SHORT).show();
        }
    }

    //添加定位小蓝点
    private MarkerOptions getMarkerOptions(AMapLocation aMapLocation) {
        // Builds a marker at the fix using the same icon as the location dot, titled with the
        // address parts.
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mapstar));
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        options.position(latLng);
        StringBuffer buffer = new StringBuffer();
        // The parts are joined with no separator, so a fix in a city, district and street gives
        // one unbroken string; a null part is appended as the text "null".
        buffer.append(aMapLocation.getCountry() + ""
                + aMapLocation.getProvince() + ""
                + aMapLocation.getCity() + ""
                + aMapLocation.getDistrict() + ""
                + aMapLocation.getStreet() + ""
                + aMapLocation.getStreetNum());

        options.title(buffer.toString());
        options.period(60);
        return options;
    }

    /**
     * The popup's content and adapter are built here once; the popup window itself is created in
     * onClick. Item 0 selects the map-based mode through changeInside(true, 0); any other item
     * selects the indoor mode, where mRunType becomes 4 whatever the index.
     */
    private void initRunType() {
        mTypes = UIUtils.getStringArr(R.array.run_type_outdoors);
        mTypePopView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_run_menu, null, false);
        mTypeRv = (RecyclerView) mTypePopView.findViewById(R.id.recycleView_menu);
        mRunTypeTv.setText(mTypes[0]);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RunTypeAdapter adapter = new RunTypeAdapter(mTypes);
        adapter.setOnItemClickListener(new RunTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mRunTypeTv.setText(mTypes[position]);
                // mPopPosition keeps the choice so that reselecting rb_run in the radio group
                // restores the same indoor or outdoor mode.
                changeInside(position == 0, position);
                mPopPosition = position;
                mCirclePop.dismiss();
            }
        });
        mTypeRv.setLayoutManager(layoutManager);
        mTypeRv.setAdapter(adapter);
    }

    /**
     * 设置自定义定位蓝点
     */
    private void initMyLocationStyle() {
        // Replaces the default location marker with ic_mapstar.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_mapstar));// 设置小蓝点的图标

        myLocationStyle.radiusFillColor(android.R.color.transparent);

        // A zero stroke width removes the outline of the accuracy circle around the dot.
        myLocationStyle.strokeWidth(0.0f);

        myLocationStyle.strokeColor(android.R.color.transparent);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Sums the kilometres of the RunRecords that match runtype and shows the title from
     * DateUtils.getRunTotalType. Types 0 and 4 share one total: the query excludes types 1, 2 and
     * 3, so any other type also counts. For runtype 1, 2 or 3, only records of exactly that type
     * count.
     */
    private void getKim(int runtype) {
        List<RunRecord> records = new ArrayList<RunRecord>();
        String type = DateUtils.getRunTotalType(runtype);
        // Example: records of type 0 with 3.2 km and type 4 with 1.5 km give a total of 4.7 for
        // both runtype 0 and runtype 4.
        if ((runtype == 4 || runtype == 0)) {
            records = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder()
                    .where(RunRecordDao.Properties.Type.notEq(1), RunRecordDao.Properties.Type.notEq(3), RunRecordDao.Properties.Type.notEq(2))
                    .list();
        } else {
            records = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder()
                    .where(RunRecordDao.Properties.Type.eq(runtype))
                    .list();
        }
        mKimTitleTv.setText(type);

        // An empty result leaves the total at 0, which is still formatted and shown.
        float totalKim = 0;
        for (RunRecord record : records) {
            totalKim += record.getKilometres();
        }
        mKilometresTv.setText(DateUtils.getFloatTwo(totalKim));
    }

    //切换室内/户外
    private void changeInside(boolean inside, int runType) {
        // The true branch is the map mode: it keeps the given runType, shows the map and weather,
        // and starts the location service. The false branch is the indoor mode: it forces mRunType
        // to 4, hides the map and stops the service.
        if (inside) {
            mRunType = runType;
            mRuninsideImg.setVisibility(View.GONE);
            mRunTypeImg.setImageResource(R.mipmap.ic_run01);
            mapRunMv.setVisibility(View.VISIBLE);
            mWeatherLl.setVisibility(View.VISIBLE);
            // Restarts location delivery; getData stops the service after each fix it handles.
            AMapSerivceUtils.startMapService(getActivity(), this);
        } else {
            // Every indoor choice maps to type 4, so getKim, the detail, setting and goal screens
            // and RunActivity all receive 4.
            mRunType = 4;
            mRunTypeImg.setImageResource(R.mipmap.ic_run02);
            mRuninsideImg.setVisibility(View.VISIBLE);
            mapRunMv.setVisibility(View.GONE);
            mWeatherLl.setVisibility(View.GONE);
            AMapSerivceUtils.stopMapService(getActivity());
            // The tip appears at most once per install: only when no device is stored or it is
            // offline, and only while the "showfirst" preference is still true (its default),
            // which is then set to false.
            if ((null == User.getInstance().getDeviceInfo() || 0 == User.getInstance().getDeviceInfo().getOnline())
                    && SPUtil.getBoolean("showfirst", true)){
                showTips();
                SPUtil.commitBoolean("showfirst",false);
            }
        }
    }

    /**
     * Full-width dialog with the dialog_blue_tip layout; it closes only through its cancel icon.
     */
    private void showTips() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_blue_tip,null,false);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.img_cancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        // Width and height are set on the window after setContentView so that the dialog spans the
        // screen width.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Touching outside does not close the dialog, so img_cancel is the only way out besides
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Wires the bound views to onClick and handles radio changes. A radio change loads the
     * RunSetting for the current user and the chosen type, stores it on User, switches the mode,
     * and then redraws the total and the goal from it.
     */
    @Override
    protected void initEvent() {
        mKimLl.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        mGlobalLl.setOnClickListener(this);
        mRunTypeLl.setOnClickListener(this);
        mRunSettingImg.setOnClickListener(this);
        mConnectLl.setOnClickListener(this);
        mRunTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For rb_foot, rb_riding and rb_mountaineering, inside stays true with positions 1
                // to 3, so those types always use the map mode with mRunType set to 1, 2 or 3.
                boolean inside = true;
                int position = 0;
                if (checkedId == R.id.rb_run) {
                    mRunTypeLl.setVisibility(View.VISIBLE);
                    // rb_run follows the last popup choice. Example: if popup item 2 was chosen,
                    // inside is false, so mRunType becomes 4 while the setting below is still
                    // looked up for type 0.
                    inside = mPopPosition == 0;
                    position = 0;
                } else if (checkedId == R.id.rb_foot) {
                    mRunTypeLl.setVisibility(View.GONE);
                    position = 1;
                } else if (checkedId == R.id.rb_riding) {
                    mRunTypeLl.setVisibility(View.GONE);
                    position = 2;
                } else if (checkedId == R.id.rb_mountaineering) {
                    mRunTypeLl.setVisibility(View.GONE);
                    position = 3;
                }

                // unique() returns the single matching row, or null when the user has no setting
                // for that type.
                RunSetting otherSet = GreenDaoUtils.getInstance().getmDaoSession().getRunSettingDao().
                        queryBuilder().where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()),
                        RunSettingDao.Properties.RunType.eq(position)).unique();
                User.getInstance().setOtherSet(otherSet);
                // changeInside must run before getKim, which reads the mRunType it sets.
                changeInside(inside, position);
                getKim(mRunType);
                setGlobal();

            }
        });
    }

    /**
     * Each navigation case passes mRunType as the "type" extra, so an indoor selection always
     * arrives as 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_run_type://室内外选择
                // A new popup is built around the shared mTypePopView on each tap, with focus and
                // outside touches enabled and the background dimmed to 0.4.
                mCirclePop = EasyPopup.create()
                        .setContentView(mTypePopView)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.4f)
                        .apply();
                mCirclePop.showAtAnchorView(mRunTypeLl, 2, 0, 0, 30);
                mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                break;
            case R.id.ll_kim:
                Intent toDetail = new Intent(getActivity(), RunDetailActivity.class);
                toDetail.putExtra("type", mRunType);
                getActivity().startActivity(toDetail);
                break;
            case R.id.img_run_setting:
                Intent toRunSetting = new Intent(getActivity(), RunSettingActivity.class);
                toRunSetting.putExtra("type", mRunType);
                getActivity().startActivity(toRunSetting);
                break;
            case R.id.ll_connect:
                Intent toScanDevice = new Intent(getActivity(), BluetoothScanActivity.class);
                getActivity().startActivity(toScanDevice);
                break;
            // Settings are looked up with indoor (4) mapped to type 0, so indoor and outdoor
            // running share one RunSetting, while RunActivity still receives 4. Example: mRunType
            // 4 gives a lookup with type 0 and the extra 4; mRunType 2 gives 2 for both.
            case R.id.btn_start:
                // 开始
                int type = mRunType != 0 && mRunType != 4 ? mRunType : 0;
                RunSetting otherSet = GreenDaoUtils.getInstance().getmDaoSession().getRunSettingDao().
                        queryBuilder().where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()),
                        RunSettingDao.Properties.RunType.eq(type)).unique();
                User.getInstance().setOtherSet(otherSet);
                Intent toRun = new Intent(getActivity(), RunActivity.class);
                toRun.putExtra("type", mRunType);
                getActivity().startActivity(toRun);
                // Location updates for this screen are stopped while RunActivity is in front;
                // onResume starts them again.
                AMapSerivceUtils.stopMapService(getActivity());
                break;
            case R.id.ll_global:
                // 设置目标/修改目标
                Intent setGlobalIntent = new Intent(getActivity(), RunSetGlobalActivity.class);
                setGlobalIntent.putExtra("type", mRunType);
                getActivity().startActivity(setGlobalIntent);
                break;
        }
    }

    /**
     * Called by the map after setLocationSource(this) and setMyLocationEnabled(true) in initMap;
     * the listener is used once per resume, in getData.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * Drops the map's listener when location display is turned off.
     */
    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * Forwards the resume to the MapView, restarts location updates and redraws the goal and the
     * total, so changes made in the goal, setting or run screens show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapRunMv.onResume();
        // Resetting the flag makes the first fix after each resume recentre the camera and redraw
        // the location dot.
        isFirstLoc = true;
        AMapSerivceUtils.startMapService(getActivity(), this);
        Log.d("runtag", "-----RunFragment onResume-----");
        setGlobal();
        // A static flag set by RunActivity; it is cleared right after the dialog is shown so that
        // the end-of-run notice appears only once.
        if (RunActivity.mTimeout){
            DialogFactory.newSureDailog(getActivity(),UIUtils.getString(R.string.run_dialog_end_tips),UIUtils.getString(R.string.run_dialog_end_ok)).show();
            RunActivity.mTimeout = false;
        }
        getKim(mRunType);
    }

    /**
     * Shows the goal from the RunSetting held on User. A positive RValue shows the value with the
     * unit for RType 0, 1 or 2 (kilometres, minutes, the kari unit), or no unit for other RTypes.
     * Zero or less hides the value and offers to set a goal.
     */
    private void setGlobal() {
        if (User.getInstance().getOtherSet().getRValue() > 0) {
            mGlobal.setVisibility(View.VISIBLE);
            String unit = "";
            if (User.getInstance().getOtherSet().getRType() == 0) {
                unit = UIUtils.getString(R.string.kilometres);
            } else if (User.getInstance().getOtherSet().getRType() == 1) {
                unit = UIUtils.getString(R.string.run_minute);
            } else if (User.getInstance().getOtherSet().getRType() == 2) {
                unit = UIUtils.getString(R.string.run_kari_unit);
            }
            mGlobalTitleTv.setText(UIUtils.getString(R.string.modify_global));
            // 半程/全程马拉松保留小数
            if (User.getInstance().getOtherSet().getRValue() == 21.097F || User.getInstance().getOtherSet().getRValue() == 42.195F) {
                // Only the two exact values 21.097 and 42.195 keep their decimals.
                mRunGlobalTv.setText(DateUtils.getBigText25(User.getInstance().getOtherSet().getRValue() + unit));
            } else {
                // Other values are cut to whole numbers. Example: an RValue of 5.8 with RType 0 is
                // shown as "5" followed by the kilometres string.
                mRunGlobalTv.setText(DateUtils.getBigText25((int) User.getInstance().getOtherSet().getRValue() + unit));
            }
        } else {
            mGlobal.setVisibility(View.INVISIBLE);
            mRunGlobalTv.setText("");
            mGlobalTitleTv.setText(UIUtils.getString(R.string.set_global));
        }
    }

    /**
     * Shows the heart-rate value delivered over EventBus on the main thread; zero or a negative
     * value is shown as "--".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRate(BluetoothBMPMsg msg) {
        Log.d("runtag", "RunFragment----获取心率值:" + msg.getVlaue());
        if (msg.getVlaue() > 0) {
            mUnconnectedTv.setText("" + msg.getVlaue());
        } else {
            mUnconnectedTv.setText("--");
        }
    }

    /**
     * Tries to connect once per process: only when a device is stored and marked offline, and
     * MyApplication.isConnect is still false. Setting the flag stops a recreated view from trying
     * again.
     */
    private void initBle() {
        if (null != User.getInstance().getDeviceInfo() && 0 == User.getInstance().getDeviceInfo().getOnline() && !MyApplication.isConnect) {
            supportBle();
            MyApplication.isConnect = true;
        }
    }

    /**
     * Reacts to the system Bluetooth state messages, except during a scan: on true it reconnects
     * to the stored device by MAC address and type name; on false it disconnects, then marks the
     * device offline in memory and in the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleState(BluetoothStateMsg msg) {
        Log.d("runtag", "BluetoothScanActivity---系统蓝牙状态bleState:" + msg.getStatus());
        // While a scan runs, connecting and disconnecting are left to the scan screen.
        if (MyApplication.scan) {//正在扫描时不处理
            return;
        }
        if (msg.getStatus()) {
            if (User.getInstance().getDeviceInfo() != null) {
                BluetoothUtils.connectByName(BluetoothUtils.getBlueToothByMac(User.getInstance().getDeviceInfo().getMac()), User.getInstance().getDeviceInfo().getTypeName());
            }
        } else {
            // The offline flag is written through the DAO session so that initData and showDialog
            // read the same state on a later view.
            if (User.getInstance().getDeviceInfo() != null) {
                BluetoothUtils.disConnect(User.getInstance().getDeviceInfo().getTypeName());
                User.getInstance().getDeviceInfo().setOnline(0);
                GreenDaoUtils.getInstance().getmDaoSession().update(User.getInstance().getDeviceInfo());
            }
        }
    }

    //支持ble
    private void supportBle() {
        // Checks for BLE support and then for an adapter; with either one missing, the user gets a
        // toast and MyApplication closes all activities.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(R.string.ble_not_support);
            MyApplication.getInstance().finishAll();
        }
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) { //获取蓝牙适配器
            ToastUtils.show(R.string.ble_not_support);
            MyApplication.getInstance().finishAll();
            return;
        }
        // When Bluetooth is off, this only calls enable() and does not connect; bleState connects
        // when a BluetoothStateMsg with a true status arrives.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            Log.d("runtag", "RunFragment----连接连接:");
            BluetoothDevice device = BluetoothUtils.getBlueToothByMac(User.getInstance().getDeviceInfo().getMac());
            BluetoothUtils.connectByName(device, User.getInstance().getDeviceInfo().getTypeName());
        }
    }

    /**
     * Drives the connection display. A message with isShowDialog set and tips other than "0"
     * starts the connecting animation. Any other message ends it and shows connected or
     * disconnected, depending on tips and the stored online flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialog(BluetoothDialogMsg msg) {
        Log.d("runtag", "RunFragment showDialog:" + msg.toString());
        // Example: isShowDialog true with tips "0" goes to the else branch, so "0" ends the
        // connecting state like a completed attempt.
        if (msg.isShowDialog() && !"0".equals(msg.getTips())) {//show
            mUnconnectedTv.setTextSize(14);
            mConnetctImg.setImageResource(R.mipmap.ic_armbelt02);
            mConnetctImg.startAnimation(anim);
            mUnconnectedTv.setText(UIUtils.getString(R.string.run_device_connecting));
        } else {
            // "connected" marks the device online with the current time and "disconnected" marks
            // it offline; both are persisted before the display is chosen.
            mConnetctImg.clearAnimation();
            boolean isConnect = false;

            if (msg.getTips().equals("connected") && null != User.getInstance().getDeviceInfo()) {
                User.getInstance().getDeviceInfo().setOnline(1);
                User.getInstance().getDeviceInfo().setTime(System.currentTimeMillis());
                GreenDaoUtils.getInstance().getmDaoSession().update(User.getInstance().getDeviceInfo());
                isConnect = true;
            }
            if ("disconnected".equals(msg.getTips()) && null != User.getInstance().getDeviceInfo()) {
                User.getInstance().getDeviceInfo().setOnline(0);
                GreenDaoUtils.getInstance().getmDaoSession().update(User.getInstance().getDeviceInfo());
                isConnect = false;
            }
            // The stored flag has the last word: any other tips value, such as a failure text,
            // still shows the connected view if the device is marked online.
            isConnect = null != User.getInstance().getDeviceInfo() && 1 == User.getInstance().getDeviceInfo().getOnline() ? true : isConnect;
            if (isConnect) {
                mConnetctImg.setImageResource(R.mipmap.ic_armbelt03);
                mUnconnectedTv.setText("--");
                mUnconnectedTv.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
                mUnconnectedTv.setTextSize(22);
            } else {
                mConnetctImg.setImageResource(R.mipmap.ic_armbelt01);
                mUnconnectedTv.setTextSize(14);
                mUnconnectedTv.setText(UIUtils.getString(R.string.run_connect_device));
                mUnconnectedTv.setTextColor(UIUtils.getColor(R.color.guide_bottom_color));
            }
        }
    }

    /**
     * Forwarded so the MapView pauses together with the fragment; onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapRunMv.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a view (destroyed while the fragment lives) there is no map state to save.
        if (mapRunMv != null)
            mapRunMv.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("runtag", "RunFragment---onDestroyView()");
        // The map and the EventBus subscription belong to this view: both are torn down before
        // the views are unbound, and the next view gets its own map.
        mapRunMv.onDestroy();
        EventBus.getDefault().unregister(this);
        mBinder.unbind();
        mListener = null;
        aMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles each fix from AMapSerivceUtils. Only the first fix after a resume moves the camera
     * and is passed to mListener, which requires activate to have run. Of the fields read here,
     * only the city is kept.
     */
    @Override
    public void getData(AMapLocation aMapLocation) {
        Log.d("runtag", "RunFragment---定位服务数据回调():");
        int Type = aMapLocation.getLocationType();// 定位类型
        double lat = aMapLocation.getLatitude();// 纬度
        double lng = aMapLocation.getLongitude();// 经度
        float acc = aMapLocation.getAccuracy();// 精度信息
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
        Date date = new Date(aMapLocation.getTime());
        df.format(date);
        String address = aMapLocation.getAddress(); //地址
        String country = aMapLocation.getCountry();//国家信息
        String province = aMapLocation.getProvince();// 省信息
        mCity = aMapLocation.getCity();// 城市信息
        String district = aMapLocation.getDistrict(); // 城区信息
        String street = aMapLocation.getStreet(); // 街道信息
        String streetNum = aMapLocation.getStreetNum(); // 街道门牌号信息
        String cityCode = aMapLocation.getCityCode(); // 城市编码
        String adCode = aMapLocation.getAdCode(); // 地区编码
        // Later fixes in the same resume do not recentre the camera, so a user who has panned the
        // map is not moved back.
        if (isFirstLoc) {
            // 设置地图中心点
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(aMapLocation.getLatitude(), aMapLocation
                            .getLongitude())));
            // The map draws the location dot from this fix through the listener it supplied in
            // activate.
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            isFirstLoc = false;//修改状态
        }
        // The service is stopped after each handled fix; onResume and a switch to a map-mode type
        // start it again.
        AMapSerivceUtils.stopMapService(getActivity());


        //是否在国外
        if (WorldGridMapUtils.isLocationOutofChina(aMapLocation)) {
            // For a fix outside China, a world grid tile layer from WorldGridMapUtils is added,
            // with disk and memory caching enabled and a cache size of 1000000 for each; every
            // such fix adds another overlay.
            aMap.addTileOverlay(new TileOverlayOptions().tileProvider(WorldGridMapUtils.getWorldGridMap()) // 设置瓦片图层的提供者
                    .diskCacheEnabled(true)
                    .diskCacheDir("/storage/emulated/0/demo/cache") // 设置磁盘缓存的路径
                    .diskCacheSize(1000000) // 设置磁盘缓存的容量大小
                    .memoryCacheEnabled(true) // 设置内存缓存是否可用
                    .memCacheSize(1000000)); // 设置内存缓存的容量大小

        }
    }


}
