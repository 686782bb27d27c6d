/*
 * Lists BleDevice results from a Bluetooth scan as RecyclerView rows and reports row taps to an
 * optional listener. It reuses the same row layout and view IDs as the paired-device list, so the
 * two screens look alike. Every row here carries the same unpaired status text instead of an
 * online state.
 */
package com.selmerex.motion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.selmerex.motion.R;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.UIUtils;

import java.util.List;

public class DeviceUnparedAdapter extends RecyclerView.Adapter<DeviceUnparedAdapter.MyViewHolder> {
    /**
     * Held by reference; the caller must notify the adapter after changing the list.
     */
    private List<BleDevice> mDataset;
    private OnItemClickListener mClickListener;

    public DeviceUnparedAdapter(List<BleDevice> myDataset) {
        mDataset = myDataset;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        BleDevice device = mDataset.get(position);
        // The title is the device name with the result of DateUtils.macFour on the MAC appended,
        // so devices that share a name still show different labels.
        myViewHolder.name.setText(device.getName() + DateUtils.macFour(device.getMac()));
        myViewHolder.mac.setText(UIUtils.getString(R.string.ble_unpared));
        myViewHolder.deviceMac.setText("mac:" + device.getMac());
        // The handler is attached only if a listener was set before this row was bound.
        if (mClickListener != null) {
            myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the layout position at click time keeps the index matched to the
                    // current list order.
                    int pos = myViewHolder.getLayoutPosition();
                    mClickListener.onItemClick(myViewHolder.itemLayout, pos);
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

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
