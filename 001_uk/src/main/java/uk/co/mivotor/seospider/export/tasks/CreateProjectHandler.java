/*
 * Builds a TaskHandler whose validator gets the session's project path and live storage mode and
 * whose command gets the session's project.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.cli.action.CreateProjectCommand;
import uk.co.mivotor.seospider.cli.validation.CreateProjectValidator;

public final class CreateProjectHandler extends TaskHandler
{
    public CreateProjectHandler(final CrawlSession crawlSession)
    {
        // The session is read only here; the handler keeps no reference to it afterwards.
        super(
                new CreateProjectValidator(
                        crawlSession.getProjectPath(),
                        crawlSession.getCrawlConfig().getLiveStorageConfig().getStorageMode()
                ),
                new CreateProjectCommand(crawlSession.getProject())
        );
    }

    @Override
    public final String getName()
    {
        return "CreateProjectHandler";
    }

}
