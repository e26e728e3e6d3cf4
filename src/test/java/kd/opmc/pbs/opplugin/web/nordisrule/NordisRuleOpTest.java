/*
 * Runs the save and submit rule plug-ins on one-rule records built here, and checks the exact
 * messages each returns. Save checks the level rows against either score-segment or ranking rules,
 * and submit checks the ratio rows. Each helper fills only the part its operation reads, so a case
 * varies just the field under test.
 */
package kd.opmc.pbs.opplugin.web.nordisrule;

import static kd.opmc.pbs.example.PbsExample.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

class NordisRuleOpTest {

    /**
     * A 0 to 100 score system. The cases with 101 and -1 fall just outside it.
     */
    private static final DynamicObject SCORE_SYSTEM = record("pbs_scoresystem", "id", 1L, "minscore", 0, "maxscore", 100);

    private static DynamicObject row(Object... nameValues) {
        // All rows share the entity name pbs_entry, which is why the stored rows print as
        // pbs_entry.
        return record("pbs_entry", nameValues);
    }

    private static DynamicObject rule(long id, String style, DynamicObject scoreSystem, List<DynamicObject> levelRows,
            List<DynamicObject> ratioRows) {
        DynamicObject org = row();
        org.getDynamicObjectCollection("levelconvertentry").addAll(levelRows);
        org.getDynamicObjectCollection("ratioruleentry").addAll(ratioRows);
        DynamicObject rule = record("pbs_nordisrule", "id", id, "isendeflevelrule", true, "defaultlevelstyle", style,
                "scoresystem", scoreSystem);
        rule.getDynamicObjectCollection("orgperfentry").add(org);
        return rule;
    }

    /**
     * This drops the message sources and keeps only their texts, so an empty list means the
     * operation passed.
     */
    private static List<String> run(String operationKey, HRDataBaseOp plugIn, DynamicObject rule) {
        return OperationServiceHelper.executeOperate(operationKey, plugIn, new DynamicObject[] {rule}, OperateOption.create())
                .getMessages().stream().map(message -> message.getMessage()).collect(Collectors.toList());
    }

    private static List<String> save(String style, DynamicObject scoreSystem, DynamicObject... levelRows) {
        // The rule has id 0 and no ratio rows, so only level rows can draw a message.
        return run("save", new NordisRuleRequiredOp(), rule(0L, style, scoreSystem, Arrays.asList(levelRows), List.of()));
    }

    private static List<String> submit(DynamicObject... ratioRows) {
        // The style is fixed to "1" with the shared score system, and there are no level rows.
        return run("submit", new NordisRuleSubmitOp(), rule(0L, "1", SCORE_SYSTEM, List.of(), Arrays.asList(ratioRows)));
    }

    private static DynamicObject ratio(String expType, String levels, String opeOne, int numOne, String opeTwo, int numTwo) {
        // Bound one and bound two each have an operator and a number, and levels is a JSON array
        // of level names.
        return row("exptype", expType, "scorelevels", levels, "opeone", opeOne, "numone", numOne, "opetwo", opeTwo, "numtwo", numTwo);
    }

    @Test
    void saveStoresAPassingRuleWithEmptyBoundsFilledWithZero() {
        DynamicObject rule = rule(1L, "1", SCORE_SYSTEM, List.of(row("scoreminoperation", ">=", "minscore", 80), row()), List.of());

        assertEquals(List.of(), run("save", new NordisRuleRequiredOp(), rule));

        // The rule is reloaded from the store, so the expected text shows what save wrote: the
        // first row gains maxscore, minrank and maxrank of 0, and the empty last row gets all four
        // bounds as 0.
        DynamicObject stored = new HRBaseServiceHelper("pbs_nordisrule").loadDynamicObjectArray(new QFilter[] {new QFilter("id", "=", 1L)})[0];
        assertEquals("[pbs_entry{scoreminoperation=>=, minscore=80, maxscore=0, minrank=0, maxrank=0}, "
                + "pbs_entry{maxscore=0, minscore=0, minrank=0, maxrank=0}]",
                stored.getDynamicObjectCollection("orgperfentry").get(0).getDynamicObjectCollection("levelconvertentry").toString());
    }

    @Test
    void saveReportsEachScoreSegmentMessage() {
        // Each case puts its rows before this empty last row.
        DynamicObject last = row();
        assertEquals(List.of("请按要求填写“默认转等级方式”。"), save(null, SCORE_SYSTEM, last));
        assertEquals(List.of("请选择“评分分制”。"), save("1", null, last));
        // The row has a min score but no operator.
        assertEquals(List.of("请填写“运算符”。"), save("1", SCORE_SYSTEM, row("minscore", 80), last));
        assertEquals(List.of("请填写“最低分”。"), save("1", SCORE_SYSTEM, row("scoreminoperation", ">="), last));
        // 101 is above the maximum of 100, and -1 below is under the minimum of 0.
        assertEquals(List.of("“最低分值范围”应小于等于“分制基准最高分”。"),
                save("1", SCORE_SYSTEM, row("scoreminoperation", ">=", "minscore", 101), last));
        assertEquals(List.of("“最低分值范围”需大于等于“分制基准最低分”。"),
                save("1", SCORE_SYSTEM, row("scoreminoperation", ">=", "minscore", -1), last));
        // 80 followed by 80 is not strictly descending.
        assertEquals(List.of("最低分从上往下降序。"), save("1", SCORE_SYSTEM,
                row("scoreminoperation", ">=", "minscore", 80), row("scoreminoperation", ">=", "minscore", 80), last));
    }

    @Test
    void saveReportsEachRankingMessage() {
        // In ranking style the last row must carry a max rank.
        DynamicObject last = row("maxrank", 100);
        // The max ranks 10 then 30 ascend, and the null score system draws no message in ranking
        // style.
        assertEquals(List.of(), save("2", null, row("scoremaxoperation", "<=", "maxrank", 10),
                row("scoremaxoperation", "<=", "maxrank", 30), last));
        assertEquals(List.of("请填写最高排名。"), save("2", null, row("scoremaxoperation", "<=", "maxrank", 10), row()));
        assertEquals(List.of("请填写“运算符”。"), save("2", null, row("maxrank", 10), last));
        // A non-last max rank of 100 is outside the open range from 0 to 100.
        assertEquals(List.of("“排名占比”值应大于0小于100，且为整数。"), save("2", null, row("scoremaxoperation", "<=", "maxrank", 100), last));
        // 30 followed by 30 is not strictly ascending.
        assertEquals(List.of("排名占比从上往下升序，且为正整数。"), save("2", null,
                row("scoremaxoperation", "<=", "maxrank", 30), row("scoremaxoperation", "<=", "maxrank", 30), last));
    }

    @Test
    void submitPassesEqualRatiosSummingToHundred() {
        assertEquals(List.of(), submit(ratio("1", "[\"A\"]", null, 0, "=", 30), ratio("1", "[\"B\"]", null, 0, "=", 40),
                ratio("1", "[\"C\"]", null, 0, "=", 30)));
    }

    @Test
    void submitReportsEachRatioRuleMessage() {
        // A lone interval row means every row is an interval, and likewise a lone unlimited row
        // means every row is unlimited.
        assertEquals(List.of("各等级比例规则不支持全部设置为“区间”。"), submit(ratio("3", "[\"A\"]", ">", 10, "<", 90)));
        assertEquals(List.of("各等级比例规则不支持全部设置为“不限制”。"), submit(ratio("2", "[\"A\"]", null, 0, null, 0)));
        // The interval row lacks its first operator, and rows are counted from 1.
        assertEquals(List.of("请填写“比例规则设置”第1行必填项。"),
                submit(ratio("3", "[\"A\"]", null, 0, "<", 90), ratio("1", "[\"B\"]", null, 0, "=", 100)));
        // Row 2 is default but has no second operator.
        assertEquals(List.of("请填写“比例规则设置”第2行必填项。"),
                submit(ratio("1", "[\"A\"]", null, 0, "=", 100), ratio("1", "[\"B\"]", null, 0, null, 0)));
        // 30 + 60 = 90 is not 100.
        assertEquals(List.of("当比例公式设置为“默认”且值为“=”时，比例之和需等于100%。"),
                submit(ratio("1", "[\"A\"]", null, 0, "=", 30), ratio("1", "[\"B\"]", null, 0, "=", 60)));
        // 30 + (20..30) + (0..30) gives 50..90, which does not reach 100.
        List<String> straddle = submit(ratio("1", "[\"A\"]", null, 0, "=", 30), ratio("3", "[\"B\"]", ">", 20, "<", 30),
                ratio("1", "[\"C\"]", null, 0, "<", 30));
        // Only the start of the message is compared, and the list is shown if the check fails.
        assertTrue(straddle.size() == 1 && straddle.get(0).startsWith("等级合计最大比例小于100%"), straddle.toString());
        // A has 30, B is open above 20 and C is unlimited, so the total has no cap below 100 and
        // the test expects no message.
        assertEquals(List.of(), submit(ratio("1", "[\"A\"]", null, 0, "=", 30), ratio("1", "[\"B\"]", null, 0, ">", 20),
                ratio("2", "[\"C\"]", null, 0, null, 0)));
        // A level shared with a group of levels is not counted alone: 50 + 50 = 100.
        assertEquals(List.of(), submit(ratio("1", "[\"A\",\"B\"]", null, 0, "=", 50), ratio("1", "[\"A\"]", null, 0, "=", 30),
                ratio("1", "[\"C\"]", null, 0, "=", 50)));
    }
}
