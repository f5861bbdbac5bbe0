// Stand-in for com.mcxiaoke.packer.helper.PackerNg (packer-ng helper, not served): reads the market channel
// that the packer-ng tool writes into the installed APK's signing block, as id 0x7a786b21 with the value
// "channel" in its key-value text. Answers null when the APK holds none (as a build made here does).
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class PackerNg {

    private static final int PACKER_ID = 0x7a786b21;
    private static final long APK_SIG_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_MAGIC_HI = 0x3234206b636f6c42L;

    private PackerNg() {
    }

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            if (apk == null) return null;
            String values = readPackerBlock(apk);
            if (values == null) return null;
            for (String line : values.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0 && line.substring(0, eq).trim().equals("channel")) return line.substring(eq + 1).trim();
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String readPackerBlock(String apkPath) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            // end of central directory: 22 bytes at least, comment at most 65535
            int scan = (int) Math.min(length, 22 + 0xFFFF);
            byte[] tail = new byte[scan];
            apk.seek(length - scan);
            apk.readFully(tail);
            ByteBuffer buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = scan - 22; i >= 0; i--) {
                if (buf.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) return null;
            long centralDir = buf.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDir < 32) return null;
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (footer.getLong(8) != APK_SIG_MAGIC_LO || footer.getLong(16) != APK_SIG_MAGIC_HI) return null;
            long blockSize = footer.getLong(0);
            long start = centralDir - blockSize - 8;
            if (start < 0 || blockSize > Integer.MAX_VALUE) return null;
            ByteBuffer pairs = read(apk, start + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) return null;
                if (id == PACKER_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
