/*
 * Holds one app-wide Context; init must run before ctx is read.
 */
package a.b.c.d.e.e

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object CInit {
    lateinit var ctx: Context
    fun init(context: Context){
        ctx = context
    }
}
