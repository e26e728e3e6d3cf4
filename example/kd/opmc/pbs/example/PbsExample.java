// The start: it plays the host's part and no more. It registers the metadata and stores the
// records that the operations read, runs each operation plug-in through the host stand-in in
// stubs/ and prints the operation's messages and the stored records after it.
package kd.opmc.pbs.example;

import java.util.Arrays;
import java.util.Date;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.opplugin.web.nordisrule.NordisRuleRequiredOp;
import kd.opmc.pbs.opplugin.web.nordisrule.NordisRuleSubmitOp;
import kd.opmc.pbs.opplugin.web.pot.CycleDeleteOp;
import kd.opmc.pbs.opplugin.web.pot.PotEnableDisableOp;
import kd.opmc.pbs.opplugin.web.pot.PotMemberDisableOp;
import kd.opmc.pbs.opplugin.web.workflow.FlowRuntimePauseOp;
import kd.opmc.pbs.opplugin.web.workflow.FlowRuntimeRestartOp;

public class PbsExample {

    /**
     * Milliseconds in a day, 86,400,000. The 24L keeps every product a long, so 30 * DAY =
     * 2,592,000,000 does not wrap past the int limit.
     */
    private static final long DAY = 24L * 3600 * 1000;

    public static void main(String[] args) {
        // The min scores 90 then 60 descend and the ratios 30 + 40 + 30 make 100, the shape
        // NordisRuleOpTest expects to pass.
        DynamicObject good = rule(1L, 90, 60, 30);
        // 95 after 90 breaks the top-down descending order of min scores, and 30 + 40 + 20 = 90
        // falls short of 100, so save and submit each have a case to report.
        DynamicObject bad = rule(2L, 90, 95, 20);
        // A rule operation checks only its first record, so each rule is run alone.
        for (DynamicObject rule : new DynamicObject[] {good, bad}) {
            // Save checks the level rows and submit checks the ratio rows, and both run on the
            // same in-memory record.
            run("save", new NordisRuleRequiredOp(), null, rule);
            run("submit", new NordisRuleSubmitOp(), null, rule);
        }

        // The effective date is 30 days ahead, so POTStatusEnum.calculateTeamStatus gives
        // NOT_EFFECTIVE for this enabled team, and EFFECTIVE for the next one, which is 30 days
        // back.
        DynamicObject later = record("pbs_projectorgteam", "id", 11L, "effectdate", new Date(System.currentTimeMillis() + 30 * DAY));
        DynamicObject earlier = record("pbs_projectorgteam", "id", 12L, "effectdate", new Date(System.currentTimeMillis() - 30 * DAY));
        run("enable", new PotEnableDisableOp(), null, later, earlier);
        // PotOpTest expects a disabled team to hold enable "0" and the DISABLED status.
        run("disable", new PotEnableDisableOp(), null, later);

        DynamicObject lead = record("pbs_potmember", "id", 21L, "enable", "1");
        DynamicObject member = record("pbs_potmember", "id", 22L, "enable", "1", "parent", lead);
        // This builds the chain 21 ← 22 ← 23 through the parent field.
        store(lead, member, record("pbs_potmember", "id", 23L, "enable", "1", "parent", member));
        // PotOpTest expects disabling 21 to clear the parent of 22 alone, and to leave 22 enabled
        // and 23 still under 22.
        run("disable", new PotMemberDisableOp(), null, lead);

        // There is one running flow and two pending ones, and only 33 of them has a handler.
        store(record("pbs_flowruproc", "id", 31L, "procstatus", "running"),
                record("pbs_flowruproc", "id", 32L, "procstatus", "pending"),
                record("pbs_flowruproc", "id", 33L, "procstatus", "pending", "handler", "user 7"));
        // FlowRuProcApplicationService.pauseProcess writes the pause type and description onto
        // each paused flow, and FlowRuntimeOpTest expects them to come from these option
        // variables.
        OperateOption option = OperateOption.create();
        option.setVariableValue("pausetype", "manual");
        option.setVariableValue("describe", "waiting for the budget");
        // FlowRuntimeOpTest expects only the running flow to be paused and the pending ones to be
        // refused.
        run("pause", new FlowRuntimePauseOp(), option, stored("pbs_flowruproc"));
        // stored is called again here, so restart sees 31 already stopped: 31, and 33 with its
        // handler, should run again, while 32 is refused.
        run("restart", new FlowRuntimeRestartOp(), null, stored("pbs_flowruproc"));

        // Base data metadata for the instances, and a plan whose cycleins field points at them,
        // let the delete check find references.
        EntityMetadataCache.register(new BasedataEntityType("pbs_perfcycleins", "周期实例", "t_pbs_perfcycleins"));
        EntityMetadataCache.register(new MainEntityType("pbs_perfplan", "绩效计划", "t_pbs_perfplan")
                .addField(new BasedataProp("cycleins", "周期实例", "fcycleinsid", null, "pbs_perfcycleins")));
        // Plan 61 refers to 51, which is an instance of 41, while nothing refers to 52, which is
        // an instance of 42.
        DynamicObject referenced = record("pbs_perfcycle", "id", 41L);
        DynamicObject free = record("pbs_perfcycle", "id", 42L);
        DynamicObject instance = record("pbs_perfcycleins", "id", 51L, "cycle", referenced);
        store(referenced, free, instance, record("pbs_perfcycleins", "id", 52L, "cycle", free),
                record("pbs_perfplan", "id", 61L, "cycleins", instance));
        run("delete", new CycleDeleteOp(), null, referenced, free);
        // run prints only the entity of its first record, so the instances are printed here, where
        // CycleDeleteOpTest expects 51 alone to remain.
        Arrays.stream(stored("pbs_perfcycleins")).forEach(record -> System.out.println("  stored " + record));
    }

    /**
     * A score-segment rule with one org row: two level rows with the given min scores and a last
     * row, and three equal ratios A = 30, B = 40, C = the given one.
     */
    private static DynamicObject rule(long id, int firstMinScore, int secondMinScore, int ratioC) {
        DynamicObject org = record("pbs_orgperfentry", "id", id * 10);
        // The last level row is empty, and save stores its bounds as zero.
        org.getDynamicObjectCollection("levelconvertentry").addAll(Arrays.asList(
                record("pbs_levelconvertentry", "scoreminoperation", ">=", "minscore", firstMinScore),
                record("pbs_levelconvertentry", "scoreminoperation", ">=", "minscore", secondMinScore),
                record("pbs_levelconvertentry")));
        org.getDynamicObjectCollection("ratioruleentry").addAll(Arrays.asList(ratio("A", 30), ratio("B", 40), ratio("C", ratioC)));
        // Style "1" is DefaultLevelStyleEnum.SCORE_SEGMENT, so the min scores are checked against
        // the 0 to 100 range of this score system.
        DynamicObject rule = record("pbs_nordisrule", "id", id, "isendeflevelrule", true, "defaultlevelstyle", "1",
                "scoresystem", record("pbs_scoresystem", "id", 1L, "minscore", 0, "maxscore", 100));
        rule.getDynamicObjectCollection("orgperfentry").add(org);
        return rule;
    }

    private static DynamicObject ratio(String level, int num) {
        // For example, ratio("C", 30) gives a default row with scorelevels ["C"] and "=" 30.
        return record("pbs_ratioruleentry", "exptype", "1", "scorelevels", "[\"" + level + "\"]", "opetwo", "=", "numtwo", num);
    }

    /**
     * A record of the entity with the given name and value pairs.
     */
    public static DynamicObject record(String entityName, Object... nameValues) {
        // Names and values alternate. An odd count fails on nameValues[i + 1], and a name that is
        // not a String fails the cast.
        DynamicObject record = new DynamicObject(entityName);
        for (int i = 0; i < nameValues.length; i += 2) {
            record.set((String) nameValues[i], nameValues[i + 1]);
        }
        return record;
    }

    private static void store(DynamicObject... records) {
        for (DynamicObject record : records) {
            // Each record is saved under its own entity name, so one call can mix cycles,
            // instances and plans.
            new HRBaseServiceHelper(record.getEntityName()).save(new DynamicObject[] {record});
        }
    }

    private static void run(String operationKey, HRDataBaseOp plugIn, OperateOption option, DynamicObject... records) {
        System.out.println("== " + operationKey + " " + plugIn.getClass().getSimpleName());
        OperationServiceHelper.executeOperate(operationKey, plugIn, records, option == null ? OperateOption.create() : option)
                .getMessages().forEach(message -> System.out.println("  " + message));
        // This needs at least one record, and it prints every stored record of that entity, not
        // only the ones passed.
        Arrays.stream(stored(records[0].getEntityName())).forEach(record -> System.out.println("  stored " + record));
    }

    private static DynamicObject[] stored(String entityName) {
        // An empty filter array loads all records of the entity.
        return new HRBaseServiceHelper(entityName).loadDynamicObjectArray(new QFilter[0]);
    }
}
