/*
 * Contract for sending a crawl-complete notice from a summary, or a test message.
 */
package uk.co.mivotor.seospider.q;

import uk.co.mivotor.seospider.summary.ReportSource;

public interface Notifier {

    void notifyCrawlComplete(ReportSource summary);

    void sendTest();

}
