/*
 * Tests UpDbService through its binder. The local stub creates a database at version 1 with the kv
 * table. The same call also goes through the proxy, and a name containing a slash fails.
 */
package a.b.c.d.e.updb

import android.content.Intent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.IBinder
import android.os.IInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpDbServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val binder = Robolectric.buildService(UpDbService::class.java).create().get()
        .onBind(Intent(app, UpDbService::class.java))

    @Test
    fun upCreatesTheNamedDatabaseWithItsTable() {
        assertTrue(IUpDb.Stub.asInterface(binder).up("games.db"))

        val file = app.getDatabasePath("games.db")
        assertTrue(file.exists())
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use {
            assertEquals(1, it.version)
            assertEquals(1L, DatabaseUtils.queryNumEntries(it, "sqlite_master", "name = ?", arrayOf("kv")))
        }
    }

    @Test
    fun upCrossesTheBinderThroughTheProxy() {
        // Delegating every call to the binder while hiding the local interface makes asInterface
        // return its proxy, so up goes through transact.
        val remote = object : IBinder by binder {
            override fun queryLocalInterface(descriptor: String): IInterface? = null
        }
        assertTrue(IUpDb.Stub.asInterface(remote).up("remote.db"))
        assertTrue(app.getDatabasePath("remote.db").exists())
    }

    @Test
    fun upAnswersFalseForANameThatCannotBeADatabaseFile() {
        // A slash makes the name a path, which SqlDb can't open as a database file, so the
        // exception becomes false.
        assertFalse(IUpDb.Stub.asInterface(binder).up("a/b.db"))
    }
}
