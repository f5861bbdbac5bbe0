/*
 * Reads SDK settings from three places: a system property for the server address, the host
 * application's manifest meta-data, and a hash of its signing certificate. The last two need
 * MulticriteriaSDKManager's application. Without it they return null and "" respectively instead
 * of failing.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;

import java.security.MessageDigest;

/**
 * The SDK's settings: the host application's manifest meta-data, its signing certificate and the
 * address of the SDK's server.
 */
public class ConfigStore {

    /** System property naming the SDK server's base address (scheme, host and port). */
    public static final String SERVER_PROPERTY = "multicriteria.sdk.server";

    public static String getServer() {
        // Read on every call, so a later System.setProperty takes effect for the next lookup; the
        // built-in default applies while the property is unset.
        return System.getProperty(SERVER_PROPERTY, "https://api.backend.example");
    }

    /** A meta-data value of the host application, or null when it has none. */
    public static String getValue(String key) {
        Context context = MulticriteriaSDKManager.getApplication();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // Non-string meta-data, such as an integer, comes back as text: 5 gives "5".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getString(String key) {
        return getValue(key);
    }

    /** SHA-1 of the host application's first signing certificate, upper-case hex ("" when unsigned). */
    public static String getAppSignature() {
        Context context = MulticriteriaSDKManager.getApplication();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first reported signature is hashed, even when the package lists several.
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Twenty digest bytes make 40 hex characters.
            return ByteUtils.bytesToHex(md.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            // Any failure, including a missing package or digest algorithm, gives "" just like an
            // unsigned package.
            return "";
        }
    }

    public static String getSignature() {
        return getAppSignature();
    }
}
