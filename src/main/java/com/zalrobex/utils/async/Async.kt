package com.zalrobex.utils.async

import android.os.Handler
import android.os.Looper
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.Executors

/** What a [doAsync] block runs with: the object it was started on, handed to [uiThread] blocks. */
class AsyncContext<T>(val receiver: T)

private val executor = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "doAsync").apply { isDaemon = true }
}

/** Runs [task] on a background thread; a failure is logged. */
fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit) {
    val context = AsyncContext(this)
    executor.execute {
        try {
            context.task()
        } catch (throwable: Throwable) {
            Logger.error(throwable, "doAsync task failed")
        }
    }
}

/** Runs [f] on the main thread (at once when already on it), with the object that [doAsync] was started on. */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(receiver)
    } else {
        Handler(Looper.getMainLooper()).post { f(receiver) }
    }
}
