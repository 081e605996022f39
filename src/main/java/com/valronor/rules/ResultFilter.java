package com.valronor.rules;

import com.valronor.util.JsonExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ResultFilter {

	private Object document;

	public ResultFilter(Object document) {
		this.document = document;
	}

	public ResultFilter() {
	}

	/**
	 * Without a value or a filter type, the result is returned unfiltered.
	 */
	public Object filter(Object result, Object value, FilterType filterType) {
		if (value != null && filterType != null) {
			switch (filterType) {
			case startwith:
				return startWith(result, value);

			}
		}
		return result;
	}

	public Object startWith(Object result, Object value) {
		// List entries are JSON paths; each path's value in document is tested, not the path text,
		// so setDocument must be called first. A null value is tested as an empty string.
		if (result instanceof List) {
			List<String> listResult = (List<String>) result;
			// Removes nulls from the caller's list in place.
			listResult.removeAll(Collections.singleton(null));
			return listResult.stream().filter(t -> Objects.toString(JsonExtractor.read(document, t), "").startsWith(value.toString()))
					.collect(Collectors.toList());
		} else if (result instanceof String) {
			// A non-matching string yields an empty list rather than null.
			return result.toString().startsWith(value.toString()) ? result : new ArrayList<>();
		}
		return result;
	}

	public void setDocument(Object document) {
		this.document = document;
	}
}
