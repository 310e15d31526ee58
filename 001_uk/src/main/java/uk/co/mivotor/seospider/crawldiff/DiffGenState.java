/*
 * Base for the diff-generation states. Each listener callback and onCancel log an "unexpected
 * message" warning that names the state, so a subclass overrides only the events it expects. The
 * spider and crawl fields are left package-visible for subclasses. finish() is the shared exit: it
 * turns a cancel reason into a dialog and returns the spider to idle.
 */
package uk.co.mivotor.seospider.crawldiff;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderDiffGenState;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

public abstract class DiffGenState implements DiffGenListener {

    private static final Logger LOG = LogManager.getLogger(DiffGenState.class);

    private final String name;

    SpiderDiffGenState spider;
    SpiderContext crawl;

    protected DiffGenState(SpiderDiffGenState spider,
        SpiderContext crawl,
        String name) {

        this.spider = spider;
        this.crawl = crawl;
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * Does nothing unless a subclass gives stop() a meaning.
     */
    public void stop() {

    }

    /**
     * Override to listen for cancel events
     */
    public void onCancel(CancelReason reason) {
        LOG.warn(() -> unexpectedMessage("cancel") + " " + reason);
    }

    @Override
    public void onSuccess() {
        LOG.warn(() -> unexpectedMessage("genSuccess"));
    }

    @Override
    public void onFailed(ReadFailure fail) {
        LOG.warn(() -> unexpectedMessage("genFailed"));
    }

    @Override
    public void onCancelled() {
        LOG.warn(() -> unexpectedMessage("genCancelled"));
    }

    @Override
    public void onProgress(Progress message) {
        LOG.warn(() -> unexpectedMessage("generateCrawlDiffProgressUpdate"));
    }

    final void finish(CancelReason reason) {
        //recreate a read failure from the cancel reason
        if (reason.isUserCancelled()) {
            crawl.getDialogs().onGenerateCrawlDiffCancelComplete();
        } else {
            final ReadFailure fail = new ReadFailure(reason.getMessage());
            crawl.getDialogs().onGenerateCrawlDiffFailure(fail);
        }
        // Runs on both paths, so every finished generation leaves the spider idle.
        spider.returnToIdle();
    }

    private String unexpectedMessage(String message) {
        // For example, message "cancel" in state "DiffGenActiveState" gives "UNEXPECTED_MESSAGE:
        // 'cancel' in state 'DiffGenActiveState'".
        return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", message, name);
    }

}
