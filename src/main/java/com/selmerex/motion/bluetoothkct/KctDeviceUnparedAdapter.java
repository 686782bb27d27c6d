/*
 * Fills a RecyclerView with scanned BLE devices, one item_bluetooth_content row each. A row shows
 * the device name, its address prefixed with "mac:", and a paired or unpaired label taken from the
 * bond state. The adapter keeps the caller's list itself rather than a copy, so changes to that
 * list appear once the adapter is notified. Click handling goes through OnItemClickListener, which
 * reports the row view and its current position.
 */
package com.selmerex.motion.bluetoothkct;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.selmerex.motion.R;

import java.util.List;

public class KctDeviceUnparedAdapter extends RecyclerView.Adapter<KctDeviceUnparedAdapter.MyViewHolder> {
    private List<BluetoothLeDevice> mDataset;
    private OnItemClickListener mClickListener;

    public KctDeviceUnparedAdapter(List<BluetoothLeDevice> myDataset) {
        mDataset = myDataset;
    }

    /**
     * Set this before rows bind: rows bound while no listener is set get no click handler until
     * they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @NonNull
    @Override
    public KctDeviceUnparedAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_content, parent, false);
        return new KctDeviceUnparedAdapter.MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        BluetoothLeDevice bleDevice = mDataset.get(i);
        myViewHolder.name.setText(bleDevice.getDevice().getName());
        myViewHolder.deviceMac.setText("mac:" + bleDevice.getDevice().getAddress());

        // Only BOND_BONDED gets the paired label; every other state, including bonding in
        // progress, shows the unpaired label.
        if (bleDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED)
        {
            myViewHolder.mac.setText("已配对");
        }
        else
        {
            myViewHolder.mac.setText("未配对");
        }

        if (mClickListener != null) {
            //如果设置了回调，则设置点击事件
            myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured from i, so
                    // it stays correct after rows move.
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


    /**
     * The view named mac holds the bond label and deviceMac holds the address.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView name;
        public TextView mac;
        public TextView deviceMac;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_bluetooth);
            name = (TextView) itemView.findViewById(R.id.tv_bluetooth_name);
            mac = (TextView) itemView.findViewById(R.id.tv_bluetooth_mac);
            deviceMac = (TextView) itemView.findViewById(R.id.tv_mac);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
