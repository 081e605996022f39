package com.valronor.jsonvalidation;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reports the JTST002 value combinations that rules/rules.yml does not list.
 */
public class GetLists {
	private String code;
	private String message;

	//Take the code and message of the error from the JTST002 entry
	public void getErrorList(LinkedHashMap<String, Object> context) {
		code = String.valueOf(context.get("code"));
		message = String.valueOf(context.get("message"));
	}

	//Report the values when no allowed combination in yamlMaps equals them
	public void storeList(ArrayList<String> inputValueList, ArrayList<ArrayList<String>> yamlMaps, JsonErrorListener jsonErrorListener) {
		if (!yamlMaps.contains(inputValueList)) {
			// toString copies the values, since the caller trims the list after this call.
			jsonErrorListener.error(code, message, inputValueList.toString());
		}
	}
}
