/*
 * Selects the MCP transport. AbstractMcpServer refuses NONE.
 */
package uk.co.mivotor.seospider.mcp;

public enum TransportType
{
	STDIO,
	STREAMABLE_HTTP,
	NONE,
}
