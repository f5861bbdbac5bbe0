/*
 * Holds the two texts of a QR label as public fields with getters and no checks.
 */
package com.dortano.multicriteriasdk.entity;

/**
 * A QR code label: the code's content and the title printed under it.
 */
public class SnQrCodePrintInfo {
    public String mQrCodeInfo;
    public String mQrCodeTitle;

    public String getmQrCodeInfo() {
        return mQrCodeInfo;
    }

    public String getmQrCodeTitle() {
        return mQrCodeTitle;
    }
}
