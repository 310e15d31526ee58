/*
 * Starts loading a saved crawl, named by its crawl id, as a background task and returns without
 * waiting. It checks that the spider is not busy and that the crawl's instance directory exists
 * under the database path, then resolves the crawl directory. It hands runTask a job that attaches
 * a LoadCrawlCallback and asks the server context to load the files, so progress and the final
 * result reach the request writer.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.seospider.project.ProjectLocks;

final class LoadCrawlTool extends BaseSpiderTool {

    private static final String toolName = "sf_load_crawl";
    private static final String DESCRIPTION = "Loads a crawl into the SEO Spider application. The load runs in " +
            "the background: this tool returns as soon as the load has started. Call sf_task_status to check its " +
            "progress and to retrieve the result once it has completed, or sf_cancel_task to stop it before it " +
            "finishes.";

    static final String SCHEMA = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    }
                 },
                "required": ["%s"]
            }
            """.formatted(toolName, DESCRIPTION, "crawl_id",
            "The id of the crawl to act on", "crawl_id");

    LoadCrawlTool(final ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    /**
     * Opts out of the base class's busy check; execute makes its own requireNotBusy call as its
     * first step.
     */
    @Override
    protected final boolean skipsBusyCheck() {
        return true;
    }

    @Override
    protected final void execute(final ResultSink sink, final McpArguments arguments) {
        requireNotBusy();
        final String crawlId = arguments.requireArgument(String.class, "crawl_id");
        final Path instanceDir = Path.of(ProjectLocks.resolveInstanceDir(spider.getSettings().getDatabasePath(), crawlId));
        // A missing directory fails here, before any task starts, with a pointer to
        // sf_list_crawls.
        if (!Files.exists(instanceDir)) {
            throw new McpToolException("Crawl with id: " + crawlId + " does not exist. " +
                    "Call sf_list_crawls for the crawls that are available and the 'crawlId' of each one.");
        }

        final File crawlDirectory = FileResolver.resolve(spider.getSettings(), crawlId);
        runTask(sink, "Load crawl " + crawlId, this::resumeSpider, writer -> {
            // attach a progress dialog to the background task
            taskRunner.setCrawlLoadListener(new LoadCrawlCallback(this, writer));
            // Runs after the listener is set, so the callback receives the load's progress from
            // its start.
            serverContext.loadFile(crawlDirectory.toPath());
        });
    }
}
