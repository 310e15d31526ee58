/*
 * Receives report progress through overloads of visit, one per event type: cancel handles, cancel
 * reasons, task updates, text items and failure messages. finish is a separate call.
 */
package seo.spider.reports;

import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Cancellable;

public interface ReportVisitor {

    void visit(Cancellable cancellable);

    void visit(CancelReason cancelReason);

    void visit(TaskUpdate taskUpdate);

    void visit(String item);

    void finish();

    void visit(FailureMessage failureMessage);
}
