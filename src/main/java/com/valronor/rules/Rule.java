/*
 * Evaluates a rule group against a parsed JSON document, either once on the whole document or once
 * per node matched by a base-path. Each rule may first check a sub-rule, then reads its json-path,
 * may filter the result and is judged by Verification. Verification and ResultFilter are shared
 * and read values from whichever node was last set, so every evaluation sets them first.
 */
package com.valronor.rules;

import com.valronor.util.JsonExtractor;
import com.valronor.util.ObjectConvertor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Rule {
	private final Object document;
	private final Map<String, Object> schemaConfiguration;
	private final String schemaName;
	private final Verification verification;
	private final ResultFilter resultFilter;

	public Rule(Object document, Map<String, Object> schemaConfiguration, String schemaName) {
		this.document = document;
		this.schemaConfiguration = schemaConfiguration;
		this.schemaName = schemaName;
		this.verification = new Verification();
		this.resultFilter = new ResultFilter();
	}

	/**
	 * Without a base-path the list holds one result for the whole document; with one, it holds one
	 * result per matched path, and is empty when nothing matches.
	 */
	public List<RuleResult> executeRule(Map<String, Object> rulesInfo, String condition) throws IOException {
		List<RuleResult> ruleResults = new ArrayList<>();
		String basePath = rulesInfo.get("base-path") == null ? "": rulesInfo.get("base-path").toString();

		if (basePath.isEmpty()) {
			this.verification.setDocument(document);
			this.resultFilter.setDocument(document);

			RuleResult ruleResult = executeRule(rulesInfo, condition, document);
			ruleResults.add(ruleResult);
			return ruleResults;
		}

		// The base-path query is cast to a list of path strings; each is read back to get the node
		// the rules run on.
		List<String> baseJsonPaths = (List<String>) JsonExtractor.readJsonPath(this.document, basePath);

		for (String path : baseJsonPaths) {
			Object baseDocument = JsonExtractor.read(this.document, path);

			this.verification.setDocument(baseDocument);
			this.resultFilter.setDocument(baseDocument);

			RuleResult ruleResult = executeRule(rulesInfo, condition, baseDocument);
			ruleResult.setBasePath(path);
			ruleResults.add(ruleResult);
		}

		return ruleResults;
	}

	public RuleResult executeRule(Map<String, Object> rulesInfo, String condition, Object document) throws IOException {
		RuleResult ruleResult = RuleResult.getInstance();

		// A group gated to other schemas yields noerror without running any rule.
		if (!schemaMatches(rulesInfo)) {
			ruleResult.setRuleStatus(RuleStatus.noerror);
			return ruleResult;
		}
		List<Map<String, Object>> rules = (List<Map<String, Object>>)rulesInfo.get("rules");
		int size = rules.size();
		// By default rules combine as AND: the first non-pass result is returned, otherwise the
		// last pass; an empty rules list returns a result whose status is null.
		for (int i=0; i < size; i++) {
			Map<String, Object> rule = rules.get(i);
			ruleResult = rule(rule, document);
			// For OR, a pass before the last rule ends as noerror, noerror moves on, and error or
			// fail returns at once. Example: statuses noerror, pass end as noerror; noerror,
			// noerror, fail return the fail.
			if (condition != null && condition.equals("OR")) {
				if (size != i+1) {
					if (ruleResult.getRuleStatus().equals(RuleStatus.pass)) {
						ruleResult.setRuleStatus(RuleStatus.noerror);
						return ruleResult;
					} else if(ruleResult.getRuleStatus().equals(RuleStatus.noerror)) {
						continue;
					} else return ruleResult;
				} else if (ruleResult.getRuleStatus().equals(RuleStatus.pass)) {
					ruleResult.setRuleStatus(RuleStatus.noerror);
					return ruleResult;
				}
			}
			if (!ruleResult.getRuleStatus().equals(RuleStatus.pass)) {
				return ruleResult;
			}
		}
		return ruleResult;
	}

	private RuleResult rule(Map<String, Object> rule, Object document) throws IOException {

		// The sub-rule is a precondition on the same node; any non-pass outcome is returned and
		// this rule's own path is never read.
		if (rule.containsKey("sub-rule")) {
			Map<String, Object> subRule = (Map<String, Object>)rule.get("sub-rule");
			RuleResult subRuleResult = rule(subRule, document);
			if (!subRuleResult.getRuleStatus().equals(RuleStatus.pass)) {
				return subRuleResult;
			}
		}

		Object resultJsonPath = JsonExtractor.readJsonPath(document, rule.get("json-path").toString());
		if (rule.containsKey("nexted-path"))
			return nextedNodes(rule, resultJsonPath, document);

		resultJsonPath = filter(rule, resultJsonPath);

		return verification.verify(rule, resultJsonPath);
	}

	/**
	 * Starts as noerror, so nested rules without a failing node give noerror, not pass; each
	 * erroring node's path is added to the path map and the status comes from the last one.
	 */
	private RuleResult nextedNodes(Map<String, Object> rule, Object result, Object document) throws IOException {
		RuleResult ruleResult = RuleResult.getInstance();
		ruleResult.setRuleStatus(RuleStatus.noerror);
		List<String> jsonPathList = (List<String>) result;
		for (String jsonPath : jsonPathList) {
			Object object = JsonExtractor.read(document, jsonPath);
			Object subResult = JsonExtractor.readJsonPath(object, rule.get("nexted-path").toString());
			// The nexted paths are relative to the node, so the values are read from it.
			this.verification.setDocument(object);
			this.resultFilter.setDocument(object);
			subResult = filter(rule, subResult);
			RuleResult res = verification.verify(rule, subResult);
			if (res.getRuleStatus().equals(RuleStatus.error)) {
				ruleResult.getJsonPath().put(jsonPath, "");
				ruleResult.setRuleStatus(res.getRuleStatus());
				ruleResult.setVerifiedStatus(res.isVerifiedStatus());
			}
		}
		// Restores the outer node so later rules in the group read from it.
		this.verification.setDocument(document);
		this.resultFilter.setDocument(document);
		return ruleResult;
	}

	private Object filter(Map<String, Object> rule, Object result) {
		if (result == null || !rule.containsKey("filter")) return result;

		String filterValue = rule.get("filter").toString();
		// A rule with filter must also name a FilterType in filter-type, or this line throws.
		FilterType filterType = FilterType.valueOf(rule.get("filter-type").toString());
		return resultFilter.filter(result, filterValue, filterType);
	}

	private boolean schemaMatches(Map<String, Object> rulesInfo) {
		String schema = rulesInfo.containsKey("schema-name") ? rulesInfo.get("schema-name").toString() : "";
		// A missing or empty schema-name applies the group to every schema; otherwise the named
		// group in schema-list must contain schemaName.
		if (!schema.isEmpty()) {
			Map<String, Object> schemaList = ObjectConvertor.toHashOfObject(schemaConfiguration.get("schema-list"));
			List<String> schemaGroup = ObjectConvertor.toListOfString(schemaList.get(schema));
			if (!schemaGroup.contains(schemaName)) {
				return false;
			}
		}
		return true;
	}
}
