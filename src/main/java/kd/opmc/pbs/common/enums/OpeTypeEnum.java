/*
 * These are comparison operators. Each keeps the symbol string stored in ratio rows, as in opeone
 * and opetwo.
 */
package kd.opmc.pbs.common.enums;

/**
 * 比例公式运算符
 */
public enum OpeTypeEnum {
    EQUAL("="),
    LESSTHAN("<"),
    LESSTHANOREQUAL("<="),
    GREATERTHAN(">"),
    GREATERTHANOREQUAL(">=");

    private final String value;

    OpeTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
