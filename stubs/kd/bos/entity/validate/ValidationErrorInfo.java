// Stand-in for the host platform (not the real host): one validator message: the record, its level and its text.
package kd.bos.entity.validate;

import kd.bos.dataentity.entity.DynamicObject;

public class ValidationErrorInfo {
    private final DynamicObject dataEntity;
    private final ErrorLevel level;
    private final String message;

    public ValidationErrorInfo(DynamicObject dataEntity, ErrorLevel level, String message) {
        this.dataEntity = dataEntity;
        this.level = level;
        this.message = message;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public ErrorLevel getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return level + " on " + dataEntity.getEntityName() + " " + dataEntity.getPkValue() + ": " + message;
    }
}
