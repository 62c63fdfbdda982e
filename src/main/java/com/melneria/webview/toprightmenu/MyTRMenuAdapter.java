/*
 * Feeds a list of MyMenuItem into the rows of a top-right popup menu. Each row shows its text and,
 * when showIcon is set, an icon that Glide loads from the item's URL. Row backgrounds depend on
 * position, so the first, middle and last rows get different pressed drawables. A tap dismisses
 * the owning MyTopRightMenu and then reports the row index to the listener; with no listener set,
 * taps do nothing.
 */
package com.melneria.webview.toprightmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.R;

import java.util.List;

public class MyTRMenuAdapter extends RecyclerView.Adapter<MyTRMenuAdapter.TRMViewHolder>{

    private Context mContext;
    private List<MyMenuItem> menuItemList;
    private MyTopRightMenu mTopRightMenu;
    private MyTopRightMenu.OnMenuItemClickListener onMenuItemClickListener;
    private boolean showIcon;

    public MyTRMenuAdapter(Context context, MyTopRightMenu topRightMenu, List<MyMenuItem> menuItemList, boolean showIcon){
        this.mContext = context;
        this.mTopRightMenu = topRightMenu;
        this.menuItemList = menuItemList;
        this.showIcon = showIcon;
    }
    /**
     * Replaces the list and redraws every row; a null list simply shows no rows.
     */
    public void setData(List<MyMenuItem> menuItemList){
        this.menuItemList = menuItemList;
        notifyDataSetChanged();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        notifyDataSetChanged();
    }

    @Override
    public TRMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trm_item_popup_menu_list, parent, false);
        return new TRMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TRMViewHolder holder, int position) {
        // Items are read as MenuItem for the text and cast back to MyMenuItem for the icon URL.
        final MenuItem menuItem = menuItemList.get(position);
        if(showIcon){
            holder.icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(((MyMenuItem) menuItem).getUrl()).into(holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(menuItem.getText());
        // The first check wins, so a one-item list gets the top background.
        if (position == 0) {
            holder.container.setBackgroundDrawable(addStateDrawable(mContext, -1, R.drawable.trm_popup_top_pressed));
        } else if (position == menuItemList.size() - 1) {
            holder.container.setBackgroundDrawable(addStateDrawable(mContext, -1, R.drawable.trm_popup_bottom_pressed));
        } else {
            holder.container.setBackgroundDrawable(addStateDrawable(mContext, -1, R.drawable.trm_popup_middle_pressed));
        }
        // The position is taken when the row is bound, so the index reported on click is the
        // position at bind time.
        final int pos = holder.getAdapterPosition();
        holder.container.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the callback runs, and only when a listener exists.
                if (null != onMenuItemClickListener) {
                    mTopRightMenu.dismiss();
                    onMenuItemClickListener.onMenuItemClick(pos);

                }
            }
        });
    }
    /**
     * An id of -1 means no drawable for that state.
     */
    private StateListDrawable addStateDrawable(Context context, int idNormal, int idPressed) {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = idNormal == -1 ? null : context.getResources().getDrawable(idNormal);
        Drawable pressed = idPressed == -1 ? null : context.getResources().getDrawable(idPressed);
        // StateListDrawable uses the first matching state set, so the pressed state must be added
        // before the empty catch-all set.
        sd.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sd.addState(new int[]{}, normal);
        return sd;
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return menuItemList == null ? 0 : menuItemList.size();
    }

    class TRMViewHolder extends RecyclerView.ViewHolder{
        ViewGroup container;
        ImageView icon;
        TextView text;
        TRMViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            icon = itemView.findViewById(R.id.trm_menu_item_icon);
            text = itemView.findViewById(R.id.trm_menu_item_text);

        }
    }

    public void setOnMenuItemClickListener(MyTopRightMenu.OnMenuItemClickListener onMenuItemClickListener){
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

}
