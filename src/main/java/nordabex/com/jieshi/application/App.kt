/*
 * Sets up process-wide state when the app starts: onCreate publishes the instance in the companion
 * so other code can reach it as App.instance, reads the saved server address into base, then
 * initializes the Mob, ZXing, SmartRefresh and Qiniu upload libraries. attachBaseContext installs
 * MultiDex before onCreate runs, so classes in secondary dex files can be loaded by then. Reading
 * uploadManager before initQiniuConfig has run throws.
 */
package nordabex.com.jieshi.application

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.mob.MobSDK
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import kotlin.properties.Delegates
import nordabex.com.jieshi.R
import nordabex.com.jieshi.util.PreferencesUtils
import nordabex.com.jieshi.util.QiniuUtils

class App: Application() {
    /**
     * Empty until onCreate runs; after that it holds the saved "ip" preference, or defaultBase
     * when none is stored.
     */
    var base: String = ""
    // The backend; the JVM property "jieshi.base" points it elsewhere (a run or test on this machine).
    val defaultBase = System.getProperty("jieshi.base") ?: "https://app.example"
    /**
     * Delegates.notNull throws IllegalStateException if this is read before it is assigned.
     */
    var uploadManager: UploadManager by Delegates.notNull()
    companion object{
        lateinit var instance: App
    }
    override fun onCreate() {
        super.onCreate()
        // Assigned before the SDK setup calls, so code reached from them can already read
        // App.instance.
        instance = this
        base = PreferencesUtils.getString(this, "ip", defaultBase)
        MobSDK.init(this)
        ZXingLibrary.initDisplayOpinion(this)
        initRefreshHeader()
        initQiniuConfig()
    }

    fun initQiniuConfig() {
        val config = Configuration.Builder()
            .chunkSize(512 * 1024) //分片上传时，每片的大小
            .putThreshhold(1024 * 1024) // 启用分片上传阀值
            .connectTimeout(10) // 链接超时
            .responseTimeout(60) // 服务器响应超时
            .zone(FixedZone.zone0) // 设置区域
            .build()
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = UploadManager(config)
        QiniuUtils.init()
    }

    fun initRefreshHeader(){
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(object: DefaultRefreshHeaderCreater{
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
                layout.setPrimaryColorsId(R.color.colorPrimary)//全局设置主题颜色
                return ClassicsHeader(context)//指定为经典Header
            }
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so the extra dex files are installed before any
        // SDK class is loaded there.
        MultiDex.install(base)
    }
}
