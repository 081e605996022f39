/*
 * Gathers validation errors in memory: error wraps its three arguments in an immutable JsonError
 * and appends it, so the list keeps report order and duplicates, and toString prints each as code,
 * message and location.
 */
package com.valronor.jsonvalidation;

import java.util.ArrayList;
import java.util.List;

/**
 * Created by the caller and handed to RuleHandler; records every error reported to it, in report
 * order.
 */
public class JsonErrorListener {
	private final List<JsonError> errors = new ArrayList<>();

	public void error(String code, String message, String location) {
		errors.add(new JsonError(code, message, location));
	}

	public List<JsonError> getErrors() {
		// Returns the backing list itself, not a copy, so later reports show up in it and callers
		// can change it.
		return errors;
	}

	public static class JsonError {
		private final String code;
		private final String message;
		private final String location;

		JsonError(String code, String message, String location) {
			this.code = code;
			this.message = message;
			this.location = location;
		}

		public String getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public String getLocation() {
			return location;
		}

		@Override
		public String toString() {
			return code + " " + message + " at " + location;
		}
	}
}
