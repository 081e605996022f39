/*
 * Mutable outcome of a rule: status, verified flag, base path and a map of failing paths.
 * getInstance returns a new object on each call, ruleStatus stays null until set, and getJsonPath
 * creates the map on first use so callers can add to it directly.
 */
package com.valronor.rules;

import java.util.HashMap;
import java.util.Map;

public class RuleResult {
	private RuleStatus ruleStatus;
	private boolean verifiedStatus;
	private Map<String, String> jsonPath;
	private String basePath;

	public RuleStatus getRuleStatus() {
		return ruleStatus;
	}

	public void setRuleStatus(RuleStatus ruleStatus) {
		this.ruleStatus = ruleStatus;
	}

	public static RuleResult getInstance() {
		return new RuleResult();
	}

	public Map<String, String> getJsonPath() {
		if (jsonPath == null)
			jsonPath = new HashMap<String, String>();
		return jsonPath;
	}

	public void setJsonPath(Map<String, String> jsonPath) {
		this.jsonPath = jsonPath;
	}

	public boolean isVerifiedStatus() {
		return verifiedStatus;
	}

	public void setVerifiedStatus(boolean verifiedStatus) {
		this.verifiedStatus = verifiedStatus;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
}
