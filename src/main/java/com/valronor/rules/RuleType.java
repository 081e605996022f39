/*
 * Twenty-seven constants; Enum.valueOf lookups are case-sensitive, so camelCase names such as
 * startsWithEndsWith must match exactly.
 */
package com.valronor.rules;

public enum RuleType {
	equals,		
	contains,
	listequals,
	containsvalue,
	endswith,
	matches,
	not_contains_all_value,
	list_size_greater_than_value,
	startswith,
	containsall,
	exists,
	greaterthan,
	find_duplicate,
	notcontains,
	notmatches,
	list_size_equals,
	not_ends_with,
	startsWithEndsWith,
	atmost,
	notequals,
	dchecker,
	isEmpty,
	isUrl,
	notexists,
	nonempty,
	unique,
	matchesall;
}
