/*
 * Concrete binding for activity_guide. The static block declares the included top bar at binding
 * slot 1 under root slot 0, with the view pager at slot 2 and the button at slot 3; mapBindings
 * fills a four-slot array, and the private constructor casts those slots into the fields.
 * mDirtyFlags records pending work: invalidateAll sets 0x8, a change anywhere in ilTop sets 0x1,
 * and executeBindings clears the flags and rebinds only ilTop. The title and position setters only
 * store values and set no flag, so they never cause a rebind.
 */
package com.selmerex.motion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.R;

public class ActivityGuideBindingImpl extends ActivityGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 4 is the slot count: root, include, pager and button.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"item_common_top"},
            new int[] {1},
            new int[] {R.layout.item_common_top});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewpager, 2);
        sViewsWithIds.put(R.id.btn_next, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, ilTop, which is local id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (com.selmerex.motion.databinding.ItemCommonTopBinding) bindings[1]
            , (com.selmerex.motion.view.CustomViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        ilTop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings count as pending while this object's flags are non-zero or the included
            // binding has pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (ilTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 goes to setTitle and id 6 to setPosition; any other id returns false. A null
        // position would fail on the unboxing cast.
        if (7 == variableId) {
            setTitle((String) variable);
        }
        else if (6 == variableId) {
            setPosition((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit and no change notification follow.
     */
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
    }
    public void setPosition(int Position) {
        this.mPosition = Position;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner.
        ilTop.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIlTop((com.selmerex.motion.databinding.ItemCommonTopBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIlTop(com.selmerex.motion.databinding.ItemCommonTopBinding IlTop, int fieldId) {
        switch (fieldId) {
            // Only an _all change from ilTop marks bit 0x1 and reports the change as handled.
            case com.selmerex.motion.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the same lock that the setters of bits use, so
            // a change arriving mid-rebind is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(ilTop);
    }
}
