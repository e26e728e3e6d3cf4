/*
 * Restarts workflow process instances whose status code is PENDING or STOP. A PENDING record is
 * also rejected when notPrepareRestart reports it for its key. Unlike the pause operation, the
 * restart call runs in beginOperationTransaction, at the start of the transaction, with the keys
 * of the records that passed validation.
 */
package kd.opmc.pbs.opplugin.web.workflow;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.business.application.service.workflow.FlowRuProcApplicationService;
import kd.opmc.pbs.business.domain.workflow.enums.FlowRuProcStatusEnum;

/**
 * @className : FlowRuntimeRestartOp
 * @description : 流程运行时重启操作插件
 */
public class FlowRuntimeRestartOp extends HRDataBaseOp {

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

                    String procStatus = data.getString("procstatus");
                    // Any status other than PENDING or STOP fails, including null. The else branch
                    // therefore runs only for PENDING or STOP, and only PENDING gets the second
                    // check.
                    if (!(FlowRuProcStatusEnum.PENDING.getCode().equals(procStatus))
                            && !(FlowRuProcStatusEnum.STOP.getCode().equals(procStatus))) {
                        addFatalErrorMessage(dataEntity,
                                ResManager.loadKDString("仅“已暂停”及“已挂起”的流程支持“重启”操作。",
                                        "FlowRuntimeRestartOp_2", "opmc-pbs-opplugin"));
                    } else if (FlowRuProcStatusEnum.PENDING.getCode().equals(procStatus)
                            && FLOW_RU_PROC_APP_SERVICE.notPrepareRestart((Long) data.getPkValue())) {
                        // For a PENDING record, notPrepareRestart is queried with its primary key;
                        // when it returns true the record fails with the message that no handler
                        // was found.
                        addFatalErrorMessage(dataEntity,
                                ResManager.loadKDString("未查询到处理人，角色为“已挂起”状态。", "FlowRuntimeRestartOp_1",
                                        "opmc-pbs-opplugin"));
                    }
                }
            }
        });
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        List<Long> ruProcIds = new ArrayList<>(dataEntities.length);
        for (DynamicObject dataEntity : dataEntities) {
            ruProcIds.add((Long) dataEntity.getPkValue());
        }
        // Keys are cast to Long and handed to restartProcess in one call at the start of the
        // transaction.
        FLOW_RU_PROC_APP_SERVICE.restartProcess(ruProcIds);
    }
}
