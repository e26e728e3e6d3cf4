/*
 * Loads the organisation performance entry and its ratio rule columns onto the entity, then
 * registers NordisRuleSubmitOpValidator, which checks each rule's expression type, operators and
 * percentages on submit.
 */
package kd.opmc.pbs.opplugin.web.nordisrule;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.opplugin.web.nordisrule.validator.NordisRuleSubmitOpValidator;

public class NordisRuleSubmitOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // The validator reads orgperfentry, its ratio rule entry and the rule columns.
        args.getFieldKeys().add("orgperfentry");
        args.getFieldKeys().add("ratioruleentry");//比例规则设置分录
        args.getFieldKeys().add("exptype");
        args.getFieldKeys().add("scorelevels");
        args.getFieldKeys().add("opeone");
        args.getFieldKeys().add("numone");
        args.getFieldKeys().add("opetwo");
        args.getFieldKeys().add("numtwo");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // Any column the validator starts reading should also get a key in onPreparePropertys
        // above, so that it is loaded.
        args.addValidator(new NordisRuleSubmitOpValidator());
    }
}
