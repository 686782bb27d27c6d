/*
 * Implements the sex binding: setSex sets dirty bit 0x1, invalidateAll sets bit 0x2, and
 * executeBindings copies the label into the one tagged text view when either bit is set. The
 * images and captions are mapped by id and handed to the base class, and no binding pass touches
 * them. The mask is snapshotted and cleared under the object lock, so a setter that runs during a
 * pass is kept for the next one.
 */
package com.selmerex.motion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.BR;
import com.selmerex.motion.R;

public class FragmentChoosesexBindingImpl extends FragmentChoosesexBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: 0 is the root, 1 the text tagged binding_1 that shows the sex, then
        // the views found by id: 2 the man image, 3 its caption, 4 the woman image, 5 its caption.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_male, 2);
        sViewsWithIds.put(R.id.textView10, 3);
        sViewsWithIds.put(R.id.img_female, 4);
        sViewsWithIds.put(R.id.textView11, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * Replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentChoosesexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indexes 0 to 5: the root, the tagged text and the four id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentChoosesexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 2, 3 and 5 go to the woman image, man image, man caption and woman caption,
        // following the base constructor's parameter order. A local field count of 0 means no
        // observables are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass writes the label before any setSex call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask instead of ORing it, because 0x2 alone rebuilds the only
                // bound view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.sex == variableId) {
            setSex((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSex(@Nullable String Sex) {
        // The field is written before its bit is set, so a pass that sees the bit reads the new
        // label.
        this.mSex = Sex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sex);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the mask inside the lock lets a setSex during this pass mark it dirty
            // again.
            mDirtyFlags = 0;
        }
        String sex = mSex;

        // The mask 0x3 joins the sex bit and the full-refresh bit. For example, setSex alone
        // leaves 0x1, and 0x1 & 0x3 is nonzero. A null label shows as empty text.
        if ((dirtyFlags & 0x3L) != 0) {
            // android:text="@{sex}": the label of the chosen sex.
            this.mboundView1.setText(sex);
        }
    }
}
