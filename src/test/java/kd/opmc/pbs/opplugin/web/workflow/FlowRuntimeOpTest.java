/*
 * Stores flow runs, runs the pause or restart plug-in on them, and checks both the messages and
 * the reloaded records. Pause applies only to running flows and takes its type and description
 * from the option. Restart applies to stopped flows and to pending flows that have a handler. The
 * status strings match FlowRuProcStatusEnum codes.
 */
package kd.opmc.pbs.opplugin.web.workflow;

import static kd.opmc.pbs.example.PbsExample.record;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

class FlowRuntimeOpTest {

    private static final HRBaseServiceHelper FLOWS = new HRBaseServiceHelper("pbs_flowruproc");

    private static final String RUNNING = "running";
    private static final String STOP = "stop";
    private static final String PENDING = "pending";

    private static DynamicObject flow(long id, String procStatus, String handler) {
        return record("pbs_flowruproc", "id", id, "procstatus", procStatus, "handler", handler);
    }

    /** Stores the flows, runs the operation on them and gives its messages as "id: text". */
    private static List<String> run(String operationKey, HRDataBaseOp plugIn, OperateOption option, DynamicObject... flows) {
        // The flows are saved first because the services load them by id.
        FLOWS.save(flows);
        return OperationServiceHelper.executeOperate(operationKey, plugIn, flows, option).getMessages().stream()
                .map(message -> message.getDataEntity().getPkValue() + ": " + message.getMessage()).collect(Collectors.toList());
    }

    private static DynamicObject stored(long id) {
        return FLOWS.loadDynamicObjectArray(new QFilter[] {new QFilter("id", "=", id)})[0];
    }

    @Test
    void pauseStoresOnlyTheRunningFlowPausedWithTheGivenTypeAndDescription() {
        OperateOption option = OperateOption.create();
        option.setVariableValue("pausetype", "manual");
        option.setVariableValue("describe", "budget");

        assertEquals(List.of("2: 仅“执行中”的流程支持“暂停”操作。"),
                run("pause", new FlowRuntimePauseOp(), option, flow(1L, RUNNING, null), flow(2L, PENDING, null)));

        // The paused flow gains pausetype and describe, and its status becomes "stop".
        assertEquals("pbs_flowruproc{id=1, procstatus=stop, handler=null, pausetype=manual, describe=budget}", stored(1L).toString());
        // The refused flow is stored unchanged.
        assertEquals("pbs_flowruproc{id=2, procstatus=pending, handler=null}", stored(2L).toString());
    }

    @Test
    void restartStoresPausedAndHandledSuspendedFlowsRunning() {
        // Both a stopped flow and a pending flow with a handler restart with no message.
        assertEquals(List.of(), run("restart", new FlowRuntimeRestartOp(), OperateOption.create(),
                flow(11L, STOP, null), flow(12L, PENDING, "user 7")));

        assertEquals(RUNNING, stored(11L).getString("procstatus"));
        assertEquals(RUNNING, stored(12L).getString("procstatus"));
    }

    @Test
    void restartRefusesOtherStatusesAndSuspendedFlowsWithoutHandler() {
        // A running flow and a flow with a null status get the same refusal, while a pending flow
        // without a handler gets the handler message, which matches notPrepareRestart.
        assertEquals(List.of("21: 仅“已暂停”及“已挂起”的流程支持“重启”操作。", "22: 仅“已暂停”及“已挂起”的流程支持“重启”操作。",
                "23: 未查询到处理人，角色为“已挂起”状态。"), run("restart", new FlowRuntimeRestartOp(), OperateOption.create(),
                flow(21L, RUNNING, null), flow(22L, null, null), flow(23L, PENDING, null)));

        assertEquals(RUNNING, stored(21L).getString("procstatus"));
        // The refused pending flow stays pending.
        assertEquals(PENDING, stored(23L).getString("procstatus"));
    }
}
