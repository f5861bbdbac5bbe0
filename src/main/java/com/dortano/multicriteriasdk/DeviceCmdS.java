/*
 * Holds device commands as hexadecimal text in public constants, with no methods of its own. The
 * class implements NoProguard, and other code references the constants by name.
 */
package com.dortano.multicriteriasdk;

import com.dortano.multicriteriasdk.utils.NoProguard;

public class DeviceCmdS implements NoProguard {



    public final static String UP_FILE = "CF02";

    public final static String START_MEASURE_COMMAND = "938e0500080b0018";

    public final static String SETTING_DETECTION_11 = "938e06000813000b2c";

    public final static String KA11EA12EA18_CLEANHISTORYDATA = "534E08000A0500ff000016";

    public final static String PCH50_STOP_UADATA = "534E050029CF0502";

    public final static String WL_1_SETTIME = "534E09000406";

    public final static String UG_11_CODE_SETTIME = "534E0A002406";

    /**
     * Most of the complete commands below begin with this prefix, for example WL_1_SN_CMD,
     * ANWENHISTORYDATA and PCH50_STOP_UADATA.
     */
    public final static String START_SIGN = "534E";

    public final static String WL_1_SN_CMD = "534E06000407000011";

    /**
     * This value equals the sixth byte of WL_1_SN_CMD. SN_COMMAND_TEST likewise equals the sixth
     * byte of both test-connect commands.
     */
    public final static String SN_COMMAND_WORD = "07";

    public final static String SN_COMMAND_TEST = "01";

    public final static String WL_TEST_CONNECT   =  "534e0800040153494e4f46";

    public final static String ANWENSETTIME   =  "534E0A001206";

    public final static String ANWENCLEANHISTORYDATA   =  "534E06001208000020";

    public final static String ANWENHISTORYDATA   =  "534E0600120500001D";

    public final static String ANWENTESTCONNECT   =  "534e0800120153494e4f54";

    public final static String KANGTAI_SPO2_START_REALTIME_DATA_CMD = "9B011C";
}
