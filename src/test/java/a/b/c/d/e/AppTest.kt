/*
 * Checks under Robolectric that starting App leaves the cfig values in ACache, creates the
 * database file and stores the start flags. It then checks that cfigSer and cfigRefresh, given
 * true, set their flags.
 */
package a.b.c.d.e

import app.config.cfigRefresh
import app.config.cfigSer
import app.config.getSqlVal
import co.galrilor.tools.ACache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Boots the app from its manifest: the start command of the README.
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startSetsConfigGoing() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        val cache = ACache.get(app)
        assertEquals("co.galrilor.android.plugin.main", cache.getAsString("2be7be76daf5289a2ebb7a4fb65e9355"))
        assertEquals("co.galrilor.android.plugin.main.ui.main.MainActivity", cache.getAsString("fb71b8395e073f73d504e0ad3ad5d929"))
        assertEquals("co.galrilor.android.plugin.webview", cache.getAsString("626e3c8e0eebdeee45b9bdfcca391ca5"))
        assertEquals("co.galrilor.android.plugin.webview.WebViewActivity", cache.getAsString("fe7aa46943ee7a2a7ddfe309d7468510"))
        assertEquals("default", cache.getAsString("jpush-channel"))
        assertEquals("galrilor-lottery.db", cache.getAsString("check-db-name-string"))
        assertTrue(app.getDatabasePath("galrilor-lottery.db").exists())
        // An empty string rather than null shows that start-up stored a row for the key, since
        // getSqlVal gives null only for a key never set.
        assertEquals("", getSqlVal("start-service-visible"))
        assertEquals("", getSqlVal("start-speed-visible"))
        assertEquals("a.b.c.d.e.speed.STAct", getSqlVal("61d375ab8b33c74c"))

        cfigSer(true)
        assertEquals("true", getSqlVal("start-service-visible"))
        var seen: String? = null
        // The flag is read inside the callback, so the assertion after it needs cfigRefresh to
        // have run that callback before returning.
        cfigRefresh(true) { seen = getSqlVal("start-refresh-visible") }
        assertEquals("true", seen)
    }
}
