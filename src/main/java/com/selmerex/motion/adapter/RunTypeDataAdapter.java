package com.selmerex.motion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;

/**
 * Shows each string of an array as one item_pop_run_type row with no icon. An optional listener,
 * set before binding, gets the row's container view and current position when the row's text is
 * tapped.
 */
public class RunTypeDataAdapter extends RecyclerView.Adapter<RunTypeDataAdapter.MyViewHolder> {
    private String[] mDataset;
    /**
     * This field is checked only while binding, so rows bound before setOnItemClickListener get no
     * click handler until they are bound again.
     */
    private OnItemClickListener mClickListener;

    // 定义点击监听
    public static interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

    //然后在Adapter中定义一个设置点击监听器的方法
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mClickListener = listener;
    }

    public RunTypeDataAdapter(String[] myDataset) {
        mDataset = myDataset;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view =
                LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pop_run_type, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // The array index equals the adapter position, so the array must not change length without
        // notifying the adapter.
        myViewHolder.textView.setText(mDataset[position]);

        //设置点击监听
        if (mClickListener != null) {
            myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click uses the holder's layout position at tap time, not the position
                    // captured at bind, so the reported position stays correct after items move.
                    int position = myViewHolder.getLayoutPosition();
                    mClickListener.onItemClick(myViewHolder.itemLayout,  position);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // A null array throws here, and an empty one gives an empty list.
        return mDataset.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.linearLayout);
            textView = itemView.findViewById(R.id.textView);
        }
    }

}
