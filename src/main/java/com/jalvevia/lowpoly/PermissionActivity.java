/*
 * Acts as a permission gate. If PermissionHelper reports the permissions as granted, it opens
 * HomeActivity and finishes; otherwise it waits for the result of request 123. It proceeds once
 * the first two results are granted, and on any other outcome calls checkPermissions again with
 * false.
 */
package com.jalvevia.lowpoly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jalvevia.lowpoly.util.PermissionHelper;
import com.polyspheregame.colorbynumber.R;

public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission);
        if (PermissionHelper.checkPermissions(this, this, true)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestId, String[] permissions, int[] grantResults) {
        // Results for request codes other than 123 are ignored.
        switch (requestId) {
            case 123:
                //means user has allowed this permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();// call starting activity from here.
                } else {
                    PermissionHelper.checkPermissions(getApplicationContext(), this, false);
                }
                break;
        }
    }

}
