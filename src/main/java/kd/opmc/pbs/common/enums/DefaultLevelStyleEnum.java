/*
 * These are the codes stored in defaultlevelstyle: "1" converts by score segments and "2" by
 * ranking.
 */
package kd.opmc.pbs.common.enums;

/**
 * 默认转等级方式
 */
public enum DefaultLevelStyleEnum {
    /** 分级分数 */
    SCORE_SEGMENT("1"),
    /** 排名比例 */
    RANKING("2");

    private final String style;

    DefaultLevelStyleEnum(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }
}
