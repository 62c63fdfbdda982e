/*
 * Fills the nested course grid of one group. Each cell shows a course picture, its pop_title, a
 * price line and a fixed unit label, and opens the course's jump_url through IntentUtils.intentweb
 * when tapped. The items list and the RequestManager both come from the constructor. The list is
 * held as the passed reference without copying, so the grid shows whatever that list holds when it
 * binds, and a null list yields a count of 0.
 */
package com.melneria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.melneria.data.CourseData;
import com.melneria.listener.OnItemClickListener;
import com.melneria.shipclassroom.R;
import com.melneria.unit.IntentUtils;

import java.util.ArrayList;

public class CourseContentAdapter extends RecyclerView.Adapter<CourseContentAdapter.RecentViewHolder> {
    private Context context;
    ArrayList<CourseData.Items> items;
    RequestManager glideRequest;

    public CourseContentAdapter(Context context, ArrayList<CourseData.Items> items, RequestManager glideRequest) {
        this.context = context;
        this.items = items;
        this.glideRequest = glideRequest;
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(context).inflate(R.layout.item_course_two, parent, false);
        return new RecentViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        CourseData.Items item = items.get(position);
        // Uses the RequestManager supplied by the parent adapter rather than creating one for each
        // nested list.
        glideRequest.load(item.course_pic).into(holder.iv_ourse_content_pic);
        holder.tv_ourse_content_title.setText(item.pop_title);

        // The escaped character is prefixed to standard_price as is, so a standard_price of 199
        // makes the view read that character followed by 199.
        holder.tv_ourse_content_price.setText("\u00a5" + item.standard_price);
        // The unit label is a constant and does not depend on the item.
        holder.tv_ourse_content_unit.setText("/每期");
        holder.rl_course_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener captures item, so each cell opens its own course's URL.
                // The page title passed along is a fixed string.
                IntentUtils.intentweb(context, item.jump_url, "课程详情");
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();

    }

    private OnItemClickListener<String> mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    // 自定义ViewHolder
    public class RecentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ourse_content_pic;
        RelativeLayout rl_course_content;
        TextView tv_ourse_content_title;
        TextView tv_ourse_content_price;
        TextView tv_ourse_content_unit;


        public RecentViewHolder(View itemView) {
            super(itemView);
            rl_course_content = itemView.findViewById(R.id.rl_course_content);
            iv_ourse_content_pic = itemView.findViewById(R.id.iv_ourse_content_pic);
            tv_ourse_content_title = itemView.findViewById(R.id.tv_ourse_content_title);
            tv_ourse_content_price = itemView.findViewById(R.id.tv_ourse_content_price);
            tv_ourse_content_unit = itemView.findViewById(R.id.tv_ourse_content_unit);
        }
    }


}
