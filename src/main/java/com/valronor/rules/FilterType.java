/*
 * startwith is the only constant ResultFilter.filter switches on.
 */
package com.valronor.rules;

public enum FilterType {
 startwith
}
