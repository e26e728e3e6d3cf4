/*
 * Registers the properties that NordisRuleRequiredValidator reads or fills, so that they are
 * loaded onto the entity. It then attaches that validator to the new/modify operation. Some of
 * these properties sit on the level conversion entry, which is nested under each organisation
 * performance row, and those must be listed here as well.
 */
package kd.opmc.pbs.opplugin.web.nordisrule;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.opmc.pbs.opplugin.web.nordisrule.validator.NordisRuleRequiredValidator;

/**
 * @Description 正态分布比例规则新增/修改
 */
public class NordisRuleRequiredOp extends HRDataBaseOp {

    /**
     * 操作校验属性
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // Both groups of entry columns are listed: the ranking ones (minrank, maxrank,
        // scoremaxoperation) and the score-segment ones (minscore, maxscore, scoreminoperation).
        // This is because the validator branches on defaultlevelstyle.
        args.getFieldKeys().add("isendeflevelrule"); // 是否启用默认规则
        args.getFieldKeys().add("defaultlevelstyle"); // 默认转等级方式
        args.getFieldKeys().add("levelconvertentry"); // 等级转换分录
        args.getFieldKeys().add("orgperfentry"); // 组织绩效设置分录
        args.getFieldKeys().add("scoresystem"); // 评分分制
        args.getFieldKeys().add("maxscore"); // 最高分值范围
        args.getFieldKeys().add("minscore"); // 最低分值范围
        args.getFieldKeys().add("minrank"); // 排名开始组
        args.getFieldKeys().add("maxrank"); // 排名结束组
        args.getFieldKeys().add("scoremaxoperation"); // 最高逻辑
        args.getFieldKeys().add("scoreminoperation"); // 最小逻辑
    }

    /**
     * 操作校验器
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new NordisRuleRequiredValidator());
    }
}
