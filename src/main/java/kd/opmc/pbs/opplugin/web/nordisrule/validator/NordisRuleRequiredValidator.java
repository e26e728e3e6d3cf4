/*
 * Checks the default level rule of the first entity when isendeflevelrule is set. A default level
 * style must be chosen, and then each organisation performance row's level conversion entry is
 * checked by the method that matches the style. Score-segment mode requires a score system. In
 * every row but the last, it also requires an operator and a minimum score inside the score
 * system's range, and that minimum must fall strictly from row to row. Ranking mode requires
 * maxrank in every row. Every row except the last also needs an operator and a maxrank from 1 to
 * 99 that rises row to row. The first failure adds one error and stops validation.
 */
package kd.opmc.pbs.opplugin.web.nordisrule.validator;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.opmc.pbs.common.enums.DefaultLevelStyleEnum;

/**
 * @Description 组织绩效设置-页面/操作校验器
 */
public class NordisRuleRequiredValidator extends AbstractValidator {
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        // Only the first entity is validated; any others in the array are not read.
        DynamicObject dataEntity = dataEntities[0].getDataEntity();
        // With the default rule switched off, nothing is checked and no defaults are written.
        if (dataEntity.getBoolean("isendeflevelrule")) {
            if (ObjectUtils.isEmpty(dataEntity.get("defaultlevelstyle"))) {
                this.addErrorMessage(dataEntities[0], ResManager.loadKDString("请按要求填写“默认转等级方式”。", "NordisRuleRequiredValidator_0", "opmc-pbs-opplugin", new Object[0]));
                return;
            }
            DynamicObjectCollection dynamicObjectCollection = dataEntity.getDynamicObjectCollection("orgperfentry");
            for (DynamicObject dynamicObject : dynamicObjectCollection) {
                DynamicObjectCollection entryEntities = dynamicObject.getDynamicObjectCollection("levelconvertentry");//获取等级转换分录
                // A true result means an error was already added, so the method returns and the
                // later rows are neither checked nor filled.
                if (HRStringUtils.equals(dataEntity.getString("defaultlevelstyle"), DefaultLevelStyleEnum.SCORE_SEGMENT.getStyle()) && this.checkLevelScoreMap(dataEntities[0], entryEntities)) {
                    return;
                }
                if (HRStringUtils.equals(dataEntity.getString("defaultlevelstyle"), DefaultLevelStyleEnum.RANKING.getStyle()) && this.checkRankingMap(dataEntities[0], entryEntities)) {
                    return;
                }
                // Reached when the row passed its check, or when the style matches neither enum
                // value. Blank score and rank cells of that row become 0.
                reEntitySetDefaultValue(entryEntities);
            }
        }

    }

    /**
     * Writes 0 into each empty maxscore, minscore, minrank and maxrank of every entry row and
     * leaves filled cells as they are.
     */
    private void reEntitySetDefaultValue(DynamicObjectCollection entryEntities) {
        for (DynamicObject entryEntity : entryEntities) {
            if (HRObjectUtils.isEmpty(entryEntity.get("maxscore"))) {
                entryEntity.set("maxscore", 0);
            }

            if (HRObjectUtils.isEmpty(entryEntity.get("minscore"))) {
                entryEntity.set("minscore", 0);
            }

            if (HRObjectUtils.isEmpty(entryEntity.get("minrank"))) {
                entryEntity.set("minrank", 0);
            }

            if (HRObjectUtils.isEmpty(entryEntity.get("maxrank"))) {
                entryEntity.set("maxrank", 0);
            }
        }

    }

    /**
     * 默认转等级方式为排名比例使用
     */
    private boolean checkRankingMap(ExtendedDataEntity extendedDataEntity, DynamicObjectCollection entryEntities) {
        // Scans rows top to bottom and returns true after adding the first error found; false
        // means every row passed.
        for(int index = 0; index < entryEntities.size(); ++index) {
            if (ObjectUtils.isEmpty(entryEntities.get(index).get("maxrank"))) {
                this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("请填写最高排名。", "NordisRuleRequiredValidator_1", "opmc-pbs-formplugin", new Object[0]));
                return true;
            }
            int maxRank = entryEntities.get(index).getInt("maxrank");
            // The last row is exempt from the operator, range and ordering checks below; it only
            // needs a maxrank.
            if (index != entryEntities.size() - 1 && HRObjectUtils.isEmpty(entryEntities.get(index).get("scoremaxoperation"))) {
                this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("请填写“运算符”。", "NordisRuleRequiredValidator_2", "opmc-pbs-formplugin", new Object[0]));
                return true;
            }
            // Range check: 0 and 100 are rejected, while 1 to 99 pass.
            if (index != entryEntities.size() - 1 && (maxRank >= 100 || maxRank <= 0)) {
                this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("“排名占比”值应大于0小于100，且为整数。", "NordisRuleRequiredValidator_3", "opmc-pbs-formplugin", new Object[0]));
                return true;
            }
            // Only the middle rows are compared with the row above. Row one has nothing above it
            // and the last row is skipped. With maxranks 30, 30, 90, the check fails at the second
            // row; with 30, 50, 90 it passes.
            if (index > 0 && index != entryEntities.size() - 1) {
                int previousMaxRank = entryEntities.get(index - 1).getInt("maxrank");
                if (maxRank <= previousMaxRank) {
                    this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("排名占比从上往下升序，且为正整数。", "NordisRuleRequiredValidator_4", "opmc-pbs-formplugin", new Object[0]));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 默认转等级方式为分级分数使用
     */
    private boolean checkLevelScoreMap(ExtendedDataEntity extendedDataEntity, DynamicObjectCollection entryEntities) {
        // The score system is taken from the header entity, not from the entry, so its bounds are
        // the same for every row.
        DynamicObject scoreSystem = extendedDataEntity.getDataEntity().getDynamicObject("scoresystem");
        if (HRObjectUtils.isEmpty(scoreSystem)) {
            this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("请选择“评分分制”。", "NordisRuleRequiredValidator_5", "opmc-pbs-formplugin", new Object[0]));
            return true;
        } else {
            for(int index = 0; index < entryEntities.size(); ++index) {
                if (index != entryEntities.size() - 1 && HRObjectUtils.isEmpty(entryEntities.get(index).get("scoreminoperation"))) {
                    this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("请填写“运算符”。", "NordisRuleRequiredValidator_2", "opmc-pbs-formplugin", new Object[0]));
                    return true;
                }
                BigDecimal minScore = entryEntities.get(index).getBigDecimal("minscore");
                if (index != entryEntities.size() - 1) {
                    if (HRObjectUtils.isEmpty(minScore)) {
                        this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("请填写“最低分”。", "NordisRuleRequiredValidator_6", "opmc-pbs-formplugin", new Object[0]));
                        return true;
                    }

                    // The row's minimum must lie between the score system's own minscore and
                    // maxscore. For a system running from 0 to 100, a value of 105 fails here and
                    // -5 fails at the next check.
                    if (!HRObjectUtils.isEmpty(scoreSystem) && minScore.compareTo(scoreSystem.getBigDecimal("maxscore")) > 0) {
                        this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("“最低分值范围”应小于等于“分制基准最高分”。", "NordisRuleRequiredValidator_7", "opmc-pbs-formplugin", new Object[0]));
                        return true;
                    }

                    if (!HRObjectUtils.isEmpty(scoreSystem) && minScore.compareTo(scoreSystem.getBigDecimal("minscore")) < 0) {
                        this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("“最低分值范围”需大于等于“分制基准最低分”。", "NordisRuleRequiredValidator_8", "opmc-pbs-formplugin", new Object[0]));
                        return true;
                    }
                }

                // Middle rows must fall strictly below the row above. Minimum scores 90, 75 and
                // then the last row pass; 90, 90 fails at the second row.
                if (index > 0 && index != entryEntities.size() - 1) {
                    BigDecimal previousMinScore = entryEntities.get(index - 1).getBigDecimal("minscore");
                    if (HRObjectUtils.isEmpty(previousMinScore)) {
                        this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("请填写“最低分”。", "NordisRuleRequiredValidator_6", "opmc-pbs-formplugin", new Object[0]));
                        return true;
                    }

                    if (minScore.compareTo(previousMinScore) >= 0) {
                        this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("最低分从上往下降序。", "NordisRuleRequiredValidator_9", "opmc-pbs-formplugin", new Object[0]));
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
