/*
 * Binds one request id to a BackgroundTaskRunner, so holders report progress, a text success or an
 * error for that request without passing the id.
 */
package uk.co.mivotor.seospider.mcp.tools;

import uk.co.mivotor.utils.utils.Progress;

public final class RequestWriter {

    private final BackgroundTaskRunner sink;

    private final long requestId;

    RequestWriter(BackgroundTaskRunner sink, long requestId) {

        this.sink = sink;
        this.requestId = requestId;
    }

    public final void sendApis(Progress value) {

        sink.setResult(requestId, value);
    }

    public final void sendText(String text) {

        sink.succeed(requestId, text);
    }

    public final void sendError(String error) {

        sink.fail(requestId, error);
    }
}
