/*
 * Guards deletion of a performance cycle against references to its cycle instances, and removes
 * those instances when the deletion goes ahead. The validator looks up each record's instances by
 * its id and asks checkRef whether any other entity points at them. If one does, the record gets a
 * fatal error carrying the text from buildRefMessage. endOperationTransaction repeats the lookup,
 * because nothing is kept between the two phases, and passes the instance ids to
 * deleteRunTimeCycleIns. The two equals helpers map a reference's table and column back to a field
 * of the referencing entity, so the message can show that field's display name.
 */
package kd.opmc.pbs.opplugin.web.pot;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.business.application.service.PerfCecycleApplicationService;

/**
 * @className : CycleDeleteOp
 * @description : 生命周期实例引用校验
 */
public class CycleDeleteOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new AbstractValidator() {
            @Override
            public void validate() {
                ExtendedDataEntity[] dataEntities = this.getDataEntities();
                // Each record is checked on its own: a cycle with no instances is skipped, and one
                // whose instances are referenced gets a FatalError message.
                for (ExtendedDataEntity dataEntity : dataEntities) {
                    DynamicObject data = dataEntity.getDataEntity();
                    final DynamicObject[] cycleInstances = PerfCecycleApplicationService.getInstance().getCycleIns(data.getLong("id"));
                    if (!HRObjectUtils.isEmpty(cycleInstances) && cycleInstances.length > 0) {
                        String msg = checkRef(cycleInstances);
                        if(HRStringUtils.isNotEmpty(msg)){
                            this.addMessage(dataEntity,msg, ErrorLevel.FatalError);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only a cycle that passed every check and is deleted loses its instances, inside the
     * operation's transaction.
     */
    @Override
    public void endOperationTransaction(EndOperationTransactionArgs args) {
        for (DynamicObject data : args.getDataEntities()) {
            final DynamicObject[] cycleInstances = PerfCecycleApplicationService.getInstance().getCycleIns(data.getLong("id"));
            if (!HRObjectUtils.isEmpty(cycleInstances) && cycleInstances.length > 0) {
                // All instance ids of one cycle go to deleteRunTimeCycleIns in a single call, and
                // a cycle without instances makes no call.
                PerfCecycleApplicationService.getInstance().deleteRunTimeCycleIns(Arrays.stream(cycleInstances).map(cycleIns -> cycleIns.getLong("id")).collect(
                        Collectors.toList()));
            }
        }
    }

    /**
     * Runs one reference check over all instance ids of the cycle. Returns the message for the
     * first referenced instance met while iterating the result map, or null when none is
     * referenced, so at most one reference is reported per cycle even if there are several.
     */
    private String checkRef(DynamicObject[] dynamicObjects) {
        BasedataEntityType cycleInsType = PerfCecycleApplicationService.getInstance().getBaseDataEntityType();
        BaseDataCheckRefrence checker = new BaseDataCheckRefrence();
        // Turns on the checker's draft-reference option before the check runs.
        checker.setDraftValidReference(true);
        Map<Object, BaseDataCheckRefrenceResult> checkResult = checker.checkRef(cycleInsType, Arrays.stream(dynamicObjects).map(dynamicObject -> dynamicObject.getLong("id")).toArray());
        for (Map.Entry<Object, BaseDataCheckRefrenceResult> objectBaseDataCheckRefrenceResultEntry : checkResult.entrySet()) {
            BaseDataCheckRefrenceResult refrenceResult = objectBaseDataCheckRefrenceResultEntry.getValue();
            if (refrenceResult.isRefence()) {
                return buildRefMessage(refrenceResult);
            }
        }
        return null;
    }

    /**
     * Builds the message from the reference key. It uses the referencing entity's display name
     * and, when one of that entity's fields matches the reference's table and column, that field's
     * display name; with no match the raw column name stays in the message.
     */
    private String buildRefMessage(BaseDataCheckRefrenceResult refrenceResult) {

        MainEntityType refMainType = EntityMetadataCache.getDataEntityType(refrenceResult.getRefenceKey().getRefEntityKey());
        String billName = refMainType.getDisplayName().toString();

        String tableName = refrenceResult.getRefenceKey().getRefTable();
        String fieldName = refrenceResult.getRefenceKey().getRefCol();

        // Stops at the first field that matches, either as a plain field or as a multi-select
        // base-data field; both cases replace fieldName with the display name.
        for(IDataEntityProperty property : refMainType.getAllFields().values())
        {
            // 非基础资料字段，非多语言字段，都查询
            if (equalsFieldname(property, tableName, fieldName))
            {
                fieldName = property.getDisplayName().toString();
                break;
            } else if (equalsMulBasedataFieldname(property, tableName, fieldName))
            {
                // 多选基础资料字段
                fieldName = property.getDisplayName().toString();
                break;
            }
        }
        return ResManager.loadKDString("“{0}”的字段“{1}”引用了此数据，不能被删除。", "CycleDeleteOp_0",
                "opmc-pbs-opplugin", new Object[] { billName, fieldName });
    }

    /**
     * Matches a field whose alias equals fieldName and whose table name equals tableName, both
     * ignoring case; the table name is the parent's alias plus an optional table-group suffix.
     * Example: alias fcycle, parent alias t_pot_entry and table group a give t_pot_entry_a, which
     * matches a reference to table T_POT_ENTRY_A, column FCYCLE.
     */
    private boolean equalsFieldname(IDataEntityProperty property, String tableName, String fieldName)
    {
        // 只判断属性。非单据头、单据体的情况存在
        if (property instanceof IFieldHandle && property.getParent() != null
                && property.getParent().getAlias() != null)
        {
            if (!StringUtils.equalsIgnoreCase(property.getAlias(), fieldName))
            {
                return false;
            }

            String propTableName = property.getParent().getAlias();
            // 子表需要拼接分录值
            if (StringUtils.isNotBlank(property.getTableGroup()))
            {
                propTableName += '_' + property.getTableGroup();
            }

            return StringUtils.equalsIgnoreCase(propTableName, tableName);
        }

        return false;
    }

    /**
     * Multi-select base-data values are matched against the item type's table. A match needs the
     * column to be fbasedataid and the table to equal the item type's alias; a property without an
     * item type or alias never matches.
     */
    private boolean equalsMulBasedataFieldname(IDataEntityProperty property, String tableName, String fieldName)
    {
        if (!(property instanceof MulBasedataProp))
        {
            return false;
        }

        MulBasedataProp mulBasedataProp = (MulBasedataProp)property;

        if (mulBasedataProp.getItemType() == null || mulBasedataProp.getItemType().getAlias() == null)
        {
            return false;
        }

        return StringUtils.equalsIgnoreCase(fieldName, "fbasedataid")
                && StringUtils.equalsIgnoreCase(tableName, mulBasedataProp.getItemType().getAlias());
    }
}
