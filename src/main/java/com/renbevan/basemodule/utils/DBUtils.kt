/*
 * Turns strings into lowercase hex hashes: plain message digests, keyed HMACs and PBKDF2-derived
 * keys. Every public overload ends in buildMD, buildHmacMD or getPBKDF2. The first two append the
 * salt to the message with addSalt before hashing, and all three encode the resulting bytes
 * through toHex. Any exception is printed and reported as an empty string instead of being thrown.
 */
package com.renbevan.basemodule.utils

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object DBUtils {

    /**
     * Iteration count getPBKDF2 uses when the caller passes none.
     */
    private const val PBKDF2_ITERATIONS = 54
    /**
     * Output length of getPBKDF2 in bits, so its result is always 16 bytes, or 32 hex characters.
     */
    private const val HASH_BIT_SIZE = 128

    fun getMD5(msg: String) = getMD5(msg,"")

    fun getMD5(msg: String,salt:String) = buildMD(msg,"MD5",salt)

    fun getSHA1(msg: String) = getSHA1(msg,"")

    fun getSHA1(msg: String,salt:String)  =buildMD(msg,"SHA-1",salt)

    fun getSHA256(msg: String) = getSHA256(msg,"")

    fun getSHA256(msg: String,salt:String)  =buildMD(msg,"SHA-256",salt)

    fun getSHA512(msg: String) = getSHA512(msg,"")

    fun getSHA512(msg: String,salt:String)  =buildMD(msg,"SHA-512",salt)

    fun getHmacMD5(msg: String, key: String) = getHmacMD5(msg,key,"")

    fun getHmacMD5(msg: String, key: String,salt:String) = buildHmacMD(msg, "HmacMD5", key,salt)

    fun getHmacSHA1(msg: String, key: String) = getHmacSHA1(msg,key,"")

    fun getHmacSHA1(msg: String, key: String,salt:String) = buildHmacMD(msg, "HmacSHA1", key,salt)

    fun getHmacSHA256(msg: String) = getHmacSHA256(msg,"HMAC_KEY_PLACEHOLDER")

    fun getHmacSHA256(msg: String, key: String) = getHmacSHA256(msg,key,"")

    fun getHmacSHA256(msg:String,key: String,salt: String) = buildHmacMD(msg, "HmacSHA256", key,salt)

    fun getHmacSHA512(msg: String, key: String) = getHmacSHA512(msg,key,"")

    fun getHmacSHA512(msg: String, key: String,salt:String) = buildHmacMD(msg, "HmacSHA512", key,salt)

    /**
     * Looks up the digest by the JCA name in algs and hashes msg plus salt as UTF-8 bytes in a
     * single digest call. An unknown algorithm name ends in the catch block and returns an empty
     * string.
     */
    private fun buildMD(msg: String,algs: String,salt:String): String {
        return try {
            val messageDigest = MessageDigest.getInstance(algs)
            val result = messageDigest.digest(addSalt(msg,salt).toByteArray())
            toHex(result)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The key's UTF-8 bytes become the MAC key, tagged with the same name as the Mac. So algs must
     * be a Mac algorithm name such as HmacSHA256. The salted message is processed in one doFinal
     * call.
     */
    private fun buildHmacMD(msg: String, algs: String, key: String,salt:String): String {
        try {
            val spec = SecretKeySpec(key.toByteArray(), algs)
            val mac = Mac.getInstance(algs)
            mac.init(spec)
            val result = mac.doFinal(addSalt(msg,salt).toByteArray())
            return toHex(result)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * The salt is appended, not prepended. Message abc with salt 12 hashes the text abc12, exactly
     * as message abc1 with salt 2 does.
     */
    private fun addSalt(msg: String,salt:String):String{
        return "$msg$salt"
    }

    @JvmOverloads
    fun getPBKDF2(msg: String,salt:String,iterations:Int = PBKDF2_ITERATIONS):String{
        return try {
            val spec = PBEKeySpec(msg.toCharArray(),salt.toByteArray(),iterations,HASH_BIT_SIZE)
            val secret = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM).generateSecret(spec)
            toHex(secret.encoded)
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }

    /**
     * Each byte becomes exactly two lowercase hex digits. For example, byte -1 is shifted by 256
     * to 255 and gives ff, while 10 gets a leading zero and gives 0a.
     */
    private fun toHex(bytes: ByteArray): String {
        val stringBuilder = StringBuilder()
        bytes.forEach {
            var value = it.toInt()
            if (value < 0) value += 256
            if (value < 16) stringBuilder.append("0")
            stringBuilder.append(Integer.toHexString(value))
        }
        return stringBuilder.toString()
    }

    /**
     * A const val is inlined at compile time, so declaring it after getPBKDF2 has no effect on its
     * use there.
     */
    private const val PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA1"

}
