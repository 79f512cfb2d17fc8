/*
 * Acts as the launch screen. On API 23 and above it checks five runtime permissions and requests
 * them if any is missing; once they are granted, or directly on older versions, the application
 * copies its property and font files. If the application's show-splash flag is set, it clears that
 * flag, marks a refresh, logs out and shows the splash layout, and a background thread opens
 * LinkFileListActivity about one second later. Otherwise the list screen opens at once. If any
 * permission is refused, the screen closes with a toast.
 */
package com.dalrinex.m.fasooviewplus;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

public class SplashActivity extends Activity {

    /**
     * Request code passed to requestPermissions for the five-permission request; the result
     * callback does not compare against it.
     */
    public final static int FASOOVIEWPLUS_PERMISSIONS_REQUEST_READ_PHONE_SATE = 9307;

    public SplashActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime permissions exist only from API 23 (M), so older devices skip straight to setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkRequiredPermissions() == false) {
                getRequiredPermissions();
            } else {
                startActivity();
            }
        } else {
            startActivity();
        }
    }

    /**
     * Overloads the framework's startActivity(Intent) with a no-argument version; the calls that
     * pass an Intent still reach the framework method.
     */
    protected void startActivity() {
        DalrinexApplication dalrinexApp = (DalrinexApplication) this.getApplication();
        dalrinexApp.copyPropertyFile();
        dalrinexApp.copyTTFFile();

        dalrinexApp = (DalrinexApplication) this.getApplication();
        // The flag is cleared before the splash is shown, so the splash and logout happen only
        // while the flag stays false; later entries go straight to the list screen.
        if (dalrinexApp.isShowSplash() == true) {
            dalrinexApp.setShowSplash(false);
            dalrinexApp.setIsRefresh(true);
            dalrinexApp.logout();
            setContentView(R.layout.splash);
            Runnable r = new InitializationRunaable();
            new Thread(r).start();
        } else {
            Intent intent = new Intent(this, LinkFileListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only if the array is non-empty and entries 0 through 4 are all granted,
        // matching the five permissions in the order they were requested; any denial or an empty
        // result ends the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
            startActivity();
        } else {
            Toast.makeText(this, "You need to Allow permissions..", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkRequiredPermissions() {
        // Returns false on the first permission not yet granted, so a single missing permission
        // triggers a request for all five.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getRequiredPermissions() {
        // The order of this array fixes the grantResults indices checked in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions
                (this,
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                        },
                        FASOOVIEWPLUS_PERMISSIONS_REQUEST_READ_PHONE_SATE);
    }

    /**
     * Runs on a separate thread so the splash layout stays on screen during the pause.
     */
    class InitializationRunaable implements Runnable {
        public void run() {
            try {
                // If the sleep is interrupted, it is only logged, and navigation still happens
                // right away.
                Thread.sleep(1000);
            } catch (InterruptedException iexe) {
                Log.i("DalrinexViewPlus", "error thread sleep");
            }
            // Inner class reaches the enclosing activity through SplashActivity.this; finish()
            // removes the splash from the back stack.
            Intent intent = new Intent(SplashActivity.this, LinkFileListActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
