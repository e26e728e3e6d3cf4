/*
 * These are the flow-run status codes stored in procstatus. Pausing writes "stop" and restarting
 * writes "running".
 */
package kd.opmc.pbs.business.domain.workflow.enums;

/**
 * 流程运行时状态
 */
public enum FlowRuProcStatusEnum {
    /** 执行中 */
    RUNNING("running"),
    /** 已暂停 */
    STOP("stop"),
    /** 已挂起 */
    PENDING("pending");

    private final String code;

    FlowRuProcStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
