/*
 * Static LitePal helpers that insert a blank ViewReques row and count ViewReques rows.
 */
package com.melneria.collect.other;

import android.util.Log;

import com.melneria.collect.data.CacheRequest;
import com.melneria.collect.data.ViewReques;

import java.util.List;

import org.litepal.LitePal;

public class dbUtils {
    /**
     * No setters run before save, so each call adds a row with every field left empty.
     */
    public static void add_view_request() {
        ViewReques viewRequest = new ViewReques();
        viewRequest.save();
    }

    public static int get_view_request_count() {
        // Loads every row into memory only to read the size, so cost grows with the table.
        List<ViewReques> collectDatalist = LitePal.findAll(ViewReques.class);
        Log.d("collectDatalist大小", String.valueOf(collectDatalist.size()));
        return collectDatalist.size();
    }

    // 只查询缓存日志，尚未写入
    public static void upCacheRequestLog(String request, String result, String crtime, String time) {
        LitePal.findAll(CacheRequest.class).size();
    }
}
