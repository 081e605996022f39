package com.valronor.jsonvalidation;

import com.valronor.jsonchecks.RuleProcessor;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.ReadContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;

import org.xml.sax.SAXException;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the rule YAML, runs the RuleProcessor checks, then runs the JTST002 cross-field check
 * against objects collected from the JSON by loadJson.
 */
public class RuleHandler {
	InputStream ruleFile = null;
	Yaml yaml;
	File jsonFile;
	LinkedHashMap<String, Object> check;
	LinkedHashMap<String, Object> yamlMap;
	GetLists getLists = new GetLists();
	ArrayList<LinkedHashMap> inputList = new ArrayList<>();
	static boolean value = false;
	LinkedHashMap<String, Object> context = new LinkedHashMap<String, Object>();
	LinkedHashMap<String, Object> combination = new LinkedHashMap<String, Object>();
	ArrayList<ArrayList<String>> singleCheck = new ArrayList<>();
	ArrayList<ArrayList<String>> yamlMaps = new ArrayList<>();
	ArrayList<LinkedHashMap> inputMap = new ArrayList<>();
	ArrayList<String> schemaList = new ArrayList<>();
	Boolean checked = true;

	//Load the rules yaml from the resources
	public void load() throws URISyntaxException {
		yaml = new Yaml();
		// load must run before readYaml, which parses this stream; a missing resource gives a null
		// stream here.
		ruleFile = this.getClass().getResourceAsStream("/rules/rules.yml");
	}

	//Read the yaml using SnakeYAML
	public void readYaml() throws FileNotFoundException {
		// check must be set before invokeChecks(File, ...), which hands it to yamlInput; without
		// it yamlInput fails on a null map.
		check = (LinkedHashMap<String, Object>) yaml.load(ruleFile);
	}

	//Run the checks from RuleProcessor
	public void invokeChecks(File jsonPath, JsonErrorListener jsonErrorListener, File vocabularyPath, String schemaName) throws IOException, SAXException {

		//Invoke the RuleProcessor
		RuleProcessor ruleProc = new RuleProcessor(jsonPath, jsonErrorListener, schemaName);

		//Run all the rules of the RuleProcessor
		ruleProc.fireRules();
		// The YAML cross-field checks run only after fireRules, and never for these four schema
		// names.
		if (!Type.isEquals("Opportunity", schemaName) && !Type.isEquals("Award", schemaName) && !Type.isEquals("FundingBody", schemaName) && !Type.isEquals("grant", schemaName)) {

            //Invoke the YamlInput to load the yaml values in our inputFunction
            yamlInput(check, jsonErrorListener, schemaName);
        }
	}

	/**
	 * This overload runs only the RuleProcessor rules; the YAML checks in yamlInput are not
	 * applied.
	 */
	public void invokeChecks(String json, JsonErrorListener jsonErrorListener, File vocabularyPath, String schemaName) throws IOException, SAXException{
		RuleProcessor ruleProc = new RuleProcessor(jsonErrorListener, schemaName);
		ruleProc.fireRule(json);
	}

	//The input function from the yaml is read and each values are stored in a LinkedHashMap
	public void yamlInput(LinkedHashMap<String, Object> yamlMap, JsonErrorListener jsonErrorListener, String schemaName) {

		// Only the entry keyed JTST002 is evaluated; other keys are ignored here.
		for (Map.Entry<String, Object> entry : yamlMap.entrySet()) {
		    // to get JTST002 expression inside the codeList
			if (Type.isEquals("JTST002", entry.getKey())) {
			    ArrayList<String> sourceList = new ArrayList<>();
			    context = (LinkedHashMap<String, Object>) entry.getValue();
				getLists.getErrorList(context);
				for (Map.Entry<String, Object> contextEntry : context.entrySet()) {
					if (Type.isEquals("schemas", contextEntry.getKey())) {
						// schemaList carries over between entries, so "schemas" must come before
						// "context" in the YAML (LinkedHashMap keeps file order).
						schemaList = (ArrayList) contextEntry.getValue();
					}
					if (schemaList.contains(schemaName) && Type.isEquals("context", contextEntry.getKey()) && contextEntry.getValue() instanceof List) {
						singleCheck = (ArrayList) contextEntry.getValue();
						for (ArrayList<String> internalList : singleCheck) {
							ArrayList<String> valueList = new ArrayList<>();
							for (Object sourceValue : internalList.toArray()) {
								LinkedHashMap<String, Object> sourceValueMap = (LinkedHashMap<String, Object>) sourceValue;
								for (Map.Entry<String, Object> field : sourceValueMap.entrySet()) {
									// Sources are de-duplicated in first-seen order; jsonInput
									// reads indexes 0, 1 and 2, so at least three distinct sources
									// are needed.
									if (field.getKey().equals("source") && !sourceList.contains(field.getValue())) {
											sourceList.add((String) field.getValue());
									}
									if (field.getKey().equals("value")) {
										valueList.add((String) field.getValue());
									}
								}
							}
							// One value list per context group; yamlMaps is not cleared in this
							// class, so groups accumulate across calls.
							yamlMaps.add(valueList);
						}
					}
				}
				if (!sourceList.isEmpty()) {
					// inputMap must already hold the flattened JSON objects from loadJson.
					jsonInput(sourceList, jsonErrorListener);
				}
			}
		}
	}

	//Input for json is sent to the input function to store the jsonValues in an ArrayList
	public void jsonInput(ArrayList<String> sourceList, JsonErrorListener jsonErrorListener) {
		ArrayList<String> inputValueList = new ArrayList<>();
		ArrayList<String> inputRetainList = new ArrayList<>();

		// inputMap is in parent-before-child order, so an object holding source 0 sets the first
		// value that later objects holding sources 1 and 2 are paired with.
		for (LinkedHashMap<String, Object> jsonObject : inputMap) {
			if (jsonObject.containsKey(sourceList.get(0)) || jsonObject.containsKey(sourceList.get(1)) || jsonObject.containsKey(sourceList.get(2))) {

			}
			// An object with source 0 starts a new combination and drops the previous one.
			if (jsonObject.containsKey(sourceList.get(0))) {
				inputValueList.clear();
				inputRetainList.clear();
			    inputValueList.add((String) jsonObject.get(sourceList.get(0)));
                inputRetainList.add((String) jsonObject.get(sourceList.get(0)));
			}
			if (jsonObject.containsKey(sourceList.get(1)) && jsonObject.containsKey(sourceList.get(2))) {
				inputValueList.add((String) jsonObject.get(sourceList.get(1)));
				inputValueList.add((String) jsonObject.get(sourceList.get(2)));
				getLists.storeList(inputValueList, yamlMaps, jsonErrorListener);
				// Trims back to the first value: [A, B, C] retaining [A] gives [A]. If no source-0
				// object came first, the list is emptied.
				inputValueList.retainAll(inputRetainList);
			}


		}

	}


	//Store the entire json as a LinkedHashMap
	public void getInputsMap(ArrayList<LinkedHashMap> inputsMap) {
	    inputMap = inputsMap;
	}


	//Load json file and invokes the recursive function to store the complete objects into the respective array (nested objects into different arrays)
	public void loadJson(File jsonFile, JsonErrorListener jsonErrorListener) throws IOException {
		// Cleared so a second load does not mix in objects from the previous file.
		inputList.clear();
		ReadContext jsonContext = JsonPath.parse(jsonFile);
		Object jsonRoot = jsonContext.read("$");
		// A top-level array adds nothing, leaving inputMap empty.
		if(jsonRoot instanceof Map) {

			// When Json string contains array, create separate instance for each
			LinkedHashMap<String, Object> map = (LinkedHashMap)jsonRoot;
			findMap(map);
		}
		// inputMap becomes this same list, so a later loadJson also changes it.
		getInputsMap(inputList);
	}

	//Recursive function to create separate instance for each object in the json
	private void findMap(LinkedHashMap<String, Object>map)
	{
		// Pre-order: the parent is added before its children. Only objects directly inside arrays
		// are descended into; objects held directly as values and arrays nested in arrays are not.
		inputList.add(map);

		for(Map.Entry<String, Object> entry:map.entrySet()) {

			if(entry.getValue() instanceof JSONArray) {

				JSONArray arr = (JSONArray) entry.getValue();

				for (int i = 0; i <arr.size(); i++) {
					if(arr.get(i) instanceof LinkedHashMap)
						findMap((LinkedHashMap<String, Object>) arr.get(i));

				}

			}
		}
	}
}
