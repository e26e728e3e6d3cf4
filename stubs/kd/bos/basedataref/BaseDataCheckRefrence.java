// Stand-in for the host platform (not the real host): looks through the known entity types for basedata and
// multi-select basedata fields on the given entity, and through their stored records, for
// references to the given records.
package kd.bos.basedataref;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.basedataref.BaseDataCheckRefrenceResult.RefenceKey;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.DataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BaseDataCheckRefrence {
    /** Every stored record is looked through, drafts included, so the flag changes nothing here. */
    public void setDraftValidReference(boolean draftValidReference) {
    }

    public Map<Object, BaseDataCheckRefrenceResult> checkRef(BasedataEntityType entityType, Object[] ids) {
        Map<Object, BaseDataCheckRefrenceResult> results = new LinkedHashMap<>();
        for (Object id : ids) {
            results.put(id, new BaseDataCheckRefrenceResult());
        }
        for (MainEntityType refType : EntityMetadataCache.getDataEntityTypes()) {
            for (IDataEntityProperty property : refType.getAllFields().values()) {
                if (!(property instanceof DataEntityProperty)
                        || !entityType.getName().equals(((DataEntityProperty) property).getBaseEntityId())) {
                    continue;
                }
                boolean multi = property instanceof MulBasedataProp;
                RefenceKey key = multi
                        ? new RefenceKey(refType.getName(), ((MulBasedataProp) property).getItemType().getAlias(), "fbasedataid")
                        : new RefenceKey(refType.getName(), refType.getAlias()
                                + (property.getTableGroup() == null ? "" : "_" + property.getTableGroup()), property.getAlias());
                for (DynamicObject record : new HRBaseServiceHelper(refType.getName()).loadDynamicObjectArray(new QFilter[0])) {
                    List<Object> refs = multi
                            ? record.getDynamicObjectCollection(property.getName()).stream()
                                    .map(item -> item.get("fbasedataid")).collect(Collectors.toList())
                            : Collections.singletonList(record.get(property.getName()));
                    for (Object ref : refs) {
                        BaseDataCheckRefrenceResult result = results.get(QFilter.idOf(ref));
                        if (result != null && !result.isRefence()) {
                            result.setRefenceKey(key);
                        }
                    }
                }
            }
        }
        return results;
    }
}
