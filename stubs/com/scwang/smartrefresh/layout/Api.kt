// Stand-in for SmartRefreshLayout's api and header types (not served here).
package com.scwang.smartrefresh.layout.api

import android.content.Context
import android.view.View

/**
 * The library's RefreshLayout declares many more methods than this one.
 */
interface RefreshLayout {
    fun setPrimaryColorsId(vararg primaryColorId: Int): RefreshLayout
}

interface DefaultRefreshHeaderCreater {
    fun createRefreshHeader(context: Context, layout: RefreshLayout): View
}
