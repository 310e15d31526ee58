/*
 * Sends crawl-complete and test emails; each implementation chooses its transport.
 */
package uk.co.mivotor.seospider.email;

import uk.co.mivotor.seospider.summary.CrawlSummary;

public interface EmailNotifier {
	void sendCrawlCompleteEmail (final CrawlSummary crawlSummary);

	void sendTestEmail ();
}
