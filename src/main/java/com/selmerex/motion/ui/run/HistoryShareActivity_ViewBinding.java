/*
 * Binds HistoryShareActivity's view fields to layout views by id, and clears them again on unbind.
 * The one-argument constructor searches the activity's whole window through its decor view, while
 * the two-argument one searches any given root. Each lookup throws when its id is missing or the
 * view has the wrong type, and it puts the quoted field name into that error message. unbind nulls
 * every field and the target, so a later second call fails fast.
 */
package com.selmerex.motion.ui.run;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmerex.motion.R;

public class HistoryShareActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null marks bindings that are already cleared.
     */
    private HistoryShareActivity target;

    @UiThread
    public HistoryShareActivity_ViewBinding(HistoryShareActivity target) {
        // Searches the decor view, so the activity's content view must already be set or the
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryShareActivity_ViewBinding(HistoryShareActivity target, View source) {
        this.target = target;

        // The view at each id must be of the requested class, here TextView, or the lookup throws.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.img_common_back, "field 'mBackImg'", ImageView.class);
        target.mShareRg = Utils.findRequiredViewAsType(source, R.id.rg_share, "field 'mShareRg'", RadioGroup.class);
        target.mShareChartImg = Utils.findRequiredViewAsType(source, R.id.img_wchart, "field 'mShareChartImg'", ImageView.class);
        target.mShareChartFriendImg = Utils.findRequiredViewAsType(source, R.id.img_wchart_friend, "field 'mShareChartFriendImg'", ImageView.class);
        target.mShareQqImg = Utils.findRequiredViewAsType(source, R.id.img_qq, "field 'mShareQqImg'", ImageView.class);
        target.mShareBlogImg = Utils.findRequiredViewAsType(source, R.id.img_blog, "field 'mShareBlogImg'", ImageView.class);
        target.mShareSaveImg = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'mShareSaveImg'", ImageView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserNameTv'", TextView.class);
        target.mUserPhotoImg = Utils.findRequiredViewAsType(source, R.id.img_user_photo, "field 'mUserPhotoImg'", ImageView.class);
        target.mRunTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mRunTypeTv'", TextView.class);
        target.mKimTv = Utils.findRequiredViewAsType(source, R.id.tv_run_kim, "field 'mKimTv'", TextView.class);
        target.mRecordsRv = Utils.findRequiredViewAsType(source, R.id.rv_history_share_long, "field 'mRecordsRv'", RecyclerView.class);
        // Uses findRequiredView without a cast, because mScView is typed as plain View.
        target.mScView = Utils.findRequiredView(source, R.id.sc_view, "field 'mScView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryShareActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields on a target that is
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so bindings count as cleared from
        // this point.
        this.target = null;

        target.mTitleTv = null;
        target.mBackImg = null;
        target.mShareRg = null;
        target.mShareChartImg = null;
        target.mShareChartFriendImg = null;
        target.mShareQqImg = null;
        target.mShareBlogImg = null;
        target.mShareSaveImg = null;
        target.mTimeTv = null;
        target.mUserNameTv = null;
        target.mUserPhotoImg = null;
        target.mRunTypeTv = null;
        target.mKimTv = null;
        target.mRecordsRv = null;
        target.mScView = null;
    }
}
