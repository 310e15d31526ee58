package uk.co.mivotor.seospider.mcp.tools;

import java.util.List;

/**
 * A list of string values and whether it was truncated.
 */
record StringListResult(List<String> items, boolean truncated) {
}
