/*
 * Runs every block of ConnectivityPremium once on a fresh Robolectric screen, in block order, and
 * prints one line per block. Blocks that return nothing are followed by a read of the state they
 * change, so each line still shows an effect. That state comes from the Wi-Fi manager, the default
 * Bluetooth adapter, the screen's started activities or the latest toast.
 */
package co.com.MiteTra.ConnectivityPremium;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.google.appinventor.components.runtime.Form;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does App Inventor's part and no more. It creates a Screen, creates ConnectivityPremium
 * in it as App Inventor does, calls each block once and prints what it gave. It is no test: surefire
 * does not run it; the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public class Screen1 {

    @Test
    public void run() {
        Form screen = Robolectric.buildActivity(Form.class).setup().get();
        ConnectivityPremium connectivity = new ConnectivityPremium(screen);
        WifiManager wifi = screen.getSystemService(WifiManager.class);

        print("CheckIsOnlineNet", connectivity.CheckIsOnlineNet());
        print("IsConnectedNetwork", connectivity.IsConnectedNetwork());
        print("IsConnectedWifi", connectivity.IsConnectedWifi());
        print("IsConnectedMobile", connectivity.IsConnectedMobile());
        print("IsConnectedBluetooth", connectivity.IsConnectedBluetooth());
        connectivity.DisableWiFi();
        // DisableWiFi runs before EneableWiFi, so Wi-Fi is left on for the calls that follow.
        print("DisableWiFi", "Wi-Fi enabled: " + wifi.isWifiEnabled());
        connectivity.EneableWiFi();
        print("EneableWiFi", "Wi-Fi enabled: " + wifi.isWifiEnabled());
        print("GetIPWiFi", connectivity.GetIPWiFi());
        print("IsConnectedGPS", connectivity.IsConnectedGPS());
        connectivity.ChangeTurnGPS();
        // getNextStartedActivity takes the intent that ChangeTurnGPS started; with none it gives
        // null, and getAction throws.
        print("ChangeTurnGPS", "started " + shadowOf(screen).getNextStartedActivity().getAction());
        print("IsEneableBluetooth", connectivity.IsEneableBluetooth());
        connectivity.EnableBluetooth();
        print("EnableBluetooth", "Bluetooth enabled: " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        connectivity.DisableBluetooth();
        print("DisableBluetooth", "Bluetooth enabled: " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        connectivity.notificationToast("Hello from ConnectivityPremium", 3000);
        // Only the text of the latest toast is printed, not whether it has been cancelled.
        print("notificationToast", "toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * String concatenation prints a null result as the word null.
     */
    private static void print(String block, Object result) {
        System.out.println(block + ": " + result);
    }
}
