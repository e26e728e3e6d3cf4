/*
 * One shared instance saves project org team records through a helper bound to pbs_projectorgteam.
 */
package kd.opmc.pbs.business.application.service.pot;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 编制组应用服务
 */
public class ProjectOrgTeamApplicationService {

    private static final ProjectOrgTeamApplicationService INSTANCE = new ProjectOrgTeamApplicationService();

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("pbs_projectorgteam");

    public static ProjectOrgTeamApplicationService getInstance() {
        return INSTANCE;
    }

    public void save(DynamicObject[] dataEntities) {
        // The array is passed to the helper as is, in a single save.
        helper.save(dataEntities);
    }
}
