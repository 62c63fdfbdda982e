package com.melneria.camera;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.melneria.phone.gps.FacTransActivity;
import com.melneria.pictureselector.PictureSelectActivity;
import com.melneria.pictureselector.TransitionActivity;
import com.melneria.shipclassroom.AppTestBase;
import com.melneria.shipclassroom.R;
import com.melneria.shoot.CameraActivity;
import com.melneria.unit.IntentUtils;
import com.melneria.videoselector.VideoTransActivity;
import com.melneria.webview.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import wendu.dsbridge.DWebView;

public class MediaTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebView web;

    @Test
    public void pickedPictureIsUploadedAndPageGetsItsUrl() throws Exception {
        pickAndUpload(require("Camera", "selectImage", TransitionActivity.class), "image/*", "image/");
    }

    @Test
    public void pickedVideoIsUploaded() throws Exception {
        pickAndUpload(require("Camera", "selectVideo", VideoTransActivity.class), "video/*", "video/");
    }

    @Test
    public void photoIsUploaded() throws Exception {
        CameraActivity c = require("Camera", "takeShoot", CameraActivity.class);
        IntentForResult r = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 7};
        try (OutputStream camera = app.getContentResolver().openOutputStream(out)) {
            camera.write(photo);
        }
        shadowOf(c).receiveResult(r.intent, RESULT_OK, null);
        assertUploaded(c, photo, "image/");
    }

    @Test
    public void cancelledPickFinishes() {
        TransitionActivity t = require("Camera", "selectImage", TransitionActivity.class);
        pick(t, "image/*", null);
        assertTrue(t.isFinishing());
    }

    @Test
    public void locationAsksPermissionThenReachesPage() throws Exception {
        FacTransActivity f = require("Phone", "gps", FacTransActivity.class);
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
                shadowOf(f).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(29.87);
        loc.setLongitude(121.55);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        assertTrue(require("Phone", "gps", FacTransActivity.class).isFinishing());
        assertPage("{\"code\":\"200\",\"msg\":\"获取成功\",\"data\":{\"lat\":\"29.87\",\"lng\":\"121.55\"}}");
    }

    /** Opens a page and makes its require call as the page's script does; returns the activity that call starts. */
    private <T extends Activity> T require(String cls, String method, Class<T> started) {
        IntentUtils.intentweb(app, "http://127.0.0.1/media", "媒体");
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(app)
                .getNextStartedActivity()).setup().get().findViewById(R.id.dwebview);
        ((DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call("require", "{\"data\":{\"className\":\""
                + cls + "\",\"method\":\"" + method + "\",\"args\":{}},\"_dscbstub\":\"cb\"}");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(started.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(started, i).setup().get();
    }

    /** Answers the picker t starts as the system's picker would: with file f, or cancelled for null. */
    private void pick(TransitionActivity t, String type, File f) {
        IntentForResult r = shadowOf(t).getNextStartedActivityForResult();
        Activity p = Robolectric.buildActivity(PictureSelectActivity.class, r.intent).setup().get();
        IntentForResult g = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(type, g.intent.getType());
        shadowOf(p).receiveResult(g.intent, f == null ? RESULT_CANCELED : RESULT_OK,
                f == null ? null : new Intent().setData(Uri.fromFile(f)));
        shadowOf(t).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private void pickAndUpload(TransitionActivity t, String type, String folder) throws Exception {
        File f = File.createTempFile("pick", ".bin");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 42};
        Files.write(f.toPath(), bytes);
        pick(t, type, f);
        assertUploaded(t, bytes, folder);
    }

    private void assertUploaded(TransitionActivity t, byte[] bytes, String folder) throws Exception {
        await(() -> t.upsuccessurl != null);
        String key = t.upsuccessurl.replaceFirst("^http://127\\.0\\.0\\.1:\\d+/", "");
        assertTrue(key, key.startsWith(folder));
        assertArrayEquals(bytes, server.storedObject(key));
        assertPage("{\"code\":\"200\",\"msg\":\"seccess\",\"data\":\"" + t.upsuccessurl + "\"}");
        assertTrue(t.isFinishing());
    }

    private void assertPage(String answer) {
        idle();
        assertEquals("cb(" + JSONObject.quote(answer) + ")", shadowOf(web).getLastEvaluatedJavascript());
    }
}
