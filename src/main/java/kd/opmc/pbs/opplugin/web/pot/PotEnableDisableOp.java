/*
 * After an enable or disable runs, recomputes each team's status from its enable flag and
 * effective date, then saves the records through the team service.
 */
package kd.opmc.pbs.opplugin.web.pot;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.business.application.service.pot.ProjectOrgTeamApplicationService;
import kd.opmc.pbs.business.domain.pot.enums.POTStatusEnum;

/**
 * @className : PotEnableDisableOp
 * @description : 编制组启用/停用操作插件
 */
public class PotEnableDisableOp extends HRDataBaseOp {

    private static final ProjectOrgTeamApplicationService POT_SERVICE = ProjectOrgTeamApplicationService.getInstance();

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // Loads the three fields that are read or written after the transaction, so they are
        // present on the data entities.
        args.getFieldKeys().add("teamstatus");
        args.getFieldKeys().add("effectdate");
        args.getFieldKeys().add("enable");
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            // calculateTeamStatus derives the status from both values and its value is stored in
            // teamstatus; all records are then saved together in one call.
            POTStatusEnum potStatusEnum = POTStatusEnum.calculateTeamStatus(dataEntity.getString("enable"),dataEntity.getDate("effectdate"));
            dataEntity.set("teamstatus", potStatusEnum.getValue());
        }
        POT_SERVICE.save(dataEntities);
    }
}
