/*
 * Robolectric tests for the media and location calls a web page makes through the bridge. Each
 * test opens WebActivity and calls require with a class and method name, as the page's script
 * does. It then checks which activity starts, what that activity does, and the JSON sent back to
 * the page's cb function. Picks are answered by running PictureSelectActivity against a registered
 * stream or a temporary file. Uploads are checked against objects held by the inherited server,
 * and camera capture is checked across an activity recreation.
 */
package com.melneria.camera;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import wendu.dsbridge.DWebView;

public class MediaTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by require to the last page opened; assertPage reads the JavaScript it evaluated last.
     */
    private WebView web;

    @Test
    public void pickedPictureIsUploadedAndPageGetsItsUrl() throws Exception {
        // a document provider's Uri whose name holds its folder
        Uri doc = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fa.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 42};
        // Serves these bytes for doc through the shadow content resolver, so the picker's copy
        // reads them without a real provider.
        shadowOf(app.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(bytes));
        TransitionActivity t = require("Camera", "selectImage", TransitionActivity.class).get();
        pick(t, "image/*", doc);
        // The object must be stored under image/ with exactly these bytes, and the page must get
        // its URL back.
        assertUploaded(t, bytes, "image/");
    }

    @Test
    public void pickedVideoIsUploaded() throws Exception {
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        TransitionActivity t = require("Camera", "selectVideo", VideoTransActivity.class).get();
        pick(t, "video/*", file(bytes));
        assertUploaded(t, bytes, "video/");
    }

    @Test
    public void failedUploadTellsPageAndFinishes() throws Exception {
        TransitionActivity t = require("Camera", "selectImage", TransitionActivity.class).get();
        // pick returns the copy's path. Deleting the copy makes the upload fail after a pick that
        // itself succeeded.
        assertTrue(new File(pick(t, "image/*", file(new byte[]{1}))).delete()); // gone before the upload reads it
        await(t::isFinishing);
        // Whatever dialog was shown last must be closed when the page finishes after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertPage("{\"code\":\"501\",\"msg\":\"faily\",\"data\":\"\"}");
        // With the server stopped, the same pick fails at the network instead, and the page gets
        // the same 501 answer.
        server.stop();
        TransitionActivity offline = require("Camera", "selectImage", TransitionActivity.class).get();
        pick(offline, "image/*", file(new byte[]{1}));
        await(offline::isFinishing);
        assertPage("{\"code\":\"501\",\"msg\":\"faily\",\"data\":\"\"}");
    }

    @Test
    public void photoIsUploadedAfterThePageWasRecreated() throws Exception {
        ActivityController<CameraActivity> c = require("Camera", "takeShoot", CameraActivity.class);
        // The camera Intent is taken from what CameraActivity asked the system to start for a
        // result.
        IntentForResult r = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 7};
        // Writes through the EXTRA_OUTPUT Uri as the camera app would, filling the file
        // CameraActivity created.
        try (OutputStream camera = app.getContentResolver().openOutputStream(out)) {
            camera.write(photo);
        }
        c.recreate(); // the system dropped the page while the camera app was in front
        // The result goes to the recreated instance, which only knows the photo file through its
        // saved state.
        shadowOf(c.get()).receiveResult(r.intent, RESULT_OK, null);
        assertUploaded(c.get(), photo, "image/");
    }

    @Test
    public void cancelledPickFinishes() {
        TransitionActivity t = require("Camera", "selectImage", TransitionActivity.class).get();
        // A null uri makes pick answer RESULT_CANCELED, which must still finish the page.
        pick(t, "image/*", null);
        assertTrue(t.isFinishing());
    }

    @Test
    public void locationAfterPermissionReachesPageOrTellsItNoneIsKnown() throws Exception {
        FacTransActivity f = require("Phone", "gps", FacTransActivity.class).get();
        String[] asked = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
        // Both location permissions must be requested as soon as the page asks for a position.
        assertArrayEquals(asked, shadowOf(f).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(asked);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(29.87);
        loc.setLongitude(121.55);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        // Delivers the grant directly, as the system would after the user allows both permissions.
        f.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(f.isFinishing());
        // The coordinates set on the GPS provider reach the page as strings inside data.
        assertPage("{\"code\":\"200\",\"msg\":\"获取成功\",\"data\":{\"lat\":\"29.87\",\"lng\":\"121.55\"}}");

        // With permissions already granted and no last known location, a fresh request must finish
        // during setup and answer 501.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        assertTrue(require("Phone", "gps", FacTransActivity.class).get().isFinishing());
        assertPage("{\"code\":\"501\",\"msg\":\"获取失败\",\"data\":\"\"}");
    }

    /** Opens a page and makes its require call as the page's script does; sets up the activity that call starts. */
    private <T extends Activity> ActivityController<T> require(String cls, String method, Class<T> started) {
        // intentweb only records a started Intent; the next line builds it into a real
        // WebActivity.
        IntentUtils.intentweb(app, "http://127.0.0.1/media", "媒体");
        // The built WebActivity provides the DWebView, then the _dsbridge interface is called as
        // the page's script would call it. The JSON names the class, method and empty args, and
        // _dscbstub sets cb as the function the answer is sent to.
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(app)
                .getNextStartedActivity()).setup().get().findViewById(R.id.dwebview);
        ((DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call("require", "{\"data\":{\"className\":\""
                + cls + "\",\"method\":\"" + method + "\",\"args\":{}},\"_dscbstub\":\"cb\"}");
        // require must start the expected activity class; that Intent is then set up as a live
        // activity and returned.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(started.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(started, i).setup();
    }

    private static Uri file(byte[] bytes) throws Exception {
        // A temp file gives a file Uri the picker's copy can open, with contents chosen by the
        // test.
        File f = File.createTempFile("pick", ".bin");
        Files.write(f.toPath(), bytes);
        return Uri.fromFile(f);
    }

    /** Answers the picker t starts as the system's picker would: with the document at uri, or cancelled for null.
     *  Returns the path of the picker's copy. */
    private String pick(TransitionActivity t, String type, Uri uri) {
        // r is what t asked to start; PictureSelectActivity is built from that Intent as the
        // system would launch it.
        IntentForResult r = shadowOf(t).getNextStartedActivityForResult();
        Activity p = Robolectric.buildActivity(PictureSelectActivity.class, r.intent).setup().get();
        // g is the system picker PictureSelectActivity opened; its MIME type must be the one
        // expected.
        IntentForResult g = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(type, g.intent.getType());
        shadowOf(p).receiveResult(g.intent, uri == null ? RESULT_CANCELED : RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        // The picker's own result code and Intent are delivered back to t, completing the round
        // trip.
        shadowOf(t).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // Null when the pick was cancelled or the copy failed, since no result Intent is set in
        // those cases.
        return shadowOf(p).getResultIntent() == null ? null : shadowOf(p).getResultIntent().getStringExtra("image_Path");
    }

    private void assertUploaded(TransitionActivity t, byte[] bytes, String folder) throws Exception {
        // upsuccessurl is only set once the upload has finished.
        await(() -> t.upsuccessurl != null);
        // Strips scheme, host and any port, so a URL ending in /image/a.png leaves the key
        // image/a.png.
        String key = t.upsuccessurl.replaceFirst("^http://127\\.0\\.0\\.1:\\d+/", "");
        assertTrue(key, key.startsWith(folder));
        assertArrayEquals(bytes, server.storedObject(key));
        // The page must get code 200 with the same URL as data.
        assertPage("{\"code\":\"200\",\"msg\":\"seccess\",\"data\":\"" + t.upsuccessurl + "\"}");
        assertTrue(t.isFinishing());
    }

    private void assertPage(String answer) {
        idle();
        // The answer arrives as a call to cb with the whole JSON quoted as one string argument.
        assertEquals("cb(" + JSONObject.quote(answer) + ")", shadowOf(web).getLastEvaluatedJavascript());
    }
}
