package com.selmerex.motion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.motion.R;

/**
 * Shows an array of labels as a list in which the first entry has its own icon and all others
 * share a second one. An optional click listener, set before binding, is attached to each row's
 * text view. When the text is tapped, the listener gets the row's container view and its current
 * position.
 */
public class RunTypeAdapter extends RecyclerView.Adapter<RunTypeAdapter.MyViewHolder> {
    private String[] mDataset;
    /**
     * This field is read only during onBindViewHolder, so a listener set after rows are bound
     * reaches them only when they are bound again.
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

    public RunTypeAdapter(String[] myDataset) {
        mDataset = myDataset;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view =
                LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pop_type, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        myViewHolder.textView.setText(mDataset[position]);
        // Position 0 gets ic_run01 and every other position gets ic_run02. Both branches set the
        // image because holders are recycled.
        if (position==0) {
            myViewHolder.typeImg.setImageResource(R.mipmap.ic_run01);
        } else {
            myViewHolder.typeImg.setImageResource(R.mipmap.ic_run02);
        }

        //设置点击监听
        if (mClickListener != null) {
            myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The local variable shadows the bound parameter, so the position is read at
                    // click time and the callback gets the row's current layout position.
                    int position = myViewHolder.getLayoutPosition();
                    // The listener receives itemLayout, not the text view that was clicked.
                    mClickListener.onItemClick(myViewHolder.itemLayout,  position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView textView;
        public ImageView typeImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.linearLayout);
            textView = itemView.findViewById(R.id.textView);
            typeImg = itemView.findViewById(R.id.img_type);
        }
    }

}
