/*
 * Registers a base data instance entity and a bill that refers to it in three ways, then runs the
 * cycle delete plug-in on stored cycles. The tests check which cycles and instances are left. The
 * bill and cycles are saved before each delete, so the reference check can see them. The message
 * cases name the bill field that holds the reference.
 */
package kd.opmc.pbs.opplugin.web.pot;

import static kd.opmc.pbs.example.PbsExample.record;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class CycleDeleteOpTest {

    private static final String INSTANCE = "pbs_perfcycleins";

    @BeforeAll
    static void registerMetadata() {
        // This is registered before any test, because the delete check reads field metadata to
        // find references.
        EntityMetadataCache.register(new BasedataEntityType(INSTANCE, "周期实例", "t_pbs_perfcycleins"));
        // Two fields share a column alias; only the table group tells them apart.
        EntityMetadataCache.register(new MainEntityType("pbs_refbill", "引用单据", "t_pbs_refbill")
                .addField(new BasedataProp("cycleins", "周期实例", "fcycleinsid", null, INSTANCE))
                .addField(new BasedataProp("groupcycleins", "分组周期实例", "fcycleinsid", "a", INSTANCE))
                .addField(new MulBasedataProp("cycleinses", "多选周期实例", "t_pbs_refbill_ins", INSTANCE)));
    }

    /** Stores the cycles and the referencing bill, deletes the cycles and gives the messages as "id: text". */
    private static List<String> delete(DynamicObject bill, DynamicObject... cycles) {
        new HRBaseServiceHelper("pbs_perfcycle").save(cycles);
        new HRBaseServiceHelper("pbs_refbill").save(new DynamicObject[] {bill});
        // Each message is turned into "pk: text" so that the refused cycle can be seen.
        return OperationServiceHelper.executeOperate("delete", new CycleDeleteOp(), cycles, OperateOption.create()).getMessages()
                .stream().map(message -> message.getDataEntity().getPkValue() + ": " + message.getMessage()).collect(Collectors.toList());
    }

    private static DynamicObject instance(long id, DynamicObject cycle) {
        DynamicObject instance = record(INSTANCE, "id", id, "cycle", cycle);
        // The instance is saved at once, so that it exists before the bill that refers to it.
        new HRBaseServiceHelper(INSTANCE).save(new DynamicObject[] {instance});
        return instance;
    }

    private static List<Object> storedIds(String entityName, long... ids) {
        List<Long> wanted = Arrays.stream(ids).boxed().collect(Collectors.toList());
        // The result is compared as a list, so both its order and any ids left out count.
        return Arrays.stream(new HRBaseServiceHelper(entityName).loadDynamicObjectArray(new QFilter[] {new QFilter("id", "in", wanted)}))
                .map(DynamicObject::getPkValue).collect(Collectors.toList());
    }

    @Test
    void deleteRemovesFreeInstancesAndKeepsAReferencedCycle() {
        DynamicObject empty = record("pbs_perfcycle", "id", 1L);
        DynamicObject free = record("pbs_perfcycle", "id", 2L);
        DynamicObject referenced = record("pbs_perfcycle", "id", 3L);
        instance(21L, free);
        instance(22L, free);
        DynamicObject used = instance(31L, referenced);
        // Cycle 1 has no instances, cycle 2 has 21 and 22, and cycle 3 has 31 and 32, of which the
        // bill refers only to 31.
        instance(32L, referenced);

        assertEquals(List.of("3: “引用单据”的字段“周期实例”引用了此数据，不能被删除。"),
                delete(record("pbs_refbill", "id", 1L, "cycleins", used), empty, free, referenced));

        assertEquals(List.of(3L), storedIds("pbs_perfcycle", 1L, 2L, 3L));
        // All of cycle 3's instances stay, even the unreferenced 32, while the free cycle's
        // instances are deleted with it.
        assertEquals(List.of(31L, 32L), storedIds(INSTANCE, 21L, 22L, 31L, 32L));
    }

    @Test
    void aCycleRefusedByALaterValidatorKeepsItsInstances() {
        DynamicObject cycle = record("pbs_perfcycle", "id", 6L);
        new HRBaseServiceHelper("pbs_perfcycle").save(new DynamicObject[] {cycle});
        instance(61L, cycle);
        // The subclass adds a validator after the plug-in's own, and that validator refuses the
        // first record.
        CycleDeleteOp plugIn = new CycleDeleteOp() {
            @Override
            public void onAddValidators(AddValidatorsEventArgs args) {
                super.onAddValidators(args);
                // such as a check of the host's own that refuses the record
                args.addValidator(new AbstractValidator() {
                    @Override
                    public void validate() {
                        addErrorMessage(getDataEntities()[0], "refused");
                    }
                });
            }
        };

        OperationServiceHelper.executeOperate("delete", plugIn, new DynamicObject[] {cycle}, OperateOption.create());

        assertEquals(List.of(6L), storedIds("pbs_perfcycle", 6L));
        // The test expects the instances to survive any refusal of their cycle, not only one from
        // the reference check.
        assertEquals(List.of(61L), storedIds(INSTANCE, 61L));
    }

    @Test
    void referenceMessageNamesAGroupedFieldAndAMultiSelectField() {
        DynamicObject grouped = record("pbs_perfcycle", "id", 4L);
        // The message names the grouped field rather than the ungrouped one that shares the same
        // column alias.
        assertEquals(List.of("4: “引用单据”的字段“分组周期实例”引用了此数据，不能被删除。"),
                delete(record("pbs_refbill", "id", 2L, "groupcycleins", instance(41L, grouped)), grouped));

        DynamicObject multi = record("pbs_perfcycle", "id", 5L);
        DynamicObject bill = record("pbs_refbill", "id", 3L);
        // A multi-select row holds the instance in fbasedataid.
        bill.getDynamicObjectCollection("cycleinses").add(record("t_pbs_refbill_ins", "fbasedataid", instance(51L, multi)));
        assertEquals(List.of("5: “引用单据”的字段“多选周期实例”引用了此数据，不能被删除。"), delete(bill, multi));
    }
}
