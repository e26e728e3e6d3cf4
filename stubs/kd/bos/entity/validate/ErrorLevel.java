// Stand-in for the host platform (not the real host): the level of a validator's message.
package kd.bos.entity.validate;

public enum ErrorLevel {
    Error, FatalError
}
