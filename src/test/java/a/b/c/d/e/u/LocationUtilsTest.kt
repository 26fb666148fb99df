/*
 * Tests LocationUtils under Robolectric with the network provider enabled. A recent last fix is
 * reported at once. An older one starts a search that reports the next fix. A search with no fix
 * reports null. Addresses come from a shadow Geocoder, and the callback counts reports and keeps
 * the last location.
 */
package a.b.c.d.e.u

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * The Config puts PlaceGeocoder in place of Geocoder's method for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocationUtilsTest.PlaceGeocoder::class])
class LocationUtilsTest {
    // The device's geocoding backend: it knows one place.
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        /**
         * The exact comparison of doubles matches only the literals the test passes; any other
         * point, such as 0,0, gives an empty list.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            if (latitude == 31.23 && longitude == 121.47) listOf(Address(Locale.US).apply { locality = "Shanghai" })
            else emptyList()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(app.getSystemService(LocationManager::class.java))
    private var reports = 0
    private var reported: Location? = null
    private val callback = LocationUtils.LocationCallback { location, _ -> reports++; reported = location }

    @Before
    fun enableNetwork() = manager.setProviderEnabled(NETWORK_PROVIDER, true)

    @After
    fun recycle() = LocationUtils.recycle()

    /**
     * A network fix whose time lies ageMillis in the past, so a test can place its age on either
     * side of half an hour.
     */
    private fun fix(latitude: Double, ageMillis: Long) = Location(NETWORK_PROVIDER).apply {
        this.latitude = latitude
        longitude = 121.47
        time = System.currentTimeMillis() - ageMillis
    }

    /**
     * Polls for up to five seconds, idling the main looper every 10 ms so that posted work runs,
     * and stops at the first report.
     */
    private fun awaitReport() {
        val end = System.currentTimeMillis() + 5000
        while (reports == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun lastNetworkFixUnderHalfAnHourOldIsReportedAtOnce() {
        // A fix one minute old is under half an hour, so it is reported before refreshLocation
        // returns, with no wait.
        manager.simulateLocation(fix(31.23, 60_000))
        LocationUtils.getInstance(app).refreshLocation(callback)

        assertEquals(1, reports)
        assertEquals(31.23, reported!!.latitude, 0.0)
    }

    @Test
    fun olderLastFixStartsASearchThatReportsTheFirstFix() {
        // 31 minutes, or 1,860,000 ms, is past half an hour, so this fix is not reported and a
        // search starts.
        manager.simulateLocation(fix(31.23, 31 * 60_000L))
        LocationUtils.getInstance(app).refreshLocation(2000, 20, callback)
        manager.simulateLocation(fix(22.54, 0))
        awaitReport()

        assertEquals(1, reports)
        assertEquals(22.54, reported!!.latitude, 0.0)
        assertEquals(22.54, LocationUtils.getInstance(app).currentLocation.latitude, 0.0)
    }

    @Test
    fun searchReportsNullWhenThePollsRunOut() {
        // No fix is simulated here, so the search ends with a single null report.
        LocationUtils.getInstance(app).refreshLocation(50, 5, callback)
        awaitReport()

        assertEquals(1, reports)
        assertNull(reported)
    }

    @Test
    fun addressOfALatitudeAndLongitudeOrNullWhereTheGeocoderFindsNone() {
        val utils = LocationUtils.getInstance(app)
        assertEquals("Shanghai", utils.getAddress(app, 31.23, 121.47)!!.locality)
        assertNull(utils.getAddress(app, 0.0, 0.0))
    }
}
