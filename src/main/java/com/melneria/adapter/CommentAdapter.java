/*
 * Displays a fixed list of comments in a RecyclerView. Each row is inflated from item_comment and
 * shows the commenter's picture, circle-cropped through one Glide RequestManager, plus the
 * nickname, content and time strings of the CommentData entry at that position. The CommentData is
 * set only in the constructor, so what the adapter shows never changes after it is built, and
 * getItemCount reports 0 when that data is null. A click listener can be stored and read back
 * through the setter and getter.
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
import com.bumptech.glide.request.RequestOptions;
import com.melneria.listener.OnItemClickListener;
import com.melneria.shipclassroom.R;
import com.melneria.tiktok.fragment.CommentData;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.RecentViewHolder> {
    private Context context;
    CommentData commentData;
    RequestManager requestManager;

    public CommentAdapter(Context context, CommentData commentData) {
        this.commentData = commentData;
        this.context = context;
        // Glide.with(context) ties image requests to that context's lifecycle, and creating it
        // once lets every bind reuse the same manager.
        requestManager = Glide.with(context);
    }


    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        CommentData.Data data = commentData.data.get(position);
        RequestOptions requestOptions = new RequestOptions();

        requestOptions.circleCrop();
        // Loading into a recycled ImageView replaces any request still pending on it, so a row
        // scrolled back into use cannot end up with another comment's avatar.
        requestManager.load(data.user_pic).apply(requestOptions).into(holder.iv_load);
        holder.tv_comment_name.setText(data.nick_name);
        holder.tv_comment_content.setText(data.comment_content);
        holder.tv_comment_time.setText(data.crtime);
    }

    @Override
    public int getItemCount() {
        if (commentData == null) {
            return 0;
        }
        return commentData.data.size();

    }

    // 自定义ViewHolder
    public class RecentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_load;
        TextView tv_comment_name;
        TextView tv_comment_time;

        TextView tv_comment_content;

        public RecentViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder, so binding only sets content and does not
            // search the row again.
            iv_load = itemView.findViewById(R.id.iv_load);
            tv_comment_name = itemView.findViewById(R.id.tv_comment_name);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
            tv_comment_time = itemView.findViewById(R.id.tv_comment_time);

        }
    }

    private OnItemClickListener<String> mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return mItemClickListener;
    }
}
