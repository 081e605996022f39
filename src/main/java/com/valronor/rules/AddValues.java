/*
 * Prepends addValue to a string or to each element of a string list; add returns value unchanged
 * when any argument is null.
 */
package com.valronor.rules;

import java.util.List;
import java.util.stream.Collectors;

public class AddValues {
	public static Object add(Object value, Object addValue, AddPosition addPosition) {
		if (value != null && addPosition != null && addValue != null) {
			switch (addPosition) {
			case start:
				return start(value, addValue);
			default:
				return value;
			}
		}
		return value;
	}

	public static Object start(Object value, Object addValue) {
		if (value instanceof List) {
			List<String> values = (List<String>) value;
			values = values.stream().map(x -> addValue + x).collect(Collectors.toList());
			return values;
		} else if (value instanceof String) {
			// Example: value "x" with addValue "ab" gives "abx".
			return String.join("", addValue.toString(), value.toString());
		}
		return value;
	}
}
