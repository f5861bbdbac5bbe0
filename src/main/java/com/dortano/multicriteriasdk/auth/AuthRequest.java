/*
 * Builds the signed parameter set for an SDK authorization request from the caller's key, package
 * name and app signature, plus fresh random and time values. The constructor makes a nonce and a
 * millisecond timestamp. It encrypts a new temporary AES key under GlobalState.key and encrypts a
 * random salt under that temporary key. Last, it signs all the fields together with the plain
 * salt. The public fields are the payload, and only the constructor sets the derived ones.
 */
package com.dortano.multicriteriasdk.auth;

import app.device.bluetooth.GlobalState;
import app.util.AesUtil;
import app.util.HashUtil;
import app.util.ParamUtil;

import com.dortano.multicriteriasdk.utils.JsonInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AuthRequest implements JsonInterface {
    public static final String TAG = "AuthRequest";

    public AuthRequest(String appSDKKey, String appPackageName, String appSignature) {

        try {
            // A random UUID's string with its dashes removed, giving 32 hex digits.
            nonce = UUID.randomUUID().toString().replaceAll("-", "");
            this.appSDKKey = appSDKKey;
            this.appPackageName = appPackageName;
            this.appSignature = appSignature;
            String plainTimestamp = "" + System.currentTimeMillis();

            timestamp = plainTimestamp;

            // The order matters: aesKey and salt must be assigned before getSign runs, because
            // getSign reads both fields into its map.
            String tmpKey = AesUtil.randomKey();
            aesKey = AesUtil.encrypt(tmpKey, GlobalState.key);
            String plainSalt = getSalt();
            salt = AesUtil.encrypt(plainSalt, tmpKey);
            sign = getSign(plainSalt);

        } catch (Exception e) {
        }
    }

    /**
     * platformType
     */
    public String platformType = "1";
    /**
     * appSDKKey:appKey
     */
    public String appSDKKey;
    /**
     * appPackageName:包名
     */
    public String appPackageName;
    /**
     * appSignature:应用签名
     */
    public String appSignature;
    /**
     * nonce:随机数
     */
    public String nonce;

    /**
     * timestamp:时间戳
     */
    public String timestamp;


    /**
     * aesKey: 使用全局密钥加密临时密钥，得到需要传的aesKey
     */
    public String aesKey;

    /**
     * salt: 使用临时密钥加密随机大写字母+时间戳，得到需要传的salt
     */
    public String salt;

    /**
     * 签名 = Hash(参数拼接串 + salt)
     */
    public String sign;


    //------------------String转换的随机大写字母
    private String getRandomNonce() {
        Random r = new Random();
        // nextInt(26) yields 0 to 25, and adding 'A' (65) maps that onto 'A' to 'Z'; for example 2
        // gives 67, which is 'C'.
        return (char) (r.nextInt(26) + (int) 'A') + "";
    }

    //------------------String转换的随机大写字母+时间戳
    private String getSalt() {
        // The letter is followed by its own millisecond clock reading, taken apart from the
        // timestamp field, so the two numbers can differ.
        return getRandomNonce() + System.currentTimeMillis();
    }


    /**
     * 计算签名：参数拼接串加上明文salt后取哈希
     *
     * @param salt 明文salt
     */
    private String getSign(String salt) {
        // The map holds the encrypted salt taken from the field. The method parameter, which
        // shadows it, is the plain salt appended after the joined string.
        Map<String, String> params = new HashMap<>();
        params.put("platformType", platformType);
        params.put("appSDKKey", appSDKKey);
        params.put("appPackageName", appPackageName);
        params.put("appSignature", appSignature);
        params.put("nonce", nonce);
        params.put("timestamp", "" + timestamp);
        params.put("aesKey", aesKey);
        params.put("salt", this.salt);
        // HashMap has no fixed key order, so the order of the string is decided by
        // ParamUtil.joinSorted.
        String text = ParamUtil.joinSorted(params) + salt;
        String signResult = HashUtil.hash(text);
        return signResult;

    }
}
