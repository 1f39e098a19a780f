/*
 * Checks the location work the application starts on its own. The upload service must be started
 * at startup, and a GPS fix must be stored as the city position. Reports must reach
 * report_location only once a login exists. locate feeds a fix into Robolectric's LocationManager
 * and idles the main looper, so listeners run before the assertions.
 */
package com.ixvolin.captain;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvolin.captain.bean.LoginBean;
import com.ixvolin.captain.utils.SettingUtil;
import com.ixvolin.captain.utils.UpLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IxvoLinApplicationTest extends AppTest {

    private static void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUpStartsLocationAndTheUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is created before the test body runs, so its service start is already
        // recorded.
        assertEquals(UpLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        locate(30.5, 114.25);
        assertEquals(30.5, SettingUtil.getCityLat(app), 1e-9);
        assertEquals(114.25, SettingUtil.getCityLon(app), 1e-9);
    }

    @Test
    public void uploadsTheLastPositionWithTheTokenOnlyWhileLoggedIn() {
        locate(30.5, 114.25);
        // The service runs with no stored login, and the assertion below expects no report from
        // it.
        Robolectric.buildService(UpLocationService.class).create();
        settle();
        assertTrue(server.received("report_location").isEmpty());

        LoginBean user = login();
        // A minute of app time is given for the service to send, and the report must carry the
        // token that login stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        Map<String, String> sent = server.received("report_location").get(0);
        assertEquals(user.token, sent.get("token"));
        assertEquals("30.5", sent.get("lat"));
        assertEquals("114.25", sent.get("lng"));

        // After a second fix, the server's records for the phone must still number one and hold
        // the newer latitude.
        locate(31.25, 121.5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(1, server.records(PHONE, "report_location").size());
        assertEquals("31.25", server.records(PHONE, "report_location").get(0).get("lat").getAsString());
    }
}
