package app.device.bluetooth;

import com.dortano.multicriteriasdk.entity.PharmacyInfo;

public class GlobalState {
    /**
     * Shared mutable string that DeviceReceiverManager.refreshKey replaces on each call, so its
     * value depends on how many times init has run.
     */
    public static String encodedData = "KFCaGT0XSHeTETl3LXKGETWBA4EKWYWUaHAQuDOdCL3EbTtGqsdjPLE6swegtB4f/dprwRdQOu8i9KfgJz//ic5umCVaPJ2WUsl0U4WocpVWvHarXnB4iWdBUALHSiXq4xDRBBu/EtV4x39esswWn4ghnd61Ni1IhPq2YsC8wIvSSFkPFPnWbGtXKVRarsVdNmH7tT5XT0JXHNiAuNEYUJSS";

    /**
     * The SDK's global key for its server's encryption. Nothing here gives it a value.
     */
    public static String key;

    /**
     * 药店信息
     */
    public static PharmacyInfo pharmacyInfo = null;

    /**
     * Starts false; nothing shown here sets it.
     */
    public static boolean enabled = false;
}
