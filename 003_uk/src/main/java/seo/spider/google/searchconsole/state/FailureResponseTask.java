/*
 * Runs on the handler's executor and passes the failure message to the delegate, unless the
 * handler's skip flag is set, in which case it clears the flag and drops the message.
 */
package seo.spider.google.searchconsole.state;

final class FailureResponseTask implements Runnable {
    private String message;
    private ExecutorGscResponseHandler handler;

    FailureResponseTask(ExecutorGscResponseHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.handler.skipNextResponse) {
            this.handler.skipNextResponse = false;
        } else {
            this.handler.delegate.onFailure(this.message);
        }

    }
}
