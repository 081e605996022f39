/*
 * Rule treats only pass as success; OR groups report a pass as noerror.
 */
package com.valronor.rules;

public enum RuleStatus {
	error, noerror, pass, fail
}
