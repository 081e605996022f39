/*
 * Static string tests that return a boxed Boolean; each throws NullPointerException if the string
 * it is called on is null (the first argument, or value for isRegex), and isRegex must match the
 * whole value.
 */
package com.valronor.jsonvalidation;

public class Type {
	public static Boolean isEquals(String firstString, String secondString) {
		if (firstString.equals(secondString)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static Boolean isRegex(String regex, String value) {
		if (value.matches(regex)) {
			return true;
		} else {
			return false;
		}
	}
	public static Boolean isContains(String firstString, String secondString) {
		if (firstString.contains(secondString)) {
			return true;
		} else {
			return false;
		}
	}
}
