// Stand-in for the host platform (not the real host): the entity types that the host knows, by key.
package kd.bos.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new LinkedHashMap<>();

    public static void register(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }

    public static MainEntityType getDataEntityType(String entityName) {
        return TYPES.get(entityName);
    }

    public static Collection<MainEntityType> getDataEntityTypes() {
        return TYPES.values();
    }
}
