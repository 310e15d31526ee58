package uk.co.mivotor.seospider.mcp.tools;

import io.modelcontextprotocol.server.McpAsyncServerExchange;
import io.modelcontextprotocol.spec.McpSchema;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import reactor.core.publisher.MonoSink;

/**
 * The {@link ResultSink} of one tool call: turns the tool's reply or failure into the call's
 * {@link McpSchema.CallToolResult} and completes the call with it.
 */
final class TaskRegistry implements ResultSink {
    private static final Logger log = LogManager.getLogger(TaskRegistry.class);

    private final BaseSpiderTool tool;
    private final MonoSink<McpSchema.CallToolResult> sink;
    private final McpAsyncServerExchange exchange;
    private final Object progressToken;
    private final AtomicBoolean escalationHandled;

    /**
     * @param progressToken the client's progress token for this call, or null when it asked for no
     *                      progress
     * @param escalationHandled shared with the call's timeout fallback; set once a result is sent
     */
    TaskRegistry(final BaseSpiderTool tool, final MonoSink<McpSchema.CallToolResult> sink,
                 final McpAsyncServerExchange exchange, final Object progressToken,
                 final AtomicBoolean escalationHandled) {
        this.tool = tool;
        this.sink = sink;
        this.exchange = exchange;
        this.progressToken = progressToken;
        this.escalationHandled = escalationHandled;
    }

    @Override
    public void reply(final String reply) {
        complete(McpSchema.CallToolResult.builder().addTextContent(reply).isError(false).build());
    }

    @Override
    public void replyLines(final List<String> lines) {
        // Entries are joined with newlines into one text reply; an empty list gives an empty
        // reply, not a failure.
        reply(String.join("\n", lines));
    }

    @Override
    public void replyContent(final McpSchema.Content content) {
        complete(McpSchema.CallToolResult.builder().addContent(content).isError(false).build());
    }

    @Override
    public void fail(final String message) {
        // A failure is logged with the tool's class name and still completes the call normally, as
        // a result flagged isError rather than an error signal on the sink.
        log.warn("{} failed: {}", tool.getClass().getSimpleName(), message);
        complete(McpSchema.CallToolResult.builder().addTextContent(message).isError(true).build());
    }

    /**
     * A result sent marks the call as handled, so the timeout fallback no longer shows its popup
     * for it. A client that asked for progress is told the call is complete before the result.
     */
    private void complete(final McpSchema.CallToolResult result) {
        // Set before the notification and the result, so the timeout fallback sees the call as
        // handled even if sending the notification goes wrong.
        escalationHandled.set(true);
        if (progressToken != null) {
            // Progress 1.0 of a total of 1.0 reports the call as finished. A failed send is only
            // logged at debug level and does not hold back the result.
            exchange.progressNotification(new McpSchema.ProgressNotification(progressToken, 1.0, 1.0, null))
                    .subscribe(null, e -> log.debug("Progress notification not sent: {}", e.toString()));
        }
        // A MonoSink completes once; a second reply or fail on the same sink has no effect on the
        // client.
        sink.success(result);
    }
}
