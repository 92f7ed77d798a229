/*
 * Only the results array is mapped, and Gson skips the answer's other fields.
 */
package com.zenneto.ar.google.model;

import java.util.List;

/**
 * Places Nearby Search answer.
 */
public class ResponseGoogleResults {

	private List<Result> results;

	public List<Result> getResults() {
		return results;
	}
}
