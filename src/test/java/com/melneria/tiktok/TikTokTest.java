/*
 * Tests the discover grid and the video page together under Robolectric. The first test selects
 * tab index 2 of MainActivity, clicks the grid's first item, builds TikTok2Activity by hand from
 * the captured intent and checks its texts, video and avatar. It then likes the video and checks
 * that the grid shows the new count once MainActivity is restarted and resumed. The second test
 * starts the video page with only the id and comment_num extras and sends a comment. Loading is
 * asynchronous, so checks wait with await until their condition holds.
 */
package com.melneria.tiktok;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melneria.shipclassroom.AppTestBase;
import com.melneria.shipclassroom.MainActivity;
import com.melneria.shipclassroom.R;
import com.melneria.tiktok.two.TikTok2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class TikTokTest extends AppTestBase {

    // the text of a shown item's view, "" while the item is not laid out
    static String text(RecyclerView list, int position, int id) {
        // Only a laid-out row has a holder; returning "" rather than null lets callers compare
        // with equals inside await without a null check.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void gridItemOpensVideoWhoseLikeTheGridShowsOnResume() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) c.get().findViewById(R.id.tab_main)).getTabAt(2).select();
        RecyclerView grid = c.get().findViewById(R.id.rc_discover);
        // The click below needs the first row's view, not only the three items of data, so both
        // must be ready.
        await(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started activities without launching them, so the video page is
        // built from this intent below.
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(TikTok2Activity.class.getName(), intent.getComponent().getClassName());
        // Stopping MainActivity as if the video page covered it makes the later restart().resume()
        // a real return to it.
        c.pause().stop();

        TikTok2Activity t = Robolectric.buildActivity(TikTok2Activity.class, intent).setup().get();
        TextView zan = t.findViewById(R.id.tv_tiktok_zan);
        assertEquals("甬上书香学堂", ((TextView) t.findViewById(R.id.tv_tiktok_name)).getText().toString());
        assertEquals("二十分钟专注拼完一幅地图", ((TextView) t.findViewById(R.id.tv_tiktok_content)).getText().toString());
        assertEquals("169", zan.getText().toString());
        assertEquals("2", ((TextView) t.findViewById(R.id.tv_tiktok_comment)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) t.findViewById(R.id.vv_tiktok));
        assertEquals("http://app.example/video/1.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        ImageView head = t.findViewById(R.id.iv_tiktok_head);
        // The avatar image arrives asynchronously, so the test waits for a drawable instead of
        // asserting at once.
        await(() -> head.getDrawable() != null);

        zan.performClick();
        await(() -> zan.getText().toString().equals("170"));
        // Returning must refresh the grid: the 169 likes shown before plus this one give 170赞 in
        // the first row.
        c.restart().resume();
        await(() -> text(grid, 0, R.id.iv_descover_save).equals("170赞"));
    }

    @Test
    public void sentCommentIsListedAndCounted() throws Exception {
        // comment_num 2 matches the two comments the list loads, so one sent comment brings both
        // the list and the counter to 3.
        Intent intent = new Intent().putExtra("id", "1").putExtra("comment_num", "2");
        TikTok2Activity t = Robolectric.buildActivity(TikTok2Activity.class, intent).setup().get();
        RecyclerView list = t.findViewById(R.id.rc_tiktok_comment);
        TextView count = t.findViewById(R.id.tv_tiktok_comment);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((TextView) t.findViewById(R.id.et_tiktok_comment)).setText("真好看");
        t.findViewById(R.id.tv_tiktok_send).performClick();
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("3", count.getText().toString());
        // Row 2 may be off screen and have no holder until the list is scrolled to it.
        list.scrollToPosition(2);
        await(() -> text(list, 2, R.id.tv_comment_content).equals("真好看"));
    }
}
