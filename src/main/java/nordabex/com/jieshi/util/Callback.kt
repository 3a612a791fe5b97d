/*
 * A process-wide list of listeners fired on each push message: NewMsgReceiver calls onNewMsg,
 * which runs every callback in turn on the main thread the broadcast arrives on.
 */
package nordabex.com.jieshi.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

object NewMsgCallback {
    private val callbacks = mutableListOf<() -> Unit>()

    fun addCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: () -> Unit) {
        // A lambda equals only itself, so removal needs the very object that was added; a new
        // lambda with the same body removes nothing.
        callbacks.remove(callback)
    }

    fun onNewMsg() {
        callbacks.forEach { it() }
    }
}

// JPush delivers the app's custom messages to this receiver.
class NewMsgReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NewMsgCallback.onNewMsg()
    }
}
