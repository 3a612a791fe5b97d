// Stand-in for SmartRefreshLayout's classic header (not served here): a line of text.
package com.scwang.smartrefresh.layout.header

import android.content.Context
import android.widget.TextView

class ClassicsHeader(context: Context) : TextView(context) {
    init {
        // A fixed text that never follows the pull state, unlike the library's header, which
        // changes its text while pulling.
        text = "下拉刷新"
    }
}
