/*
 * Robolectric tests that drive ConnectivityPremium on a running Form and check each block against
 * state set on the shadows of Android's system services. Each test puts a network, Wi-Fi,
 * location, Bluetooth or looper shadow into a known state, calls blocks, then asserts what they
 * return or what they changed on the same service. JUnit builds a new instance per test, so the
 * screen, the component and the Wi-Fi manager in the fields are fresh each time.
 */
package co.com.MiteTra.ConnectivityPremium;

import static android.net.ConnectivityManager.TYPE_BLUETOOTH;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityPremiumTest {

    /**
     * setup() takes the activity through create, start and resume, so the component is given a
     * screen that is already running.
     */
    private final Form screen = Robolectric.buildActivity(Form.class).setup().get();
    private final ConnectivityPremium connectivity = new ConnectivityPremium(screen);
    private final WifiManager wifi = screen.getSystemService(WifiManager.class);

    @Test
    public void checkIsOnlineNetIsTrueWhenThePingAnswers() {
        assertTrue(connectivity.CheckIsOnlineNet());
    }

    @Test
    public void aConnectedNetworkMakesOnlyItsOwnTypeCheckTrue() {
        // Each pass replaces the active network, so a check is true only for its own type: on
        // TYPE_MOBILE, IsConnectedNetwork and IsConnectedMobile are true and the Wi-Fi and
        // Bluetooth checks are false.
        for (int type : new int[] {TYPE_WIFI, TYPE_MOBILE, TYPE_BLUETOOTH}) {
            setActiveNetwork(DetailedState.CONNECTED, type);
            assertTrue(connectivity.IsConnectedNetwork());
            assertEquals(type == TYPE_WIFI, connectivity.IsConnectedWifi());
            assertEquals(type == TYPE_MOBILE, connectivity.IsConnectedMobile());
            assertEquals(type == TYPE_BLUETOOTH, connectivity.IsConnectedBluetooth());
        }
    }

    @Test
    public void noActiveOrADisconnectedNetworkMakesEveryCheckFalse() {
        // A null active network is the no-network case, and every check must give false rather
        // than fail on it.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNoConnection();
        for (int type : new int[] {TYPE_WIFI, TYPE_MOBILE, TYPE_BLUETOOTH}) {
            // A network of each type that is present but disconnected still gives false, so the
            // checks look at connection state and not only at type.
            setActiveNetwork(DetailedState.DISCONNECTED, type);
            assertNoConnection();
        }
    }

    @Test
    public void wifiSwitchesOnAScreen() {
        // Disabling first gives the enable call a change to make that the next assertion can see.
        connectivity.DisableWiFi();
        assertFalse(wifi.isWifiEnabled());
        connectivity.EneableWiFi();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void wifiSwitchesInTheCompanionOnlyShowAToast() {
        ReplForm companion = Robolectric.buildActivity(ReplForm.class).setup().get();
        ConnectivityPremium inCompanion = new ConnectivityPremium(companion);
        inCompanion.DisableWiFi();
        assertTrue(wifi.isWifiEnabled());
        // Wi-Fi is switched off directly so that the enable call below has a change it must not
        // make.
        wifi.setWifiEnabled(false);
        inCompanion.EneableWiFi();
        assertFalse(wifi.isWifiEnabled());
        // Only the latest toast is read, so this checks the message left by the enable call.
        assertEquals("Function not compatible with the companion", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getIPWiFiGivesTheWholeAddressInOrder() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The last octet, 200, is above 127, so the expected text also shows that each byte is
        // read as unsigned and in order.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.200"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("192.168.1.200", connectivity.GetIPWiFi());
    }

    @Test
    public void getIPWiFiIsNullWhenTheWifiInfoCannotBeRead() {
        // Without the permission, the shadow's getConnectionInfo throws a SecurityException, and
        // the block is expected to give null instead.
        shadowOf(wifi).setAccessWifiStatePermission(false);
        assertNull(connectivity.GetIPWiFi());
    }

    @Test
    public void isConnectedGPSFollowsTheGpsProvider() {
        LocationManager location = screen.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(connectivity.IsConnectedGPS());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(connectivity.IsConnectedGPS());
    }

    @Test
    public void changeTurnGPSOpensTheLocationSettings() {
        // getNextStartedActivity only sees intents started from this screen; with none it gives
        // null, and getAction then throws.
        connectivity.ChangeTurnGPS();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void bluetoothSwitchesAndIsReadBack() {
        connectivity.EnableBluetooth();
        assertTrue(connectivity.IsEneableBluetooth());
        connectivity.DisableBluetooth();
        assertFalse(connectivity.IsEneableBluetooth());
    }

    @Test
    public void bluetoothWithoutAnAdapterIsOffAndSwitchesNothing() {
        // With support off, BluetoothAdapter.getDefaultAdapter gives null; the instance is built
        // after this, and the three calls must neither throw nor report Bluetooth as on.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ConnectivityPremium noBluetooth = new ConnectivityPremium(screen);
        noBluetooth.EnableBluetooth();
        noBluetooth.DisableBluetooth();
        assertFalse(noBluetooth.IsEneableBluetooth());
    }

    @Test
    public void notificationToastShowsTheTextUntilTheDurationHasPassed() {
        connectivity.notificationToast("Connected", 3000);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
        // Traced with 3000 ms: after 2500 ms the toast has not been cancelled, and after 500 more,
        // 3000 in all, it has, so the duration argument sets when the toast goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(shadowOf(toast).isCancelled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(toast).isCancelled());
    }

    private void setActiveNetwork(DetailedState state, int type) {
        // Subtype 0 and available true are fixed; only CONNECTED maps to State.CONNECTED, and
        // every other detailed state maps to DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true,
                state == DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private void assertNoConnection() {
        assertFalse(connectivity.IsConnectedNetwork());
        assertFalse(connectivity.IsConnectedWifi());
        assertFalse(connectivity.IsConnectedMobile());
        assertFalse(connectivity.IsConnectedBluetooth());
    }
}
