// Stand-in for the host platform (not the real host): the metadata of a basedata entity.
package kd.bos.entity;

public class BasedataEntityType extends MainEntityType {
    public BasedataEntityType(String name, String displayName, String alias) {
        super(name, displayName, alias);
    }
}
