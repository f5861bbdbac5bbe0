/*
 * Lists the supported devices. Each entry has a type number, a class that implements it, two image
 * resources, a code, an advertised name and a service UUID. Entries can be looked up by code, by
 * type or by a BLE scan result, and SmartDeviceFactory builds a device from clazz. In the scan
 * lookup the first entry in declaration order that matches wins, so the order of entries matters.
 */
package com.renbevan.hardware.smart

import android.bluetooth.le.ScanResult
import com.renbevan.hardware.R
import com.renbevan.hardware.smart.impl.AilinkBodyfatDevice
import com.renbevan.hardware.smart.impl.BioBloodPressureDevice
import com.renbevan.hardware.smart.impl.BioBloodSugarDevice
import com.renbevan.hardware.smart.impl.LepuBloodPressureDevice
import com.renbevan.hardware.smart.impl.LepuBodyfatDevice
import com.renbevan.hardware.smart.impl.DortanoBloodSugarDevice

/**
 * The clazz class needs a public constructor taking (Context, DeviceModel, ScanResult) for
 * SmartDeviceFactory; type values here are 2, 6 and 8.
 */
enum class DeviceModel(
    val type: Int,
    val clazz: Class<*>,
    val bind_notice_image: Int,
    val measure_notice_image: Int,
    val code: String,
    val deviceName: String,
    val serviceUUID: String
) {
    /**
     * The empty service UUID matches no advertised UUID, so this entry is found only in adverts
     * without a UUID list whose name is "Viatom".
     */
    LEPU_BODYFAT(
        2,
        LepuBodyfatDevice::class.java,
        R.mipmap.ic_weight_notice,
        R.mipmap.ic_weight_notice,
        "LP_BODYFAT_SHELL",
        "Viatom",
        ""
    ),
    /**
     * With an empty name this entry is matched by service UUID alone and never by an advert that
     * lists no UUIDs.
     */
    AILINK_BODYFAT(
        2,
        AilinkBodyfatDevice::class.java,
        R.mipmap.ic_weight_notice,
        R.mipmap.ic_weight_notice,
        "KM_BODYFAT_PROFI200",
        "",
        "0000ffe0-0000-1000-8000-00805f9b34fb"
    ),

    /**
     * Shares its service UUID with BIO_BLOODPRESSURE, so the device name is what tells the two
     * apart.
     */
    BIO_BLOODSUGAR(
        8,
        BioBloodSugarDevice::class.java,
        R.mipmap.ic_bio_bs_bind_notice,
        R.mipmap.ic_bio_bs_measure_notice,
        "AAL_BLOODSUGAR_G-427B",
        "Bioland-BGM",
        "00001000-0000-1000-8000-00805f9b34fb"
    ),
    DORTANO_BLOODSUGAR(
        8,
        DortanoBloodSugarDevice::class.java,
        R.mipmap.ic_sino_bs_bind_notice,
        R.mipmap.ic_sino_bs_measure_notice,
        "SL_BLOODSUGAR_AIR",
        "",
        "0000ffb0-0000-1000-8000-00805f9b34fb"
    ),

    BIO_BLOODPRESSURE(
        6,
        BioBloodPressureDevice::class.java,
        R.mipmap.ic_bio_bp_bind_notice,
        R.mipmap.ic_bio_bp_measure_notice,
        "AAL_BLOODPRESSURE_A666B",
        "Bioland-BPM",
        "00001000-0000-1000-8000-00805f9b34fb"
    ),
    LEPU_BLOODPRESSURE(
        6,
        LepuBloodPressureDevice::class.java,
        R.mipmap.ic_lepu_bp_bind_notice,
        R.mipmap.ic_lepu_bp_measure_notice,
        "LP_BLOODPRESSURE_BO2T",
        "",
        "000018f0-0000-1000-8000-00805f9b34fb"
    );

    companion object {
        /**
         * Linear search by exact code; returns null when no entry matches.
         */
        fun getDeviceModel(code: String): DeviceModel? {
            DeviceModel.values().forEach { model ->
                if (model.code == code)
                    return model
            }
            return null
        }

        /**
         * Returns a new list in declaration order, which is empty when no entry has the given
         * type.
         */
        fun getDeviceModels(type: Int): ArrayList<DeviceModel> {
            val list = ArrayList<DeviceModel>()
            DeviceModel.values().forEach { model ->
                if (type == model.type)
                    list.add(model)
            }
            return list
        }

        fun getDeviceModel(scanResult: ScanResult): DeviceModel? {
            DeviceModel.values().forEach { model ->
                if (scanResult.scanRecord?.serviceUuids == null) {
                    if (model.deviceName.isEmpty() || scanResult.device.name != model.deviceName) {
                        return@forEach
                    }
                } else {
                    // Otherwise the entry's UUID string must appear among the advertised UUIDs,
                    // and if its name is set, the name must match too.
                    if (scanResult.scanRecord?.serviceUuids?.any { it.toString() == model.serviceUUID } == true) {
                        if (model.deviceName.isNotEmpty() && scanResult.device.name != model.deviceName) {
                            return@forEach
                        }
                    } else {
                        return@forEach
                    }
                }
                return model
            }
            return null
        }
    }
}
