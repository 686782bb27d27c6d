/*
 * Binds RunActivity's thirty view fields to views in its layout by id, and clears them on unbind.
 * Construction must happen after the layout is in place, because every lookup is required and
 * throws when an id is missing or the view found has the wrong type. Fields typed as plain View go
 * through findRequiredView with no cast. The others are cast to their declared classes, including
 * the custom CircleBarView and MyChronometer and AMap's TextureMapView. unbind releases the target
 * and nulls every field, and calling it twice throws IllegalStateException.
 */
package com.selmerex.motion.ui.run;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.selmerex.motion.R;
import com.selmerex.motion.view.CircleBarView;
import com.selmerex.motion.view.MyChronometer;

public class RunActivity_ViewBinding implements Unbinder {

    /**
     * Kept until unbind; null means the bindings were already cleared.
     */
    private RunActivity target;

    @UiThread
    public RunActivity_ViewBinding(RunActivity target) {
        // Uses the activity's decor view as the search root, so setContentView must have run
        // before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RunActivity_ViewBinding(RunActivity target, View source) {
        this.target = target;

        target.mCountDownTv = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mCountDownTv'", TextView.class);
        // rootView, mGpsLl, mapFl and the top and rate views are typed View, so any view class at
        // these ids is accepted.
        target.rootView = Utils.findRequiredView(source, R.id.ll_bg, "field 'rootView'");
        target.mGpsLl = Utils.findRequiredView(source, R.id.ll_gps, "field 'mGpsLl'");
        target.mGpsImg = Utils.findRequiredViewAsType(source, R.id.img_gps, "field 'mGpsImg'", ImageView.class);
        target.mapImg = Utils.findRequiredViewAsType(source, R.id.img_map, "field 'mapImg'", ImageView.class);
        target.mByGpsTv = Utils.findRequiredViewAsType(source, R.id.tv_by_gps, "field 'mByGpsTv'", TextView.class);
        target.mSoundImg = Utils.findRequiredViewAsType(source, R.id.img_sound, "field 'mSoundImg'", ImageView.class);
        target.mSettingImg = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'mSettingImg'", ImageView.class);
        target.mRuntypeTv = Utils.findRequiredViewAsType(source, R.id.tv_run_type, "field 'mRuntypeTv'", TextView.class);
        target.mLockImg = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'mLockImg'", ImageView.class);
        target.mSmallLockImg = Utils.findRequiredViewAsType(source, R.id.img_small_lock, "field 'mSmallLockImg'", ImageView.class);
        target.mStopLl = Utils.findRequiredViewAsType(source, R.id.ll_stop, "field 'mStopLl'", RelativeLayout.class);
        // The stop and end controls must be CircleBarView instances in the layout, or the cast
        // inside the lookup throws.
        target.mStopCv = Utils.findRequiredViewAsType(source, R.id.cv_stop, "field 'mStopCv'", CircleBarView.class);
        target.mEndRl = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'mEndRl'", RelativeLayout.class);
        target.mEndCv = Utils.findRequiredViewAsType(source, R.id.cv_end, "field 'mEndCv'", CircleBarView.class);
        target.mContineLl = Utils.findRequiredViewAsType(source, R.id.ll_continue, "field 'mContineLl'", LinearLayout.class);
        // The map at mp_run_rote must be an AMap TextureMapView; this binding only finds it and
        // does not touch the map's lifecycle.
        target.mapRunMv = Utils.findRequiredViewAsType(source, R.id.mp_run_rote, "field 'mapRunMv'", TextureMapView.class);
        target.mapFl = Utils.findRequiredView(source, R.id.fl_no_map, "field 'mapFl'");
        target.mTopTitleView = Utils.findRequiredView(source, R.id.ll_title, "field 'mTopTitleView'");
        target.mTopNoMapView = Utils.findRequiredView(source, R.id.ll_top_no_data, "field 'mTopNoMapView'");
        target.mTopGpsView = Utils.findRequiredView(source, R.id.ll_top_gps, "field 'mTopGpsView'");
        target.mRateView = Utils.findRequiredView(source, R.id.ll_root, "field 'mRateView'");
        target.mRateMapTv = Utils.findRequiredViewAsType(source, R.id.tv_common_no_rate, "field 'mRateMapTv'", TextView.class);
        target.mKimMapTv = Utils.findRequiredViewAsType(source, R.id.tv_common_no_distance, "field 'mKimMapTv'", TextView.class);
        // The lookup casts to MyChronometer, so the view at tv_common_no_time must be that class
        // even though the id reads like a text field.
        target.mTimeMapTv = Utils.findRequiredViewAsType(source, R.id.tv_common_no_time, "field 'mTimeMapTv'", MyChronometer.class);
        target.mStepMapTv = Utils.findRequiredViewAsType(source, R.id.tv_common_no_step, "field 'mStepMapTv'", TextView.class);
        target.mAltMapTv = Utils.findRequiredViewAsType(source, R.id.tv_common_no_altitude, "field 'mAltMapTv'", TextView.class);
        target.mMapTipsImg = Utils.findRequiredViewAsType(source, R.id.img_rate_no_lower, "field 'mMapTipsImg'", ImageView.class);
        target.mMapRateImg = Utils.findRequiredViewAsType(source, R.id.img_no_rate, "field 'mMapRateImg'", ImageView.class);
        target.mMapRateTv = Utils.findRequiredViewAsType(source, R.id.tv_rate_unit, "field 'mMapRateTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RunActivity target = this.target;
        // A second unbind throws here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so a failure later in this method still leaves
        // the binding marked as cleared.
        this.target = null;

        // After this, every bound field is null, so RunActivity code running after unbind must not
        // touch these views.
        target.mCountDownTv = null;
        target.rootView = null;
        target.mGpsLl = null;
        target.mGpsImg = null;
        target.mapImg = null;
        target.mByGpsTv = null;
        target.mSoundImg = null;
        target.mSettingImg = null;
        target.mRuntypeTv = null;
        target.mLockImg = null;
        target.mSmallLockImg = null;
        target.mStopLl = null;
        target.mStopCv = null;
        target.mEndRl = null;
        target.mEndCv = null;
        target.mContineLl = null;
        target.mapRunMv = null;
        target.mapFl = null;
        target.mTopTitleView = null;
        target.mTopNoMapView = null;
        target.mTopGpsView = null;
        target.mRateView = null;
        target.mRateMapTv = null;
        target.mKimMapTv = null;
        target.mTimeMapTv = null;
        target.mStepMapTv = null;
        target.mAltMapTv = null;
        target.mMapTipsImg = null;
        target.mMapRateImg = null;
        target.mMapRateTv = null;
    }
}
