/*
 * Plays one discover video and handles its likes and comments. onCreate binds the views and fills
 * them from the launching Intent. That Intent also supplies the id that every request sends as
 * discover_id. The screen then starts the video and fetches comments. One click listener sends the
 * like button to zanAdd and the send button to commentAdd. A successful comment add clears the
 * input and calls commentQuery again, so the list and the count are reloaded from the server each
 * time. All three requests post to the same URL with package "kc" and a method constant.
 */
package com.melneria.tiktok.two;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melneria.adapter.CommentAdapter;
import com.melneria.data.Global;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.tiktok.fragment.CommentData;
import com.melneria.unit.PrefUtils;
import com.melneria.utils.KeyBoardUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现视频页:播放视频,点赞,评论
 */
public class TikTok2Activity extends AppCompatActivity {

    VideoView vv_tiktok;
    ImageView iv_tiktok_head;
    TextView tv_tiktok_name, tv_tiktok_content, tv_tiktok_zan, tv_tiktok_comment, tv_tiktok_send;
    EditText et_tiktok_comment;
    RecyclerView rc_tiktok_comment;
    CommentAdapter commentAdapter;

    /**
     * Set in initdata, so initdata must run before any request; onCreate keeps that order. If the
     * extra is missing the value is null.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok2);
        initview();
        initdata();
        // This runs after initdata because the query needs id.
        commentQuery();
    }

    public void initview() {
        vv_tiktok = findViewById(R.id.vv_tiktok);
        iv_tiktok_head = findViewById(R.id.iv_tiktok_head);
        tv_tiktok_name = findViewById(R.id.tv_tiktok_name);
        tv_tiktok_content = findViewById(R.id.tv_tiktok_content);
        tv_tiktok_zan = findViewById(R.id.tv_tiktok_zan);
        tv_tiktok_comment = findViewById(R.id.tv_tiktok_comment);
        tv_tiktok_send = findViewById(R.id.tv_tiktok_send);
        et_tiktok_comment = findViewById(R.id.et_tiktok_comment);
        rc_tiktok_comment = findViewById(R.id.rc_tiktok_comment);
        // A RecyclerView without a layout manager lays out no rows.
        rc_tiktok_comment.setLayoutManager(new LinearLayoutManager(this));
        // Both views share one listener, which tells them apart by view id.
        tv_tiktok_zan.setOnClickListener(listener);
        tv_tiktok_send.setOnClickListener(listener);
    }

    //DiscoverAdapter传过来的数据
    public void initdata() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        Glide.with(this).load(intent.getStringExtra("tch_pic"))
                .apply(new RequestOptions().circleCrop()).into(iv_tiktok_head);
        tv_tiktok_name.setText(intent.getStringExtra("td_name"));
        tv_tiktok_content.setText(intent.getStringExtra("discover_content"));
        // The counts arrive as strings and are shown as given until a server reply replaces them.
        tv_tiktok_zan.setText(intent.getStringExtra("zan_num"));
        tv_tiktok_comment.setText(intent.getStringExtra("comment_num"));

        vv_tiktok.setVideoPath(intent.getStringExtra("discover_video"));
        // Playback starts as soon as the path is set. Nothing here restarts it when it ends.
        vv_tiktok.start();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_tiktok_zan) {
                zanAdd();
            } else if (v.getId() == R.id.tv_tiktok_send) {
                // Trimming makes whitespace-only input count as empty, so no request is sent for
                // it.
                String content = et_tiktok_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // The keyboard is closed before the request goes out, so the refreshed list is
                    // not hidden behind it.
                    KeyBoardUtils.closeKeybord(et_tiktok_comment, TikTok2Activity.this);
                    commentAdd(content);
                }
            }
        }
    };

    /**
     * Fetches every comment for this discover id. On code 200 it replaces the list and sets the
     * comment count to the list size. Other codes leave the screen unchanged.
     */
    public void commentQuery() {
        SimpleHttpClient.newBuilder().addParam("package", "kc")
                .addParam("method", Global.COMMENT_QUERY)
                .addParam("discover_id", id)
                .addParamfixation(this)
                .post().url(SibrainConfig.Httpurl)
                .tag("TikTok2Activity").build().enqueue(new BaseCallback<CommentData>() {

            @Override
            public void onSuccess(CommentData t, String traceId, String requestId) {
                super.onSuccess(t, traceId, requestId);
                if (t.code == 200) {
                    // Each successful query builds a new adapter from the full server list instead
                    // of updating the old one.
                    commentAdapter = new CommentAdapter(TikTok2Activity.this, t);
                    rc_tiktok_comment.setAdapter(commentAdapter);
                    //评论数跟着列表走
                    tv_tiktok_comment.setText(String.valueOf(t.data.size()));
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }

    /**
     * Posts the trimmed comment text. It does not add the comment locally; the list changes only
     * through the commentQuery that follows a confirmed add.
     */
    public void commentAdd(String comment_content) {
        SimpleHttpClient.newBuilder().addParam("package", "kc")
                .addParam("method", Global.COMMENT_ADD)
                .addParam("discover_id", id)
                .addParam("comment_content", comment_content)
                .addParamfixation(this)
                .post().url(SibrainConfig.Httpurl)
                .tag("TikTok2Activity").build().enqueue(new BaseCallback<String>() {

            @Override
            public void onSuccess(String data, String traceId, String requestId) {
                super.onSuccess(data, traceId, requestId);
                try {
                    // The reply is parsed as raw JSON. A malformed body or a missing code goes to
                    // the catch, and nothing on screen changes.
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code") == 200) {
                        // The input is cleared only after the server confirms, so a failed send
                        // keeps the typed text.
                        et_tiktok_comment.setText("");
                        commentQuery();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }

    /**
     * Sends one like for this discover id. The button can be tapped again while a request is still
     * in flight, and each tap sends its own request.
     */
    public void zanAdd() {
        SimpleHttpClient.newBuilder().addParam("package", "kc")
                .addParam("method", Global.ZAN_ADD)
                .addParam("discover_id", id)
                .addParamfixation(this)
                .post().url(SibrainConfig.Httpurl)
                .tag("TikTok2Activity").build().enqueue(new BaseCallback<String>() {

            @Override
            public void onSuccess(String data, String traceId, String requestId) {
                super.onSuccess(data, traceId, requestId);
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code") == 200) {
                        //服务器返回新的点赞数
                        tv_tiktok_zan.setText(object.getString("value"));
                        // Leaves a marker under discover_refresh in the default preferences file.
                        // It is written only when the like succeeds.
                        PrefUtils.setString(TikTok2Activity.this, "discover_refresh", "yes", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }
}
