package uk.co.mivotor.seospider.mcp;

import java.util.List;

/**
 * A selected input parameter of an sf_* tool
 */
record McpParameterSpec(String name, String type, String description, boolean required,
						List<String> allowedValues)
{
}
