/*
 * Supplies the setup step that SetupCommand runs after creating the save folder and before showing
 * the window. The step hands the crawl file to the context's progress object.
 */
package uk.co.mivotor.seospider.cli.action;

import java.io.File;

import uk.co.mivotor.seospider.cli.SpiderContext;

/**
 * Loads the {@code crawl.seospider} file from the save folder.
 */
public final class CrawlFileCommand extends SetupCommand {
    public CrawlFileCommand(SpiderContext context) {
        super(context);
    }

    @Override
    final void setup() {
        // The path is joined with the platform separator, e.g. save folder /out gives
        // /out/crawl.seospider on Unix.
        String crawlFile = context.getSaveFolder() + File.separator + "crawl.seospider";
        context.getProgress().loadCrawl(new File(crawlFile));
    }
}
