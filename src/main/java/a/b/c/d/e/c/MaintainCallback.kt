/*
 * Registers request, URL-switch and header handlers on an HttpManagerCallback and adds its own
 * handler for the 45000 response. That handler reads the maintenance window from the response
 * JSON, stores it in the cache and SQL store, opens the maintenance plugin screen and finishes the
 * current page's activity.
 */
package a.b.c.d.e.c

import a.b.c.d.e.PageContainer
import app.config.normalizeUrl
import app.config.setCacheValue
import app.config.setSqlVal
import co.galrilor.android.commonlib.http.HttpManagerCallback
import a.b.c.d.e.e.CInit
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

/**
 * Implemented as a function type so it can be passed as a configuration lambda; a null container
 * means no activity is finished.
 */
internal class MaintainCallback (private val container: PageContainer?): (HttpManagerCallback) -> Unit {
    override fun invoke(callback: HttpManagerCallback) {
        callback.onRequestUrl(requestUrlCallback)
        callback.onRequestSecondUrl(requestSecondUrlCallback)
        callback.onSwitchUrl(switchUrlCallback)
        // Maintenance response: store the maintenance window, show the maintenance page and close the current one
        callback.onResponse45000{
            var serviceUrl = ""
            var etime = "";
            var btime = "";

            // return@run leaves only this block, so parse failures skip storage but the
            // maintenance screen still opens with whatever values were set.
            kotlin.run {
                try {
                    // A missing service_url yields an empty string; an unparsable body aborts
                    // before anything is stored.
                    serviceUrl = if(JSONObject(it).has("service_url")) JSONObject(it).optString("service_url") else ""
                    etime = JSONObject(it).optString("etime")
                } catch(e: Exception){
                    return@run
                }

                try {
                    btime = JSONObject(it).optString("btime")

                    setCacheValue("System-service_url",serviceUrl.normalizeUrl())
                    setCacheValue("check-maintain-etime",etime)
                    setCacheValue("check-maintain-btime",btime)

                    setSqlVal("check-sysInfo-service_url",serviceUrl.normalizeUrl())
                    setSqlVal("check-maintain-etime",etime)
                    setSqlVal("check-maintain-btime",btime)
                    setSqlVal("check-maintain-jsondata",it)

                } catch(e: Exception){
                    return@run
                }
            }

            // The extra is "btime - etime", e.g. "10:00 - 12:00", or " - " when parsing failed.
            RePlugin.startActivity(CInit.ctx , RePlugin.createIntent("co.galrilor.android.plugin.movable","co.galrilor.android.plugin.movable.anomaly.MaintainActivity").putExtra("data",btime+" - "+etime))
            container?.activity?.finishActivity()
        }
        callback.onRequestCommonHeaders(requestCommonHeadersCallback)
    }
}
