/*
 * Enum singleton of app-wide helpers: preferences kept in the private BiblePreferences file, a
 * dp-to-pixel conversion, the stored text mode, and a list of vendor autostart screens. It also
 * makes overlay and runtime permission requests through a fragment, and shows the fallback ad once
 * the shared interstitial failure count reaches three.
 */
package jallara.bible.commentary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.PermissionRequest;

/**
 * The app's preferences, system settings screens and display helpers.
 */
public enum AppSettings {
    INSTANCE;

    // OEM screens where the user lets the app start by itself
    public final Intent[] autostartIntents = {
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"))
    };

    /**
     * Android returns one shared instance per file name, so every caller of this method sees the
     * same values and the same unsaved edits.
     */
    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
    }

    public int dpToPx(Context context, int dp) {
        // The result is rounded to the nearest pixel: 400 dp at density 1.5 gives 600, and 3 dp at
        // density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int getTextMode(Context context) {
        // Returns 0 when the textMode key was never written.
        return getPreferences(context).getInt("textMode", 0);
    }

    // Mode 0, the only one, shows the text as stored
    public String convertText(String text, int textMode) {
        return text;
    }

    /**
     * True when overlays are allowed. Otherwise opens the system screen for them, whose result
     * comes back to the fragment, and returns false.
     */
    public boolean requestOverlayPermission(Context context, Fragment fragment) {
        // The version test comes first, so canDrawOverlays, which was added in Android M, is never
        // called on older systems, where overlays need no runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) return true;
        // The package URI makes the system screen open on this app's own entry.
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())), 45);
        return false;
    }

    public PermissionRequest buildPermissionRequest(Context context, Fragment fragment, int requestCode, String permission) {
        return new PermissionRequest.Builder(fragment, requestCode, permission)
                .setRationale(context.getString(R.string.permission_rationale))
                .setTheme(R.style.popupRationaleStyle)
                .build();
    }

    // AdManager stops retrying after the third failed load
    public boolean shouldShowAlternativeAd(Context context) {
        // With 2 failures this is false; the third failure makes it true, and it stays true while
        // the static count is not lowered.
        return BibleApplication.interstitialFailures >= 3;
    }

    public void showAlternativeAd(Context context, String label) {
        // A null positive listener still dismisses the dialog when OK is tapped; the event is
        // logged right after show, without waiting for the user.
        new AlertDialog.Builder(context)
                .setMessage(R.string.alternative_ad)
                .setPositiveButton(R.string.ok, null)
                .show();
        AnalyticsTracker.INSTANCE.sendEvent(context, "Ads", "Alternative", label);
    }
}
