/*
 * Pauses running workflow process instances. Property preparation loads procstatus, and the
 * validator rejects with a fatal error any record whose status code differs from RUNNING. At the
 * end of the transaction the primary keys of the records are passed to pauseProcess, together with
 * the pause type and description.
 */
package kd.opmc.pbs.opplugin.web.workflow;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.business.application.service.workflow.FlowRuProcApplicationService;
import kd.opmc.pbs.business.domain.workflow.enums.FlowRuProcStatusEnum;

/**
 * @className : FlowRuntimePauseOp
 * @description : 流程运行时暂停操作插件
 */
public class FlowRuntimePauseOp extends HRDataBaseOp {

    private static final FlowRuProcApplicationService FLOW_RU_PROC_APP_SERVICE =
            FlowRuProcApplicationService.getInstance();

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        args.getFieldKeys().add("procstatus");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new AbstractValidator() {
            @Override
            public void validate() {
                ExtendedDataEntity[] dataEntities = this.getDataEntities();
                for (ExtendedDataEntity dataEntity : dataEntities) {
                    DynamicObject data = dataEntity.getDataEntity();

                    // The check compares the status code string, so a null or unknown procstatus
                    // is rejected as well.
                    if (!FlowRuProcStatusEnum.RUNNING.getCode().equals(data.getString("procstatus"))) {
                        addFatalErrorMessage(dataEntity,
                                ResManager.loadKDString("仅“执行中”的流程支持“暂停”操作。", "FlowRuntimePauseOp_1",
                                        "opmc-pbs-opplugin"));
                    }
                }
            }
        });
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        List<Long> ruProcIds = new ArrayList<>(dataEntities.length);
        for (DynamicObject dataEntity : dataEntities) {
            // Primary keys are cast to Long, so the entity's key must be a Long.
            ruProcIds.add((Long) dataEntity.getPkValue());
        }

        // Both values are read from the operation's option variables and passed to the service
        // unchanged.
        String pauseType = this.getOption().getVariableValue("pausetype");
        String describe = this.getOption().getVariableValue("describe");
        FLOW_RU_PROC_APP_SERVICE.pauseProcess(ruProcIds, pauseType, describe);
    }
}
