/*
 * Runs a blocking request-and-reply exchange with an identity-card reader. readCard sends the
 * find, select and read commands in that order and stops at the first answer with an unexpected
 * status. It then cuts the text block into fixed-width fields, which the getters re-encode. All
 * socket work happens on the calling thread, and the fields keep the values of the last successful
 * read.
 */
package app.idcard.reader;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An identity-card reader on a classic Bluetooth socket, spoken to in the readers' serial protocol
 * (GB 21845 frames: AA AA AA 96 69, length, command, parameter, XOR check): find the card, select it,
 * read its text. The text fields come back as UTF-16 (big-endian) bytes.
 */
public class BluetoothConnection {
    private static final byte[] HEAD = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};

    private final BluetoothSocket socket;
    /**
     * False until setActive(true), so isConnected reports false before that, even on an open
     * socket.
     */
    private boolean active;
    /**
     * Start empty, so the getters return empty byte arrays before any read.
     */
    private String name = "", sex = "", birthday = "", address = "", idNumber = "";

    public BluetoothConnection(BluetoothSocket socket) {
        this.socket = socket;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isConnected() {
        return active && socket != null && socket.isConnected();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** 0 when a card was read, else the reader's status byte (or -1 when the link failed). */
    public int readCard() {
        try {
            // Find-card answers 0x9F on success, unlike the 0x90 the later steps expect.
            byte[] found = command(0x20, 0x01);
            if ((found[2] & 0xff) != 0x9F) {
                return found[2] & 0xff;
            }
            byte[] selected = command(0x20, 0x02);
            if ((selected[2] & 0xff) != 0x90) {
                return selected[2] & 0xff;
            }
            byte[] info = command(0x30, 0x01);
            if ((info[2] & 0xff) != 0x90) {
                return info[2] & 0xff;
            }
            // Bytes 3 and 4 of the answer give the text length in bytes, big-endian; the text
            // itself starts at byte 7.
            int textLength = ((info[3] & 0xff) << 8) | (info[4] & 0xff);
            // Two bytes per character, so 158 bytes yield 79 characters.
            String text = new String(info, 7, Math.min(textLength, info.length - 7), StandardCharsets.UTF_16LE);
            // Fixed character ranges: name 0-14, sex 15, birthday 18-25, address 26-60, number
            // 61-78; each field is trimmed of padding spaces.
            name = field(text, 0, 15);
            String sexCode = field(text, 15, 1);
            // Any code other than "1" or "2" leaves sex empty.
            sex = "1".equals(sexCode) ? "男" : ("2".equals(sexCode) ? "女" : "");
            birthday = field(text, 18, 8);
            address = field(text, 26, 35);
            idNumber = field(text, 61, 18);
            return 0;
        } catch (IOException e) {
            // A link failure gives -1, which no status byte can give, since those are 0 to 255.
            return -1;
        }
    }

    private static String field(String text, int start, int length) {
        if (start >= text.length()) {
            return "";
        }
        // A field cut short by the end of the text keeps what is there: field("abcde", 3, 5) gives
        // "de".
        return text.substring(start, Math.min(text.length(), start + length)).trim();
    }

    /** Sends a command and returns the answer's SW1, SW2, SW3 and data (without head, length and check). */
    private byte[] command(int cmd, int para) throws IOException {
        OutputStream out = socket.getOutputStream();
        // Ten bytes: five head bytes, two length bytes (3, covering command, parameter and check),
        // then command, parameter and check.
        byte[] frame = new byte[HEAD.length + 5];
        System.arraycopy(HEAD, 0, frame, 0, HEAD.length);
        frame[5] = 0x00;
        frame[6] = 0x03;
        frame[7] = (byte) cmd;
        frame[8] = (byte) para;
        // The check XORs the length, command and parameter bytes, not the head.
        frame[9] = (byte) (frame[5] ^ frame[6] ^ frame[7] ^ frame[8]);
        out.write(frame);
        out.flush();

        InputStream in = socket.getInputStream();
        // Reads the head plus the two length bytes, then exactly that many body bytes.
        byte[] head = readFully(in, HEAD.length + 2);
        int length = ((head[5] & 0xff) << 8) | (head[6] & 0xff);
        byte[] body = readFully(in, length);
        // Drops the last body byte, which is the check; a length of zero gives an empty answer.
        byte[] answer = new byte[Math.max(0, length - 1)];
        System.arraycopy(body, 0, answer, 0, answer.length);
        return answer;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] out = new byte[n];
        int read = 0;
        // Loops because read may return fewer bytes than asked for; end of stream becomes an
        // IOException.
        while (read < n) {
            int r = in.read(out, read, n - read);
            if (r < 0) {
                throw new IOException("reader closed the link");
            }
            read += r;
        }
        return out;
    }

    private static byte[] utf16(String s) {
        return s.getBytes(StandardCharsets.UTF_16BE);
    }

    public byte[] getName() {
        return utf16(name);
    }

    public byte[] getSex() {
        return utf16(sex);
    }

    public byte[] getBirthday() {
        return utf16(birthday);
    }

    public byte[] getAddress() {
        return utf16(address);
    }

    public byte[] getIdNumber() {
        return utf16(idNumber);
    }
}
