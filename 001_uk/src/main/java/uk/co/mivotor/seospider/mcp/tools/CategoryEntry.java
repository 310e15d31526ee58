package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A category name and its export mode. */
record CategoryEntry(@JsonProperty("categoryName") String categoryName, @JsonProperty("type") ExportMode type) {}
