/*
 * Implements the name binding: setName sets dirty bit 0x1, invalidateAll sets bit 0x2, and
 * executeBindings writes the name into the nickname field when either bit is set. The mask is
 * snapshotted and cleared under the object lock, so a setter that runs during a pass is kept for
 * the next one. The write is skipped when the field already holds the same text.
 */
package com.selmerex.motion.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.BR;
import com.selmerex.motion.R;

public class FragmentChoosenameBindingImpl extends FragmentChoosenameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two binding slots: 0 is the root and 1 the nickname field, found by id.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The nickname field is the only view found by id; the root fills slot 0.
        sViewsWithIds.put(R.id.et_nickname, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentChoosenameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots cover index 0, the root, and index 1, the nickname field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentChoosenameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass copies the name into the field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.name == variableId) {
            setName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setName(@Nullable String Name) {
        // The field is written before its bit is set, so a pass that sees the bit reads the new
        // name.
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.name);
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
            // Copying and clearing the mask in one locked step keeps a concurrent setName from
            // being lost.
            mDirtyFlags = 0;
        }
        String name = mName;

        if ((dirtyFlags & 0x3L) != 0) {
            // android:text="@{name}". Like the text binding adapter, this leaves an unchanged text
            // alone, so the field's TextWatcher only hears real changes.
            if (!TextUtils.equals(name == null ? "" : name, etNickname.getText())) {
                // TextView treats null as empty text. For example, name "Ann" with field text
                // "Ann" skips this call, and a null name with an empty field compares "" to "" and
                // also skips it.
                this.etNickname.setText(name);
            }
        }
    }
}
