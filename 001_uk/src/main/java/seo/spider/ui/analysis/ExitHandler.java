package seo.spider.ui.analysis;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.utils.utils.JavaArgsMode;

/**
 * The updater's restarter for the main window: before the application restarts, the crawl
 * controller stores the toolbar mode and writes the crawl history, as an exit from the main
 * window does.
 */
public final class ExitHandler extends SpiderApplicationRestarter {
    private static final Logger logger = LogManager.getLogger(ExitHandler.class);

    private final CrawlController controller;

    ExitHandler(CrawlController controller) {
        this.controller = controller;
    }

    @Override
    public void execute(JavaArgsMode javaArgsMode) {
        logger.info("Restarting application");
        this.controller.resetCrawlState();
        this.controller.saveHistory();
        // The controller resets its crawl state and saves the history before the superclass
        // restart runs, so both happen before the application goes down.
        super.execute(javaArgsMode);
    }
}
