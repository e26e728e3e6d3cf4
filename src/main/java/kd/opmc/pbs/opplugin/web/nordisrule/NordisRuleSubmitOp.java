package kd.opmc.pbs.opplugin.web.nordisrule;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.opplugin.web.nordisrule.validator.NordisRuleSubmitOpValidator;

/**
 * Submit-time check of each org entry's ratio rules; the required-field check is registered by a
 * separate operation plugin.
 */
public class NordisRuleSubmitOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // The validator also reads orgperfentry and the rule columns; only the ratio rule entry is
        // declared here.
        args.getFieldKeys().add("ratioruleentry");//比例规则设置分录
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new NordisRuleSubmitOpValidator());
    }
}
