// Stand-in for the callback set of the maker's HTTP library, which can't be had here: it keeps
// each function given, for whoever plays the HTTP library to call.
package co.galrilor.android.commonlib.http

class HttpManagerCallback {
    var requestUrl: (() -> String)? = null
        private set
    var requestSecondUrl: (() -> String)? = null
        private set
    var switchUrl: ((String) -> Unit)? = null
        private set
    var response45000: ((String) -> Unit)? = null
        private set
    var requestCommonHeaders: (() -> Map<String, String>)? = null
        private set

    fun onRequestUrl(f: () -> String) { requestUrl = f }
    fun onRequestSecondUrl(f: () -> String) { requestSecondUrl = f }
    fun onSwitchUrl(f: (String) -> Unit) { switchUrl = f }
    fun onResponse45000(f: (String) -> Unit) { response45000 = f }
    fun onRequestCommonHeaders(f: () -> Map<String, String>) { requestCommonHeaders = f }
}
