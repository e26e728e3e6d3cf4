// Stand-in for the host platform (not the real host): a field that references records of another entity
// (its base entity); its column alias and table group place it in the parent's tables.
package kd.bos.dataentity.metadata;

import kd.bos.entity.MainEntityType;

public abstract class DataEntityProperty implements IDataEntityProperty {
    private final String name;
    private final String displayName;
    private final String alias;
    private final String tableGroup;
    private final String baseEntityId;
    private MainEntityType parent;

    protected DataEntityProperty(String name, String displayName, String alias, String tableGroup, String baseEntityId) {
        this.name = name;
        this.displayName = displayName;
        this.alias = alias;
        this.tableGroup = tableGroup;
        this.baseEntityId = baseEntityId;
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

    public String getTableGroup() {
        return tableGroup;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public MainEntityType getParent() {
        return parent;
    }

    public void setParent(MainEntityType parent) {
        this.parent = parent;
    }
}
