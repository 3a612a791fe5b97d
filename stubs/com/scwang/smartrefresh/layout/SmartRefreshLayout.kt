// Stand-in for the SmartRefreshLayout library (not served here): only the global header creator
// that App sets, and the types it names.
package com.scwang.smartrefresh.layout

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater

/**
 * Unlike the library's SmartRefreshLayout, a layout view, this is a plain class that only keeps
 * the creator.
 */
class SmartRefreshLayout {
    companion object {
        var headerCreater: DefaultRefreshHeaderCreater? = null

        fun setDefaultRefreshHeaderCreater(creater: DefaultRefreshHeaderCreater) {
            headerCreater = creater
        }
    }
}
