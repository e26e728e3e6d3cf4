// Stand-in for the host platform (not the real host): a multi-select basedata field: it holds item rows whose
// "fbasedataid" is a referenced record, kept in the item table.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.DataEntityProperty;
import kd.bos.entity.MainEntityType;

public class MulBasedataProp extends DataEntityProperty {
    private final MainEntityType itemType;

    public MulBasedataProp(String name, String displayName, String itemTableAlias, String baseEntityId) {
        super(name, displayName, null, null, baseEntityId);
        this.itemType = new MainEntityType(name, displayName, itemTableAlias);
    }

    public MainEntityType getItemType() {
        return itemType;
    }
}
