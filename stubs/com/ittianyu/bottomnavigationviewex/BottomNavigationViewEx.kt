// Stand-in for the BottomNavigationViewEx library (not served here): the design library's
// BottomNavigationView with the few switches the app calls, done through its own settings and views.
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.util.AttributeSet
import android.view.View

// BottomNavigationView's label visibility modes.
private const val AUTO = -1
private const val LABELED = 1
private const val UNLABELED = 2

class BottomNavigationViewEx(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {
    fun enableShiftingMode(enable: Boolean) {
        labelVisibilityMode = if (enable) AUTO else LABELED
    }

    fun enableItemShiftingMode(enable: Boolean) {
        isItemHorizontalTranslationEnabled = enable
    }

    fun setTextVisibility(visible: Boolean) {
        // Passing true changes nothing here, whereas the library's setTextVisibility(true) shows
        // the labels again.
        if (!visible) labelVisibilityMode = UNLABELED
    }

    // Without the animation the checked label keeps the size of the others.
    fun enableAnimation(enable: Boolean) {
        if (!enable) itemTextAppearanceActive = itemTextAppearanceInactive
    }

    fun getBottomNavigationItemView(position: Int): View = (getChildAt(0) as BottomNavigationMenuView).getChildAt(position)
}
