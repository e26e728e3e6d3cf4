// Stand-in for the host platform (not the real host): marks a field stored in a column of its own.
package kd.bos.entity.property;

public interface IFieldHandle {
}
