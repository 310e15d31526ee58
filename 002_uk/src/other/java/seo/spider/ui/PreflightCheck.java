package seo.spider.ui;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PreflightCheck {
    static final Logger logger = LogManager.getLogger(PreflightCheck.class);

    private PreflightCheck() {
    }

    /**
     * Runs the pre-flight check for starting a new crawl and waits for it to finish.
     *
     * @param crawlConfigDialog the view in control of the configuration dialog
     * @param site              the target site instance
     * @param managers          the disk manager collection
     * @return true if all checks succeed for this crawl configuration.
     */
    public static boolean check(id1310657467 crawlConfigDialog, uk.co.mivotor.seospider.C.id1986286646 site, uk.co.mivotor.utils.C.id142006137 managers) {
        // Starts with zero permits, so the acquire below blocks until the callback releases one.
        Semaphore waitForCheck = new Semaphore(0);
        uk.co.mivotor.utils.C.id185793919 preFlightCheck = new uk.co.mivotor.utils.C.id185793919(site, new id491427388(waitForCheck), crawlConfigDialog.id142006137().id(),
                crawlConfigDialog.id142006137().id142006137(), managers);
        // start the check and wait for it to complete
        preFlightCheck.id1986286646();
        // Blocks the calling thread without a timeout and ignores interrupts; if the callback
        // never releases, this never returns.
        waitForCheck.acquireUninterruptibly();

        // Fails only when the manager check is true and the site rejects the configured value;
        // every other case passes.
        if (managers.id1986286646() && !site.id247932021(crawlConfigDialog.id142006137().id142006137().id2070281971())) {
            return false;
        }

        return true;
    }
}
