/*
 * An App Inventor non-visible extension that reports and changes the device's connectivity: the
 * active network and its type, internet reachability by ping, the Wi-Fi IPv4 address, the GPS
 * provider and the Bluetooth adapter. The constructor caches the connectivity, Wi-Fi and location
 * services and the default Bluetooth adapter, and each block method then queries or toggles them
 * on demand. Several boolean checks also store their answer in the shared connected field, so it
 * holds only the latest such result. In the companion, Wi-Fi toggling is refused and a repeated
 * toast is shown instead.
 */
package co.com.MiteTra.ConnectivityPremium;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.widget.Toast;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.ReplForm;

import java.util.Locale;

/**
 * Extension for App Inventor to verify the connection status of the
 * device.
 */

@DesignerComponent(version = 1,
        description = "Verify the connection of the internet of our device by wifi and mobile data",
        helpUrl = "http://docs.example/verExtension.php?id=10",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/icono.png"
        )
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET, android.permission.ACCESS_NETWORK_STATE, android.permission.ACCESS_WIFI_STATE, android.permission.CHANGE_WIFI_STATE, android.permission.BLUETOOTH, android.permission.BLUETOOTH_ADMIN")
public class ConnectivityPremium extends AndroidNonvisibleComponent implements
        Component {

    public static final int VERSION = 1;

    private static final String LOG_TAG = "ConnectivityPremium";

    private final Activity activity;

    private ConnectivityManager cm;

    private BluetoothAdapter bAdapter;

    private NetworkInfo ni;

    private boolean isRepl = false;

    /**
     * Each method that reads this field first overwrites it, so a value lasts only until the next
     * check that sets it.
     */
    private boolean connected = false;

    private WifiManager wm;

    private LocationManager lm;

    private Context context;

    private ComponentContainer container;

    private Toast mToastToShow;

    public ConnectivityPremium(ComponentContainer container) {

        super(container.$form());

        // A ReplForm means the blocks run live in the companion rather than in a built app, and
        // the two Wi-Fi toggles branch on this flag.
        if (form instanceof ReplForm) {
            isRepl = true;
        }

        this.container = container;
        context = container.$context();
        cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        
        // The context is cast to Activity, so the container's context must be an Activity;
        // notificationToast builds its toasts on it.
        activity = container.$context();
        // This is null on a device without Bluetooth, and IsEneableBluetooth tests for that before
        // use.
        bAdapter = BluetoothAdapter.getDefaultAdapter();

    }


    /**
     * Checks internet reachability by pinging a public host once
     */
    @SimpleFunction(description = "")
    public boolean CheckIsOnlineNet() {
        try {
            // The ping runs as a separate process, and waitFor blocks the calling thread until
            // that process exits, which its -w deadline bounds at three seconds.
            Process p = Runtime.getRuntime().exec("ping -c 1 -w 3 www.google.com.co");
            // Exit value 0 means a reply came back. Any other code, or an exception such as a
            // missing ping binary or an interrupted thread, yields false.
            int exitValue = p.waitFor();
            // Releases the finished process's resources before the result is returned.
            p.destroy();
            return exitValue == 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 
     * If the network is connected
     */
    @SimpleFunction(description = "")
    public boolean IsConnectedNetwork() {

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network means there is no default network, and it reads as not connected.
        // Otherwise the network must be both available and connected.
        connected = networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnected();

        return connected;
    }


    /**
     * If the network WI-FI is connected
     */
    @SimpleFunction(description = "")
    public boolean IsConnectedWifi() {

        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is tested, so if Wi-Fi is up but another network is active this
        // returns false.
        connected = ((info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI));

        return connected;
    }

    /**
     * Enable WI-FI
     */
    @SimpleFunction(description = "")
    public void EneableWiFi() {
        
        if (isRepl) {
            notificationToast("Function not compatible with the companion",3000);
        } else {
            wm.setWifiEnabled(true);
        }

    }

    /**
     * Disable WI-FI
     */
    @SimpleFunction(description = "")
    public void DisableWiFi() {
        
        if (isRepl) {
            notificationToast("Function not compatible with the companion",3000);
        } else {
            wm.setWifiEnabled(false);
        }
    }


     /**
     * Obtain the IP of the WIFI
     */
    @SimpleFunction(description = "")
    public String GetIPWiFi() {
      try {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress(); 
            // The shift binds tighter than the mask, and masking with 0xff after each shift keeps
            // every octet in 0..255 even when a top byte of 128 or more makes the int negative.
            return String.format(Locale.getDefault(), "%d.%d.%d.%d",
                   (ipAddress & 0xff),(ipAddress >> 8 & 0xff),
                   (ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff)
                   );
        } catch (Exception ex) {
            // Any failure, such as a null connection info, gives null to the caller instead of an
            // address string.
            return null;
        }
    }

    /**
     * If the network is connected with mobile data
     */
    @SimpleFunction(description = "")
    public boolean IsConnectedMobile() {

        NetworkInfo info = cm.getActiveNetworkInfo();
        connected = ((info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_MOBILE));

        return connected;
    }
    
    /**
     * If the GPS provider is enabled
     */
    @SimpleFunction(description = "")
    public boolean IsConnectedGPS() {
        // This reports whether the GPS provider is switched on in settings, not whether a location
        // fix exists.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    
    /**
     * Open the location settings to turn the GPS on or off
     */
    @SimpleFunction(description = "")
    public void ChangeTurnGPS() {

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The user changes the setting on the system location settings screen. The method
            // returns at once and reports nothing back.
            context.startActivity(intent);
 
    }

    

    /**
     * If the network is connected with Bluetooth
     */
    @SimpleFunction(description = "")
    public boolean IsConnectedBluetooth() {

        NetworkInfo info = cm.getActiveNetworkInfo();
        connected = ((info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_BLUETOOTH));

        return connected;
    }

    /**
     * If the Bluetooth is enabled
     */
    @SimpleFunction(description = "")
    public boolean IsEneableBluetooth() {

        // A null adapter means the device has no Bluetooth, and it reads as disabled.
        if (bAdapter != null && bAdapter.isEnabled()) {
            connected = true;
        } else {
            connected = false;
        }

        return connected;

    }

    /**
     * Enable Bluetooth
     */
    @SimpleFunction(description = "")
    public void EnableBluetooth() {
        // This fetches the default adapter again rather than using bAdapter. Because enable is
        // called only when the adapter exists and is off, repeated calls do nothing.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Disable Bluetooth
     */
    @SimpleFunction(description = "")
    public void DisableBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Disable is called only when an adapter exists and is on, so calling this while Bluetooth
        // is already off does nothing.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
    }

    /**
     * Shows a toast, repeated every second for the given duration in milliseconds
     * @param text
     * @param duration
     */
    public void notificationToast(String text, int duration) {
        // The field is replaced on every call, so a timer still running from an earlier call will
        // show and cancel this newer toast.
        mToastToShow = Toast.makeText(activity, text, Toast.LENGTH_LONG);

        CountDownTimer toastCountDown;
        // With a duration of 3000 and an interval of 1000, onTick calls show about once a second
        // while time remains, which keeps the long toast visible, and onFinish cancels it near the
        // three-second mark.
        toastCountDown = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };

        // The toast is shown once before the timer starts re-showing it.
        mToastToShow.show();
        toastCountDown.start();
    }

}
