// Stand-in for the host platform (not the real host): a basedata field: it holds one referenced record.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.DataEntityProperty;

public class BasedataProp extends DataEntityProperty implements IFieldHandle {
    public BasedataProp(String name, String displayName, String alias, String tableGroup, String baseEntityId) {
        super(name, displayName, alias, tableGroup, baseEntityId);
    }
}
