package kd.opmc.pbs.common.enums;

/**
 * 比例公式类型
 */
public enum ExpTypeEnum {
    /** 默认 */
    DEFAULT("1"),
    /** 不限制 */
    NOT_LIMIT("2"),
    /** 区间 */
    BETWEEN("3");

    private final String value;

    ExpTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the type with the given value, or null when none has it.
     */
    public static ExpTypeEnum valueToEnum(String value) {
        // A null value or an unknown value gives null, so callers have to check for it.
        for (ExpTypeEnum expType : values()) {
            if (expType.value.equals(value)) {
                return expType;
            }
        }
        return null;
    }
}
