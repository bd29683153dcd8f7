package com.zalrobex.utils.logger

import android.util.Log as AndroidLog

/** The SDK's log, written to android.util.Log under a tag ("Weplan" when none is given). */
object Logger {

    private const val DEFAULT_TAG = "Weplan"

    /** The log under the default tag. */
    val Log = Tagged(DEFAULT_TAG)

    fun tag(tag: String): Tagged = Tagged(tag)

    fun info(message: String) = Log.info(message)

    fun error(throwable: Throwable, message: String) = Log.error(throwable, message)

    class Tagged(private val tag: String) {
        fun info(message: String) {
            AndroidLog.i(tag, message)
        }

        fun error(throwable: Throwable, message: String) {
            AndroidLog.e(tag, message, throwable)
        }
    }
}
