/*
 * One shared instance loads flow runs by id and sets their status through FlowRuProcStatusEnum
 * codes before saving them back, all through one helper bound to pbs_flowruproc. notPrepareRestart
 * tells whether a flow lacks a handler.
 */
package kd.opmc.pbs.business.application.service.workflow;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.opmc.pbs.business.domain.workflow.enums.FlowRuProcStatusEnum;

/**
 * 流程运行时应用服务
 */
public class FlowRuProcApplicationService {

    private static final FlowRuProcApplicationService INSTANCE = new FlowRuProcApplicationService();

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("pbs_flowruproc");

    public static FlowRuProcApplicationService getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the flows paused, with the pause type and description.
     */
    public void pauseProcess(List<Long> ruProcIds, String pauseType, String describe) {
        DynamicObject[] ruProcs = load(ruProcIds);
        for (DynamicObject ruProc : ruProcs) {
            // This stores the code "stop", together with the given type and description, on every
            // loaded flow, then saves them all at once.
            ruProc.set("procstatus", FlowRuProcStatusEnum.STOP.getCode());
            ruProc.set("pausetype", pauseType);
            ruProc.set("describe", describe);
        }
        helper.save(ruProcs);
    }

    /**
     * Stores the flows running again.
     */
    public void restartProcess(List<Long> ruProcIds) {
        DynamicObject[] ruProcs = load(ruProcIds);
        for (DynamicObject ruProc : ruProcs) {
            // This stores "running" whatever status the flow had; any check of the prior status is
            // left to the caller.
            ruProc.set("procstatus", FlowRuProcStatusEnum.RUNNING.getCode());
        }
        helper.save(ruProcs);
    }

    /**
     * True when the suspended flow has no handler to restart it with.
     */
    public boolean notPrepareRestart(Long ruProcId) {
        DynamicObject[] ruProcs = load(Collections.singletonList(ruProcId));
        // An unknown id also counts as not prepared, and the length test runs first so that index
        // 0 is read only when a record exists. For example, a pending flow with a null handler
        // gives true.
        return ruProcs.length == 0 || HRObjectUtils.isEmpty(ruProcs[0].get("handler"));
    }

    private DynamicObject[] load(List<Long> ruProcIds) {
        // Loads every record whose id is in the list.
        return helper.loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", ruProcIds)});
    }
}
