// Stand-in for the GPrinter label-printer SDK (com.gprinter.command), not served by the Maven registry: only the members the SDK calls.
package com.gprinter.command;

/**
 * Only ENABLE is kept here; the SDK class builds ESC/POS commands.
 */
public class EscCommand {
    public enum ENABLE {
        OFF,
        ON
    }
}
