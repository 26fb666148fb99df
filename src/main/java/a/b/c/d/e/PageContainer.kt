package a.b.c.d.e

import android.app.Activity

/**
 * The page that a request belongs to; its activity may be gone.
 */
class PageContainer(val activity: Activity?)
