/*
 * Shows a list of entries in a RecyclerView, each with a picture, a title and an optional count
 * badge, and opens the entry's link in a web page when tapped. setData stores the whole response
 * and redraws the list. getItemCount and onBindViewHolder both read the matrixs list inside that
 * response, so the rows always come from the latest setData call. Pictures load through one Glide
 * request manager made from the constructor's context.
 */
package com.melneria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melneria.data.MyData;
import com.melneria.shipclassroom.R;
import com.melneria.unit.IntentUtils;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.RecentViewHolder> {
    private Context context;
    private MyData myData;
    RequestManager glideRequest;

    public MyAdapter(Context context) {
        this.context = context;
        // Made once here so every bound row reuses the same Glide manager instead of creating one
        // per bind.
        glideRequest = Glide.with(context);
    }

    public void setData(MyData myData) {
        this.myData = myData;
        // Redraws every row, because the whole response object is replaced rather than changed
        // item by item.
        notifyDataSetChanged();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(context).inflate(R.layout.item_matrix, parent, false);
        return new RecentViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        // position stays below getItemCount, which counts this same list, so get stays in range
        // while the data is unchanged.
        final MyData.Matrixs matrixs = myData.data.matrixs.get(position);
        glideRequest.load(matrixs.item_pic).into(holder.iv_matrix_pic);
        holder.tv_matrix_title.setText(matrixs.item_title);
        // A zero count hides the badge. GONE must be set explicitly because a recycled holder may
        // still show the badge of an earlier row.
        if (matrixs.tip_num != 0) {
            holder.tv_matrix_tip.setVisibility(View.VISIBLE);
            holder.tv_matrix_tip.setText(String.valueOf(matrixs.tip_num));
        } else {
            holder.tv_matrix_tip.setVisibility(View.GONE);
        }
        // The listener captures this row's entry. A reused holder gets a new listener on each
        // bind, so a tap opens the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.intentweb(context, matrixs.item_url, matrixs.item_title);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before the first setData there is nothing to show, so the list stays empty instead of
        // reading a null response.
        if (myData == null) {
            return 0;
        }
        return myData.data.matrixs.size();
    }

    // 自定义ViewHolder
    public class RecentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_matrix_pic;
        TextView tv_matrix_title;
        TextView tv_matrix_tip;

        public RecentViewHolder(View itemView) {
            super(itemView);
            iv_matrix_pic = itemView.findViewById(R.id.iv_matrix_pic);
            tv_matrix_title = itemView.findViewById(R.id.tv_matrix_title);
            tv_matrix_tip = itemView.findViewById(R.id.tv_matrix_tip);
        }
    }
}
