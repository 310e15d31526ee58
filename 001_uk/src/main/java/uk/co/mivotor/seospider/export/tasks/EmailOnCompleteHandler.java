/*
 * Pairs an EmailListValidator, which takes no constructor arguments, with an EmailNotifierTask
 * built from the app; getName returns EmailOnCompleteHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.EmailNotifierTask;
import uk.co.mivotor.seospider.cli.validation.EmailListValidator;

public final class EmailOnCompleteHandler extends TaskHandler {
	public EmailOnCompleteHandler(final CrawlApp crawlApp) {
		super(new EmailListValidator(), new EmailNotifierTask(crawlApp));
	}

	@Override
	public final String getName() {
		return "EmailOnCompleteHandler";
	}
}
