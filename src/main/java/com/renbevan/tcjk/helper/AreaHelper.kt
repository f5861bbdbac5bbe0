/*
 * Keeps the region data, a CityBean parsed from JSON, in memory and backs it with a region.json
 * file in the app's files directory. init reads the cached file on a background coroutine, parses
 * it into cityBean and then requests fresh data; when no file exists, it requests at once.
 * getRegion fetches the area module through HttpHelper on the IO scheduler, replaces cityBean with
 * the parsed response and overwrites the file, so the next launch starts from the newest copy.
 * cityBean stays null until one of these parses succeeds.
 */
package com.renbevan.tcjk.helper

import android.content.Context

import com.google.gson.Gson
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean

import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object AreaHelper {

    /**
     * The JvmName on the getter keeps the property's getter from clashing on the JVM with the
     * explicit getCityBean(). Java callers see both currentCityBean() and getCityBean().
     */
    @get:JvmName("currentCityBean")
    var cityBean: CityBean? = null

    fun getCityBean(): CityBean? = cityBean

    fun init(context: Context) {
        val dir = context.filesDir
        if (!dir.exists()) {
            dir.mkdir();
        }
        val path = dir.absolutePath + "/region.json"
        if (File(path).exists()) {
            // Load the cached region data first, then refresh it from the server
            GlobalScope.launch {
                // Reading and parsing run on Dispatchers.IO. If readFile returns null, the let
                // block is skipped and no server refresh is requested.
                val deferred = async(Dispatchers.IO) {
                    val result = readFile(path)
                    result?.let {
                        try {
                            // If parsing fails, cityBean keeps its previous value, and the refresh
                            // below still runs.
                            cityBean = Gson().fromJson(it, CityBean::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        getRegion(path)
                    }
                }
                deferred.join()
            }
        } else {
            getRegion(path)
        }
    }

    fun getRegion(regionPath: String) {
        // The error callback is empty, so a failed request leaves both cityBean and the file as
        // they were.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE, null)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    try {
                        cityBean = Gson().fromJson(it, CityBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The raw response is written to the file whether or not parsing succeeded.
                    writeFile(regionPath, it)
                },
                {

                })
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and decodes it as UTF-8. Any exception
     * is printed and returns null.
     */
    fun readFile(filePath: String): String? {
        return try {
            val byteStream = ByteArrayOutputStream()
            val fileInputStream = FileInputStream(filePath)
            val buffer = ByteArray(1024)
            var len = fileInputStream.read(buffer)
            //读取数据
            while (len > 0) {
                byteStream.write(buffer, 0, len)
                //继续将数据放到buffer中
                len = fileInputStream.read(buffer)
            }
            //关闭输入流
            fileInputStream.close()
            String(byteStream.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A FileOutputStream opened without append truncates the file, so its contents are replaced.
     * toByteArray encodes as UTF-8, matching readFile. Errors are printed and swallowed.
     */
    fun writeFile(filePath: String, content: String) {
        try {
            val file = File(filePath)
            if (!file.exists()) {
                file.createNewFile()
            }

            val outputStream = FileOutputStream(filePath)
            outputStream.write(content.toByteArray())
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
