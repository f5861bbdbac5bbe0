/*
 * Authenticates the SDK, fetches the supported device list and uploads measurement results, each
 * as a POST through an anonymous BaseHttpClient. uploadDetectionData picks the reading for the
 * device type, sets the test time, fills a DetectionResultInfo through fillGlucose and
 * createResutInfo, attaches it to a ResultUploadRequest, signs it and passes its JSON to
 * saveMedicalResult. authenticate shares state through GlobalState's enabled flag and the token
 * kept in TokenCache. Upload outcomes are not reported to the caller.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import app.device.bluetooth.GlobalState;
import app.util.ConfigStore;
import app.util.JsonUtil;
import app.util.StringUtils2;
import app.util.TokenCache;

import com.dortano.R;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.auth.AuthRequest;
import com.dortano.multicriteriasdk.auth.AuthStatusListener;
import com.dortano.multicriteriasdk.auth.AuthUtils;
import com.dortano.multicriteriasdk.auth.BaseHttpResult;
import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataACR;
import com.dortano.multicriteriasdk.bean.SnDataBp;
import com.dortano.multicriteriasdk.bean.SnDataSyroRa;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.bean.SnDataHxJ;
import com.dortano.multicriteriasdk.bean.SnDataPch;
import com.dortano.multicriteriasdk.bean.SnDataSpo;
import com.dortano.multicriteriasdk.bean.SnDataUrit;
import com.dortano.multicriteriasdk.bean.SnDataWeight;
import com.dortano.multicriteriasdk.entity.DataSources;
import com.dortano.multicriteriasdk.entity.DetectionResultInfo;
import com.dortano.multicriteriasdk.entity.ResultUploadRequest;
import com.dortano.multicriteriasdk.entity.ResutInfo;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.utils.AuthStatus;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.text.DecimalFormat;

/*
 * 数据上传类
 */

public class MedicalUploader {

    public final static String TAG = "c";


    public static String getTag() {
        return TAG;
    }

    /**
     * 鉴权
     *
     * @param statusListener 鉴权回调
     */
    public static void authenticate(final AuthStatusListener statusListener) {

     

        // When the enabled flag is already set, the listener gets code 10000 at once and no
        // request is made, so repeat calls do not authenticate again.
        if (((GlobalState) null).enabled) {
            if (statusListener != null) {
                statusListener.onAuthStatus(new AuthStatus(10000, MulticriteriaSDKManager.getString(R.string.SDK_AUTHENTICATION_SUCCESS)));
            }
            return;
        }

        // The body carries the access key and signature from ConfigStore and this app's package
        // name.
        String params = JsonUtil.toJsonString(new AuthRequest(((ConfigStore) null).getValue("sino_minute_access_key"), MulticriteriaSDKManager.getApplication().getPackageName(), ((ConfigStore) null).getSignature()));

        new BaseHttpClient() {
            @Override
            public void onSuccess(BaseHttpResult confs) {
                // The data field is parsed as a JSON string and cached as the token; the flag is
                // then set so later calls return early.
                String token = JsonUtil.fromJson(confs.getData(),String.class);
                TokenCache.getInstance().saveToken(token);

                ((GlobalState) null).enabled = true;
                if (statusListener != null) {
                    statusListener.onAuthStatus(new AuthStatus(10000, MulticriteriaSDKManager.getString(R.string.SDK_AUTHENTICATION_SUCCESS)));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Codes 10001 to 10003 from the server clear the cached token. Any other code,
                // including 10004 for transport or status failures in BaseHttpClient, is only
                // logged and leaves the token in place.
                switch (code) {
                    case 10001:
                    case 10002:
                    case 10003: {
                        TokenCache.getInstance().clearToken();
                        Log.d(TAG, "SDK鉴权失败： errorCode: " + code +" errorMsg: "+msg);
                        break;
                    }
                    default: {
                        Log.d(TAG, "SDK鉴权异常，errorCode: " + code + " errorMsg: "+msg);
                    }
                    break;
                }

                // The flag is cleared only when a listener was passed; with a null listener a
                // failure leaves the flag as it was.
                if (statusListener != null) {
                    ((GlobalState) null).enabled = false;
                    statusListener.onAuthStatus(new AuthStatus(code, msg));
                }
            }
        }.requestAsync(ConfigStore.getServer() + "/clinic/api/sdk/authentication",params);

    }

    /**
     * 获取SDK对应的支持设备
     *
     * @param callback 设备获取回调
     */
    public static void fetchSdkDevice(final HttpCallback callback) {

     

        // Forwards both outcomes unchanged; the null body goes out as an empty POST body.
        new BaseHttpClient() {
            @Override
            public void onSuccess(BaseHttpResult confs) {
                if (callback != null) {
                    callback.onSuccess(confs);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code,msg);
                }
            }
        }.requestAsync(ConfigStore.getServer() + "/clinic/sccDevice/getSDKDevice",null);
    }

    /**
     * Below 1.1 gives the low string, above 33.3 the high string, otherwise the number as text:
     * 5.6f becomes "5.6", and exactly 1.1 or 33.3 stays numeric. The method also attaches the info
     * to the request, so callers need not set the map again.
     */
    public static void fillGlucose(ResultUploadRequest resultUploadRequest, DetectionResultInfo detectionResultIndexInfo,float value,String medicalUnits){
        ResutInfo resutInfo = new ResutInfo();
        if (value < 1.1f) {
            resutInfo.setResult(MulticriteriaSDKManager.getString(R.string.blood_sugar_L));
        } else if (value > 33.3f) {
            resutInfo.setResult(MulticriteriaSDKManager.getString(R.string.blood_sugar_H));
        } else {
            resutInfo.setResult(value + "");
        }

        resutInfo.setMedicalUnits(medicalUnits);
        detectionResultIndexInfo.setGLU(resutInfo);
        resultUploadRequest.setMedicalResultIndexMap(detectionResultIndexInfo);
    }

    /**
     * 数据上传
     *
     * @param snDevice            设备信息
     * @param deviceDetectionData 设备检测数据上传
     */
    public static void uploadDetectionData(SNDevice snDevice, DeviceDetectionData deviceDetectionData) {
        // Nothing is uploaded when either argument is null or when AuthUtils reports the signature
        // as whitelisted.
        if (snDevice == null || deviceDetectionData == null||AuthUtils.isSignatureWhitelisted()) return;

        // The request starts with the access token and the device's MAC and serial; each case adds
        // the time and results, then signs and uploads.
        ResultUploadRequest resultUploadRequest = new ResultUploadRequest(AuthUtils.getAccessToken(), snDevice.getMac(), snDevice.getSn());
        switch (snDevice.getType()) {
            case SNDevice.DEVICE_EA_12:
            case SNDevice.DEVICE_UG_11:
            case SNDevice.DEVICE_ZHEN_RUI:
            case SNDevice.DEVICE_EA_18:
            case SNDevice.DEVICE_UG_11_AIR:
            case SNDevice.DEVICE_UG_11_CODE: {         //血糖尿酸
                SnDataEaka snDataEaka = deviceDetectionData.getSnDataEaka();
                
                // Real-time or default data goes through applyTestTime, which falls back to now
                // for an empty time. Any other source keeps the device's time as given, even if
                // empty. With no source at all, the current time is used.
                if (snDataEaka.getDataSources() != null) {

                    if (snDataEaka.getDataSources().getValue() == DataSources.REAL_TIME_DATA || snDataEaka.getDataSources().getValue() == DataSources.DEFAULT) {
                        applyTestTime(resultUploadRequest, snDataEaka.testTime);
                    } else {
                        resultUploadRequest.setTestTime(snDataEaka.testTime);
                    }

                }else{
                    resultUploadRequest.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                }

                // The branch is chosen by matching the sample type's description against the
                // blood_sugar string resource; any other description is handled as uric acid.
                if (snDataEaka.getSampleType().getDesc().equals(MulticriteriaSDKManager.getString(R.string.blood_sugar))) {  //是血糖

                    // A negative glucose adds no index, yet the request is still signed and
                    // uploaded with only its time and device fields.
                    if (snDataEaka.getGlucose() >= 0) {
                        Unit unit = snDataEaka.getGlucoseUnit();
                        DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                        if (unit != null) {
                          fillGlucose(resultUploadRequest,tDetectionResultIndexInfo,snDataEaka.getGlucose(),unit.getDesc());
                        } else {
                            fillGlucose(resultUploadRequest,tDetectionResultIndexInfo,snDataEaka.getGlucose(),"");
                        }
                    }

                }else {
                    //尿酸
                    float uaResult = snDataEaka.getUaResult();
                    // Uric acid below 181 or above 1188 is sent as the same low or high string
                    // used for glucose; otherwise the float goes as text, so 350.0f becomes
                    // "350.0".
                    if (uaResult >=0){
                        String textValue = "";
                        if (snDataEaka.getUaResult() < 181) {
                            textValue = MulticriteriaSDKManager.getString(R.string.blood_sugar_L);
                        } else if (snDataEaka.getUaResult() > 1188) {
                            textValue = MulticriteriaSDKManager.getString(R.string.blood_sugar_H);
                        } else {
                            textValue = String.valueOf(snDataEaka.getUaResult());
                        }

                        DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                        tDetectionResultIndexInfo.setUA(createResutInfo(textValue,snDataEaka.getUaResultUnit()));
                        resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);
                    }

                }

                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));

                break;
            }
            case SNDevice.DEVICE_KA_11: {
                // Time and glucose are handled as in the group above; the other sample type is
                // read as ketone instead of uric acid.
                SnDataEaka snDataEaka = deviceDetectionData.getSnDataEaka();
               
                if (snDataEaka.getDataSources() != null) {

                    if (snDataEaka.getDataSources().getValue() == DataSources.REAL_TIME_DATA || snDataEaka.getDataSources().getValue() == DataSources.DEFAULT) {
                        applyTestTime(resultUploadRequest, snDataEaka.testTime);
                    } else {
                        resultUploadRequest.setTestTime(snDataEaka.testTime);
                    }

                }else{
                    resultUploadRequest.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                }

                if (snDataEaka.getSampleType().getDesc().equals(MulticriteriaSDKManager.getString(R.string.blood_sugar))) {
                    if (snDataEaka.getGlucose() >= 0) {
                        Unit unit = snDataEaka.getGlucoseUnit();
                        DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                        if (unit != null) {
                           fillGlucose(resultUploadRequest,tDetectionResultIndexInfo,snDataEaka.getGlucose(),unit.getDesc());
                        } else {
                            fillGlucose(resultUploadRequest,tDetectionResultIndexInfo,snDataEaka.getGlucose(),"");
                        }
                    }
                }else{

                    float ketResult  = snDataEaka.getKetResult();
                    if (ketResult >= 0){
                        String ketValue = String.valueOf(snDataEaka.getKetResult());
                        // Ketone is clamped as text: 0.05 becomes "0.1", 7.2 becomes "6" and 1.25
                        // stays "1.25".
                        if (snDataEaka.getKetResult() <= 0.1f) {
                            ketValue = "0.1";
                        } else if (snDataEaka.getKetResult() >= 6f) {
                            ketValue = "6";
                        }

                        DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                        tDetectionResultIndexInfo.setKET(createResutInfo(ketValue,snDataEaka.getKetResultUnit()));
                        resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);
                    }

                }
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }
            case SNDevice.DEVICE_CARDIO_CBEK: {            //血脂
                SnDataSyroRa snDataSyroRa = deviceDetectionData.getSnDataSyroRa();
                // This case always uses applyTestTime and does not look at the data source.
                applyTestTime(resultUploadRequest, snDataSyroRa.testTime);
                DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                if (!StringUtils2.isEmpty(snDataSyroRa.getValueChol())) {
                    String tmpChol =snDataSyroRa.getValueChol();
                    // A value containing "<" is kept as is. Otherwise ">" is stripped and anything
                    // above 10.36 becomes ">10.36": ">12.0" becomes "12.0", parses above the limit
                    // and is sent as ">10.36", while "5.2" is sent unchanged.
                    if (tmpChol.contains("<")){}else{
                        tmpChol = tmpChol.replace(">","");
                        if (StringUtils2.toFloat(tmpChol)>10.36) {
                            tmpChol= ">10.36";
                        }
                    }
                    tDetectionResultIndexInfo.setCHOL(createResutInfo(tmpChol,null));
                }

                if (!StringUtils2.isEmpty(snDataSyroRa.getValueTrig())) {

                    tDetectionResultIndexInfo.setTG(createResutInfo(snDataSyroRa.getValueTrig(),null));

                }

                if (!StringUtils2.isEmpty(snDataSyroRa.getValueHdlChol())) {
                    tDetectionResultIndexInfo.setHDLC(createResutInfo(snDataSyroRa.getValueHdlChol(),null));

                }

                if (!StringUtils2.isEmpty(snDataSyroRa.getValueCalcLdl())) {
                    tDetectionResultIndexInfo.setLDLC(createResutInfo(snDataSyroRa.getValueCalcLdl(),null));

                }

                if (!StringUtils2.isEmpty(snDataSyroRa.getValueTcHdl())) {

                    tDetectionResultIndexInfo.setTCHDLC(createResutInfo(snDataSyroRa.getValueTcHdl(),null));

                }


                // fillGlucose attaches the info itself, so the else branch sets the map only when
                // there is no glucose; the lipid fields set above go out in both paths.
                if (!StringUtils2.isEmpty(snDataSyroRa.getGlucose())){
                    Unit unit = snDataSyroRa.getSyroRaUnit();
                    if (unit != null) {
                        fillGlucose(resultUploadRequest,tDetectionResultIndexInfo,StringUtils2.toFloat(snDataSyroRa.getGlucose()),unit.getDesc());
                    } else {
                        fillGlucose(resultUploadRequest,tDetectionResultIndexInfo,StringUtils2.toFloat(snDataSyroRa.getGlucose()),"");
                    }
                }else{
                    resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);

                }

                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }

            case SNDevice.DEVICE_PCH_100:
            case SNDevice.DEVICE_PCH_100_BLE:{               //糖化血红蛋白
                SnDataPch snDataPch = deviceDetectionData.getSnDataPch();
                // Only a positive result is uploaded; zero or negative sends no request at all.
                if (snDataPch.getTestResult() >0){

                    applyTestTime(resultUploadRequest, snDataPch.testTime);
                    DetectionResultInfo resultInfo = new DetectionResultInfo();
                    resultInfo.setHbA1c(createResutInfo(String.valueOf(snDataPch.getTestResult()),snDataPch.getUnit()));
                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                    resultUploadRequest.setSign();
                    saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                }

                break;
            }

            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_NO_BLE:              //血压
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_BLE:
            case SNDevice.DEVICE_BLOOD_PRESSURE_YK:
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_NO_BLE_RBP_9804:
            case SNDevice.DEVICE_BLOOD_PRESSURE_URION: {
                SnDataBp snDataBp = deviceDetectionData.getSnDataBp();

                // Both values must be positive; 120 and 80 are joined as "120/80", and the heart
                // rate goes into P.
                if (snDataBp.getBloodMeasureHigh() > 0 && snDataBp.getBloodMeasureLow() > 0) {
                    applyTestTime(resultUploadRequest, snDataBp.testTime);
                    DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                    tDetectionResultIndexInfo.setBP(createResutInfo(snDataBp.getBloodMeasureHigh() + "/" + snDataBp.getBloodMeasureLow(),null));
                    tDetectionResultIndexInfo.setP(createResutInfo(String.valueOf(snDataBp.getCheckHeartRate()),null));
                    resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);

                    resultUploadRequest.setSign();
                    saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                }
                break;
            }
            case SNDevice.DEVICE_FER:{
                // Ferritin is uploaded without checks; an empty value becomes a null entry through
                // createResutInfo.
                applyTestTime(resultUploadRequest, deviceDetectionData.getSnDataAnemia().testTime);

                DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                tDetectionResultIndexInfo.setFER(createResutInfo(deviceDetectionData.getSnDataAnemia().getFer(),null));

                resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));

                break;
            }
            case SNDevice.DEVICE_WL_ONE:
            case SNDevice.DEVICE_GOLD_AQ:
            case SNDevice.DEVICE_ANWEN_AIR:
            case SNDevice.DEVICE_GOLD_AQ_AIR:
            case SNDevice.DEVICE_WL_TWO:
            case SNDevice.DEVICE_WL_ONE_JYZY:
            case SNDevice.DEVICE_GOLD_JW_AIR: {
                SnDataEaka snDataEaka = deviceDetectionData.getSnDataEaka();

                // Same data-source rule for the test time as in the first glucose group.
                if (snDataEaka.getDataSources() != null) {

                    if (snDataEaka.getDataSources().getValue() == DataSources.REAL_TIME_DATA || snDataEaka.getDataSources().getValue() == DataSources.DEFAULT) {
                        applyTestTime(resultUploadRequest, snDataEaka.testTime);
                    } else {
                        resultUploadRequest.setTestTime(snDataEaka.testTime);
                    }

                }else{
                    resultUploadRequest.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                }

                // Unlike the first glucose group, a zero glucose falls through to the flags: Lo
                // gives the low string and HI the high string. With neither flag, the empty info
                // is still attached and uploaded.
                DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                // As in the other glucose cases, a missing unit is sent as an empty string.
                if (snDataEaka.getGlucose() > 0) {

                    fillGlucose(resultUploadRequest,tDetectionResultIndexInfo,snDataEaka.getGlucose(),snDataEaka.getGlucoseUnit() != null ? snDataEaka.getGlucoseUnit().getDesc() : "");
                } else {
                    if (snDataEaka.Lo) {
                        // The Unit object itself is passed here, so a null unit leaves the units
                        // unset rather than empty.
                        tDetectionResultIndexInfo.setGLU(createResutInfo(MulticriteriaSDKManager.getString(R.string.blood_sugar_L), snDataEaka.getGlucoseUnit()));
                    } else if (snDataEaka.HI) {

                        tDetectionResultIndexInfo.setGLU(createResutInfo(MulticriteriaSDKManager.getString(R.string.blood_sugar_H), snDataEaka.getGlucoseUnit()));
                    }
                    resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);
                }

                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));

                break;
            }
            case SNDevice.DEVICE_TEMP:
            case SNDevice.DEVICE_AILIKANG_FOND_THERMOMETER:
            case SNDevice.DEVICE_MEDXING_THERMOMETER: {
                BaseDetectionData baseDetectionData = deviceDetectionData.getSnDataTemp();
                DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                // Temperature is sent as read; an empty value becomes a null entry.
                applyTestTime(resultUploadRequest, baseDetectionData.testTime);
                tDetectionResultIndexInfo.setT(createResutInfo(baseDetectionData.getTemperature(),null));
                resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));

                break;
            }
            case SNDevice.DEVICE_SLX: {
                SnDataSyroRa snDataSyroRa = deviceDetectionData.getSnDataSyroRa();
                DetectionResultInfo tDetectionResultIndexInfo = new DetectionResultInfo();
                applyTestTime(resultUploadRequest, snDataSyroRa.testTime);

                // Every lipid field is set without checks; an empty value with no unit becomes
                // null through createResutInfo.
                tDetectionResultIndexInfo.setCHOL(createResutInfo(snDataSyroRa.getValueChol(),null));
                tDetectionResultIndexInfo.setTG(createResutInfo(snDataSyroRa.getValueTrig(),null));
                tDetectionResultIndexInfo.setHDLC(createResutInfo(snDataSyroRa.getValueHdlChol(),null));
                tDetectionResultIndexInfo.setGLU(createResutInfo(snDataSyroRa.getGlucose(),snDataSyroRa.getSyroRaUnit()));
                tDetectionResultIndexInfo.setLDLC(createResutInfo(snDataSyroRa.getValueCalcLdl(),null));
                tDetectionResultIndexInfo.setTCHDLC(createResutInfo(snDataSyroRa.getValueTcHdl(),null));
                tDetectionResultIndexInfo.setLDLCHDLC(createResutInfo(snDataSyroRa.getLdlcHdlc(),null));
                tDetectionResultIndexInfo.setNONHDLC(createResutInfo(snDataSyroRa.getNonHdlc(),null));
                resultUploadRequest.setMedicalResultIndexMap(tDetectionResultIndexInfo);
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }
            case SNDevice.DEVICE_BMI: {
                SnDataWeight snDataweight = deviceDetectionData.getSnDataWeight();
                applyTestTime(resultUploadRequest, snDataweight.testTime);
                // Weight goes into its own request field, so no index map is attached.
                resultUploadRequest.setWeightResult(snDataweight.getWeight() + "");
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }
            case SNDevice.DEVICE_URIT:
            case SNDevice.DEVICE_EMP_UI:
            case SNDevice.DEVICE_EMP_UI_10C: {
                SnDataUrit uritdata = deviceDetectionData.getSnDataUrit();

                // A response equal to this fixed hex string, ignoring case, uploads nothing; any
                // other response, including an empty one, uploads all the urine fields below.
                if (!TextUtils.isEmpty(uritdata.getResponse()) && uritdata.getResponse().equalsIgnoreCase("938e0500080b0018")) {

                } else {
                    applyTestTime(resultUploadRequest, uritdata.testTime);

                    DetectionResultInfo resultInfo = new DetectionResultInfo();
                    resultInfo.setWBC(createResutInfo(uritdata.getLeu(),null));
                    resultInfo.setUKET(createResutInfo(uritdata.getKet(),null));
                    resultInfo.setNIT(createResutInfo(uritdata.getNit(),null));
                    resultInfo.setURO(createResutInfo(uritdata.getUro(),null));
                    resultInfo.setBIL(createResutInfo(uritdata.getBil(),null));
                    resultInfo.setPRO(createResutInfo(uritdata.getPro(),null));
                    resultInfo.setUGLU(createResutInfo(uritdata.getGlu(),null));
                    resultInfo.setSG(createResutInfo(uritdata.getSg(),null));
                    resultInfo.setBLD(createResutInfo(uritdata.getBld(),null));
                    resultInfo.setpH(createResutInfo(uritdata.getPh(),null));
                    resultInfo.setVC(createResutInfo(uritdata.getVc(),null));
                    resultInfo.setCR(createResutInfo(uritdata.getCr(),null));
                    resultInfo.setCa(createResutInfo(uritdata.getCa(),null));
                    resultInfo.setMA(createResutInfo(uritdata.getMa(),null));

                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                    resultUploadRequest.setSign();
                    saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                }
                break;
            }
            case SNDevice.DEVICE_PABA: {          //尿功能
                SnDataACR snDataACR = deviceDetectionData.getSnDataACR();
                applyTestTime(resultUploadRequest, snDataACR.testTime);
                DetectionResultInfo resultInfo = new DetectionResultInfo();
                // ACR is sent only when neither its low nor its high flag is set and the value is
                // non-empty. Each filled field re-attaches the same resultInfo, so if none is
                // filled the request goes out without a map.
                if (!(snDataACR.isAcrbLow() || snDataACR.isAcrbHi()||StringUtils2.isEmpty(snDataACR.getAcr()))) {
                    resultInfo.setACR(createResutInfo(snDataACR.getAcr(),null));
                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                }

                // A low flag replaces the value with the low text; without it, a non-empty value
                // is sent as read.
                if (snDataACR.isMalbLow()) {
                    resultInfo.setMALB(createResutInfo(MulticriteriaSDKManager.getString(R.string.micro_filter_low),null));
                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                } else if (!StringUtils2.isEmpty(snDataACR.getMalb())) {
                    resultInfo.setMALB(createResutInfo(snDataACR.getMalb(),null));
                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                }

                if (snDataACR.isUcrLow()) {
                    resultInfo.setUCr(createResutInfo(MulticriteriaSDKManager.getString(R.string.urinary_filter_low),null));
                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                } else if (!StringUtils2.isEmpty(snDataACR.getUcr())) {
                    resultInfo.setUCr(createResutInfo(snDataACR.getUcr(),null));
                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                }
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }
            case SNDevice.DEVICE_SPO: {   //血氧
                SnDataSpo snDataSpo = deviceDetectionData.getSnDataSpo();
                DetectionResultInfo resultInfo = new DetectionResultInfo();
                applyTestTime(resultUploadRequest, snDataSpo.testTime);

                // The SpO2 value is sent as read, with no range check.
                resultInfo.setSPO2(createResutInfo(snDataSpo.getSpo2Result(),null));
                resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }
            case SNDevice.DEVICE_MEDXING_OXIMETER: {
                SnDataSpo snDataSpo = deviceDetectionData.getSnDataSpo();
                DetectionResultInfo resultInfo = new DetectionResultInfo();
                applyTestTime(resultUploadRequest, snDataSpo.testTime);

                resultInfo.setSPO2(createResutInfo(snDataSpo.getSpo2Result(),null));
                // Unlike DEVICE_SPO, this oximeter also sends pulse and temperature.
                resultInfo.setP(createResutInfo(snDataSpo.getPulseRate(),null));
                resultInfo.setT(createResutInfo(snDataSpo.getTemperature(),null));
                resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }
            case SNDevice.DEVICE_HXJ: {
                SnDataHxJ snDataHxJ = deviceDetectionData.getSnDataHxJ();
                DetectionResultInfo resultInfo = new DetectionResultInfo();
                applyTestTime(resultUploadRequest, snDataHxJ.testTime);
                // PEF, FEV1 and FVC are sent as read; empty ones become null entries.
                resultInfo.setPEF(createResutInfo(snDataHxJ.getPefValue(),null));
                resultInfo.setFEV1(createResutInfo(snDataHxJ.getFev1Value(),null));
                resultInfo.setFVC(createResutInfo(snDataHxJ.getFvcValue(),null));
                resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                resultUploadRequest.setSign();
                saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                break;
            }
            case SNDevice.DEVICE_PCH_50_BLE:{//糖化血红蛋白

                SnDataPch snDataPch = deviceDetectionData.getSnDataPch();
                if (snDataPch.getTestResult() >0){
                    DetectionResultInfo resultInfo = new DetectionResultInfo();
                    applyTestTime(resultUploadRequest, snDataPch.testTime);
                    // A unit value of "FF" sends the result as read. Any other unit converts it by
                    // result × 0.09148 + 2.152 and labels it "FF": 40 gives 5.8112, which "#.00"
                    // formats as "5.81".
                    if ("FF".equals(snDataPch.getUnit().getValue())) {
                        resultInfo.setHbA1c(createResutInfo(String.valueOf(snDataPch.getTestResult()),snDataPch.getUnit()));
                    } else {
                        DecimalFormat df = new DecimalFormat("#.00");
                        String toBe = df.format(snDataPch.getTestResult() * 0.09148 + 2.152);


                        resultInfo.setHbA1c(createResutInfo(toBe,new Unit("FF")));
                    }

                    resultUploadRequest.setMedicalResultIndexMap(resultInfo);
                    resultUploadRequest.setSign();
                    saveMedicalResult(JsonUtil.toJson(resultUploadRequest));
                }

                break;

            }
            // Device types not listed above upload nothing.
            default:
                break;
        }
    }


    /**
     * A null or empty time is replaced with the current system time in seconds.
     */
    public static void applyTestTime(ResultUploadRequest r ,String testtime){
        if (TextUtils.isEmpty(testtime)) {
            r.setTestTime(TimerHelper.getNowSystemTimeToSecond());
        } else {
            r.setTestTime(testtime);
        }
    }

    /**
     * 普通数据上传
     *
     * @param saveMedicalResultJsonString 数据上传参数
     */
    public static void saveMedicalResult(String saveMedicalResultJsonString) {

     
        // Both callbacks are empty, so a failed upload is neither reported nor retried.
        new BaseHttpClient() {
            @Override
            public void onSuccess(BaseHttpResult confs) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        }.requestAsync(ConfigStore.getServer() + "/clinic/api/sdk/saveSDKMedicalResult",saveMedicalResultJsonString);
    }

    /**
     * Returns null only when the result is empty and no unit is given; a unit with an empty result
     * still yields an entry whose units come from the unit's description.
     */
    public static ResutInfo createResutInfo(String result,Unit unit){
        if (TextUtils.isEmpty(result) && unit==null) return null;

        ResutInfo tmp = new ResutInfo();
        tmp.setResult(result);
        if (unit !=null){
            tmp.setMedicalUnits(unit.getDesc());
        }
        return tmp;
    }
}
