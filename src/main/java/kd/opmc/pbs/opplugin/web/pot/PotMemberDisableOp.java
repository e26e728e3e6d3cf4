/*
 * Disables team members and detaches their direct subordinates. After the transaction each
 * member's enable is set to "0" and saved. Then the members whose parent is one of the disabled
 * ids are looked up and passed by id to updateParentByIds.
 */
package kd.opmc.pbs.opplugin.web.pot;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.business.application.service.pot.PotMemberApplicationService;

/**
 * @className : PotMemberDisableOp
 * @description : 编制成员停用,修改下属父节点为空
 */
public class PotMemberDisableOp extends HRDataBaseOp {

    private static final PotMemberApplicationService POT_MEMBER_SERVICE = PotMemberApplicationService.getInstance();

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        args.getFieldKeys().add("parent");
        args.getFieldKeys().add("enable");
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        //1. 停用编制成员
        DynamicObject[] dataEntities = args.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("enable", "0");
        }
        POT_MEMBER_SERVICE.updateDatas(dataEntities);
        //2. 下属的父节点ID修改为空
        List<Long> parentIds = Arrays.stream(dataEntities).map(member -> member.getLong("id")).collect(Collectors.toList());
        DynamicObject[] subMembers = POT_MEMBER_SERVICE.queryMemberByPid(parentIds);
        // When no subordinates are found, no update call is made.
        if(!ObjectUtils.isEmpty(subMembers)){
            List<Long> subIds = Arrays.stream(subMembers).map(member -> member.getLong("id")).collect(Collectors.toList());
            POT_MEMBER_SERVICE.updateParentByIds(subIds);
        }
    }
}
