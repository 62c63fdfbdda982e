/*
 * Lists schools in a RecyclerView from the latest OrgData, one row per entry of its tchs list.
 * Each row shows a picture, name, address, summary and distance, and a tap opens the school's
 * jump_url in a web page titled with its name. setData replaces the data and redraws every row.
 * getItemCount and onBindViewHolder read the same list, so the row count and the bound rows stay
 * in step. Rows keep the order the list arrives in.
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
import com.melneria.data.OrgData;
import com.melneria.shipclassroom.R;
import com.melneria.unit.IntentUtils;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.RecentViewHolder> {
    private Context context;
    private OrgData orgData;
    RequestManager glideRequest;

    public OrganizationAdapter(Context context) {
        this.context = context;
        glideRequest = Glide.with(context);
    }

    public void setData(OrgData orgData) {
        this.orgData = orgData;
        // Redraws all rows because the whole data object is swapped, including any change of
        // order.
        notifyDataSetChanged();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = LayoutInflater.from(context).inflate(R.layout.item_organization, parent, false);
        return new RecentViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        // Looked up by adapter position in the same list that getItemCount counts.
        final OrgData.Tchs tchs = orgData.data.tchs.get(position);
        glideRequest.load(tchs.tch_pic).into(holder.iv_org_item_pic);
        holder.tv_org_item_name.setText(tchs.td_name);
        holder.tv_org_item_address.setText(tchs.tch_address);
        holder.tv_org_item_summary.setText(tchs.summary);
        // dist is shown exactly as the text it arrives as; the adapter neither formats nor sorts
        // it.
        holder.tv_org_item_dist.setText(tchs.dist);
        // Set again on each bind, so a reused holder opens the school it now shows rather than its
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.intentweb(context, tchs.jump_url, tchs.td_name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No data yet means zero rows, so onBindViewHolder is never asked for a position before
        // setData.
        if (orgData == null) {
            return 0;
        }
        return orgData.data.tchs.size();
    }

    // 自定义ViewHolder
    public class RecentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_org_item_pic;
        TextView tv_org_item_name;
        TextView tv_org_item_address;
        TextView tv_org_item_summary;
        TextView tv_org_item_dist;

        public RecentViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so each later bind only sets values.
            iv_org_item_pic = itemView.findViewById(R.id.iv_org_item_pic);
            tv_org_item_name = itemView.findViewById(R.id.tv_org_item_name);
            tv_org_item_address = itemView.findViewById(R.id.tv_org_item_address);
            tv_org_item_summary = itemView.findViewById(R.id.tv_org_item_summary);
            tv_org_item_dist = itemView.findViewById(R.id.tv_org_item_dist);
        }
    }
}
