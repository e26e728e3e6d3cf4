// Stand-in for the host platform (not the real host): data access of one entity over an in-memory store
// that keeps copies of the records by primary key.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();
    private final Map<Object, DynamicObject> records;

    public HRBaseServiceHelper(String entityName) {
        this.records = STORE.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return records.values().stream().filter(record -> matches(record, filters))
                .map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    public void save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            records.put(dataEntity.getPkValue(), dataEntity.copy());
        }
    }

    public void deleteByFilter(QFilter[] filters) {
        records.values().removeIf(record -> matches(record, filters));
    }

    private static boolean matches(DynamicObject record, QFilter[] filters) {
        return Arrays.stream(filters).allMatch(filter -> filter.test(record));
    }
}
