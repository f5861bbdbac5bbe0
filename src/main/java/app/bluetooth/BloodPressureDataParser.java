/*
 * Scans a byte array for frames that begin 0xAA 0x80 and passes each complete one to the listener
 * as a BloodPressureResult. start() takes a snapshot of buffer and runs parse on a new thread, so
 * setBuffer must come first. setRunning(true) must also come before start: running starts false,
 * and parse stops as soon as it is false.
 */
package app.bluetooth;

/**
 * Reads the blood-pressure meter's frames from a notification's bytes, on its own thread, in the
 * layout BluetoothStateThread reads from a socket: 0xAA, 0x80, one byte, a count, the first value
 * (status), the second value (code), count - 2 payload bytes and a trailing byte. Each whole frame
 * goes to the listener.
 */
public class BloodPressureDataParser {

    public interface ResultListener {
        void onResult(BloodPressureResult result);
    }

    /**
     * Called on the parser's thread, once per frame, in buffer order.
     */
    public final ResultListener listener;
    public volatile boolean running = false;
    public byte[] buffer = new byte[0];

    public BloodPressureDataParser(ResultListener listener) {
        this.listener = listener;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer == null ? new byte[0] : buffer;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Parses the current buffer on a new thread. */
    public void start() {
        final byte[] data = buffer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                parse(data);
            }
        }, "BloodPressureDataParser").start();
    }

    public void parse(byte[] data) {
        int i = 0;
        // Six bytes is the shortest span that reaches the status and value bytes, so a shorter
        // tail ends the scan.
        while (running && i + 6 <= data.length) {
            // Bytes before a header are skipped one at a time.
            if (data[i] != (byte) 0xAA || data[i + 1] != (byte) 0x80) {
                i++;
                continue;
            }
            int count = data[i + 3] & 0xff;
            // Header and count take four bytes, then come count bytes, then the trailing byte:
            // count 5 at i = 0 gives end 10.
            int end = i + 4 + count + 1;
            // A count under 2, or a frame that runs past the data, ends the whole parse, not just
            // this frame.
            if (count < 2 || end > data.length) {
                return;
            }
            BloodPressureResult result = new BloodPressureResult();
            result.setStatus(data[i + 4] & 0xff);
            result.setValue(data[i + 5] & 0xff);
            byte[] payload = new byte[count - 2];
            System.arraycopy(data, i + 6, payload, 0, payload.length);
            result.setPayload(payload);
            listener.onResult(result);
            // Resumes right after the trailing byte, whose value is never checked.
            i = end;
        }
    }
}
