/*
 * Covers three cases: a maintenance response, a body that isn't JSON, and the URL and header
 * callbacks. Each test builds a fresh set-up Activity in a PageContainer. It then reads back
 * ACache, the kv table and the intent that Robolectric records as started.
 */
package a.b.c.d.e.c

import a.b.c.d.e.PageContainer
import android.app.Activity
import android.content.ComponentName
import app.config.getSqlVal
import co.galrilor.android.commonlib.http.HttpManagerCallback
import co.galrilor.tools.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Plays the HTTP library: MaintainCallback registers on its callback set, which the test calls.
@RunWith(RobolectricTestRunner::class)
class MaintainCallbackTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * also hands the new callback set to MaintainCallback, which is applied to it as a function,
     * so every slot a test calls is filled before the test runs.
     */
    private val http = HttpManagerCallback().also(MaintainCallback(PageContainer(activity)))

    @Test
    fun maintenanceResponseKeepsTheWindowAndOpensTheMaintenancePage() {
        // The leading space and the doubled trailing slash check that the URL is normalized before
        // both stores keep it.
        val body = """{"service_url":" https://m.example.com//","btime":"08:00","etime":"10:00"}"""
        http.response45000!!(body)

        val cache = ACache.get(app)
        assertEquals("https://m.example.com/", cache.getAsString("System-service_url"))
        assertEquals("08:00", cache.getAsString("check-maintain-btime"))
        assertEquals("10:00", cache.getAsString("check-maintain-etime"))
        assertEquals("https://m.example.com/", getSqlVal("check-sysInfo-service_url"))
        assertEquals("10:00", getSqlVal("check-maintain-etime"))
        assertEquals(body, getSqlVal("check-maintain-jsondata"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName("co.galrilor.android.plugin.movable",
            "co.galrilor.android.plugin.movable.anomaly.MaintainActivity"), started.component)
        // The extra joins btime and etime with " - ", here 08:00 and 10:00.
        assertEquals("08:00 - 10:00", started.getStringExtra("data"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bodyThatIsNoJsonCachesNothingButStillOpensThePage() {
        http.response45000!!("<html>busy</html>")

        assertNull(ACache.get(app).getAsString("check-maintain-etime"))
        assertNull(getSqlVal("check-maintain-jsondata"))
        // With no times read, the extra is only the separator, yet the page still opens and the
        // current activity still finishes.
        assertEquals(" - ", shadowOf(app).nextStartedActivity.getStringExtra("data"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun requestCallbacksReadTheServiceUrlThatASwitchStores() {
        // Both URLs read empty before any switch, since neither key is stored yet.
        assertEquals("", http.requestUrl!!())
        assertEquals("", http.requestSecondUrl!!())
        http.switchUrl!!(" https://s.example.com ")
        assertEquals("https://s.example.com/", http.requestUrl!!())
        assertEquals("https://s.example.com/", http.requestSecondUrl!!())
        // "default" is the channel cached at start-up.
        assertEquals(mapOf("channel" to "default"), http.requestCommonHeaders!!())
    }
}
