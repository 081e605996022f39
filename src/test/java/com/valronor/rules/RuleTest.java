/*
 * Tests Rule.executeRule on a small fixed document, with a configuration whose schema-list maps
 * publication to Article. It covers schema gating, base-path fan-out, how rule statuses combine
 * with and without OR, sub-rules, nexted-path error nodes and startwith filters. run builds a new
 * Rule for each call. status runs one group under Article and reads the first result.
 */
package com.valronor.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valronor.util.JsonExtractor;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RuleTest {
	static final String DOC = "{'title': 'T', 'items': [{'code': 'A1'}, {'code': 'B2'}], 'empty': null}";
	static final Map<String, Object> CONFIG = json("{'schema-list': {'publication': ['Article']}}");

	/**
	 * JsonExtractor.parse accepts the single-quoted fixtures directly and returns Object, so the
	 * cast assumes a top-level JSON object.
	 */
	static Map<String, Object> json(String json) {
		return (Map<String, Object>) JsonExtractor.parse(json);
	}

	static List<RuleResult> run(String group, String condition, String schema) throws Exception {
		return new Rule(JsonExtractor.parse(DOC), CONFIG, schema).executeRule(json(group), condition);
	}

	static RuleStatus status(String rules, String condition) throws Exception {
		return run("{'rules': " + rules + "}", condition, "Article").get(0).getRuleStatus();
	}

	/**
	 * Four rule fixtures: TITLE passes because title exists. MISSING_NOERROR and MISSING_FAIL both
	 * miss, with noerror and fail as their statuses. WRONG_TITLE errors because title is T, not X.
	 */
	static final String TITLE = "{'json-path': '$.title', 'rule-type': 'exists', 'condition-type': 'error'}";
	static final String MISSING_NOERROR = "{'json-path': '$.none', 'rule-type': 'exists', 'condition-type': 'noerror'}";
	static final String MISSING_FAIL = "{'json-path': '$.none', 'rule-type': 'exists', 'condition-type': 'fail'}";
	static final String WRONG_TITLE = "{'json-path': '$.title', 'rule-type': 'equals', 'values': 'X', 'condition-type': 'error'}";

	@Test
	void schemaNameGatesAGroupThroughTheSchemaList() throws Exception {
		// A group with schema-name publication fails for Article, which the schema-list lists, but
		// gives noerror for Award; without schema-name the same rule fails for Award too.
		String gated = "{'schema-name': 'publication', 'rules': [" + MISSING_FAIL + "]}";
		assertEquals(RuleStatus.fail, run(gated, null, "Article").get(0).getRuleStatus());
		assertEquals(RuleStatus.noerror, run(gated, null, "Award").get(0).getRuleStatus());
		assertEquals(RuleStatus.fail, run("{'rules': [" + MISSING_FAIL + "]}", null, "Award").get(0).getRuleStatus());
	}

	@Test
	void basePathGivesOneResultPerMatchedNode() throws Exception {
		// The Java literal becomes A\\d in the JSON text and A\d after parsing, so A1 matches and
		// B2 does not.
		String rule = "{'json-path': '$.code', 'rule-type': 'matches', 'values': 'A\\\\d', 'condition-type': 'fail'}";
		// Each item matched by the base path yields its own result, with the normalized path as
		// base path: items[0] passes and items[1] fails; a base path matching nothing yields an
		// empty list.
		List<RuleResult> results = run("{'base-path': '$.items[*]', 'rules': [" + rule + "]}", null, "Article");
		assertEquals(List.of("$['items'][0]", "$['items'][1]"), results.stream().map(RuleResult::getBasePath).collect(Collectors.toList()));
		assertEquals(List.of(RuleStatus.pass, RuleStatus.fail), results.stream().map(RuleResult::getRuleStatus).collect(Collectors.toList()));
		assertEquals(List.of(), run("{'base-path': '$.none[*]', 'rules': [" + rule + "]}", null, "Article"));
	}

	@Test
	void allRulesMustPassUnlessTheConditionIsOr() throws Exception {
		// Expected statuses without OR: pass with pass gives pass, and pass with fail gives fail.
		// With OR: noerror and pass give noerror, pass and fail give noerror, noerror and fail
		// give fail, and error and pass give error.
		assertEquals(RuleStatus.pass, status("[" + TITLE + "," + TITLE + "]", null));
		assertEquals(RuleStatus.fail, status("[" + TITLE + "," + MISSING_FAIL + "]", null));
		assertEquals(RuleStatus.noerror, status("[" + MISSING_NOERROR + "," + TITLE + "]", "OR"));
		assertEquals(RuleStatus.noerror, status("[" + TITLE + "," + MISSING_FAIL + "]", "OR"));
		assertEquals(RuleStatus.fail, status("[" + MISSING_NOERROR + "," + MISSING_FAIL + "]", "OR"));
		assertEquals(RuleStatus.error, status("[" + WRONG_TITLE + "," + TITLE + "]", "OR"));
	}

	@Test
	void subRuleMustPassBeforeTheRuleIsEvaluated() throws Exception {
		// The rule itself passes because title equals T, yet a failing sub-rule makes the result
		// fail, while a passing sub-rule lets it pass.
		String rule = "{'json-path': '$.title', 'rule-type': 'equals', 'values': 'T', 'condition-type': 'error', 'sub-rule': ";
		assertEquals(RuleStatus.fail, status("[" + rule + MISSING_FAIL + "}]", null));
		assertEquals(RuleStatus.pass, status("[" + rule + TITLE + "}]", null));
	}

	@Test
	void nextedPathRecordsTheNodesInError() throws Exception {
		// Each item is tested through its code, and only items[1], whose code is B2, misses A\d,
		// so the error records that item node rather than its code path.
		String rule = "{'json-path': '$.items[*]', 'nexted-path': '$.code', 'rule-type': 'matches', 'values': 'A\\\\d', 'condition-type': 'error'}";
		RuleResult result = run("{'rules': [" + rule + "]}", null, "Article").get(0);
		assertEquals(RuleStatus.error, result.getRuleStatus());
		assertEquals(Set.of("$['items'][1]"), result.getJsonPath().keySet());
	}

	@Test
	void filterKeepsOnlyValuesStartingWithIt() throws Exception {
		// The filter B keeps only B2, so equals B2 passes; without the filter A1 is also checked
		// and the rule errors.
		String rule = "{'json-path': '$.items[*].code', 'rule-type': 'equals', 'values': 'B2', 'condition-type': 'error'";
		assertEquals(RuleStatus.pass, status("[" + rule + ", 'filter': 'B', 'filter-type': 'startwith'}]", null));
		assertEquals(RuleStatus.error, status("[" + rule + "}]", null));
		// A null value does not start with the filter.
		assertEquals(RuleStatus.pass, status("[{'json-path': '$.*', 'rule-type': 'equals', 'values': 'T', 'condition-type': 'error', 'filter': 'T', 'filter-type': 'startwith'}]", null));
	}
}
