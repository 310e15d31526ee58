/*
 * Built like the create-project handler but with the delete validator and command: the validator
 * gets the session's project path and live storage mode, the command gets the session's project.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.cli.action.DeleteProjectCommand;
import uk.co.mivotor.seospider.cli.validation.DeleteProjectValidator;

public final class DeleteProjectHandler extends TaskHandler
{
    public DeleteProjectHandler(final CrawlSession crawlSession)
    {
        // The session itself is not kept.
        super(
                new DeleteProjectValidator(
                        crawlSession.getProjectPath(),
                        crawlSession.getCrawlConfig().getLiveStorageConfig().getStorageMode()
                ),
                new DeleteProjectCommand(crawlSession.getProject())
        );
    }

    @Override
    public final String getName()
    {
        return "DeleteProjectHandler";
    }
}
