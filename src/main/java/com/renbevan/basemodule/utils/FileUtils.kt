/*
 * File helpers built on java.io streams: a fixed cache file path, reading and writing a whole file
 * as text, and a byte-for-byte copy. Each method catches its exceptions and prints them. readFile
 * reports failure as null and copy as false, while writeFile gives no signal.
 */
package com.renbevan.basemodule.utils

import com.renbevan.basemodule.common.Constants
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object FileUtils {
    /**
     * The first call creates the parent directories and an empty file. Every call returns the same
     * absolute path, and a file that already exists is left untouched.
     */
    fun getAppPath():String{
        val file = File(Constants.PATH_ABSOLUTE_CACHE_RECORD+"qihe.mp3")
        if (!file.exists()){
            val dir = File(file.parent)
            dir.mkdirs()
            file.createNewFile()
        }

        return file.absolutePath
    }

    /**
     * All chunks of up to 1024 bytes are collected before decoding. A UTF-8 character split across
     * two chunks therefore still decodes correctly. A missing or unreadable file yields null.
     */
    fun readFile(filePath:String):String?{
        return try {
            val stringBuffer = StringBuffer()
            val byteBuffer = ByteArrayOutputStream()
            val fis = FileInputStream(filePath)
            val bytes = ByteArray(1024)
            var len = fis.read(bytes)
            while (len > 0){
                byteBuffer.write(bytes,0,len)
                len = fis.read(bytes)
            }
            fis.close()
            stringBuffer.append(String(byteBuffer.toByteArray(),Charsets.UTF_8))
            stringBuffer.toString()
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * Overwrites any existing file, because FileOutputStream truncates it, and writes content as
     * UTF-8 bytes. The parent directory must already exist, or createNewFile throws and nothing is
     * written.
     */
    fun writeFile(filePath: String,content: String){
        try {
            val file = File(filePath)
            if (!file.exists()){
                file.createNewFile()
            }
            val fos = FileOutputStream(filePath)
            fos.write(content.toByteArray())
            fos.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns true only once the whole source has been written, and any exception gives false. The
     * finally block closes both streams whether or not the copy succeeded.
     */
    fun copy(sourceFile:File,targetFile:File):Boolean{
        var input:InputStream? = null
        var output:OutputStream? = null
        try {
            input = FileInputStream(sourceFile)
            output = FileOutputStream(targetFile)
            val buff = ByteArray(1024)
            var len = input.read(buff)
            while (len > 0){
               output.write(buff, 0, len)
               len = input.read(buff)
            }
           return true
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            input?.close()
            output?.close()
        }
        return false
    }
}
