/*
 * Jackson record for a progress value: a percentage complete and a message, which may be null.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

record McpProgress(@JsonProperty int percentComplete, @JsonProperty String message)
{
}
