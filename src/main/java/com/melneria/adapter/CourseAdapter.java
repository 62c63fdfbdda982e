/*
 * Shows course groups as rows, each with a title, a picture and a nested two-column grid of that
 * group's courses. setData swaps in a new CourseData and calls notifyDataSetChanged, so every row
 * rebinds; before the first call getItemCount returns 0 and nothing is bound. Each bind builds a
 * fresh CourseContentAdapter from the group's items and hands it this adapter's RequestManager, so
 * nested image loads go through the same manager. Tapping a group row opens its jump_url through
 * IntentUtils.intentweb, titled with the group title.
 */
package com.melneria.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melneria.data.CourseData;
import com.melneria.listener.OnItemClickListener;
import com.melneria.shipclassroom.R;
import com.melneria.unit.IntentUtils;
import com.melneria.widget.SpaceItemDecoration;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.RecentViewHolder> {
    private Context context;
    private CourseData courseData;
    RequestManager glideRequest;

    public CourseAdapter(Context context) {
        this.context = context;
        glideRequest = Glide.with(context);
    }

    public void setData(CourseData courseData) {
        this.courseData = courseData;
        notifyDataSetChanged();

    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item_view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new RecentViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        // The position indexes data.groups, which is the same list whose size getItemCount
        // returns.
        CourseData.Groups groups = courseData.data.groups.get(position);
        holder.tv_course_title.setText(groups.group_title);
        glideRequest.load(groups.group_pic).into(holder.iv_course_title);


        // 设置包含的adapter
        CourseContentAdapter courseContentAdapter = new CourseContentAdapter(context, groups.items, glideRequest);
        // Setting a new adapter on a recycled holder discards the nested list of the group that
        // row showed before.
        holder.rc_item_course.setAdapter(courseContentAdapter);
        // The listener is set again on every bind so that a recycled row opens the group now bound
        // to it, not an earlier one.
        holder.rl_course_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.intentweb(context, groups.jump_url, groups.group_title);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (courseData == null) {
            return 0;
        }
        return courseData.data.groups.size();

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
        ImageView iv_course_title;
        TextView tv_course_title;
        RecyclerView rc_item_course;
        RelativeLayout rl_course_item;

        public RecentViewHolder(View itemView) {
            super(itemView);
            iv_course_title = itemView.findViewById(R.id.iv_course_title);
            tv_course_title = itemView.findViewById(R.id.tv_course_title);
            rc_item_course = itemView.findViewById(R.id.rc_item_course);
            rl_course_item = itemView.findViewById(R.id.rl_course_item);
            // The layout manager and spacing are set once per holder here. Each addItemDecoration
            // call adds one more decoration, so doing this in onBindViewHolder would widen the
            // gaps on every rebind.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            rc_item_course.addItemDecoration(new SpaceItemDecoration(20));
            rc_item_course.setLayoutManager(layoutManager);
        }
    }


}
