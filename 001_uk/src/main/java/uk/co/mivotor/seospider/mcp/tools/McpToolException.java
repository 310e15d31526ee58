package uk.co.mivotor.seospider.mcp.tools;

/// Thrown when a tool call cannot be carried out because of its arguments or the current state of the crawl.
public final class McpToolException extends RuntimeException {

    /**
     * Thrown for bad arguments or a crawl state the tool cannot work with.
     */
    public McpToolException(String message) {
        super(message);
    }

    public McpToolException(String message, Throwable cause) {
        super(message, cause);
    }
}
