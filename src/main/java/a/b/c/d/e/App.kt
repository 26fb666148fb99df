/*
 * Runs the app's start-up settings. CInit.init must come first, because ACache lookups and SqlDb
 * read CInit.ctx; the cfig steps after it share one ACache instance for the values they cache.
 */
package a.b.c.d.e

import a.b.c.d.e.e.CInit
import android.app.Application
import app.config.cfigDb
import app.config.cfigJpush
import app.config.cfigPluginNeed
import app.config.cfigRefresh
import app.config.cfigSer
import app.config.cfigSpeed
import co.galrilor.tools.ACache

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        CInit.init(this)
        val aCache = ACache.get(this)
        cfigPluginNeed(aCache)
        cfigJpush(aCache)
        // Names the database, so it comes before any setSqlVal.
        cfigDb(aCache)
        cfigSer()
        cfigSpeed()
        cfigRefresh()
    }
}
