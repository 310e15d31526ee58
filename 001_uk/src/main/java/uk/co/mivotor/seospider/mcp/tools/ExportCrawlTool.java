/*
 * Registers the sf_export_crawl tool, which saves the loaded crawl as a database file beside the
 * requested path. execute checks that the server is idle, that the mode is exportable and that a
 * crawl is loaded. It then starts a background task that pauses the spider and saves the crawl,
 * while an ExportCallback reports the save's progress to the task step.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Path;

import seo.spider.ui.SpiderFileType;

final class ExportCrawlTool extends BaseSpiderTool {

    private static String toolName = "sf_export_crawl";

    private static final String DESCRIPTION =
          "Export the currently loaded crawl. Only the following modes are supported: "
                + supportedModesList() + "."
                + " The export is written in the background: this tool returns as soon as the write"
                + " has started. Call sf_task_status to check its progress and to retrieve the"
                + " result once it has completed, or sf_cancel_task to stop it before it finishes.";

    static final String SCHEMA =
          """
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
          """.formatted(toolName, DESCRIPTION, "file_path", "File path (relative to the allowed base directory) to write the content.", "file_path");

    ExportCrawlTool(ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected boolean skipsBusyCheck() {
        return true;
    }

    @Override
    protected void execute(ResultSink sink, McpArguments args) {
        // The busy state is checked here, as the first step of execute, since skipsBusyCheck
        // returns true.
        this.requireNotBusy();

        this.requireExportableMode();
        this.requireLoadedCrawl();

        // The database extension is always appended, even when the name already has an extension:
        // a file_path of out/site.db gives out/site.db followed by a dot and the database
        // extension.
        Path targetFile = resolvePath(args.requireArgument(String.class, "file_path"));
        // The target's file name with the database file extension appended.
        Path resultFile = targetFile.resolveSibling(targetFile.getFileName() + "." + SpiderFileType.DB.getExtension());

        this.runTask(
              sink,
              "the loaded crawl",
              () -> this.pauseSpider(),
              step -> {
                  // The listener is set before saveCrawl so that progress from this save reaches
                  // the task step.
                  this.taskRunner.setCrawlSaveListener(new ExportCallback(this, step));
                  this.serverContext.saveCrawl(resultFile);
              }
        );
    }

}
