/*
 * Short-lived activity that gets one location fix and returns it to the web layer through
 * MiexJsApi.setRequireListener. onCreate checks coarse location permission and requests coarse and
 * fine together if it is missing. onRequestPermissionsResult then either continues to getlocation
 * or reports "501". getlocation ends in finish on every branch, and so does a denied request, so
 * the activity serves a single request.
 */
package com.melneria.phone.gps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melneria.textusertwo.R;
import com.melneria.webview.api.MiexJsApi;

import org.json.JSONException;
import org.json.JSONObject;

public class FacTransActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fac_trans);
        // KITKAT_WATCH is API 20, so the permission check runs from API 21 upward. Older devices
        // read the location directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("走到了这里", "11111");
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                Log.d("走到了这里", "22222");
                getlocation();
            }
        } else {
            getlocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is ACCESS_COARSE_LOCATION because it is listed
        // first. An empty array, as with a cancelled request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getlocation();
        } else {
            MiexJsApi.setRequireListener("501", "获取失败", "");
            finish();
        }
    }

    public void getlocation(){
        // A null location is reported as failure below, so a missing fix and a denied permission
        // look the same to the web layer.
        Location location = GpsLocationUtils.getInstance(this).showLocation();
        if (location != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Both coordinates are sent as strings. For example, latitude 31.2 becomes "31.2"
                // in the JSON payload.
                jsonObject.put("lat", String.valueOf(location.getLatitude()));
                jsonObject.put("lng", String.valueOf(location.getLongitude()));
                MiexJsApi.setRequireListener("200", "获取成功", jsonObject.toString());
                finish();
            } catch (JSONException e) {
                // On this path the activity finishes without calling setRequireListener, so no
                // result is reported.
                e.printStackTrace();
                finish();
            }

        } else {
            MiexJsApi.setRequireListener("501", "获取失败", "");
            finish();
        }
    }
}
