/*
 * Holds the three hex strings for one decoded frame; each starts empty, not null, so callers can
 * test isEmpty without a null check.
 */
package app.device.ble;

/**
 * What one whole frame from a WeChat-protocol device asks of the phone: an answer to send back at
 * once (ack), the answer to its start-up request (report), and the device data it carried (payload),
 * each as hex text, empty when none.
 */
public class ReceivedFrame {
    public String ack = "";
    public String report = "";
    public String payload = "";

    public String getAck() {
        return ack;
    }

    public String getReport() {
        return report;
    }

    public String getPayload() {
        return payload;
    }
}
