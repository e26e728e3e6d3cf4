// Stand-in for the host platform (not the real host): what one operation gave: its messages and the records that passed.
package kd.bos.servicehelper.operation;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.validate.ValidationErrorInfo;

public class OperationResult {
    private final List<ValidationErrorInfo> messages;
    private final DynamicObject[] successData;

    public OperationResult(List<ValidationErrorInfo> messages, DynamicObject[] successData) {
        this.messages = messages;
        this.successData = successData;
    }

    public List<ValidationErrorInfo> getMessages() {
        return messages;
    }

    public DynamicObject[] getSuccessData() {
        return successData;
    }
}
