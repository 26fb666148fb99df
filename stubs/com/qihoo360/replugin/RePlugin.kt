// Stand-in for the RePlugin plug-in framework, whose plug-ins aren't here: an intent names the
// plug-in's activity as its component, and starting it hands it to the context.
package com.qihoo360.replugin

import android.content.ComponentName
import android.content.Context
import android.content.Intent

object RePlugin {
    fun createIntent(pluginName: String, activityClassName: String): Intent =
        Intent().setComponent(ComponentName(pluginName, activityClassName))

    fun startActivity(context: Context, intent: Intent): Boolean {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // This stub always reports success, whereas RePlugin itself returns false when the
        // plug-in's activity can't be started.
        return true
    }
}
