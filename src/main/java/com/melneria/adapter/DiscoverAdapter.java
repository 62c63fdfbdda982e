/*
 * Lists discover videos and, when a row is tapped, starts TikTok2Activity with that video's
 * details as Intent extras. setData replaces the Discover data and calls notifyDataSetChanged, and
 * until then getItemCount returns 0. Each bind uses one Glide RequestManager created in the
 * constructor to load the cover picture as is and the tch_pic image circle-cropped. It also fills
 * in the student name and the play and like counts, each with a fixed suffix. A click listener can
 * be stored and read back, but the row's own click handler is what opens the player.
 */
package com.melneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.melneria.data.Discover;
import com.melneria.data.DiscoverVideo;
import com.melneria.listener.OnItemClickListener;
import com.melneria.shipclassroom.R;
import com.melneria.tiktok.two.TikTok2Activity;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.RecentViewHolder> {
    private Context context;
    Discover discover;
    RequestManager glideRequest;

    public DiscoverAdapter(Context context) {
        this.context = context;
        glideRequest = Glide.with(context);
    }

    public void setData(Discover discover) {
        this.discover = discover;
        notifyDataSetChanged();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(context).inflate(R.layout.item_discover, parent, false);
        return new RecentViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        // Marked final so the anonymous click listener below can capture the entry bound at this
        // position.
        final DiscoverVideo discoverVideo = discover.data.get(position);
        glideRequest.load(discoverVideo.discover_pic).into(holder.iv_descover);
        // A fresh RequestOptions with circleCrop is built on each bind, so only this picture is
        // cropped while the cover image loads uncropped.
        glideRequest.load(discoverVideo.tch_pic).apply(new RequestOptions().circleCrop()).into(holder.iv_descover_user);
        holder.iv_descover_name.setText(discoverVideo.student_name);
        // Each count is joined to a fixed suffix, so a play_num of 1200 shows as "1200次播放".
        holder.iv_descover_playcount.setText(discoverVideo.play_num + "次播放");
        holder.iv_descover_save.setText(discoverVideo.zan_num + "赞");
        holder.rl_discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TikTok2Activity.class);
                // The extra keys match the names of the DiscoverVideo fields they carry. All seven
                // values are read when the row is tapped, from the entry captured at bind time.
                intent.putExtra("id", discoverVideo.id);
                intent.putExtra("discover_video", discoverVideo.discover_video);
                intent.putExtra("tch_pic", discoverVideo.tch_pic);
                intent.putExtra("discover_content", discoverVideo.discover_content);
                intent.putExtra("td_name", discoverVideo.td_name);
                intent.putExtra("zan_num", discoverVideo.zan_num);
                intent.putExtra("comment_num", discoverVideo.comment_num);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (discover == null) {
            return 0;
        }
        return discover.data.size();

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
        public ImageView iv_descover;
        public RelativeLayout rl_discover;
        public View rl_home;
        public ImageView iv_descover_user;
        public TextView iv_descover_name;
        public TextView iv_descover_playcount;
        public TextView iv_descover_save;

        /**
         * Views are looked up once per holder, so binding only sets content.
         */
        public RecentViewHolder(View itemView) {
            super(itemView);
            iv_descover = itemView.findViewById(R.id.iv_descover);
            rl_discover = itemView.findViewById(R.id.rl_discover);
            iv_descover_user = itemView.findViewById(R.id.iv_descover_user);
            iv_descover_name = itemView.findViewById(R.id.iv_descover_name);
            iv_descover_playcount = itemView.findViewById(R.id.iv_descover_playcount);
            iv_descover_save = itemView.findViewById(R.id.iv_descover_save);
        }
    }


}
