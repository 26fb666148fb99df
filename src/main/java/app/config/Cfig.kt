/*
 * Top-level helpers fill an ACache or the SQL store with fixed plugin names, push channel,
 * database settings and visibility flags.
 */
package app.config

import a.b.c.d.e.e.CInit
import co.galrilor.tools.ACache

/**
 * The hashed keys are stored as given; readers must use the same literals.
 */
fun cfigPluginNeed(aCache: ACache){
    aCache.put("2be7be76daf5289a2ebb7a4fb65e9355","co.galrilor.android.plugin.main")
    aCache.put("fb71b8395e073f73d504e0ad3ad5d929","co.galrilor.android.plugin.main.ui.main.MainActivity")
    aCache.put("626e3c8e0eebdeee45b9bdfcca391ca5","co.galrilor.android.plugin.webview")
    aCache.put("fe7aa46943ee7a2a7ddfe309d7468510","co.galrilor.android.plugin.webview.WebViewActivity")
}

fun cfigJpush(aCache: ACache){
    // Reads CInit.ctx, so CInit.init must have run first.
    aCache.put("jpush-channel" ,getMetaDataValue(CInit.ctx, "JPUSH_CHANNEL"))
}

fun cfigDb(aCache: ACache){
    aCache.put("check-db-version-string" , "1")
    aCache.put("check-db-name-string" , "galrilor-lottery.db")
    aCache.put("check-db-log-debug" , if(getDebugHost()) "true" else "false")
}

/**
 * False stores an empty string rather than "false".
 */
fun cfigSer(vis:Boolean = false){
    setSqlVal("start-service-visible",if(vis) "true" else "")
}

fun cfigSpeed(vis:Boolean = false){
    setSqlVal("start-speed-visible",if(vis) "true" else "")
    setSqlVal("99aa4cba632625cb","a.b.c.d.e.speed")
    setSqlVal("61d375ab8b33c74c","a.b.c.d.e.speed.STAct")
}

/**
 * tryCode runs after the flag is stored; the default does nothing.
 */
fun cfigRefresh(vis:Boolean = false,tryCode:()->Unit = {}){
    setSqlVal("start-refresh-visible",if(vis) "true" else "")
    tryCode.invoke()
}
