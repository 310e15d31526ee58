package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A tool name paired with its description. */
record ToolInfo(
        @JsonProperty("name") String name,
        @JsonProperty("description") String description) {
}
