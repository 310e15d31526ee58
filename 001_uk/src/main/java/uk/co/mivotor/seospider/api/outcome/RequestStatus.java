package uk.co.mivotor.seospider.api.outcome;

import java.util.Collections;
import java.util.List;

/**
 * request success flag and urls that will need to be enqueued
 */
public record RequestStatus(boolean success, List<ApiRequestUrl> responses) {

	/**
	 * This is for results with no follow-up urls. It uses an empty immutable list rather than
	 * null.
	 */
	public static RequestStatus of(final boolean success) {
		return new RequestStatus(success, Collections.emptyList());
	}
}
