/*
 * Pairs an email-list validator with a notification task. The task takes its email settings from
 * the crawl config's exclude manager and its results config from the app, and ExportHandler
 * forwards validation and runs to the two.
 */
package uk.co.mivotor.seospider.export.handlers;

import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.seospider.exportchecks.EmailListValidator;
import uk.co.mivotor.seospider.jobs.EmailNotifyTask;

public final class EmailOnCompleteHandler extends ExportHandler {

    public EmailOnCompleteHandler(SpiderApp spider) {
        super(new EmailListValidator(),
                new EmailNotifyTask(spider.getCrawlConfig().getExcludeManager().getEmailSettings(),
                        spider.getResultsConfig()));
    }

    @Override
    public final String getName() {
        return "EmailOnCompleteHandler";
    }
}
