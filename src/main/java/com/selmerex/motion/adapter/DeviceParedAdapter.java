/*
 * Shows paired devices as rows of a RecyclerView, one per DeviceInfo in the caller's list, and
 * reports taps and long presses on a row to optional listeners. onCreateViewHolder inflates the
 * shared Bluetooth row layout, and MyViewHolder looks up its four views once. onBindViewHolder
 * fills the device name and MAC, and sets the status text and name colour from the online flag. It
 * also attaches the click handlers for whichever listeners are set at that moment.
 */
package com.selmerex.motion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.utils.UIUtils;

import java.util.List;

public class DeviceParedAdapter extends RecyclerView.Adapter<DeviceParedAdapter.MyViewHolder> {
    /**
     * The caller's list is stored as given, not copied, so later changes to it reach the screen
     * only after the caller notifies the adapter.
     */
    private List<DeviceInfo> mDataset;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mClickLongListener;

    /**
     * Listeners are read only in onBindViewHolder, so set them before rows are bound; rows bound
     * earlier have no handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mClickLongListener = listener;
    }

    public DeviceParedAdapter(List<DeviceInfo> myDataset) {
        mDataset = myDataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        DeviceInfo device = mDataset.get(position);
        myViewHolder.name.setText(device.getTypeName());
        myViewHolder.deviceMac.setText("mac:" + device.getMac());
        // Only an online value of exactly 1 counts as connected; every other value takes the
        // disconnected colour and text. Both branches set both, so a recycled row never keeps the
        // previous device's state.
        if (device.getOnline() == 1) {
            myViewHolder.name.setTextColor(UIUtils.getColor(R.color.guide_bottom_color));
            // The view named mac holds the connection status text, while deviceMac holds the
            // address.
            myViewHolder.mac.setText(UIUtils.getString(R.string.ble_connected));
        } else {
            myViewHolder.name.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
            myViewHolder.mac.setText(UIUtils.getString(R.string.ble_disconnected));
        }
        if (mClickListener != null) {
            myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after items are inserted or removed without a rebind.
                    int pos = myViewHolder.getLayoutPosition();
                    mClickListener.onItemClick(myViewHolder.itemLayout, pos);
                }
            });
        }
        if (mClickLongListener != null) {
            myViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = myViewHolder.getLayoutPosition();
                    mClickLongListener.onItemClick(myViewHolder.itemLayout, pos);
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView name;
        public TextView mac;
        public TextView deviceMac;

        public MyViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_bluetooth);
            name = view.findViewById(R.id.tv_bluetooth_name);
            mac = view.findViewById(R.id.tv_bluetooth_mac);
            deviceMac = view.findViewById(R.id.tv_mac);
        }
    }

    /**
     * The long-press callback reuses the method name onItemClick, so one object cannot tell the
     * two gestures apart if it implements both interfaces.
     */
    public interface OnItemLongClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
