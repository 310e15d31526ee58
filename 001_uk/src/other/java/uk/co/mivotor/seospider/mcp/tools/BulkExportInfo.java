package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON object containing information about available bulk exports.
 */
record BulkExportInfo(@JsonProperty String categoryName, @JsonProperty id70533838 type)
{
}
