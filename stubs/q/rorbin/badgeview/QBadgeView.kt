// Stand-in for the QBadgeView library (not served here): a small red label with a number,
// laid over the view it is bound to; hidden at 0.
package q.rorbin.badgeview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class QBadgeView(context: Context) : TextView(context) {
    init {
        setBackgroundColor(Color.RED)
        setTextColor(Color.WHITE)
        visibility = View.GONE
    }

    /**
     * Only a ViewGroup target works here, as the badge is added as its child; QBadgeView itself
     * can bind any view.
     */
    fun bindTarget(target: View) {
        (target as ViewGroup).addView(this, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
    }

    fun setGravityOffset(offsetX: Float, offsetY: Float, isDpValue: Boolean) {
        val scale = if (isDpValue) resources.displayMetrics.density else 1f
        translationX = -offsetX * scale
        translationY = offsetY * scale
    }

    fun setBadgeNumber(number: Int) {
        text = number.toString()
        visibility = if (number == 0) View.GONE else View.VISIBLE
    }
}
