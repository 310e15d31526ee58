package uk.co.mivotor.seospider.mcp.tools;

import io.modelcontextprotocol.spec.McpSchema;

import java.util.List;

/**
 * Receives the result of a tool.
 */
public interface ResultSink
{

	/**
	 * Sends a plain text result.
	 */
	void reply(String reply);

	void replyLines(List<String> lines);

	/** Delivers a single content block as the tool's result. */
	void replyContent(McpSchema.Content content);

	/**
	 * Reports the tool call as failed with this message.
	 */
	void fail(String message);
}
