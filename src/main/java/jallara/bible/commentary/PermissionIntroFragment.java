/*
 * Renders one onboarding slide and asks for the permission that slide stands for. Parallel arrays,
 * indexed by the "slider-position" argument, give each slide its icon, background, title and
 * description. The title resource id then selects the action: a location or phone-state request
 * through EasyPermissions (codes 25 and 35), the overlay request through AppSettings, or an
 * autostart settings screen. Results return via onRequestPermissionsResult to EasyPermissions,
 * which calls onPermissionsGranted or onPermissionsDenied. The application also holds a pending
 * step: a newly visible slide runs it and then replaces it with its own title, and onDestroy
 * resets it to 0.
 */
package jallara.bible.commentary;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionIntroFragment extends Fragment implements EasyPermissions.PermissionCallbacks, LocationProvider.LocationListener {

    //region Variables

    private static final int[] iconIds = {
            R.drawable.ic_list,
            R.drawable.ic_location,
            R.drawable.ic_phone_state,
            R.drawable.ic_overlay,
            R.drawable.ic_start,
            R.drawable.ic_checked
    };
    private static final int[] backgroundIds = {
            R.drawable.gradient_bg,
            R.drawable.gradient_bg,
            R.drawable.gradient_bg,
            R.drawable.gradient_bg,
            R.drawable.gradient_bg,
            R.drawable.gradient_bg
    };
    /**
     * The four arrays each have six entries and line up by index: position 0 is the intro slide
     * (permissions_subtitle) and 5 is the finish slide. Any position above 5 makes the array reads
     * in onViewCreated throw.
     */
    private static final int[] titleIds = {
            R.string.permissions_subtitle,
            R.string.location_title,
            R.string.phone_state_title,
            R.string.overlay_title,
            R.string.autostart_title,
            R.string.finish_title
    };
    private static final int[] descriptionIds = {
            R.string.permissions_desc,
            R.string.location_desc,
            R.string.phone_state_desc,
            R.string.overlay_desc,
            R.string.autostart_desc,
            R.string.finish_desc
    };
    private final FragmentHandler handler = new FragmentHandler(this);
    private final AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
    private final AppSettings settings = AppSettings.INSTANCE;
    //endregion
    private Context context;
    private Runnable delay;
    private int position;
    private SharedPreferences prefs;
    /**
     * Title resource id of the step the application reports as pending, read in onCreate; 0 means
     * none, which runPermissionStep ignores through its default branch.
     */
    private int currentStep = 0;
    /**
     * Created only once location permission is held; onStop checks it for null before stopping
     * updates.
     */
    private LocationProvider locationHelper;

    //region Constructor

    public PermissionIntroFragment() {

    }

    /**
     * Values go into the arguments Bundle rather than constructor parameters, so the framework can
     * restore them when it recreates the fragment.
     */
    public static PermissionIntroFragment newInstance(int position, int lastPosition) {

        PermissionIntroFragment slide = new PermissionIntroFragment();

        Bundle args = new Bundle();
        args.putInt("slider-position", position);
        args.putInt("slider-quantity", lastPosition);

        slide.setArguments(args);

        return slide;
    }

    // Run the permission step identified by its title
    private void runPermissionStep(int titleId) {
        // Dispatches on the title resource id the same way handleSlideClick does, except that an
        // overlay result is not logged; any other id, including 0, does nothing.
        switch (titleId) {
            case R.string.location_title:
                requestLocationPermission();
                break;
            case R.string.phone_state_title:
                requestPhoneStatePermission();
                break;
            case R.string.overlay_title:
                settings.requestOverlayPermission(context, this);
                break;
            case R.string.autostart_title:
                // Launches the first autostart intent that some activity can handle, records that
                // in both preference stores, and stops; if none resolves, nothing is launched or
                // saved.
                for (Intent intent : settings.autostartIntents) {
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        startActivity(intent);
                        if (prefs != null) prefs.edit().putInt("chinesePermission", 1).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_perm_autostart", true).apply();
                        // This break leaves only the for loop; the break after it leaves the
                        // switch.
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    //endregion

    //region Location Permission

    private void requestLocationPermission() {

        // Coarse location is enough here. When it is already held, updates start directly;
        // otherwise the request goes out with code 25, and onPermissionsGranted calls this method
        // again.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationHelper = LocationProvider.getInstance();
            locationHelper.requestLocationUpdates(context, this);
        } else EasyPermissions.requestPermissions(settings.buildPermissionRequest(context, this, 25, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    /**
     * Nothing happens when the permission is already held; code 35 identifies the answer in the
     * callbacks.
     */
    private void requestPhoneStatePermission() {
        // Is App needs to request this permission?
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE))
            EasyPermissions.requestPermissions(settings.buildPermissionRequest(context, this, 35, Manifest.permission.READ_PHONE_STATE));
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // A null result is ignored and the previously stored location is kept; AdManager attaches
        // BibleApplication.lastLocation to its ad requests.
        if (result != null) {
            BibleApplication.lastLocation = result.getLastLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Codes 25 and 35 match the requests above, but the toast is shown for any denied code.
        switch (requestCode) {
            case 25:
                analytics.sendEvent(context, "Permission", "Location", "Denied");
                break;
            case 35:
                analytics.sendEvent(context, "Permission", "State", "Denied");
                break;
        }
        Toast.makeText(context, String.valueOf(getResources().getText(R.string.no_permission_alert)), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 25:
                // The second call now finds the permission held and starts location updates.
                requestLocationPermission();
                analytics.sendEvent(context, "Permission", "Location", "Granted");
                break;
            case 35:
                analytics.sendEvent(context, "Permission", "State", "Granted");
                break;
        }
    }

    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // getContext() can be null here; prefs then stays null, which is why later writes check
        // prefs first.
        context = getContext();
        if (context != null)
            prefs = settings.getPreferences(context);

        // Read only here, so changes that other slides make to the pending step later are not seen
        // by this instance.
        currentStep = ((BibleApplication) requireActivity().getApplication()).getPendingPermission();

        if (getArguments() != null) {
            // Without arguments, position stays 0, the intro slide.
            position = getArguments().getInt("slider-position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permission_slide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        view.setBackground(requireActivity().getDrawable(backgroundIds[position]));


        TextView subTitle = view.findViewById(R.id.subTitle);
        TextView description = view.findViewById(R.id.description);
        ImageView logoIcon = view.findViewById(R.id.logoIcon);

        subTitle.setText(titleIds[position]);
        description.setText(descriptionIds[position]);
        logoIcon.setImageResource(iconIds[position]);

        final TextView allowButton = view.findViewById(R.id.allowButton);

        if (allowButton != null) {
            // The intro slide gets no action button; the finish slide's button is relabeled with
            // the never_permission text, which the click listener tests for.
            if (titleIds[position] == R.string.permissions_subtitle) allowButton.setVisibility(View.GONE);
            else if (titleIds[position] == R.string.finish_title) allowButton.setText(getString(R.string.never_permission));
        }

        if (allowButton != null) allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the relabeled finish button matches this text; every other slide's button
                // goes straight to handleSlideClick.
                if (allowButton.getText().toString().contentEquals(context.getText(R.string.never_permission))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.popupRationaleStyle);
                    builder.setTitle(context.getString(R.string.are_you_sure));
                    builder.setMessage(context.getString(R.string.never_permission_body));
                    builder.setCancelable(false);
                    // Confirming stores "neverPermissions" = true (when prefs exist) and logs the
                    // choice; the negative button only closes the dialog.
                    builder.setPositiveButton(context.getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (prefs != null) {
                                prefs.edit().putBoolean("neverPermissions", true).apply();
                            }
                            analytics.sendEvent(context, "Intro", "Click", "Never permissions");
                        }
                    });
                    builder.setNegativeButton(context.getString(R.string.exit_no), null);
                    builder.show();
                } else {
                    handleSlideClick(position);
                }
            }
        });

        // The icon runs the same slide action as the button, even on the intro and finish slides,
        // where handleSlideClick matches no case.
        logoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSlideClick(position);
            }
        });
    }

    public void handleSlideClick(int position) {
        handler.removeCallbacks(delay);
        switch (titleIds[position]) {
            case R.string.location_title:
                requestLocationPermission();
                break;
            case R.string.phone_state_title:
                requestPhoneStatePermission();
                break;
            case R.string.overlay_title:
                // Unlike runPermissionStep, this logs a true return from the overlay request as
                // granted.
                if (settings.requestOverlayPermission(context, this))
                    analytics.sendEvent(context, "Permission", "Overlay", "Granted");
                break;
            case R.string.autostart_title:
                for (Intent intent : settings.autostartIntents) {
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        startActivity(intent);
                        if (prefs != null) prefs.edit().putInt("chinesePermission", 1).apply();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_perm_autostart", true).apply();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied for codes 25 and 35.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returned activity result; canDrawOverlays exists from API 23 (M), so older
        // versions skip the check and show no toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context.getApplicationContext())) {
                Toast.makeText(context, String.valueOf(getResources().getText(R.string.no_permission_alert)), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the updates that requestLocationPermission started; when no helper exists, no
        // updates were started.
        if (locationHelper != null) {
            locationHelper.stopLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(delay);
        // Resetting the application's pending step means slides created afterwards start with no
        // step to run.
        currentStep = 0;
        ((BibleApplication) requireActivity().getApplication()).setPendingPermission(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Position 0 is the intro slide, which neither runs nor records a step.
        if (isVisibleToUser && position > 0)
        {
            // Runs the step read in onCreate before recording this slide's own step. For example,
            // a slide created while location_title was pending re-requests location, and only then
            // is location_title replaced by this slide's own title.
            runPermissionStep(currentStep);

            // Remember which permission this slide asks for
            switch (titleIds[position]) {
                // The finish slide matches no case, so the pending step recorded by an earlier
                // slide remains.
                case R.string.location_title: ((BibleApplication) requireActivity().getApplication()).setPendingPermission(R.string.location_title); break;
                case R.string.phone_state_title: ((BibleApplication) requireActivity().getApplication()).setPendingPermission(R.string.phone_state_title); break;
                case R.string.overlay_title: ((BibleApplication) requireActivity().getApplication()).setPendingPermission(R.string.overlay_title); break;
                case R.string.autostart_title: ((BibleApplication) requireActivity().getApplication()).setPendingPermission(R.string.autostart_title); break;
            }
        }
    }

    private static class FragmentHandler extends Handler {
        public FragmentHandler(PermissionIntroFragment fragment) {
            new WeakReference<>(fragment);
        }
    }
}
