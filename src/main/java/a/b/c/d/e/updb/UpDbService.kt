/*
 * Exposes one binder, made once per service, through which other components have SqlDb create or
 * upgrade a database file; the helper is closed right after, so no database stays open between
 * calls.
 */
package a.b.c.d.e.updb

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.config.SqlDb

/**
 * Brings the app's databases up for callers bound through IUpDb.
 */
class UpDbService : Service() {
    private val binder = object : IUpDb.Stub() {
        // Opens the database of that name, creating or upgrading it; false when it can't be opened.
        override fun up(name: String): Boolean = try {
            SqlDb(name).use { it.writableDatabase }
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onBind(intent: Intent): IBinder = binder
}
