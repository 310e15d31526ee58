/*
 * Runs on the handler's executor and passes the rows to the delegate, unless the handler's skip
 * flag is set, in which case it clears the flag and drops the rows.
 */
package seo.spider.google.searchconsole.state;

import java.util.List;

final class SuccessResponseTask implements Runnable {
    private List rows;
    private ExecutorGscResponseHandler handler;

    SuccessResponseTask(ExecutorGscResponseHandler handler, List rows) {
        this.handler = handler;
        this.rows = rows;
    }

    @Override
    public final void run() {
        if (this.handler.skipNextResponse) {
            this.handler.skipNextResponse = false;
        } else {
            this.handler.delegate.onSuccess(this.rows);
        }

    }
}
