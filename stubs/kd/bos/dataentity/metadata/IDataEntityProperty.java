// Stand-in for the host platform (not the real host): a field of an entity.
package kd.bos.dataentity.metadata;

import kd.bos.entity.MainEntityType;

public interface IDataEntityProperty {
    String getName();

    String getAlias();

    String getDisplayName();

    MainEntityType getParent();

    String getTableGroup();
}
