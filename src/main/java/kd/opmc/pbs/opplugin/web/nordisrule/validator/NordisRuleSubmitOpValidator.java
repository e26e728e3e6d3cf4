/*
 * Validates, on submit, the ratio rule entry of each organisation performance row of the first
 * entity. A row's rules are rejected with a fatal error if every rule has the between type or
 * every rule has the not-limit type. They are also rejected if any rule lacks required input.
 * Single-level rules whose level also appears in a multi-level rule are skipped. Each remaining
 * rule becomes a (min, max) percentage pair. If any counted rule's second operator is not equal,
 * the mins must sum below 100 and the maxes above 100; otherwise the maxes must sum to exactly
 * 100. The first failure adds an error and ends validation.
 */
package kd.opmc.pbs.opplugin.web.nordisrule.validator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.openapi.common.util.Pair;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.opmc.pbs.common.enums.ExpTypeEnum;
import kd.opmc.pbs.common.enums.OpeTypeEnum;

/**
 * 校验器：提交，必填校验器
 */
public class NordisRuleSubmitOpValidator extends AbstractValidator {

    /**
     * 校验方法
     */
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        if(ObjectUtils.isEmpty(dataEntities)){
            return;
        }
        DynamicObject dataEntity = dataEntities[0].getDataEntity();
        DynamicObjectCollection orgPerfEntry = dataEntity.getDynamicObjectCollection("orgperfentry");
        for(DynamicObject orgPerf : orgPerfEntry){
            DynamicObjectCollection ratioRuleEntry = orgPerf.getDynamicObjectCollection("ratioruleentry");
            // An empty ratio rule entry gives a count of 0, which equals its size of 0. So an
            // organisation row with no rules is reported here as all between.
            long count = ratioRuleEntry.stream().filter(ratioRule -> ratioRule.getString("exptype").equals(ExpTypeEnum.BETWEEN.getValue())).count();
            if(count == ratioRuleEntry.size()){
                addFatalErrorMessage(dataEntities[0], ResManager.loadKDString("各等级比例规则不支持全部设置为“区间”。", "NordisRuleSubmitOpValidator_0", "opmc-pbs-opplugin", new Object[0]));
                return;
            }
            long notLimitCount = ratioRuleEntry.stream().filter(ratioRule -> ratioRule.getString("exptype").equals(ExpTypeEnum.NOT_LIMIT.getValue())).count();
            if(notLimitCount == ratioRuleEntry.size()){
                addFatalErrorMessage(dataEntities[0], ResManager.loadKDString("各等级比例规则不支持全部设置为“不限制”。", "NordisRuleSubmitOpValidator_1", "opmc-pbs-opplugin", new Object[0]));
                return;
            }
            for(int i = 0; i < ratioRuleEntry.size(); i ++){

                // The row number in the message is one-based, passed as i+1.
                if(checkRatioRuleMustInput(ratioRuleEntry.get(i))){
                    addErrorMessage(dataEntities[0], ResManager.loadKDString("请填写“比例规则设置”第{0}行必填项。", "NordisRuleSubmitOpValidator_2", "opmc-pbs-opplugin", new Object[]{i+1}));
                    return;
                }
            }
            boolean hasNotEqualOperator = false;
            List<Pair<Integer, Integer>> pairNums = new ArrayList<>(10);
            //获取共用等级
            Set<Object> comLevelSet = new HashSet<>(16);
            // scorelevels holds JSON array text. A value whose text splits into more than one
            // comma-separated part, such as a two-level array, counts as a shared rule, and its
            // elements are collected.
            for(DynamicObject ratioRule : ratioRuleEntry){
                if(ratioRule.getString("scorelevels").split("\\,").length > 1){
                    JSONArray objects = JSON.parseArray(ratioRule.getString("scorelevels"));
                    comLevelSet.addAll(objects);
                }
            }

            for(int i = 0; i < ratioRuleEntry.size(); i ++){
                DynamicObject ratioRule = ratioRuleEntry.get(i);
                //不考虑共用等级参与等级的情况
                if(ratioRule.getString("scorelevels").split("\\,").length == 1 && comLevelSet.contains(JSON.parseArray(ratioRule.getString("scorelevels")).get(0))){
                    continue;
                }

                String opeTwo = ratioRule.getString("opetwo");
                Pair<Integer, Integer> pairNum = buildPairNum(ratioRule);
                pairNums.add(pairNum);
                // The flag is set by any counted rule, whatever its expression type, whose opetwo
                // is not the equal value.
                if(!OpeTypeEnum.EQUAL.getValue().equals(opeTwo)){
                    //存在运算符不是等于的规则
                    hasNotEqualOperator = true;
                }
            }

            if (hasNotEqualOperator) {
                // Worked example: A equal 30 gives (30,30), B between 20 and 30 gives (20,30), and
                // C less than 30 gives (0,30). That makes sumMin 50 and sumMax 90, so the rule set
                // fails. If C is greater than 30 instead, its pair is (30,100), sumMax becomes
                // 160, and it passes.
                int sumMin = pairNums.stream().mapToInt(pairNum -> pairNum.getKey()).sum();
                int sumMax = pairNums.stream().mapToInt(pairNum -> pairNum.getValue()).sum();
                if (!(sumMin < 100 && sumMax > 100)) {
                    addErrorMessage(dataEntities[0], ResManager.loadKDString("等级合计最大比例小于100%（如以下2个场景） " +
                            "{0}1) A等于30%，B等于40%，C等于20% " +
                            "{1}2) A等于30%，B大于20%小于30%，C小于30% " +
                            "等级合计最小比例大于100%（如以下2个场景） " +
                            "1)A大于30%，B大于70%，C大于10% " +
                            "{2}2) A等于30%，B大于50%小于60%，C大于30%" +
                            "{3}", "NordisRuleSubmitOpValidator_3", "opmc-pbs-opplugin", new Object[]{"\r\n", "\r\n", "\r\n", "\r\n"}));
                    return;
                }
                // Moves on to the next organisation row. The exact-100 check below applies only
                // when every counted rule uses equal.
                continue;
            }
            // Sums the max of each pair. Default equal rules of 30, 40 and 30 sum to 100 and pass,
            // while 30, 40 and 20 fail.
            int sumNum = pairNums.stream().mapToInt(pairNum -> pairNum.getValue()).sum();
            if(sumNum != 100){
                addErrorMessage(dataEntities[0], ResManager.loadKDString("当比例公式设置为“默认”且值为“=”时，比例之和需等于100%。", "NordisRuleSubmitOpValidator_5", "opmc-pbs-opplugin", new Object[0]));
                return;
            }
        }

    }


    /**
     * 比例规则必填校验
     */
    private boolean checkRatioRuleMustInput(DynamicObject ratioRule){
        // Returns true when input is missing. A blank scorelevels always counts as missing. The
        // default type needs opetwo and a positive numtwo. The between type needs both operators
        // and both numbers positive. Other types need only scorelevels, and a number of 0 counts
        // as missing.
        if(HRStringUtils.isEmpty(ratioRule.getString("scorelevels"))){
            return true;
        }
        int numOne = ratioRule.getInt("numone");
        int numTwo = ratioRule.getInt("numtwo");
        String opeOne = ratioRule.getString("opeone");
        String opeTwo = ratioRule.getString("opetwo");
        String expType = ratioRule.getString("exptype");

        if(expType.equals(ExpTypeEnum.DEFAULT.getValue())){//默认需要输入比例规则设置[比例公式]运算符
            if(HRStringUtils.isEmpty(opeTwo) || numTwo <= 0){
               return true;
            }
        }else if(expType.equals(ExpTypeEnum.BETWEEN.getValue())){//区间需输入[比例数值]
            if(HRStringUtils.isEmpty(opeOne) || numOne <= 0 || HRStringUtils.isEmpty(opeTwo) || numTwo <= 0){
                return true;
            }
        }

        return false;
    }

    /**
     * 按比例公式计算比例的最小值和最大值
     */
    private Pair<Integer,Integer> buildPairNum(DynamicObject ratioRule){
        // Starts at (0,0), which a default rule with an unrecognised opetwo keeps. Examples:
        // default with greater than 60 gives (60,100); less than or equal to 20 gives (0,20);
        // between 10 and 30 gives (10,30); not-limit gives (0,100).
        Pair<Integer,Integer> result = new Pair<>(0,0);

        String opeTwo = ratioRule.getString("opetwo");
        int numOne = ratioRule.getInt("numone");
        int numTwo = ratioRule.getInt("numtwo");
        ExpTypeEnum expType = ExpTypeEnum.valueToEnum(ratioRule.getString("exptype"));

        switch (expType){
            case DEFAULT:
                if(OpeTypeEnum.LESSTHAN.getValue().equals(opeTwo)
                    || OpeTypeEnum.LESSTHANOREQUAL.getValue().equals(opeTwo)){
                    //等于 0 - xxx
                    result = new Pair<>(0,numTwo);
                }else if(OpeTypeEnum.EQUAL.getValue().equals(opeTwo)){
                    //等于 xxx - xxx
                    result = new Pair<>(numTwo,numTwo);
                }else if(OpeTypeEnum.GREATERTHAN.getValue().equals(opeTwo)
                    || OpeTypeEnum.GREATERTHANOREQUAL.getValue().equals(opeTwo)){
                    //等于 xxx - 100
                    result = new Pair<>(numTwo,100);
                }
                break;
            case NOT_LIMIT:
                //不限制 - 0 - 100
                result = new Pair<>(0,100);
                break;
            case BETWEEN:
                //区间 - 第一个数值 - 第二个数值
                result = new Pair<>(numOne,numTwo);
                break;
        }
        return result;
    }

}
