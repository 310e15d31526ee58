package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An AI prompt target entry.
 *
 * @param promptTarget    identifier of the prompt target
 * @param label           display label
 * @param group           group name
 * @param contentType     content type
 */
record PromptTarget(
		@JsonProperty("promptTarget") String promptTarget,
		@JsonProperty("label") String label,
		@JsonProperty("group") String group,
		@JsonProperty("contentType") String contentType)
{
}
