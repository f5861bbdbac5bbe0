/*
 * An unchecked exception carrying only a message, so methods that throw it declare nothing.
 */
package com.dortano.multicriteriasdk.blebooth;

/**
 * A BLE device the SDK cannot build or drive.
 */
public class EasyBleException extends RuntimeException {
    public EasyBleException(String message) {
        super(message);
    }
}
