/*
 * Stores strings either in ACache or in a kv table of the SQLite database that cfigDb named and
 * versioned. setSqlVal and getSqlVal each open a fresh SqlDb and close it, so nothing stays open
 * between calls.
 */
package app.config

import a.b.c.d.e.e.CInit
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import co.galrilor.tools.ACache

/**
 * A key/value SQLite database of the given name, at the version that cfigDb cached.
 */
class SqlDb(name: String?) : SQLiteOpenHelper(CInit.ctx, name, null,
        ACache.get(CInit.ctx).getAsString("check-db-version-string")?.toInt() ?: 1) {
    /**
     * IF NOT EXISTS lets onUpgrade reuse this, so rows survive a rise in version.
     */
    override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE IF NOT EXISTS kv (k TEXT PRIMARY KEY, v TEXT)")
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = onCreate(db)
}

// The app's own database, named by cfigDb, so cfigDb must have run first.
private fun appDb() = SqlDb(ACache.get(CInit.ctx).getAsString("check-db-name-string"))

fun setCacheValue(key: String, value: String) = ACache.get(CInit.ctx).put(key, value)

fun setSqlVal(key: String, value: String) {
    appDb().use {
        val row = ContentValues().apply { put("k", key); put("v", value) }
        // CONFLICT_REPLACE lets a repeated key overwrite its row.
        it.writableDatabase.insertWithOnConflict("kv", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }
    if (ACache.get(CInit.ctx).getAsString("check-db-log-debug") == "true") Log.d("SqlDb", "$key=$value")
}

/**
 * Gives null for a key that was never set; k is the primary key, so at most one row matches.
 */
fun getSqlVal(key: String): String? = appDb().use { db ->
    db.readableDatabase.rawQuery("SELECT v FROM kv WHERE k = ?", arrayOf(key)).use { if (it.moveToFirst()) it.getString(0) else null }
}

fun getMetaDataValue(context: Context, name: String): String =
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString(name) ?: ""

fun getDebugHost() = (CInit.ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

fun String.normalizeUrl() = trim().let { if (it.isEmpty()) it else it.trimEnd('/') + "/" }
