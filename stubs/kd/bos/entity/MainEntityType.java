// Stand-in for the host platform (not the real host): an entity's metadata: key, display name, table alias, fields.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.DataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType {
    private final String name;
    private final String displayName;
    private final String alias;
    private final Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();

    public MainEntityType(String name, String displayName, String alias) {
        this.name = name;
        this.displayName = displayName;
        this.alias = alias;
    }

    public MainEntityType addField(DataEntityProperty field) {
        field.setParent(this);
        fields.put(field.getName(), field);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, IDataEntityProperty> getAllFields() {
        return fields;
    }
}
