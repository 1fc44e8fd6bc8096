package com.lorrarix.sdk;

import app.ipc.IpcSender;

/**
 * 设置提醒类型的SDK接口
 * remindType 说明：
 *  温度异常： TEMPLOW_REMIND
 *  超速： SPEEDING_REMIND
 *  油量不足： NOTENOUGHOIL_REMIND
 *　安全带未系： SEATBELTNOT_REMIND
 *  未锁门：  DOORNOTCLOSED_REMIND
 *  疲劳驾驶： FATIGUE_REMIND
 */
public class TxzRemindManager {

    /**
     * These codes are the values sent to the service, so renumbering changes what it receives.
     */
    public enum RemindType {
        /** 未知类型 */
        UNKNOWN(-1),
        /** 温度异常 */
        TEMPLOW_REMIND(0),
        /** 超速 */
        SPEEDING_REMIND(1),
        /** 油量不足 */
        NOTENOUGHOIL_REMIND(2),
        /**　安全带未系 */
        SEATBELTNOT_REMIND(3),
        /** 未锁门 */
        DOORNOTCLOSED_REMIND(4),
        /** 疲劳驾驶 */
        FATIGUE_REMIND(5);

        private final int type;

        RemindType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 设置类型
     * @param remindType 提醒类型
     */
    public static void setRemindType(RemindType remindType) {
        // Sent as decimal text, e.g. SPEEDING_REMIND goes out as "1". A null argument throws
        // NullPointerException.
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", "txz.remindDialog.set", String.valueOf(remindType.type).getBytes());
    }
}
