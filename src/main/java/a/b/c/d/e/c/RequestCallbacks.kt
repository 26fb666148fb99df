/*
 * Supplies the HTTP callbacks with the service URL and common headers. The URL is read from ACache
 * by the first callback and from the kv table by the second, and a switch writes the normalized
 * URL to both.
 */
package a.b.c.d.e.c

import a.b.c.d.e.e.CInit
import android.app.Activity
import app.config.getSqlVal
import app.config.normalizeUrl
import app.config.setCacheValue
import app.config.setSqlVal
import co.galrilor.tools.ACache

// The service URL, under the keys where MaintainCallback stores it.
internal val requestUrlCallback: () -> String = { ACache.get(CInit.ctx).getAsString("System-service_url") ?: "" }

internal val requestSecondUrlCallback: () -> String = { getSqlVal("check-sysInfo-service_url") ?: "" }

internal val switchUrlCallback: (String) -> Unit = {
    setCacheValue("System-service_url", it.normalizeUrl())
    setSqlVal("check-sysInfo-service_url", it.normalizeUrl())
}

/**
 * The channel header is an empty string when no channel has been cached.
 */
internal val requestCommonHeadersCallback: () -> Map<String, String> =
    { mapOf("channel" to (ACache.get(CInit.ctx).getAsString("jpush-channel") ?: "")) }

internal fun Activity.finishActivity() = finish()
