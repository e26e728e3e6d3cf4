package kd.opmc.pbs.business.domain.pot.enums;

import java.util.Date;

/**
 * 编制组状态
 */
public enum POTStatusEnum {
    /** 未生效 */
    NOT_EFFECTIVE("1"),
    /** 已生效 */
    EFFECTIVE("2"),
    /** 已停用 */
    DISABLED("3");

    private final String value;

    POTStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * A disabled team ("0") is disabled; an enabled one is not yet effective while its effective
     * date is still to come, and effective otherwise.
     */
    public static POTStatusEnum calculateTeamStatus(String enable, Date effectDate) {
        // Only "0" counts as disabled. Any other value, null included, is treated as enabled.
        if ("0".equals(enable)) {
            return DISABLED;
        }
        // A null date counts as effective, and so does a date equal to now, because it is not
        // after now. A date one day ahead gives NOT_EFFECTIVE, "1".
        return effectDate != null && effectDate.after(new Date()) ? NOT_EFFECTIVE : EFFECTIVE;
    }
}
