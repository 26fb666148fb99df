// Stand-in for the maker's key/value cache ACache, which can't be had here: each string value is
// kept in a file of its own in a folder under the context's cache folder.
package co.galrilor.tools

import android.content.Context
import java.io.File
import java.net.URLEncoder

class ACache private constructor(private val dir: File) {
    fun put(key: String, value: String) = file(key).writeText(value)

    fun getAsString(key: String): String? = file(key).takeIf { it.exists() }?.readText()

    private fun file(key: String) = File(dir, URLEncoder.encode(key, "UTF-8"))

    companion object {
        fun get(context: Context) = ACache(File(context.cacheDir, "ACache").apply { mkdirs() })
    }
}
