/*
 * One shared instance loads and saves pbs_potmember records. It finds the members directly under
 * given parents and detaches members by clearing their parent field.
 */
package kd.opmc.pbs.business.application.service.pot;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 编制成员应用服务
 */
public class PotMemberApplicationService {

    private static final PotMemberApplicationService INSTANCE = new PotMemberApplicationService();

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("pbs_potmember");

    public static PotMemberApplicationService getInstance() {
        return INSTANCE;
    }

    public void updateDatas(DynamicObject[] dataEntities) {
        helper.save(dataEntities);
    }

    /**
     * Members whose parent is one of the given members.
     */
    public DynamicObject[] queryMemberByPid(List<Long> parentIds) {
        // This matches only the direct children, since grandchildren have a child, not one of the
        // given ids, as their parent.
        return helper.loadDynamicObjectArray(new QFilter[] {new QFilter("parent", "in", parentIds)});
    }

    /**
     * Clears the parent of the given members.
     */
    public void updateParentByIds(List<Long> ids) {
        // Each member is loaded, its parent cleared and the whole array saved back in one call.
        DynamicObject[] members = helper.loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", ids)});
        for (DynamicObject member : members) {
            member.set("parent", null);
        }
        helper.save(members);
    }
}
