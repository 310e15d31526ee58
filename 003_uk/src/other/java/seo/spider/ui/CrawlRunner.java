package seo.spider.ui;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.installer.BinaryInstaller;
import uk.co.mivotor.utils.library.Enableable;
import uk.co.mivotor.utils.library.LibraryInitialiser;

public final class CrawlRunner {

    static final Logger LOG = LogManager.getLogger(CrawlRunner.class);

    private CrawlRunner() {
    }

    /**
     *
     * @param setup which holds the crawl settings
     * @param binInstaller binary installer
     * @param seleniumEnabled whether the installed binaries are required
     * @return true if ready to crawl, or false if we shouldn't proceed yet
     */
    public static boolean runBlockingCrawl(
            final CrawlSetup setup,
            final BinaryInstaller binInstaller,
            final Enableable seleniumEnabled) {

        // Blocks until the initialiser releases the semaphore via its callback
        final Semaphore licensesRetrieved = new Semaphore(0);
        final LibraryInitialiser initialiser = new LibraryInitialiser(
                binInstaller,
                new SemaphoreLogCallback(licensesRetrieved),
                setup.getSettings().getStorage(),
                setup.getSettings().getConfig(),
                seleniumEnabled);
        initialiser.start();
        licensesRetrieved.acquireUninterruptibly();

        // If enabled but the installer hasn't completed for the config path, don't proceed
        if (seleniumEnabled.isEnabled()
                && !binInstaller.hasCompleted(setup.getSettings().getConfig().getPath())) {
            return false;
        }

        return true;
    }
}
