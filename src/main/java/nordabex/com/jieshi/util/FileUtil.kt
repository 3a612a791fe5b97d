/*
 * Downloads files into a "jieshi" folder on external storage and saves each path in the default
 * shared preferences, keyed by URL. url2filepath downloads again only when no path is saved, the
 * saved path is empty or the file is gone. filepath2Uri turns such a path into a Uri to hand to
 * other apps. The download runs on the calling thread, and Android rejects network calls made on
 * the main thread.
 */
package nordabex.com.jieshi.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import com.blankj.utilcode.util.FileIOUtils
import java.io.File
import java.io.IOException
import java.net.URL
import org.jetbrains.anko.defaultSharedPreferences

object FileUtil {
    //以url为key缓存下载文件在本地的保存路径
    fun url2filepath(context: Context, url: String, name: String): String{
        val key = "docx-$url"
        if (context.defaultSharedPreferences.contains(key)){
            val path = context.defaultSharedPreferences.getString(key, "")
            if (path!!.isNotEmpty()){
                val file = File(path)
                if (file.exists()){
                    return path
                }
            }

        }
        // If saveFile throws, nothing is written to the preferences, so the next call tries again.
        val filepath = saveFile(url, name)
        context.defaultSharedPreferences.edit().putString(key, filepath).apply()
        return filepath
    }

    fun saveFile(url: String, name: String): String {
        val savepath = Environment.getExternalStorageDirectory()
        val dir = File(savepath, "jieshi")
        if (!dir.exists()){
            // mkdir creates only this last folder, under the external storage root.
            dir.mkdir()
        }
        // The file is named by the name argument, not by the URL, so two URLs saved under one name
        // write to the same file.
        val filepath = File(dir, name)
        if (!FileIOUtils.writeFileFromIS(filepath, URL(url).openConnection().getInputStream())) {
            throw IOException("download failed: $url")
        }
        return filepath.absolutePath
    }

    //文件本地路径转Uri, sdk 24之前的文件uri格式是 file:///+文件路径，之后推荐用FileProvider
    fun filepath2Uri(context: Context, path: String): Uri{
        // Newer than M means API 24 and up. The authority packageName + ".file_provider" must
        // match a declared FileProvider.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(context, context.packageName + ".file_provider", File(path));
        } else {
            Uri.fromFile(File(path));
        }
    }
}
