/*
 * Tests Verification.verify one rule at a time. verify parses DOC and the rule, reads the rule's
 * json-path from the document and passes the matches in with the rule. status builds each rule
 * with condition-type error. The tests cover value rule types, rule types on matched path lists,
 * how condition-type shapes a failure, and rewriting values before comparison.
 */
package com.valronor.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valronor.util.JsonExtractor;

import java.util.Map;

import org.junit.jupiter.api.Test;

class VerificationTest {
	static final String DOC = "{'name': 'Ada Lovelace', 'code': 'AB-12', 'plain': 'AB12', 'count': '10', 'home': 'https://x.org/a',"
			+ " 'tags': ['red', 'green'], 'list': [{'k': 'a'}, {'k': 'a', 'language': 'en'}]}";

	static RuleResult verify(String rule) throws Exception {
		Object document = JsonExtractor.parse(DOC);
		Map<String, Object> ruleMap = (Map<String, Object>) JsonExtractor.parse(rule);
		return new Verification(document).verify(ruleMap, JsonExtractor.readJsonPath(document, ruleMap.get("json-path").toString()));
	}

	static RuleStatus status(String path, String ruleType, String values) throws Exception {
		return verify("{'json-path': '" + path + "', 'rule-type': '" + ruleType + "', 'values': " + values + ", 'condition-type': 'error'}").getRuleStatus();
	}

	@Test
	void valueRuleTypesCheckEachTargetValue() throws Exception {
		assertEquals(RuleStatus.pass, status("$.name", "equals", "'Ada Lovelace'"));
		assertEquals(RuleStatus.error, status("$.name", "notequals", "'Ada Lovelace'"));
		assertEquals(RuleStatus.pass, status("$.name", "contains", "'Love'"));
		assertEquals(RuleStatus.pass, status("$.code", "matches", "'[A-Z]{2}-\\\\d+'"));
		assertEquals(RuleStatus.error, status("$.code", "notmatches", "'[A-Z]{2}-\\\\d+'"));
		assertEquals(RuleStatus.pass, status("$.name", "endswith", "'lace'"));
		// count is the string 10: greaterthan 9 passes but greaterthan 10 errors, so equal values
		// do not pass.
		assertEquals(RuleStatus.pass, status("$.count", "greaterthan", "'9'"));
		assertEquals(RuleStatus.error, status("$.count", "greaterthan", "'10'"));
		// On the tags list, startswith gr and endswith en pass, though only green fits them, while
		// matches r.* errors, though red fits it.
		assertEquals(RuleStatus.pass, status("$.tags", "startswith", "'gr'"));
		assertEquals(RuleStatus.pass, status("$.tags", "containsall", "['red']"));
		assertEquals(RuleStatus.error, status("$.tags", "containsall", "['blue']"));
		assertEquals(RuleStatus.pass, status("$.home", "isUrl", "''"));
		assertEquals(RuleStatus.error, status("$.name", "isUrl", "''"));
		// startsWithEndsWith with Ada errors even though the name starts with Ada.
		assertEquals(RuleStatus.error, status("$.name", "startsWithEndsWith", "'Ada'"));
		assertEquals(RuleStatus.pass, status("$.name", "startswith", "'Ada'"));
		assertEquals(RuleStatus.error, status("$.name", "not_ends_with", "'lace'"));
		// With a list of suffixes, not_ends_with errors because one of them, lace, ends the name.
		assertEquals(RuleStatus.error, status("$.name", "not_ends_with", "['x', 'lace']"));
		assertEquals(RuleStatus.pass, status("$.tags", "endswith", "'en'"));
		assertEquals(RuleStatus.error, status("$.tags", "matches", "'r.*'"));
		assertEquals(RuleStatus.error, status("$.tags", "not_contains_all_value", "['e', 'r']"));
		assertEquals(RuleStatus.error, status("$.list", "matchesall", "'a'"));
		// A value rule whose path matches nothing decides nothing.
		assertEquals(RuleStatus.noerror, status("$.none", "equals", "'x'"));
	}

	@Test
	void pathListRuleTypesCheckTheMatchedPaths() throws Exception {
		// exists errors on a path that matches nothing, and notexists passes on it.
		assertEquals(RuleStatus.error, status("$.none", "exists", "''"));
		assertEquals(RuleStatus.pass, status("$.none", "notexists", "''"));
		// tags[*] matches two nodes: a size of 2 passes list_size_equals, fails greater-than 2 and
		// exceeds atmost 1, and listequals passes with the values in another order.
		assertEquals(RuleStatus.pass, status("$.tags[*]", "list_size_equals", "'2'"));
		assertEquals(RuleStatus.error, status("$.tags[*]", "list_size_greater_than_value", "'2'"));
		assertEquals(RuleStatus.error, status("$.tags[*]", "atmost", "'1'"));
		assertEquals(RuleStatus.pass, status("$.tags[*]", "listequals", "['green', 'red']"));
		// find_duplicate records only the second occurrence, list[1].k with value a, not the first
		// one.
		RuleResult duplicate = verify("{'json-path': '$.list[*].k', 'rule-type': 'find_duplicate', 'condition-type': 'error'}");
		assertEquals(Map.of("$['list'][1]['k']", "a"), duplicate.getJsonPath());
		assertEquals(RuleStatus.error, verify("{'json-path': '$.list[*]', 'rule-type': 'unique', 'condition-type': 'error'}").getRuleStatus());
	}

	@Test
	void conditionTypeSetsTheStatusOfAFailure() throws Exception {
		// An error result maps each failing path to its value, here $['name'] to Ada Lovelace; a
		// fail result carries the fail status and an empty map.
		RuleResult error = verify("{'json-path': '$.name', 'rule-type': 'equals', 'values': 'x', 'condition-type': 'error'}");
		assertEquals(Map.of("$['name']", "Ada Lovelace"), error.getJsonPath());
		RuleResult fail = verify("{'json-path': '$.name', 'rule-type': 'equals', 'values': 'x', 'condition-type': 'fail'}");
		assertEquals(RuleStatus.fail, fail.getRuleStatus());
		assertTrue(fail.getJsonPath().isEmpty());
		assertEquals(RuleStatus.noerror, verify("{'json-path': '$.name', 'rule-type': 'equals', 'values': 'x', 'condition-type': 'noerror'}").getRuleStatus());
	}

	@Test
	void valuesAreReadAndRewrittenBeforeTheCheck() throws Exception {
		// value-type json-path reads the expected value from $.code, which is AB-12, so plain AB12
		// differs and errors; removing the dash from that source value gives AB12 and passes.
		String fromPath = "{'json-path': '$.plain', 'rule-type': 'equals', 'value-type': 'json-path', 'values': '$.code', 'condition-type': 'error'";
		assertEquals(RuleStatus.error, verify(fromPath + "}").getRuleStatus());
		assertEquals(RuleStatus.pass, verify(fromPath + ", 'remove-source-values': ['-']}").getRuleStatus());
		// Removing the dash from the target turns AB-12 into AB12, which equals the given value.
		assertEquals(RuleStatus.pass, verify("{'json-path': '$.code', 'rule-type': 'equals', 'values': 'AB12', 'remove-target-values': ['-'], 'condition-type': 'error'}").getRuleStatus());
		// add-value at start prefixes AB to the given -12, giving AB-12, which equals code.
		assertEquals(RuleStatus.pass, verify("{'json-path': '$.code', 'rule-type': 'equals', 'values': '-12', 'add-value': 'AB', 'add-position': 'start', 'condition-type': 'error'}").getRuleStatus());
	}
}
