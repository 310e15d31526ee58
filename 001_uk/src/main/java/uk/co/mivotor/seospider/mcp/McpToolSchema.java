package uk.co.mivotor.seospider.mcp;

import java.util.List;

/**
 * Selected metadata for an sf_* MCP tool and its parameters.
 */
record McpToolSchema(String name, String description, List<McpParameterSpec> parameters)
{
}
