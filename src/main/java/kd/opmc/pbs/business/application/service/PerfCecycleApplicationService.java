/*
 * One shared instance, got through getInstance, reads and deletes the runtime instances in
 * pbs_perfcycleins through a single helper bound to that entity. It also returns the entity's
 * registered metadata.
 */
package kd.opmc.pbs.business.application.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 生命周期应用服务
 */
public class PerfCecycleApplicationService {

    /**
     * 生命周期运行时实例
     */
    private static final String CYCLE_INS_ENTITY = "pbs_perfcycleins";

    private static final PerfCecycleApplicationService INSTANCE = new PerfCecycleApplicationService();

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper(CYCLE_INS_ENTITY);

    public static PerfCecycleApplicationService getInstance() {
        return INSTANCE;
    }

    /**
     * The runtime instances of the cycle.
     */
    public DynamicObject[] getCycleIns(long cycleId) {
        // This returns every instance whose cycle field equals the given id.
        return helper.loadDynamicObjectArray(new QFilter[] {new QFilter("cycle", "=", cycleId)});
    }

    public void deleteRunTimeCycleIns(List<Long> ids) {
        helper.deleteByFilter(new QFilter[] {new QFilter("id", "in", ids)});
    }

    public BasedataEntityType getBaseDataEntityType() {
        // The cast holds only when the entity was registered as a BasedataEntityType, as
        // PbsExample and CycleDeleteOpTest do.
        return (BasedataEntityType) EntityMetadataCache.getDataEntityType(CYCLE_INS_ENTITY);
    }
}
