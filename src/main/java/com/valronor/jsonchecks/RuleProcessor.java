package com.valronor.jsonchecks;

import com.valronor.jsonvalidation.JsonErrorListener;
import com.valronor.rules.Rule;
import com.valronor.rules.RuleResult;
import com.valronor.rules.RuleStatus;
import com.valronor.util.JSONUtils;
import com.valronor.util.JsonExtractor;
import com.valronor.util.ObjectConvertor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Runs every check group of config/check-list.json against a JSON document and reports each
 * error or fail result to the listener under the group's code.
 */
public class RuleProcessor {
	private File jsonFile;
	private final JsonErrorListener jsonErrorListener;
	private final String schemaName;

	public RuleProcessor(File jsonFile, JsonErrorListener jsonErrorListener, String schemaName) {
		this(jsonErrorListener, schemaName);
		this.jsonFile = jsonFile;
	}

	public RuleProcessor(JsonErrorListener jsonErrorListener, String schemaName) {
		this.jsonErrorListener = jsonErrorListener;
		this.schemaName = schemaName;
	}

	//Validate the content of the file given to the constructor
	public void fireRules() throws IOException {
		fireRule(Files.readString(jsonFile.toPath()));
	}

	//Validate a JSON string with every check group of the configuration
	public void fireRule(String json) throws IOException {
		Map<String, Object> configuration = JSONUtils.parseJsonConfig();
		Object document = JsonExtractor.parse(json);
		Map<String, Object> checks = ObjectConvertor.toHashOfObject(configuration.get("checks"));
		for (Map.Entry<String, Object> check : checks.entrySet()) {
			Map<String, Object> group = ObjectConvertor.toHashOfObject(check.getValue());
			String condition = group.get("condition") == null ? null : group.get("condition").toString();
			for (RuleResult ruleResult : new Rule(document, configuration, schemaName).executeRule(group, condition)) {
				if (ruleResult.getRuleStatus() == RuleStatus.error || ruleResult.getRuleStatus() == RuleStatus.fail) {
					// The place is the failing paths, else the base path, else the root.
					String place = !ruleResult.getJsonPath().isEmpty() ? String.join(", ", ruleResult.getJsonPath().keySet())
							: ruleResult.getBasePath() != null ? ruleResult.getBasePath() : "$";
					jsonErrorListener.error(check.getKey(), String.valueOf(group.get("message")), place);
				}
			}
		}
	}
}
