package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Progress of a running background task.
 *
 * @param percentComplete completion percentage
 * @param message progress message
 */
record TaskProgress(
		@JsonProperty("percentComplete") int percentComplete,
		@JsonProperty("message") String message)
{
}
