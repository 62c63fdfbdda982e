/*
 * Exercises small modules inside the app: the push notice popup, ARouter navigation, the AdvPop
 * dialogs, the share sheet and RecyclerGridDecoration. The first test chains them and uses each
 * activity it starts as the host for the next step. It checks each step through Robolectric's
 * records of logs, started intents, dialogs and toasts. The second test lays out a three-column
 * grid of five fixed-height items twice, then checks both the bottom offsets and the lines the
 * decoration draws.
 */
package com.melneria.shipclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melneria.advpop.AdvPop;
import com.melneria.advpop.MyDialog;
import com.melneria.mymodle.oneActivity;
import com.melneria.notice.PopupPushActivity;
import com.melneria.shareview.des.ShareFragment;
import com.melneria.widget.RecyclerGridDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SmallPartsTest extends AppTestBase {

    @Test
    public void pushNoticeModuleRouteDialogsAndShare() {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("title", "开课提醒").putExtra("summary", "明天九点上课").putExtra("extraMap", "{\"cid\":\"101\"}");
        // The popup logs the notice title under the tag "title"; the last entry is read because
        // earlier ones may exist.
        Activity popup = Robolectric.buildActivity(PopupPushActivity.class, notice).setup().get();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("title");
        assertEquals("开课提醒", logs.get(logs.size() - 1).msg);

        // Robolectric records the started intent instead of running it, so the intent is taken
        // back from the popup and built by hand.
        ARouter.getInstance().build("/mymodle/oneActivity").navigation(popup);
        Intent route = shadowOf(popup).getNextStartedActivity();
        assertEquals(oneActivity.class.getName(), route.getComponent().getClassName());
        oneActivity one = Robolectric.buildActivity(oneActivity.class, route).setup().get();

        AdvPop.showH5(one);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MyDialog && d.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.adv_web).getVisibility());
        // The H5 dialog is three fifths of the screen width, computed in the same integer order:
        // for a width of 320 pixels, 320 / 5 * 3 = 192.
        assertEquals(one.getResources().getDisplayMetrics().widthPixels / 5 * 3, d.getWindow().getAttributes().width);
        // The locality and image dialogs hide the web view that the H5 dialog showed.
        AdvPop.showlocality(one);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.adv_web).getVisibility());
        AdvPop.showimage(one);
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.adv_web).getVisibility());
        assertTrue(d.isShowing() && d.findViewById(R.id.iv_screenshot) != null);
        // showpro returns its dialog, whose only content view is a ProgressBar.
        MyDialog pro = AdvPop.showpro(one);
        assertTrue(pro == ShadowDialog.getLatestDialog() && pro.isShowing());
        assertTrue(((ViewGroup) pro.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);

        ShareFragment share = new ShareFragment();
        share.show(one.getSupportFragmentManager(), "share");
        // show() commits the fragment asynchronously; idle() runs that commit so getView() is not
        // null.
        idle();
        for (int id : new int[]{R.id.tv_share_qq, R.id.tv_share_wechat, R.id.tv_share_wechatmoments}) {
            share.getView().findViewById(id).performClick();
        }
        // Each of the three share targets answers with the same toast, so exactly three were
        // shown.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridDecorationLinesAndLastRowOffset() {
        final Activity a = Robolectric.buildActivity(oneActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        GridLayoutManager grid = new GridLayoutManager(a, 3);
        rv.setLayoutManager(grid);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // Each item is full width and 100 pixels high, so with 3 columns over 300 pixels
                // the cells are 100 by 100 and the rows start at y 0 and 100.
                View v = new View(a);
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        rv.addItemDecoration(new RecyclerGridDecoration(a, 3, 5));
        // drawn first where only the first row fits: the offsets below still go by all five items
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 90);
        // A plain Canvas runs the decoration's draw path once on the partial layout.
        rv.onDraw(new Canvas());
        // Invalidating makes RecyclerView ask the decoration for offsets again at the next layout,
        // so the checks see the 600 pixel layout.
        rv.invalidateItemDecorations();
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 600);
        String bottoms = "";
        // Joins each child's bottom inset: items 0 to 2 in row one give 0, and items 3 and 4 in
        // the last row give 1.
        for (int i = 0; i < 5; i++) bottoms += grid.getBottomDecorationHeight(rv.getChildAt(i));
        assertEquals("00011", bottoms); // the last row keeps room for the divider (1px here)
        final List<String> lines = new ArrayList<>();
        // This Canvas records every line as x0,y0-x1,y1 instead of drawing it, and checks that
        // each is painted in the decoration's color.
        rv.onDraw(new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                assertEquals(0xFF00AFFF, paint.getColor());
                lines.add((int) x0 + "," + (int) y0 + "-" + (int) x1 + "," + (int) y1);
            }
        });
        // rows' top lines across the screen, lines between columns, the last row's bottom lines
        assertEquals("[0,0-320,0, 100,0-100,100, 200,0-200,100, 0,100-320,100, 100,100-100,200, 0,200-100,200, "
                + "100,100-100,200, 200,100-200,200, 100,200-200,200, 200,100-200,200]", lines.toString());
    }
}
