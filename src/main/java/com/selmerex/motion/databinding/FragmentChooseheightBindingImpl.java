/*
 * Implements the height binding with a two-bit dirty mask: 0x1 is set by setHeight, and 0x2 is the
 * full refresh from invalidateAll. Setters mark their bit and request a rebind. executeBindings
 * then snapshots and clears the mask under the lock and rebuilds the height text when either bit
 * is set. The ruler is handed to the base class and is never written here.
 */
package com.selmerex.motion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selmerex.motion.BR;
import com.selmerex.motion.R;

public class FragmentChooseheightBindingImpl extends FragmentChooseheightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three binding slots: 0 is the root, 1 the text tagged binding_1 that shows the height,
        // and 2 the ruler, found by id.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the ruler is found by id; the height text is found by its binding_1 tag.
        sViewsWithIds.put(R.id.ruler, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * Replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentChooseheightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover indexes 0 to 2: the root, the text and the ruler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentChooseheightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched.
        super(bindingComponent, root, 0
            , (yanzhikai.ruler.BooheeRuler) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass writes the text before any setHeight call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask instead of ORing it, because 0x2 alone already makes the
                // single view rebuild.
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
        if (BR.height == variableId) {
            setHeight((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeight(int Height) {
        // The field is written before its bit is set, so a pass that sees the bit reads the new
        // value.
        this.mHeight = Height;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.height);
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
            // Clearing the mask inside the lock lets a setHeight during this pass mark the mask
            // dirty again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int height = mHeight;
        String heightText = null;

        // The mask 0x3 joins the height bit and the full-refresh bit. For example, setHeight(170)
        // leaves 0x1, and 0x1 & 0x3 is nonzero, so the text is rebuilt. Unlike the birthday month,
        // there is no zero case: 0 is formatted too.
        if ((dirtyFlags & 0x3L) != 0) {
            // android:text="@{@string/label_height_cm(height)}", e.g. "170 cm".
            heightText = mboundView1.getResources().getString(R.string.label_height_cm, height);
            this.mboundView1.setText(heightText);
        }
    }
}
