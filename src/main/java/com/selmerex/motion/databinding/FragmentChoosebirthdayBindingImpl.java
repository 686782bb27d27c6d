/*
 * Implements the birthday binding by tracking changed variables in a dirty-flag mask and writing
 * only the affected text views when executeBindings runs. Each setter stores its value, sets its
 * bit, notifies listeners and requests a rebind. executeBindings takes and clears the mask under
 * the object lock, then recomputes text only for the bits that are set. Bit 0x1 is the title, 0x2
 * the month, 0x4 the day, and 0x8 is the full refresh that invalidateAll sets, so each view's mask
 * pairs its own bit with 0x8.
 */
package com.selmerex.motion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.BR;
import com.selmerex.motion.R;

public class FragmentChoosebirthdayBindingImpl extends FragmentChoosebirthdayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots: 0 is the root; 1 the title, 2 the month and 3 the day texts (tagged
        // binding_1..3); then the wheels found by id: 4 year, 5 month, 6 day.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.wheelviewyear, 4);
        sViewsWithIds.put(R.id.wheelviewmonth, 5);
        sViewsWithIds.put(R.id.wheelviewday, 6);
    }
    /**
     * The root and the tagged text views stay private because only executeBindings writes to them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * the single full-refresh bit 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentChoosebirthdayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills slots by binding_N tag or by the ids in
        // sViewsWithIds; the count of 7 must exceed the highest index, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentChoosebirthdayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched. Slots 6, 5 and 4 go to
        // day, month and year because the base constructor takes the wheels in that order.
        super(bindingComponent, root, 0
            , (com.selmerex.motion.view.WheelView) bindings[6]
            , (com.selmerex.motion.view.WheelView) bindings[5]
            , (com.selmerex.motion.view.WheelView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that located this view during mapping, so the tag is free afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Records this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Sets the full-refresh bit so the first pass fills all three texts even though no setter
        // has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask instead of ORing it: any single pending bits are dropped
                // because 0x8 already covers every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, 0x8 included, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.month == variableId) {
            setMonth((int) variable);
        }
        else if (BR.day == variableId) {
            setDay((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        // The field is written before its bit is set, so a pass that sees the bit also sees the
        // new value.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    public void setMonth(int Month) {
        this.mMonth = Month;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.month);
        super.requestRebind();
    }
    public void setDay(int Day) {
        this.mDay = Day;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.day);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to and returning false
        // requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask in one locked step means a setter that runs during
            // this pass sets its bit again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        int month = mMonth;
        int day = mDay;
        String monthText = null;
        String dayText = null;

        // For example, after only setMonth(3) the mask is 0x2. Then 0x2 & 0xa is nonzero, so the
        // month text is rebuilt, while 0x2 & 0x9 and 0x2 & 0xc are 0, so the title and day views
        // are left alone.
        if ((dirtyFlags & 0xaL) != 0) {
            // android:text="@{month == 0 ? `` : @string/label_birthday_month(month)}": empty until a
            // month is chosen.
            monthText = month == 0 ? "" : mboundView2.getResources().getString(R.string.label_birthday_month, month);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // android:text="@{day == 0 ? `` : @string/label_birthday_day(day)}"
            dayText = day == 0 ? "" : mboundView3.getResources().getString(R.string.label_birthday_day, day);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null title shows as empty text, since TextView treats null text as empty.
            this.mboundView1.setText(title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView2.setText(monthText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView3.setText(dayText);
        }
    }
}
