/*
 * Keeps a process-wide bank list, loaded from a JSON copy in the app's files directory and
 * refreshed from a remote resource. When the cached file exists, init reads and parses it on the
 * IO dispatcher before starting the network refresh. Otherwise the refresh starts straight away.
 * getBankInfoList fetches and parses the list, indexes it by bank name, then rewrites the cached
 * file with the raw response. Both fields are written from background threads.
 */
package com.renbevan.tcjk.helper

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.utils.FileUtils
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.profit.BankInfo
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@SuppressLint("CheckResult")
object BankInfoHelper {

    var bankInfoList: List<BankInfo>? = null

    /**
     * Only the network response fills this map, keyed by bankName. A later entry with the same
     * name replaces the earlier one, and entries are never removed.
     */
    var bankInfoMap = mutableMapOf<String?, BankInfo>()

    fun init(context: Context) {
        val dir = context.filesDir
        if (!dir.exists()) {
            dir.mkdir()
        }

        // Cached copy of the bank list: load it first if present, then refresh from the server
        val bankInfoPath = dir.absolutePath + "/dftc_bankcard_list.json" + ".json"
        val bankInfoFile = File(bankInfoPath)
        if (bankInfoFile.exists()) {
            GlobalScope.launch {
                val job = async(context = Dispatchers.IO) {
                    // If readFile yields null the whole block is skipped, so this path requests no
                    // refresh.
                    FileUtils.readFile(bankInfoPath)?.let {
                        try {
                            val type = object : TypeToken<List<BankInfo>>() {}.type
                            bankInfoList = Gson().fromJson<List<BankInfo>>(it, type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // This runs even when parsing failed, so a bad cached file is still
                        // replaced by the server copy.
                        getBankInfoList(context, bankInfoPath)
                    }
                }
                job.join()
            }
        } else {
            getBankInfoList(context, bankInfoPath)
        }
    }


    fun getBankInfoList(context: Context, bankInfoPath: String) {
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.MORE_BANK_INFO_MODULE, null)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    try {
                        val type = object : TypeToken<List<BankInfo>>() {}.type
                        bankInfoList = Gson().fromJson<List<BankInfo>>(it, type)
                        bankInfoList?.let {
                            if (it.isNotEmpty()){
                                it.forEach {
                                    bankInfoMap[it.bankName] = it
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The raw response is saved even if parsing threw, so the next init reads
                    // exactly what the server sent.
                    FileUtils.writeFile(bankInfoPath, it)
                }, {

                })
    }
}
