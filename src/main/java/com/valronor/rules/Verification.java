/*
 * Applies one configured rule, given as a map of settings, to the JSON document held by the
 * instance and reports pass, fail, error or noerror. The public two-argument verify builds the
 * source operand, either literal or read by JSON path from the document, and strips and adds
 * values as the rule asks; then it parses the rule and condition types. The overloaded verify
 * dispatches on the rule type. Count, existence, duplicate and list rules judge the whole list of
 * target paths at once. All other types read each path's value and run a per-value boolean check.
 * ruleStatus then turns the verified flag and the condition type into the final status. Many
 * checks remove nulls from the lists they receive in place.
 */
package com.valronor.rules;

import com.valronor.util.JsonExtractor;
import com.valronor.util.ListComparator;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minidev.json.JSONArray;

public class Verification {
	/**
	 * The document that every JsonExtractor.read call in this class queries.
	 */
	private Object document;

	public Verification(Object document){
		this.document = document;
	}
	
	/**
	 * Leaves the document null, so setDocument must be called before any rule that reads paths or
	 * uses json-path values.
	 */
	public Verification(){}

	/*
	* This is main verify method which executes the rule
	*
	*/
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public RuleResult verify(Map<String, Object> rule, Object target) {

		// "values" is the rule's source operand; it stays literal unless value-type is json-path,
		// in which case its text is used as a path into the document and replaced by the result.
		Object values = rule.get("values");

		if(rule.get("value-type")!=null && "json-path".equals(rule.get("value-type"))) {
			// value-type json-path therefore requires a non-null "values" entry, since its
			// toString is the path expression.
			values = JsonExtractor.read(document, values.toString());
		}

		Object remove_values = rule.get("remove-source-values");
		// removeValues returns the values unchanged when remove-source-values is absent.
		values = removeValues(remove_values,values);
		
		Object add_value  = rule.get("add-value");
		if(add_value!=null) {
			// add-position must name an AddPosition constant whenever add-value is set.
			AddPosition addPosition = AddPosition.valueOf(rule.get("add-position").toString());
			values = AddValues.add(values, add_value, addPosition);
		}
		
		// rule-type and condition-type must match enum constant names exactly, because
		// Enum.valueOf is case-sensitive and throws IllegalArgumentException for any other text.
		RuleType ruleType = RuleType.valueOf(rule.get("rule-type").toString());

		RuleStatus ruleStatus = RuleStatus.valueOf(rule.get("condition-type").toString());
		return verify(rule, ruleType, ruleStatus, values, target);
	}

	/*
	 * Calls rules one by one, this is overloaded method.
	 * 
	 */
	public RuleResult verify(Map<String, Object> rule, RuleType ruleType, RuleStatus ruleStatus, Object source, Object target) {

		// Starting from noerror means every early return below reports noerror instead of a
		// failure.
		RuleResult ruleResult = RuleResult.getInstance();
		ruleResult.setRuleStatus(RuleStatus.noerror);

		// A null target or type skips the rule rather than failing it.
		if (target == null || ruleType == null) {
			return ruleResult;
		}

		@SuppressWarnings("unchecked")
		/*JSON path of the target in the file*/
		List<String> pathListCheck=(List<String>) target;
		// An empty path list means nothing in the document matched; it skips the rule except for
		// the listed types, which judge the paths themselves (exists expects some, notexists none,
		// the size rules count them). For dchecker an empty list reaches the per-path loop below
		// and passes.
		if (pathListCheck.isEmpty() && !ruleType.equals(RuleType.exists)&& !ruleType.equals(RuleType.list_size_greater_than_value)
										&& !ruleType.equals(RuleType.list_size_equals)&& !ruleType.equals(RuleType.atmost)
				&& !ruleType.equals(RuleType.notexists)&& !ruleType.equals(RuleType.nonempty)&& !ruleType.equals(RuleType.dchecker)
				&& !ruleType.equals(RuleType.unique))
			return ruleResult;


		/** rules which need list of source values for valiation*/
		if (source == null && !ruleType.equals(RuleType.find_duplicate) && !ruleType.equals(RuleType.exists)&& !ruleType.equals(RuleType.notexists)
				&& !ruleType.equals(RuleType.nonempty)&& !ruleType.equals(RuleType.dchecker)&& !ruleType.equals(RuleType.unique))
			return ruleResult;
		
		// Only find_duplicate, exists, notexists, nonempty, dchecker and unique get past the
		// preceding source check with a null source. Each type handled in this block builds its
		// RuleResult from the whole path list and returns before the per-path loop.
		if (ruleType.equals(RuleType.find_duplicate))
			return ruleStatus(findDuplicate(target, ruleResult),ruleStatus);
			
		// The size rules compare how many paths matched, not any value in the document, against
		// the source parsed as an int; e.g. three paths and source "2" pass greater_than but fail
		// list_size_equals.
		if (ruleType.equals(RuleType.list_size_greater_than_value))
			return ruleStatus(list_size_greater_than_value(source, target, ruleResult),ruleStatus);
		
		if (ruleType.equals(RuleType.list_size_equals))
			return ruleStatus(list_size_equals(source, target, ruleResult),ruleStatus);
		
		if (ruleType.equals(RuleType.atmost))
			return ruleStatus(atmost(source, target, ruleResult),ruleStatus);
		
		if (ruleType.equals(RuleType.exists))
			return ruleStatus(exists(target, ruleResult),ruleStatus);
		
		if (ruleType.equals(RuleType.notexists))
			return ruleStatus(notExists(target, ruleResult),ruleStatus);
		
		if (ruleType.equals(RuleType.nonempty))
			return ruleStatus(nonEmpty(target, ruleResult),ruleStatus);
		
		if (ruleType.equals(RuleType.listequals))
			return ruleStatus(listEquals(source, target, ruleResult),ruleStatus);
		
		if (ruleType.equals(RuleType.unique))
			return ruleStatus(unique(target, ruleResult),ruleStatus);
		
		// remove-target-values patterns are stripped from each path's value before the check,
		// mirroring remove-source-values for the source.
		Object remove_values = rule.get("remove-target-values");
		@SuppressWarnings("unchecked")
		
		/* rules working on string values in multiple paths*/
		List<String> pathList = (List<String>) target;
		// Verified status starts true and is only ever cleared, so the rule passes only when the
		// check passes for every path.
		ruleResult.setVerifiedStatus(true);

		// Paths are checked in list order; a failing path is recorded with its value only under
		// condition-type error, and a null value is recorded as the text "null".
		pathList.stream().forEach(path->{
			Object targetValue = JsonExtractor.read(document, path);
			targetValue = removeValues(remove_values,targetValue);
			// This is the private four-argument verify, which returns the per-value boolean.
			boolean res = verify(rule, ruleType, source, targetValue);
			if( res == false){
				ruleResult.setVerifiedStatus(res);
				if(ruleStatus.equals(RuleStatus.error)) {
					targetValue = targetValue == null?"null": targetValue.toString();
					
					ruleResult.getJsonPath().put(path, targetValue.toString());	
				}
			}
		});

		return ruleStatus(ruleResult, ruleStatus);
	}


	/* This method returns the boolean value of the rule result and this method is called for List<String> check, individual check e.g, list_of_list, string_of_string*/
	@SuppressWarnings("incomplete-switch")
	private boolean verify(Map<String, Object> rule, RuleType ruleType, Object source, Object target) {
		// Types with no case here fall through to true, so an unlisted type passes every value.
		switch (ruleType) {
			case startsWithEndsWith:
				return startsWithEndsWith(source, target);
			case matchesall:
				return matchesAll(source, target);
			case matches:
				return matches(source, target);
			case notmatches:
				return notmatches(source, target);
			case equals:
				return equals(source, target);
			case notequals:
				// notequals is the plain negation of equals, so pairs that equals rejects because
				// of mismatched types, such as a Boolean against a String, pass.
				return !equals(source, target);
			case contains:
				return contains(source, target);
			case containsvalue:
				return containsValue(source, target);
			case not_contains_all_value:
				return notContainsAllValue(source, target);
			case endswith:
				return endsWith(source, target);
			case not_ends_with:
				return notEndsWith(source, target);
			case startswith:
				return startsWith(source, target);
			case notcontains:
				return notContains(source, target);
			case containsall:
				return containsAll(source, target);
			case greaterthan:
				return greaterthan(source, target);
			case isEmpty:
				return isEmpty(source, target);
			case dchecker:
				return dchecker(source, target);
			case isUrl:
				return isUrl(source, target);
		}
		return true;
	}

	/* Sets the final rule status from the verified status and the condition type of the rule*/

	private RuleResult ruleStatus(RuleResult ruleResult, RuleStatus ruleStatus) {
		// A verified result always becomes pass; an unverified one takes the rule's condition type
		// when that is error or noerror, and becomes fail for any other condition type.
		if (ruleResult.isVerifiedStatus()) {
			ruleResult.setRuleStatus(RuleStatus.pass);
			return ruleResult;
		}
		if (!ruleResult.isVerifiedStatus() && ruleStatus.equals(RuleStatus.error)) {
			ruleResult.setRuleStatus(RuleStatus.error);
			return ruleResult;
		}
		if (!ruleResult.isVerifiedStatus() && ruleStatus.equals(RuleStatus.noerror)) {
			ruleResult.setRuleStatus(RuleStatus.noerror);
			return ruleResult;
		}
		ruleResult.setRuleStatus(RuleStatus.fail);
		return ruleResult;
	}

	private boolean equals(Object source, Object target) {
		if (source instanceof List && target instanceof List) {
			List<String> sourceList = (List<String>) source;
			List<String> targetList = (List<String>) target;
			// Nulls are dropped from the target list in place; the source list keeps its nulls.
			targetList.removeAll(Collections.singleton(null));
			return equals(sourceList, targetList);

		} else if (source instanceof String && target instanceof String) {
			return equals(source.toString(), target.toString());

		} else if (source instanceof List && target instanceof String) {
			// A list source matches a string target only when it holds exactly one element equal
			// to it; e.g. ["a"] equals "a", ["a","b"] does not.
			List<String> sourceList = (List<String>) source;
			if (sourceList.size() != 1) {
				return false;
			} else {
				return sourceList.get(0).equals(target);
			}
		}
		else if (source.equals(target)) {
			return true;
		} else {
			
			return false;
		}
	}

	private boolean equals(String source, String target) {
		return source.equals(target);
	}

	private boolean equals(List<String> source, List<String> target) {
		return ListComparator.equals(target, source);

	}

	private boolean contains(Object source, Object target) {
		// A null target value becomes the text "null", so the string branches compare against that
		// text instead of failing on null.
		target = target == null ? "null" : target;
		// A string source against a list target passes only when every non-null element contains
		// the source as a substring; an empty list passes.
		if (source instanceof String && target instanceof List) {
			List<String> targetList = (List<String>) target;
			String sourceString = source.toString();
			targetList.removeAll(Collections.singleton(null));
			return contains(targetList, sourceString);
		}

		else if (source instanceof List && target instanceof Map) {
			// A list source against a map target passes when every non-null source string is a key
			// of the map.
			List<String> sourceList = (List<String>) source;
			Map<String, String> targetMap = (Map<String, String>) target;
			return contains(sourceList, targetMap);
		}

		else if (source instanceof List && target instanceof List) {
			List<Object> sourceList = (List<Object>) source;
			List<Object> targetList = (List<Object>) target;
			targetList.removeAll(Collections.singleton(null));
			return contains(sourceList, targetList);
		}

		else if (source instanceof String && target instanceof String) {
			return contains(source.toString(), target.toString());
		}

		else if (source instanceof List && target instanceof String) {
			// A list source against a string target is an exact membership test, not a substring
			// one; e.g. ["ab"] passes "ab" but fails "abc".
			List<String> sourceList = (List<String>) source;
			return sourceList.contains(target.toString());
		}

		else if (source instanceof List && target instanceof Boolean) {
			List<Boolean> sourceList = (List<Boolean>) source;
			return sourceList.contains(target);
		}

		// Any other pairing, such as a string source against a map, fails.
		return false;
	}

	private boolean contains(List<String> targetList, String source) {
		for (String target : targetList) {
			if (target.contains(source))
				continue;
			else
				return false;
		}
		return true;
	}

	private boolean contains(List<String> source, Map<String, String> target) {
		source.removeAll(Collections.singleton(null));
		for (String src : source) {
			if (target.containsKey(src))
				continue;
			else
				return false;
		}
		return true;
	}

	private boolean contains(List<Object> source, List<Object> target) {
		source.removeAll(Collections.singleton(null));
		target.removeAll(Collections.singleton(null));
		return ListComparator.containsValue(source, target);
	}

	/**
	 * The target must contain the source here, the reverse of the string-to-string containsValue.
	 */
	private boolean contains(String source, String target) {
		return target.contains(source);
	}

	/**
	 * Unlike contains, the string pair here passes when the source contains the target; e.g.
	 * source "abcdef" with target "cd" passes.
	 */
	private boolean containsValue(Object source, Object target) {
		if (source instanceof List && target instanceof List) {
			List<Object> sourceList = (List<Object>) source;
			List<Object> targetList = (List<Object>) target;
			sourceList.removeAll(Collections.singleton(null));
			targetList.removeAll(Collections.singleton(null));
			return ListComparator.containsValue(sourceList, targetList);
		}

		else if (source instanceof List && target instanceof String) {
			List<String> sourceList = (List<String>) source;
			return sourceList.contains(target.toString());
		}

		else if (source instanceof String && target instanceof String) {
			return containsValue(source.toString(), target.toString());
		}
		return false;
	}

	private boolean containsValue(String source, String target) {
		return source.contains(target);
	}

	/**
	 * Passes when the target list lacks at least one source value, the negation of containsAll;
	 * e.g. source [a,b] with target [a] passes. Non-list pairs fail.
	 */
	private boolean notContains(Object source, Object target) {
		if (source instanceof List && target instanceof List) {
			List<String> sourceList = (List<String>) source;
			List<String> targetList = (List<String>) target;
			sourceList.removeAll(Collections.singleton(null));
			targetList.removeAll(Collections.singleton(null));
			return !targetList.containsAll(sourceList);
		}
		return false;
	}

	/**
	 * Passes when every non-null source value appears in the target list, so an empty source
	 * passes; non-list pairs fail.
	 */
	private boolean containsAll(Object source, Object target) {
		if (source instanceof List && target instanceof List) {
			List<String> sourceList = (List<String>) source;
			List<String> targetList = (List<String>) target;
			sourceList.removeAll(Collections.singleton(null));
			targetList.removeAll(Collections.singleton(null));
			return targetList.containsAll(sourceList);
		}

		return false;
	}

	/*
	 * This method also used for string vs string
	 */
	private boolean endsWith(Object source, Object target) {
		if (source instanceof String && target instanceof List) {
			List<String> targetList = (List<String>) target;
			return endsWith(source.toString(), targetList);
		} else if (source instanceof List && target instanceof List) {
			List<String> sourceList = (List<String>) source;
			List<String> targetList = (List<String>) target;
			return endsWith(sourceList, targetList);
		} else if (source instanceof List && target instanceof String) {
			// Passes when the target string ends with any non-null source suffix; e.g.
			// [".com",".org"] against "x.org" passes.
			return ((List<String>) source).stream().anyMatch(s -> s != null && target.toString().endsWith(s));
		} else if (source instanceof String && target instanceof String) {
			return target.toString().endsWith(source.toString());
		}
		return false;
	}

	/**
	 * A list source is accepted only with exactly one non-null suffix, which is then checked like
	 * a string source; more or fewer fail.
	 */
	private boolean endsWith(List<String> sourceList, List<String> targetList) {
		sourceList.removeAll(Collections.singleton(null));
		targetList.removeAll(Collections.singleton(null));
		if (sourceList.size() != 1) {
			return false;

		} else {
			return endsWith(sourceList.get(0).toString(), targetList);
		}
	}

	/**
	 * Passes when any listed string ends with the source, returning on the first match.
	 */
	private boolean endsWith(String source, List<String> target) {
		target.removeAll(Collections.singleton(null));
		for (String string : target) {
			if (string.endsWith(source))
				return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}


	@SuppressWarnings("unused")
	private RuleResult listEquals(Object source, Object target, RuleResult ruleResult) {
		/*target values are list of all paths*/
		@SuppressWarnings("unchecked")
		List<String> pathList = (List<String>) target;
		List<String> targetList = new ArrayList<>();
		pathList.stream().forEach(path->{
			targetList.add(JsonExtractor.read(document, path));
		});
		if (source instanceof List) {
			List<String> sourceList = (List<String>) source;
			sourceList.removeAll(Collections.singleton(null));
			targetList.removeAll(Collections.singleton(null));
			boolean res = ListComparator.equals(targetList, sourceList);
			if (res == false) {
				ruleResult.setVerifiedStatus(false);
				ruleResult.getJsonPath().put(getParentPath(pathList), "");
				return ruleResult;
			}
		}
		ruleResult.setVerifiedStatus(true);
		return ruleResult;
	}

	/**
	 * String.matches needs the pattern to match the whole target, so "ab" fails "abc" while "ab.*"
	 * passes it.
	 */
	private boolean matches(String source, String target) {
		return target.matches(source);
	}

	/**
	 * Every target must match every pattern; an empty list on either side passes.
	 */
	private boolean matches(List<String> sourceList, List<String> targetList) {
		for (String source : sourceList) {
			for (String target : targetList) {
				if (!target.matches(source)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean matches(List<String> sourceList, String target) {
		for (String source : sourceList)
			if (!target.matches(source)) {
				return false;
			}
		return true;
	}

	private boolean matches(Object source, Object target) {
		if (source instanceof String && target instanceof List) {
			List<String> targetList = (List<String>) target;
			targetList.removeAll(Collections.singleton(null));
			// Every non-null target must match, so an empty list passes.
			return matches(Collections.singletonList(source.toString()), targetList);
		} else if (source instanceof List && target instanceof List) {
			List<String> targetList = (List<String>) target;
			List<String> sourceList = (List<String>) source;
			targetList.removeAll(Collections.singleton(null));
			sourceList.removeAll(Collections.singleton(null));
			return matches(sourceList, targetList);
		} else if (source instanceof List && target instanceof String) {
			List<String> sourceList = (List<String>) source;
			sourceList.removeAll(Collections.singleton(null));
			return matches(sourceList, target.toString());
		} else if (source instanceof String && target instanceof String) {
			return matches(source.toString(), target.toString());
		}
		return false;
	}

	/**
	 * Passes only when the target text neither begins nor ends with the source; e.g. source "-"
	 * fails "-x" and "x-" but passes "x-y".
	 */
	private boolean startsWithEndsWith(Object source, Object target) {
		if (target.toString().startsWith(source.toString()) || target.toString().endsWith(source.toString())) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Fails only when every source value is found in the target, as a substring of a string target
	 * or in at least one element of a list target; e.g. source ["a","b"] fails "abc" and passes
	 * "axc".
	 */
	private boolean notContainsAllValue(Object source, Object target) {
		int hits = 0;
		if (source instanceof List && target instanceof String) {
			List<String> sourceList = (List<String>) source;
			sourceList.removeAll(Collections.singleton(null));

			for (String sourceString : sourceList) {
				if (target.toString().contains(sourceString)) {
					hits++;
				}
			}
			// With a string target an empty source list gives 0 hits out of 0 and fails, whereas
			// the list branch below passes it.
			if (hits == sourceList.size()) {
				return Boolean.FALSE;
			}
		}

		if (source instanceof List && target instanceof List) {
			List<Object> sourceList = (List<Object>) source;
			List<Object> targetList = (List<Object>) target;
			sourceList.removeAll(Collections.singleton(null));
			targetList.removeAll(Collections.singleton(null));

			// An empty list on either side passes.
			if (sourceList.isEmpty() || targetList.isEmpty()) {
				return Boolean.TRUE;
			}

			// Each source value counts once when any target contains it, so two targets that each
			// contain one source value also reach the source size.
			for (Object sourceString : sourceList) {
				for (Object targetString : targetList) {
					if (targetString.toString().contains(sourceString.toString())) {
						hits++;
						break;
					}
				}
			}
			if (hits == sourceList.size()) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * A string target passes when it starts with the source; any other target is cast to a list
	 * and passes when one element starts with it, so the target must be a string or list.
	 */
	private boolean startsWith(Object source, Object target) {
		if (target instanceof String) {
			return target.toString().startsWith(source.toString());
		}
		List<String> targetList = (List<String>) target;
		targetList.removeAll(Collections.singleton(null));
		for (String tar : targetList) {
			if (tar.startsWith(source.toString())) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	
	/**
	 * Strictly greater: with source "2", three paths pass and two fail. A source that is not an
	 * int throws NumberFormatException out of verify.
	 */
	private RuleResult list_size_greater_than_value(Object source, Object target, RuleResult ruleResult) {
		@SuppressWarnings("unchecked")
		List<String> pathList=(List<String>) target;
		int targetSize=pathList.size();
		if(targetSize>Integer.parseInt(source.toString())) {
			ruleResult.setVerifiedStatus(true);
			return ruleResult;
		}else {
			ruleResult.setVerifiedStatus(false);
			return ruleResult;
		}
	}
	
	private RuleResult list_size_equals(Object source, Object target, RuleResult ruleResult) {
		@SuppressWarnings("unchecked")		
		List<String> pathList=(List<String>) target;
		int targetSize=pathList.size();
		if(targetSize==Integer.parseInt(source.toString())) {
			ruleResult.setVerifiedStatus(true);
			return ruleResult;
		}else {
			ruleResult.setVerifiedStatus(false);
			return ruleResult;
		}
	}

	
	/**
	 * Both sides are parsed as long and the target must be strictly greater; e.g. target "10" with
	 * source "9" passes, "9" with "9" fails. Non-numeric text throws NumberFormatException.
	 */
	private boolean greaterthan(Object source, Object target) {
		return Long.parseLong(target.toString())>Long.parseLong(source.toString());
	}
	
	/**
	 * Passes when a string target is non-empty; for a HashMap, including a LinkedHashMap, only the
	 * first entry in iteration order decides. An empty map or any other type fails.
	 */
	private boolean isEmpty(Object source, Object target) {
		Map.Entry<String,String> entryMap;
		if(target instanceof String) {
			if(!"".equals(target.toString())) {
				return Boolean.TRUE;
			}else {
				return Boolean.FALSE;
			}
		}else if(target instanceof HashMap) {
			Map<String,String> targetMap = (Map<String,String>) target;
			Iterator iterator = targetMap.entrySet().iterator();
		 	while (iterator.hasNext()) {
		 		entryMap =(Map.Entry<String,String>) iterator.next();
		        if(!"".equals(entryMap.getValue().toString())) {
					return Boolean.TRUE;
				}else {
					return Boolean.FALSE;
				}
		 	}
		}
		return Boolean.FALSE;
	}

	/**
	 * Passes when the number of paths is at most the source; since atmost is exempt from the
	 * empty-path skip, zero paths with source "0" pass.
	 */
	private RuleResult atmost(Object source, Object target, RuleResult ruleResult) {
		@SuppressWarnings("unchecked")
		List<String> pathList=(List<String>) target;
		int targetSize=pathList.size();
		if(targetSize<=Integer.parseInt(source.toString())) {
			ruleResult.setVerifiedStatus(true);
			return ruleResult;
		}else {
			ruleResult.setVerifiedStatus(false);
			return ruleResult;
		}
	}

	/*
	* This rule is finding the duplicates in the values of the given target paths
	*
	*
	*/
	private RuleResult findDuplicate(Object target, RuleResult ruleResult) {
		
		// Each path's value is compared by equals with all earlier ones; a repeat is recorded
		// under its own path and the first occurrence is not, so values a, b, a record only the
		// third path. Null values count as repeats of each other.
		ruleResult.setVerifiedStatus(true);
		String value;
		@SuppressWarnings("unchecked")
		List<String> pathList=(List<String>) target;
		List<String> unique = new ArrayList<String>();
		for(String path: pathList){
			value =JsonExtractor.read(document, path);
			if (unique.contains(value)){
				ruleResult.setVerifiedStatus(false);
				ruleResult.getJsonPath().put(path, value);

			}
			unique.add(value);
		}
		return ruleResult;
	}

    /**
     * The text must have the form yyyy-MM-ddTHH:mm:ss with month 01 to 12; it then passes only if
     * that time, read in the default time zone, is not before now. The lenient parser rolls an
     * out-of-range day into the next month instead of rejecting it.
     */
    private boolean dchecker(Object source, Object target) {
		String date = target.toString();
		if(!date.matches("^([0-9]{4})-(([0][1-9])|10|11|12)-([0-9]{2})T(([0-1]?[0-9])|(2[0-3])):[0-5][0-9]:[0-5][0-9]$")) {
			return false;
		}
		try {
			Date dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
    		if(!dt.before(new Date())) {
				return true;
			}
    	} catch (ParseException e) {
    		return true;
    	}

		return false;
	}

	/**
	 * A list target passes as soon as one element does not fully match the pattern, and fails when
	 * all match; a string target passes when it does not match; other types fail.
	 */
	private boolean notmatches(Object source, Object target) {
		if (target instanceof List) {
			List<String> targetList = (List<String>) target;
			for (String targ : targetList) {
				if (!targ.matches(source.toString())){
					return true;
				}
			}
		}
		if (target instanceof String) {
			return !target.toString().matches(source.toString());
		}
		return false;
	}

	/* It is for checking whether the string is a valid url or not*/
	public boolean isUrl(Object source, Object target) {
		// The text must begin with "http" and then be accepted by URL and converted by toURI; any
		// exception fails the check, including the one from a null target, because the toString
		// call is inside the try.
		try {
			if(!target.toString().startsWith("http") && !target.toString().startsWith("https")) {
				return Boolean.FALSE;
			}
			new URL(target.toString()).toURI();
			return Boolean.TRUE;
		} catch (Exception exception) {
			return Boolean.FALSE;
		}
	}

	/**
	 * Passes only when the path list is empty, meaning nothing in the document matched.
	 */
	private RuleResult notExists(Object target, RuleResult ruleResult) {
		ruleResult.setVerifiedStatus(false);
		List<String> pathList = (List<String>) target;
		if (pathList.isEmpty()) {
			ruleResult.setVerifiedStatus(true);
			return ruleResult;
		}
		return ruleResult;
	}


	/**
	 * The reverse of notExists: passes when at least one path matched.
	 */
	private RuleResult exists(Object target, RuleResult ruleResult) {
		ruleResult.setVerifiedStatus(true);
		List<String> pathList = (List<String>) target;
		if (pathList.isEmpty()) {
			ruleResult.setVerifiedStatus(false);
			return ruleResult;
		}
		return ruleResult;
	}

	/**
	 * If json path is parent then value should not be a empty
	 * @param target
	 * @param ruleResult
	 * @return
	 */
	private RuleResult nonEmpty(Object target, RuleResult ruleResult) {
		// Only an empty JSONArray target fails; a target of any other type passes.
		ruleResult.setVerifiedStatus(true);
		if(target instanceof JSONArray){
			JSONArray targetArray = (JSONArray) target;
			if(targetArray.isEmpty()){
				ruleResult.setVerifiedStatus(false);
			}
		}
		return ruleResult;
	}
	
	/**
	 * Only map values are compared. Each map first gets "language" set to "en" when absent, in the
	 * map itself, so a map without a language equals one with "en". Equality is by entries, and a
	 * repeat is recorded under the later path.
	 */
	private RuleResult unique(Object target, RuleResult ruleResult) {
		
		ruleResult.setVerifiedStatus(true);
		Object valueObj;
		@SuppressWarnings("unchecked")
		List<String> pathList=(List<String>) target;
		List<LinkedHashMap> unique = new ArrayList<LinkedHashMap>();
		LinkedHashMap value = new LinkedHashMap();
		for(String path: pathList){
			valueObj =JsonExtractor.read(document, path);
			if(valueObj instanceof LinkedHashMap) {
				value = (LinkedHashMap) valueObj;
				value.putIfAbsent("language", "en");
				if (unique.contains(value)){
					ruleResult.setVerifiedStatus(false);
					ruleResult.getJsonPath().put(path, value.toString());
				}	

			}
			unique.add(value);

		}
		return ruleResult;
	}

    
    /**
     * Passes when no string reached is a full match for the pattern. A string target is tested
     * directly; string values of a LinkedHashMap and LinkedHashMap elements of a list are checked
     * recursively. Other values are ignored. E.g. pattern "\\d+" fails the map {a:"x", b:"12"}.
     */
    private boolean matchesAll(Object source, Object target) {
    	
    	if(target instanceof String) {
    		return !target.toString().matches(source.toString());
    	}
    	if(target instanceof LinkedHashMap) {
    		HashMap<String,Object> targetMap = (HashMap<String, Object>) target;
    		for(Map.Entry<String,Object> entryMap :targetMap.entrySet()) {
    			if(entryMap.getValue() instanceof String){
    				if(!matchesAll(source,entryMap.getValue())) return Boolean.FALSE;
    			}
    		}
    	}else if(target instanceof List) {
    		List<Object> targetList = (List<Object>) target;
    		for(Object element :targetList) {
    			if(element instanceof LinkedHashMap) {
    				if(!matchesAll(source,element)) return Boolean.FALSE;
    			}
    		}
    	}
		return Boolean.TRUE;
	}

	private String getParentPath(List<String> jsonPath){
		// Only the first path is used. E.g. $['a']['b'][0]['c'] becomes /a/b/0/c; cutting at the
		// last slash gives /a/b/0, and its trailing digit cuts once more to /a/b. An empty list
		// gives "".
		jsonPath = jsonPath.stream().map(path -> path.replaceAll("\\]\\[", "/").replaceAll("\\$", "/").replaceAll("'",""))
				.map(path -> path.replaceAll("\\[","")).map(path -> path.replaceAll("\\]",""))
				.collect(Collectors.toList());

		if(!jsonPath.isEmpty()){
			String parent = jsonPath.get(0);
			parent = parent.substring(0,parent.lastIndexOf("/"));
			if(parent.matches(".*(\\d$)")){
			    parent = parent.substring(0,parent.lastIndexOf("/"));
			    return parent;
            }
			return parent;
		}
		return "";
	}

	private Object removeValues(Object remove_values, Object source_values) {

		// Each entry is a regex applied with replaceAll, in list order, to a string or to every
		// element of a list, which yields a new list; other types are returned unchanged. E.g.
		// removing ["-"] turns "a-b" into "ab".
		if(remove_values != null) {
			List<String> remove_values_list = (List<String>)remove_values;
			for(String remove_value:remove_values_list) {
				if(source_values instanceof List) {
					List<String> valuesList = (List<String>)source_values;
					source_values = valuesList.stream().map(x->x.replaceAll(remove_value, "")).collect(Collectors.toList());
				}
				if(source_values instanceof String) {
					source_values = source_values.toString().replaceAll(remove_value, "");
				}
			}
		}
		return source_values;

	}

	/**
	 * The document is the only field, so one instance can be reused across documents by resetting
	 * it here between calls.
	 */
	public void setDocument(Object document) {
		this.document = document;
	}

	/**
	 * The plain negation of endsWith, so type pairs that endsWith rejects pass.
	 */
	private boolean notEndsWith(final Object source, final Object target) {
		return !endsWith(source, target);
	}

}
