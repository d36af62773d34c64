/*
 * Decodes one fixed 30-byte status block starting at a caller-given offset `idx` in a `JDBuff`,
 * and turns its fields into display strings, numbers or `JDUniEvent`s. Each status field has its
 * own group of methods that share one offset constant. A reader returns the label, an `...AsEvent`
 * method wraps that label with a priority from the matching priority array, and a `compare...`
 * method tests the same byte in the current and previous buffers. `addChangesAsEvents` chains
 * these into a diff that logs only the fields that changed. `addVoltageAndTempAsEvents` logs the
 * two numeric readings on every call, and `printKernelState` dumps every field to standard output.
 */
package melmevan;

import jdbase.JDBuff;

import jdunilogstatistic.JDIUniEventStatsLoggerWriter;
import jdunilogstatistic.JDUniEvent;

import ixrovio.JDKdiCfg;
import ixrovio.JDRbcKDIuK;

/**
 * Класс обрабатывает данные KernelInfo РБЦ
 */
public class JDKernelInfoDecoder {

    /**
     * Block layout: bytes 0–3 hold single status bytes, 4–14 hold the 11 per-index TNET bytes,
     * 15–22 hold the 8 ALE bytes, and 23–25 hold stress, runtime and VTM. Bytes 26–27 hold the
     * voltage and 28–29 the temperature, which ends the block at 30.
     */
    public static final int KERNEL_INFO_SIZE = 30;
    public static final int KERNEL_INFO_VAL_COUNT = 30;
    public static final int STATE_XCOM_IDX = 0;
    public static final int STATE_VCOM1_IDX = 1;
    public static final int STATE_VCOM2_IDX = 2;
    public static final int STATE_KBUS_IDX = 3;
    public static final int STATE_TNET_IDX_MIN = 4;
    /**
     * This is a count of entries, not an offset, so the last TNET byte sits at 4 + 11 − 1 = 14,
     * just before STATE_ALE_IDX_MIN.
     */
    public static final int STATE_TNET_MAX = 11;
    public static final int STATE_ALE_IDX_MIN = 15;
    /**
     * This is also a count, so the ALE bytes run from offset 15 to 22, and stress at 23 follows
     * directly after them.
     */
    public static final int STATE_ALE_MAX = 8;
    public static final int STATE_STRESS_IDX = 23;
    public static final int STATE_RUNTINE_IDX = 24;
    public static final int STATE_VTM_IDX = 25;
    public static final int STATE_VOLTAGE_IDX = 26;
    public static final int STATE_TEMP_IDX = 28;
    // названия объектов событий
    public static final String xcom = "XComStatus";
    public static final String vcom1 = "VCom1Status";
    public static final String vcom2 = "VCom2Status";
    public static final String kbus = "KBusStatus";
    public static final String tnet = "TnetStatus";
    public static final String ale = "AleStatus";
    public static final String stress = "StressStatus";
    public static final String runTime = "RunTimeState";
    public static final String vtm = "VTMStatus";
    public static final String voltage = "Voltage";
    public static final String temperature = "Temperature";
    // значения состояний
    public static final int XCOM_NO_CONNECTION = 0;
    public static final int XCOM_LEFT = 1;
    public static final int XCOM_RIGHT = 2;
    public static final int XCOM_OK = 3;
    /**
     * Each label array is indexed by the low two bits of the raw byte, so it must keep exactly
     * four entries in the order of the constants above.
     */
    public static final String[] XCOM_STATES = new String[]{"NO_CONNECTION", "ONLY_LEFT", "ONLY_RIGHT", "OK"};
    /**
     * The priority arrays run parallel to the label arrays: 0 for no connection, 1 for only one
     * side or line, and 2 for full OK.
     */
    public static final int[] XCOM_STATES_PRIORITY = new int[]{0, 1, 1, 2};
    public static final int VCOM_NO_CONNECTION = 0;
    public static final int VCOM_CTRL = 1;
    public static final int VCOM_DIAG = 2;
    public static final int VCOM_OK = 3;
    public static final String[] VCOM_STATES = new String[]{"NO_CONNECTION", "ONLY_CTRL", "ONLY_DIAG", "OK"};
    public static final int[] VCOM_STATES_PRIORITY = new int[]{0, 1, 1, 2};
    public static final int KBUS_NO_CONNECTION = 0;
    public static final int KBUS_1SLAVE_OK = 1;
    public static final int KBUS_2SLAVE_OK = 2;
    public static final int KBUS_OK = 3;
    public static final String[] KBUS_STATES = new String[]{"NO_CONNECTION", "1SLAVE_OK", "2SLAVE_OK", "OK"};
    public static final int[] KBUS_STATES_PRIORITY = new int[]{0, 1, 1, 2};
    public static final int TNET_NO_CONNECTION = 0;
    public static final int TNET_CONNECTED_PRIMARY_LINE = 1;
    public static final int TNET_CONNECTED_SECONDARY_LINE = 2;
    public static final int TNET_CONNECTED = 3;
    public static final String[] TNET_STATES = new String[]{"NO_CONNECTION", "ONLY_PRIMARY", "ONLY_SEC", "OK"};
    public static final int[] TNET_STATES_PRIORITY = new int[]{0, 1, 1, 2};
    public static final int ALE_NO_CONNECTION = 0;
    public static final int ALE_CONNECTED_PRIMARY_LINE = 1;
    public static final int ALE_CONNECTED_SECONDARY_LINE = 2;
    public static final int ALE_CONNECTED = 3;
    public static final String[] ALE_STATES = new String[]{"NO_CONNECTION", "ONLY_PRIMARY", "ONLY_SEC", "OK"};
    public static final int[] ALE_STATES_PRIORITY = new int[]{0, 1, 1, 2};
    public static final int STRESS_NORMAL = 1;
    public static final int STRESS_INFO = 4;
    public static final int STRESS_WARN = 5;
    public static final int STRESS_ERR = 6;
    public static final int STRESS_MAX = 7;
    /**
     * These arrays are indexed by the raw byte itself, so they need STRESS_MAX (7) entries. Codes
     * 0, 2 and 3 have no named constant and map to "UNKNOWN" with priority 0.
     */
    public static final String[] STRESS_STATES = new String[]{"UNKNOWN", "NORM", "UNKNOWN", "UNKNOWN", "INFO", "WARN", "ERR"};
    /**
     * For example, raw 5 gives "WARN" with priority 1, and raw 4 gives "INFO" with priority 2, the
     * same priority as "NORM".
     */
    public static final int[] STRESS_STATES_PRIORITY = new int[]{0, 2, 0, 0, 2, 1, 0};
    public static final int RUNTIME_NORM = 1;
    public static final int RUNTIME_INF = 4;
    public static final int RUNTIME_WARN = 5;
    public static final int RUNTIME_ERR = 6;
    public static final int RUNTIME_MAX = 7;
    public static final String[] RUNTIME_STATES = new String[]{"UNKNOWN", "NORM", "UNKNOWN", "UNKNOWN", "INFO", "WARN", "ERR"};
    public static final int[] RUNTIME_STATES_PRIORITY = new int[]{0, 2, 0, 0, 2, 1, 0};
    public static final int VTM_NORM = 1;
    public static final int VTM_WARN = 2;
    public static final int VTM_ERR = 3;
    public static final int VTM_MAX = 4;
    /**
     * VTM_MAX (4) bounds the lookup, so codes 0–3 index these arrays and raw 0 gives "UNKNOWN"
     * with priority 0.
     */
    public static final String[] VTM_STATES = new String[]{"UNKNOWN", "NORM", "WARN", "ERR"};
    public static final int[] VTM_STATES_PRIORITY = new int[]{0, 2, 1, 0};

    /**
     * Keeps only bits 0–1, so the result is always 0–3 and can index the four-entry state arrays.
     * For example, raw 0x07 gives 3 ("OK"), and raw 0xFC gives 0.
     */
    private static int getFirst2Bits(int raw) {
        return 0b000011 & raw;
    }

    private static String getString4First2Bits(int raw, String[] states) {
        return states[getFirst2Bits(raw)];
    }

    /**
     * `idx` is the offset of the block's first byte in `buff`, and every field offset is added to
     * it. The same rule applies to every reader below.
     */
    public static String getXComState(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_XCOM_IDX);
        return getString4First2Bits(raw, XCOM_STATES);
    }

    /**
     * Builds a timestamped event whose value is the decoded label and whose priority is taken from
     * the same masked index.
     */
    public static JDUniEvent getXComStateAsEvent(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_XCOM_IDX);
        String string4event = getString4First2Bits(raw, XCOM_STATES);
        return new JDUniEvent(System.currentTimeMillis(), 1, xcom, string4event, XCOM_STATES_PRIORITY[getFirst2Bits(raw)]);
    }

    /**
     * Compares the whole byte, not just the two decoded bits. A change in the upper bits therefore
     * counts as a change, even when the label stays the same.
     */
    public static boolean compareXCOM(int idx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_XCOM_IDX);
        int rawPrev = buffPrev.getUI_8(idx + STATE_XCOM_IDX);
        return raw == rawPrev;
    }

    public static String getVcom1State(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_VCOM1_IDX);
        return getString4First2Bits(raw, VCOM_STATES);
    }

    public static JDUniEvent getVcom1StateAsEvent(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_VCOM1_IDX);
        String string4event = getString4First2Bits(raw, VCOM_STATES);
        return new JDUniEvent(System.currentTimeMillis(), 1, vcom1, string4event, VCOM_STATES_PRIORITY[getFirst2Bits(raw)]);
    }

    public static boolean compareVCOM1(int idx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_VCOM1_IDX);
        int rawPrev = buffPrev.getUI_8(idx + STATE_VCOM1_IDX);
        return raw == rawPrev;
    }

    public static String getVcom2State(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_VCOM2_IDX);
        return getString4First2Bits(raw, VCOM_STATES);
    }

    public static JDUniEvent getVcom2StateAsEvent(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_VCOM2_IDX);
        String string4event = getString4First2Bits(raw, VCOM_STATES);
        return new JDUniEvent(System.currentTimeMillis(), 1, vcom2, string4event, VCOM_STATES_PRIORITY[getFirst2Bits(raw)]);
    }

    public static boolean compareVCOM2(int idx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_VCOM2_IDX);
        int rawPrev = buffPrev.getUI_8(idx + STATE_VCOM2_IDX);
        return raw == rawPrev;
    }

    public static String getKBusState(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_KBUS_IDX);
        return getString4First2Bits(raw, KBUS_STATES);
    }

    public static JDUniEvent getKBusStateAsEvent(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_KBUS_IDX);
        String string4event = getString4First2Bits(raw, KBUS_STATES);
        return new JDUniEvent(System.currentTimeMillis(), 1, kbus, string4event, KBUS_STATES_PRIORITY[getFirst2Bits(raw)]);
    }

    public static boolean compareKBus(int idx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_KBUS_IDX);
        int rawPrev = buffPrev.getUI_8(idx + STATE_KBUS_IDX);
        return raw == rawPrev;
    }

    /**
     * `tnetIdx` is 0-based and is expected to be below STATE_TNET_MAX. For example, `tnetIdx` 3
     * reads byte `idx` + 7.
     */
    public static String getTnetState(int idx, int tnetIdx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_TNET_IDX_MIN + tnetIdx);
        return getString4First2Bits(raw, TNET_STATES);
    }

    public static JDUniEvent getTnetStateAsEvent(int idx, int tnetIdx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_TNET_IDX_MIN + tnetIdx);
        String string4event = getString4First2Bits(raw, TNET_STATES);
        // The object name carries the index, for example "TnetStatus_3", so that each line logs as
        // a separate object.
        return new JDUniEvent(System.currentTimeMillis(), 1, tnet + "_" + tnetIdx, string4event, TNET_STATES_PRIORITY[getFirst2Bits(raw)]);
    }

    public static boolean compareTnet(int idx, int tnetIdx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_TNET_IDX_MIN + tnetIdx);
        int rawPrev = buffPrev.getUI_8(idx + STATE_TNET_IDX_MIN + tnetIdx);
        return raw == rawPrev;
    }

    public static String getAleState(int idx, int aleIdx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_ALE_IDX_MIN + aleIdx);
        return getString4First2Bits(raw, ALE_STATES);
    }

    public static JDUniEvent getAleStateAsEvent(int idx, int aleIdx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_ALE_IDX_MIN + aleIdx);
        String string4event = getString4First2Bits(raw, ALE_STATES);
        // The ALE name is built the same way, for example "AleStatus_0" for `aleIdx` 0, which
        // reads byte `idx` + 15.
        return new JDUniEvent(System.currentTimeMillis(), 1, ale + "_" + aleIdx, string4event, ALE_STATES_PRIORITY[getFirst2Bits(raw)]);
    }

    public static boolean compareAle(int idx, int aleIdx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_ALE_IDX_MIN + aleIdx);
        int rawPrev = buffPrev.getUI_8(idx + STATE_ALE_IDX_MIN + aleIdx);
        return raw == rawPrev;
    }

    /**
     * Values of STRESS_MAX and above fall back to "UNKNOWN" instead of indexing past the end of
     * the array.
     */
    public static String getStressState(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_STRESS_IDX);
        if (raw < STRESS_MAX) {
            return STRESS_STATES[raw];
        }
        return "UNKNOWN";
    }

    public static JDUniEvent getStressStateAsEvent(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_STRESS_IDX);
        String string4event;
        if (raw < STRESS_MAX) {
            string4event = STRESS_STATES[raw];
        } else {
            string4event = "UNKNOWN";
        }
        // The priority uses the same bound check as the label, so an out-of-range raw value gets
        // priority 0.
        return new JDUniEvent(System.currentTimeMillis(), 1, stress, string4event, raw < STRESS_MAX ? STRESS_STATES_PRIORITY[raw] : 0);
    }

    public static boolean compareStress(int idx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_STRESS_IDX);
        int rawPrev = buffPrev.getUI_8(idx + STATE_STRESS_IDX);
        return raw == rawPrev;
    }

    public static String getRuntimeState(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_RUNTINE_IDX);
        if (raw < RUNTIME_MAX) {
            return RUNTIME_STATES[raw];
        }
        return "UNKNOWN";
    }

    public static JDUniEvent getRuntimeStateAsEvent(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_RUNTINE_IDX);
        String string4event;
        if (raw < RUNTIME_MAX) {
            string4event = RUNTIME_STATES[raw];
        } else {
            string4event = "UNKNOWN";
        }
        // Runtime decoding mirrors stress: codes below 7 are looked up in the arrays, and anything
        // else becomes "UNKNOWN" with priority 0.
        return new JDUniEvent(System.currentTimeMillis(), 1, runTime, string4event, raw < RUNTIME_MAX ? RUNTIME_STATES_PRIORITY[raw] : 0);
    }

    public static boolean compareRuntime(int idx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_RUNTINE_IDX);
        int rawPrev = buffPrev.getUI_8(idx + STATE_RUNTINE_IDX);
        return raw == rawPrev;
    }

    public static String getVtmState(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_VTM_IDX);
        if (raw < VTM_MAX) {
            return VTM_STATES[raw];
        }
        return "UNKNOWN";
    }

    public static JDUniEvent getVtmStateAsEvent(int idx, JDBuff buff) {
        int raw = buff.getUI_8(idx + STATE_VTM_IDX);
        String string4event;
        if (raw < VTM_MAX) {
            string4event = VTM_STATES[raw];
        } else {
            string4event = "UNKNOWN";
        }
        // Codes below VTM_MAX use the arrays, and codes of 4 and above give "UNKNOWN" with
        // priority 0.
        return new JDUniEvent(System.currentTimeMillis(), 1, vtm, string4event, raw < VTM_MAX ? VTM_STATES_PRIORITY[raw] : 0);
    }

    public static boolean compareVtm(int idx, JDBuff buff, JDBuff buffPrev) {
        int raw = buff.getUI_8(idx + STATE_VTM_IDX);
        int rawPrev = buffPrev.getUI_8(idx + STATE_VTM_IDX);
        return raw == rawPrev;
    }

    /**
     * Reads the two-byte field at offset 26 and appends "mv" to the number unscaled, so a value of
     * 5000 prints as "5000mv".
     */
    public static String getVoltage(int idx, JDBuff buff) {
        int raw = buff.getUI_16_littleEndian(idx + STATE_VOLTAGE_IDX);
        return "" + raw + "mv";
    }

    /**
     * The raw value is in hundredths of a degree. For example, 2537 / 100.0 gives "25.37°C", and
     * 2500 gives "25.0°C".
     */
    public static String getTemperature(int idx, JDBuff buff) {
        int raw = buff.getUI_16_littleEndian(idx + STATE_TEMP_IDX);
        double temperature = raw / 100.0;
        return "" + temperature + "°C";
    }

    public static int getVoltageAsInt(int idx, JDBuff buff) {
        return buff.getUI_16_littleEndian(idx + STATE_VOLTAGE_IDX);
    }

    public static int getTemperatureAsInt(int idx, JDBuff buff) {
        return buff.getUI_16_littleEndian(idx + STATE_TEMP_IDX);
    }

    /**
     * Unlike `addChangesAsEvents`, this adds both events on every call, whether or not the
     * readings changed. Both events use the four-argument `JDUniEvent` constructor with the values
     * 0 and 2.
     */
    public static void addVoltageAndTempAsEvents(String prefix, int idx, JDBuff buff, JDBuff buffPrev, JDIUniEventStatsLoggerWriter evLogger) {
        JDUniEvent tempAsEvent;
        // нулевое значение передаётся как "Invalid"
        String temperature1 = getTemperature(idx, buff);
        int temperatureAsInt = getTemperatureAsInt(idx, buff);
        // A raw reading of 0 is reported as the text "Invalid" rather than "0.0°C".
        if (temperatureAsInt == 0) {
            tempAsEvent = new JDUniEvent(temperature, "Invalid", 0, 2);
            tempAsEvent.addPrefix2ObjectName(prefix);
            evLogger.addEvent(tempAsEvent);

        } else {
            tempAsEvent = new JDUniEvent(temperature, temperature1, 0, 2);
            tempAsEvent.addPrefix2ObjectName(prefix);
            evLogger.addEvent(tempAsEvent);
        }

        JDUniEvent voltageAsEvent;
        int voltageAsInt = getVoltageAsInt(idx, buff);
        // Likewise, a voltage of 0 is logged as "Invalid" instead of "0mv".
        if (voltageAsInt == 0) {
            String voltage1 = getVoltage(idx, buff);
            voltageAsEvent = new JDUniEvent(voltage, "Invalid", 0, 2);
            voltageAsEvent.addPrefix2ObjectName(prefix);
            evLogger.addEvent(voltageAsEvent);
        } else {
            String voltage1 = getVoltage(idx, buff);
            voltageAsEvent = new JDUniEvent(voltage, voltage1, 0, 2);
            voltageAsEvent.addPrefix2ObjectName(prefix);
            evLogger.addEvent(voltageAsEvent);
        }

    }

    /**
     * `idx` locates the current block in both `buff` and `buffPrev`, so the two buffers must share
     * the same layout at that offset. `kidx` selects the configuration entry that names the lines.
     * Events are added in block order, from XCOM through VTM, and fields whose byte is unchanged
     * produce nothing.
     */
    public static void addChangesAsEvents(int kidx, String prefix, int idx, JDBuff buff, JDBuff buffPrev, JDIUniEventStatsLoggerWriter evLogger, JDKdiCfg kdiCfg) {
        if (!compareXCOM(idx, buff, buffPrev)) {
            JDUniEvent xComStateAsEvent = getXComStateAsEvent(idx, buff);
            xComStateAsEvent.addPrefix2ObjectName(prefix);
            evLogger.addEvent(xComStateAsEvent);
        }
        if (!compareVCOM1(idx, buff, buffPrev)) {
            JDUniEvent vcom1State = getVcom1StateAsEvent(idx, buff);
            vcom1State.addPrefix2ObjectName(prefix);
            // When a configuration is given, the configured name of the line is appended as a
            // suffix. Without one, the event keeps only the prefix and the base name.
            if (kdiCfg != null) {
                JDRbcKDIuK uK4Idx = kdiCfg.getuK4Idx(kidx);
                vcom1State.addSuffix2ObjectName(uK4Idx.getVcom1().getName());
            }
            evLogger.addEvent(vcom1State);
        }
        if (!compareVCOM2(idx, buff, buffPrev)) {
            JDUniEvent vcom2State = getVcom2StateAsEvent(idx, buff);
            vcom2State.addPrefix2ObjectName(prefix);
            if (kdiCfg != null) {
                JDRbcKDIuK uK4Idx = kdiCfg.getuK4Idx(kidx);
                vcom2State.addSuffix2ObjectName(uK4Idx.getVcom2().getName());
            }
            evLogger.addEvent(vcom2State);
        }
        if (!compareKBus(idx, buff, buffPrev)) {
            JDUniEvent kBusState = getKBusStateAsEvent(idx, buff);
            kBusState.addPrefix2ObjectName(prefix);
            evLogger.addEvent(kBusState);
        }
        // Each changed TNET byte `i` takes its suffix from entry `i` of the configured TNET list,
        // so that list needs an entry for every index from 0 to 10 whenever a configuration is
        // passed.
        for (int i = 0; i < STATE_TNET_MAX; i++) {
            if (!compareTnet(idx, i, buff, buffPrev)) {
                JDUniEvent tnetState = getTnetStateAsEvent(idx, i, buff);
                tnetState.addPrefix2ObjectName(prefix);
                if (kdiCfg != null) {
                    JDRbcKDIuK uK4Idx = kdiCfg.getuK4Idx(kidx);
                    tnetState.addSuffix2ObjectName(uK4Idx.getTnetStatuses().get(i).getName());
                }
                evLogger.addEvent(tnetState);
            }
        }
        // The ALE loop works the same way, so the configured ALE list needs entries for indices 0
        // to 7.
        for (int i = 0; i < STATE_ALE_MAX; i++) {
            if (!compareAle(idx, i, buff, buffPrev)) {
                JDUniEvent aleState = getAleStateAsEvent(idx, i, buff);
                aleState.addPrefix2ObjectName(prefix);
                if (kdiCfg != null) {
                    JDRbcKDIuK uK4Idx = kdiCfg.getuK4Idx(kidx);
                    aleState.addSuffix2ObjectName(uK4Idx.getAleStatuses().get(i).getName());
                }
                evLogger.addEvent(aleState);
            }
        }
        if (!compareStress(idx, buff, buffPrev)) {
            JDUniEvent stressState = getStressStateAsEvent(idx, buff);
            stressState.addPrefix2ObjectName(prefix);
            evLogger.addEvent(stressState);
        }
        if (!compareRuntime(idx, buff, buffPrev)) {
            JDUniEvent runtimeState = getRuntimeStateAsEvent(idx, buff);
            runtimeState.addPrefix2ObjectName(prefix);
            evLogger.addEvent(runtimeState);
        }
        if (!compareVtm(idx, buff, buffPrev)) {
            JDUniEvent vtmState = getVtmStateAsEvent(idx, buff);
            vtmState.addPrefix2ObjectName(prefix);
            evLogger.addEvent(vtmState);
        }
    }

    /**
     * Prints labels for people to read. The TNET and ALE lines are numbered without the underscore
     * used in event names, for example "TnetStatus3:".
     */
    public static void printKernelState(int idx, JDBuff buff) {
        System.out.println(xcom + ":" + getXComState(idx, buff));
        System.out.println(vcom1 + ":" + getVcom1State(idx, buff));
        System.out.println(vcom2 + ":" + getVcom2State(idx, buff));
        System.out.println(kbus + ":" + getKBusState(idx, buff));
        for (int i = 0; i < STATE_TNET_MAX; i++) {
            System.out.println(tnet + i + ":" + getTnetState(idx, i, buff));
        }
        for (int i = 0; i < STATE_ALE_MAX; i++) {
            System.out.println(ale + i + ":" + getAleState(idx, i, buff));
        }
        System.out.println("Stress:" + getStressState(idx, buff));
        System.out.println("Runtime:" + getRuntimeState(idx, buff));
        System.out.println("VTM:" + getVtmState(idx, buff));
        System.out.println("Temp:" + getTemperature(idx, buff));
        System.out.println("Voltage:" + getVoltage(idx, buff));

    }

    /**
     * Wraps a literal byte array in a `JDBuff`, sets its tail to one block length, and prints the
     * block that starts at offset 0.
     */
    public static void main(String[] args) {
        byte[] kidata = new byte[]{
            0x03, 0x03, 0x03, 0x03,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01,
            0x01, 0x01,
            (byte) 0xDC, 0x05, (byte) 0xD3, 0x13,
            0x03, 0x03, 0x03, 0x03,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01,
            0x01, 0x01,
            (byte) 0xDC, 0x05, (byte) 0xDF, 0x13,
            0x03, 0x03, 0x03, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01,
            0x01, 0x01,
            (byte) 0xDC, 0x05, 0x05, 0x14};
        JDBuff b = new JDBuff(kidata);
        b.setTail(KERNEL_INFO_SIZE);
        printKernelState(0, b);
    }

}
