package uk.co.mivotor.seospider.mcp.tools;

/**
 * One entry in the catalogue of tool providers: the tool's name, the factory
 * that creates the tool, and the tool's description.
 */
record ProviderEntry(String name, ToolFactory factory, String description) {
}
