/*
 * Binds the user-info screen: it keeps five nullable strings and writes each one into its TextView
 * when it rebinds. Each setter stores its value, sets one dirty bit, notifies listeners and
 * schedules a rebind. executeBindings takes the dirty bits under the lock, clears them, and
 * updates only the rows whose own bit or the invalidate-all bit is set. It then rebinds the
 * included top bar, whose changes arrive through onFieldChange as local field 0.
 */
package com.selmerex.motion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.BR;
import com.selmerex.motion.R;

/**
 * The superclass ActivityUserInfoBinding declares the view fields and the mName to mWeight fields
 * that this class fills.
 */
public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen binding slots: 0 is the root and 1 the included item_common_top; then each row
        // and its value, found by id: 2/3 photo, 4/5 name, 6/7 sex, 8/9 age, 10/11 height and
        // 12/13 weight. The constructor casts by these indexes.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"item_common_top"},
            new int[] {1},
            new int[] {R.layout.item_common_top});
        // Gives each view with an id its binding slot; mapBindings puts the view with that id into
        // that slot of the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_info_photo, 2);
        sViewsWithIds.put(R.id.tv_info_photo, 3);
        sViewsWithIds.put(R.id.ll_info_name, 4);
        sViewsWithIds.put(R.id.tv_info_name, 5);
        sViewsWithIds.put(R.id.ll_info_sex, 6);
        sViewsWithIds.put(R.id.tv_info_male, 7);
        sViewsWithIds.put(R.id.ll_info_age, 8);
        sViewsWithIds.put(R.id.tv_info_age, 9);
        sViewsWithIds.put(R.id.ll_info_height, 10);
        sViewsWithIds.put(R.id.tv_info_height, 11);
        sViewsWithIds.put(R.id.ll_info_weight, 12);
        sViewsWithIds.put(R.id.tv_info_weight, 13);
    }
    /**
     * The root LinearLayout has no id, so it takes slot 0 and is reached only through this field.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit set of pending updates: 0x1 for the included top bar, 0x2 name, 0x4 sex, 0x8 age, 0x10
     * height, 0x20 weight and 0x40 for everything. It starts with all bits set, and the
     * constructor's invalidateAll resets it to 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the hierarchy once to collect all 14 views, then passes them to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, id 0, which is ilTop.
        super(bindingComponent, root, 1
            , (com.selmerex.motion.databinding.ItemCommonTopBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (com.selmerex.motion.view.CircleImageView) bindings[3]
            , (android.widget.TextView) bindings[13]
            );
        // Clearing the root's tag drops the layout tag that the mapper checked. setRootTag then
        // ties this binding to the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes all five texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x40 alone already selects every text in
                // executeBindings.
                mDirtyFlags = 0x40L;
        }
        // The included top bar keeps its own dirty state, so it is invalidated separately.
        ilTop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as well, so this returns true while only the
        // top bar still needs a rebind.
        if (ilTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not use, such as BR.title or BR.position, so the
        // caller knows the variable was not applied. A value that is not a String throws
        // ClassCastException.
        boolean variableSet = true;
        if (BR.name == variableId) {
            setName((String) variable);
        }
        else if (BR.sex == variableId) {
            setSex((String) variable);
        }
        else if (BR.age == variableId) {
            setAge((String) variable);
        }
        else if (BR.height == variableId) {
            setHeight((String) variable);
        }
        else if (BR.weight == variableId) {
            setWeight((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setName(@Nullable String Name) {
        // The value is stored before the bit is set under the lock. executeBindings reads the bits
        // first and then the fields, so once it sees the bit it also sees this value.
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners right away; the rebind that sets the text is only requested
        // here and runs later.
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }
    public void setSex(@Nullable String Sex) {
        this.mSex = Sex;
        synchronized(this) {
            // Bit 0x4 is tested by the 0x44 mask in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.sex);
        super.requestRebind();
    }
    public void setAge(@Nullable String Age) {
        this.mAge = Age;
        synchronized(this) {
            // Bit 0x8 is tested by the 0x48 mask.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.age);
        super.requestRebind();
    }
    public void setHeight(@Nullable String Height) {
        this.mHeight = Height;
        synchronized(this) {
            // Bit 0x10 is tested by the 0x50 mask.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.height);
        super.requestRebind();
    }
    public void setWeight(@Nullable String Weight) {
        this.mWeight = Weight;
        synchronized(this) {
            // Bit 0x20 is tested by the 0x60 mask.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.weight);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so its observations follow this
        // screen's lifecycle.
        ilTop.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is ilTop, the only observed field, as the count of 1 passed to the
            // superclass constructor shows.
            case 0 :
                return onChangeIlTop((com.selmerex.motion.databinding.ItemCommonTopBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIlTop(com.selmerex.motion.databinding.ItemCommonTopBinding IlTop, int fieldId) {
        switch (fieldId) {
            // Only a change of the whole included object is handled. Any other field id returns
            // false, and no rebind is requested.
            case BR._all: {
                synchronized(this) {
                        // Bit 0x1 is in none of the text masks, so the rebind it triggers only
                        // reaches executeBindingsOn(ilTop).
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
            // The bits are copied and cleared under the lock. A setter that runs during this pass
            // sets a fresh bit and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every text in this pass uses one consistent
        // value.
        String name = mName;
        String sex = mSex;
        String age = mAge;
        String height = mHeight;
        String weight = mWeight;

        // Each value goes to its row: android:text="@{name}" and so on (sex to tv_info_male).
        if ((dirtyFlags & 0x42L) != 0) {
            // Example: after setName alone, dirtyFlags is 0x2. Only this branch runs (0x2 & 0x42
            // is not 0), and the other four masks give 0.
            this.tvInfoName.setText(name);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.tvInfoMale.setText(sex);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.tvInfoAge.setText(age);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.tvInfoHeight.setText(height);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.tvInfoWeight.setText(weight);
        }
        // Runs the included top bar's pending bindings after this layout's own, in the same pass.
        executeBindingsOn(ilTop);
    }
}
