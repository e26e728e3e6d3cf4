/*
 * Runs the enable, disable and member disable plug-ins on stored records and reloads them by id to
 * check the fields those plug-ins wrote. Team status is compared against POTStatusEnum values, and
 * member links are compared through the parent field.
 */
package kd.opmc.pbs.opplugin.web.pot;

import static kd.opmc.pbs.example.PbsExample.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.business.domain.pot.enums.POTStatusEnum;

class PotOpTest {

    private static void run(String operationKey, HRDataBaseOp plugIn, DynamicObject... records) {
        OperationServiceHelper.executeOperate(operationKey, plugIn, records, OperateOption.create());
    }

    private static DynamicObject stored(String entityName, long id) {
        // Takes the first match, so an id with no stored record fails here.
        return new HRBaseServiceHelper(entityName).loadDynamicObjectArray(new QFilter[] {new QFilter("id", "=", id)})[0];
    }

    @Test
    void enableAndDisableStoreTheTeamStatus() {
        long now = System.currentTimeMillis();
        // The dates lie one day, 86,400,000 ms, after and before now.
        DynamicObject later = record("pbs_projectorgteam", "id", 1L, "effectdate", new Date(now + 86_400_000L));
        DynamicObject earlier = record("pbs_projectorgteam", "id", 2L, "effectdate", new Date(now - 86_400_000L));

        run("enable", new PotEnableDisableOp(), later, earlier);
        assertEquals(POTStatusEnum.NOT_EFFECTIVE.getValue(), stored("pbs_projectorgteam", 1L).getString("teamstatus"));
        assertEquals(POTStatusEnum.EFFECTIVE.getValue(), stored("pbs_projectorgteam", 2L).getString("teamstatus"));

        // The team is reloaded after enable, so that disable acts on the stored copy.
        run("disable", new PotEnableDisableOp(), stored("pbs_projectorgteam", 2L));
        assertEquals("0", stored("pbs_projectorgteam", 2L).getString("enable"));
        // Enable "0" maps to DISABLED in calculateTeamStatus, whatever the date.
        assertEquals(POTStatusEnum.DISABLED.getValue(), stored("pbs_projectorgteam", 2L).getString("teamstatus"));
    }

    @Test
    void memberDisableDetachesOnlyDirectSubordinates() {
        DynamicObject lead = record("pbs_potmember", "id", 1L, "enable", "1");
        DynamicObject member = record("pbs_potmember", "id", 2L, "enable", "1", "parent", lead);
        // This stores the chain 1 ← 2 ← 3.
        new HRBaseServiceHelper("pbs_potmember").save(new DynamicObject[] {lead, member,
                record("pbs_potmember", "id", 3L, "enable", "1", "parent", member)});

        run("disable", new PotMemberDisableOp(), stored("pbs_potmember", 1L));

        assertEquals("0", stored("pbs_potmember", 1L).getString("enable"));
        assertNull(stored("pbs_potmember", 2L).get("parent"));
        assertEquals("1", stored("pbs_potmember", 2L).getString("enable"));
        // Member 3 keeps 2 as its parent, so the disable reached only one level down.
        assertEquals(2L, stored("pbs_potmember", 3L).getDynamicObject("parent").getPkValue());
    }
}
