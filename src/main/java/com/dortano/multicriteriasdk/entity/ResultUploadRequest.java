/*
 * Builds the signed request body for uploading a detection result. The constructor fills the
 * device, SDK, pharmacy/patient and location fields. setSign then encrypts a fresh key and salt
 * and computes the signature over the fields. Callers set testTime and medicalResultIndexMap
 * before calling setSign, because getSign reads those fields and later changes would not be
 * covered by sign. The identity fields inherited from ResultAgencyInfo are filled from
 * GlobalState.pharmacyInfo when it is set.
 */
package com.dortano.multicriteriasdk.entity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import app.device.bluetooth.GlobalState;
import app.util.AesUtil;
import app.util.DeviceInfoUtil;
import app.util.HashUtil;
import app.util.JsonUtil;
import app.util.ParamUtil;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ResultUploadRequest extends ResultAgencyInfo {

    //平台类型
    public String platformType = "1";

    //手机系统版本
    public String osVersion;
    //生产厂商
    public String mobileManufacturer;
    //型号
    public String mobileType;

    //版本号
    public String sdkVersion;

    //身份验证令牌
    public String sdkAccessToken;

    //设备序列号
    public String deviceSN;

    //设备MAC
    public String deviceMac;

    //随机数
    public String nonce;
    //时间戳
    public String timestamp;
    //签名
    public String sign;

    //AES密钥
    public String aesKey;
    //盐
    public String salt;

    //是否空腹
    public String foodStatus = "3";

    //经度
    public String longitude;
    //纬度
    public String latitude;

    //身高
    public String heightResult;

    //体重
    public String weightResult;


    //检测时间
    public String testTime;

    //结果参数
    public DetectionResultInfo medicalResultIndexMap;

    public String getHeightResult() {
        return heightResult;
    }

    public DetectionResultInfo getMedicalResultIndexMap() {
        return medicalResultIndexMap;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getWeightResult() {
        return weightResult;
    }

    public void setHeightResult(String heightResult) {
        this.heightResult = heightResult;
    }

    public void setMedicalResultIndexMap(DetectionResultInfo medicalResultIndexMap) {
        this.medicalResultIndexMap = medicalResultIndexMap;
    }



    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public void setWeightResult(String weightResult) {
        this.weightResult = weightResult;
    }

    public ResultUploadRequest(String sdkAccessToken, String deviceMac, String deviceSN) {
        try {
            this.sdkAccessToken = sdkAccessToken;
            this.deviceMac = deviceMac;

            this.deviceSN = deviceSN;
            // A random UUID with its hyphens removed gives 32 hex characters that differ for each
            // request.
            this.nonce = UUID.randomUUID().toString().replaceAll("-","");
            // The construction time in epoch milliseconds, as a decimal string; a request signed
            // much later still carries this value.
            this.timestamp = System.currentTimeMillis() + "";
            osVersion = DeviceInfoUtil.osVersion();
            mobileManufacturer = DeviceInfoUtil.manufacturer();
            mobileType = DeviceInfoUtil.mobileType();
            sdkVersion  = "1.0.16";
            PharmacyInfo pharmacyInfo = GlobalState.pharmacyInfo;
            // Without pharmacy info, the patient, customer, height and weight fields stay null.
            if(null != pharmacyInfo){
                surveyorPhone = pharmacyInfo.getInspectorPhone();
                customerName = pharmacyInfo.getPharmacyName();
                customerBusinessLicense = pharmacyInfo.getPharmacyLicenseNumber();
                name = pharmacyInfo.getPatientName();
                sex = pharmacyInfo.getPatientSex();
                age = pharmacyInfo.getPatientAge();
                birthday = pharmacyInfo.getPatientBirthday();
                uid = pharmacyInfo.getPatientPhone();
                heightResult = pharmacyInfo.getPatienHeight();
                weightResult = pharmacyInfo.getPatienWeight();
            }

            // Location is optional: when none is available, latitude and longitude stay null.
            Location location =  getLastKnownLocation();
            if(null != location){
                latitude = location.getLatitude()+"";
                longitude = location.getLongitude()+"";
            }
        } catch (Exception e){
        }
    }


    /**
     * Returns the cached fix with the smallest accuracy radius among enabled providers, or else
     * the last fix of the provider picked by getBestProvider. It returns null as soon as a
     * provider is checked while neither location permission is granted.
     */
    private Location  getLastKnownLocation(){
        LocationManager lm = (LocationManager) MulticriteriaSDKManager.getApplication().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        Location l = null;
        for (int i = 0, len = providers.size(); i < len; i++) {
            // Permission is checked for each provider; either fine or coarse permission is enough
            // to continue.
            if (ActivityCompat.checkSelfPermission(MulticriteriaSDKManager.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MulticriteriaSDKManager.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location location = lm.getLastKnownLocation(providers.get(i));
            if (location != null) {
                // getAccuracy is a radius in meters, so the smaller value is the better fix; for
                // example, 15 replaces 40.
                if (l == null || location.getAccuracy() < l.getAccuracy()) {
                    l = location;
                }
            }
        }

        // This is the fallback when no enabled provider had a cached fix: it asks for an enabled
        // low-power, coarse provider and takes its last fix, which can still be null.
        if (l == null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = lm.getBestProvider(criteria, true);
            if (!TextUtils.isEmpty(provider)) {
                l = lm.getLastKnownLocation(provider);
            }
        }
        return l;
    }

    /**
     * nextInt(26) gives 0..25, and adding 'A' turns that into one uppercase letter; for example, 2
     * gives "C".
     */
    private String getRandomNonce() {
        Random random = new Random();
        return (char) (random.nextInt(26) + 'A')  + "";
    }

    /**
     * One random letter followed by the current epoch milliseconds, such as "C" plus the
     * millisecond digits.
     */
    private String getSalt() {
        return getRandomNonce() + System.currentTimeMillis();
    }

    /**
     * Collects the request fields by name, joins them with ParamUtil.joinSorted, appends the plain
     * salt and hashes the result. The map holds the encrypted aesKey and salt fields, while the
     * appended salt is the unencrypted one passed in, so checking the sign needs the decrypted
     * salt.
     */
    private String getSign(String salt) {
        Map<String, String> params = new HashMap<>();
        params.put("platformType", platformType);
        params.put("osVersion", osVersion);
        params.put("mobileManufacturer", mobileManufacturer);
        params.put("mobileType", mobileType);
        params.put("sdkVersion", sdkVersion);
        params.put("sdkAccessToken", sdkAccessToken);
        params.put("deviceSN", deviceSN);
        params.put("deviceMac", deviceMac);

        params.put("nonce", nonce);
        params.put("timestamp", timestamp);

        params.put("aesKey", aesKey);
        params.put("salt", this.salt);
        params.put("foodStatus", foodStatus);

        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("heightResult", heightResult);
        params.put("weightResult", weightResult);

        params.put("testTime", testTime);
        params.put("surveyorPhone", surveyorPhone);
        params.put("customerName", customerName);
        params.put("customerBusinessLicense", customerBusinessLicense);
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("uid", uid);


        params.put("heightResult", heightResult);
        params.put("weightResult", weightResult);


        // The result map is signed as its JSON text, so the signature depends on how JsonUtil
        // serializes it.
        params.put("medicalResultIndexMap", JsonUtil.toJson(medicalResultIndexMap));

        String s = ParamUtil.joinSorted(params);
        s = s + salt;
        s = HashUtil.hash(s);
        return s;
    }

    /**
     * Order matters: aesKey and this.salt are assigned before getSign reads them. A fresh random
     * AES key is encrypted with GlobalState.key, and that random key in turn encrypts a new salt;
     * each call replaces aesKey, salt and sign.
     */
    public void setSign() {
        String randomKey = AesUtil.randomKey();
        this.aesKey = AesUtil.encrypt(randomKey, GlobalState.key);
        String salt = getSalt();
        this.salt =  AesUtil.encrypt(salt, randomKey);
        this.sign = getSign(salt);
    }
}
