package com.valronor.example;

import com.valronor.jsonvalidation.JsonErrorListener;
import com.valronor.jsonvalidation.RuleHandler;

import java.io.File;

/**
 * Example: validates a JSON file for a schema and prints what the listener received.
 * Usage: ValidateFile <json file> <schema name>
 */
public class ValidateFile {
	public static void main(String[] args) throws Exception {
		File jsonFile = new File(args[0]);
		JsonErrorListener listener = new JsonErrorListener();
		RuleHandler ruleHandler = new RuleHandler();
		ruleHandler.load();
		ruleHandler.readYaml();
		ruleHandler.loadJson(jsonFile, listener);
		ruleHandler.invokeChecks(jsonFile, listener, null, args[1]);
		for (JsonErrorListener.JsonError error : listener.getErrors()) {
			System.out.println(error);
		}
		if (listener.getErrors().isEmpty()) {
			System.out.println("No errors");
		}
	}
}
