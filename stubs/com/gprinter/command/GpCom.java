// Stand-in for the GPrinter label-printer SDK (com.gprinter.command), not served by the Maven registry: only the members the SDK calls.
package com.gprinter.command;

public class GpCom {
    public enum ERROR_CODE {
        SUCCESS,
        FAILED,
        TIMEOUT,
        INVALID_DEVICE_PARAMETERS,
        DEVICE_ALREADY_OPEN,
        INVALID_PORT_NUMBER,
        INVALID_IP_ADDRESS,
        INVALID_CALLBACK_OBJECT,
        BLUETOOTH_IS_NOT_SUPPORT,
        OPEN_BLUETOOTH,
        PORT_IS_NOT_OPEN,
        INVALID_BLUETOOTH_ADDRESS,
        PORT_IS_DISCONNECT
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case FAILED:
                return "failed";
            case TIMEOUT:
                return "timeout";
            case PORT_IS_NOT_OPEN:
                return "port is not open";
            case PORT_IS_DISCONNECT:
                return "port is disconnected";
            default:
                return code.name().toLowerCase().replace('_', ' ');
        }
    }
}
