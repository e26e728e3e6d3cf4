// Stand-in for the host platform (not the real host): runs one operation plug-in over records in the host's order:
// prepare fields, add validators, validate (a record with a message drops out), begin the
// transaction, the operation's own work by its key, end the transaction, after the transaction.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ValidationErrorInfo;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public class OperationServiceHelper {
    public static OperationResult executeOperate(String operationKey, HRDataBaseOp plugIn,
            DynamicObject[] dataEntities, OperateOption option) {
        plugIn.setOption(option);
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validatorsArgs = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validatorsArgs);
        List<ExtendedDataEntity> passed = Arrays.stream(dataEntities).map(ExtendedDataEntity::new)
                .collect(Collectors.toList());
        List<ValidationErrorInfo> messages = new ArrayList<>();
        for (AbstractValidator validator : validatorsArgs.getValidators()) {
            validator.setDataEntities(passed.toArray(new ExtendedDataEntity[0]));
            validator.validate();
            messages.addAll(validator.getMessages());
            passed.removeIf(entity -> validator.getMessages().stream()
                    .anyMatch(message -> message.getDataEntity() == entity.getDataEntity()));
        }
        DynamicObject[] data = passed.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(data));
        for (DynamicObject dataEntity : data) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper(dataEntity.getEntityName());
            switch (operationKey) {
                case "enable":
                case "disable":
                    dataEntity.set("enable", "enable".equals(operationKey) ? "1" : "0");
                    // the record is then stored as on save
                case "save":
                case "submit":
                    helper.save(new DynamicObject[] {dataEntity});
                    break;
                case "delete":
                    helper.deleteByFilter(new QFilter[] {new QFilter("id", "=", dataEntity.getPkValue())});
                    break;
                default:
                    // other operations, such as pause and restart, have no work of their own
            }
        }
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(data));
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(data));
        return new OperationResult(messages, data);
    }
}
