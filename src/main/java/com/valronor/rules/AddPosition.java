/*
 * Only start exists, so AddValues.add can only prepend.
 */
package com.valronor.rules;

public enum AddPosition {
	start
}
