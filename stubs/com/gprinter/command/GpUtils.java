// Stand-in for the GPrinter label-printer SDK (com.gprinter.command), not served by the Maven registry: only the members the SDK calls.
package com.gprinter.command;

import java.util.Vector;

public class GpUtils {
    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        byte[] out = new byte[vector.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = vector.get(i);
        }
        return out;
    }
}
