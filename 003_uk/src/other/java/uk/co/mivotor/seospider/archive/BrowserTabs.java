/*
 * Holds every browser session that started successfully, so all of them can be closed in one call.
 */
package uk.co.mivotor.seospider.archive;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/*
 * Keeps the BrowserTab sessions opened for ScrapedBrowser URLs so they can all be closed together.
 */
public class BrowserTabs {

    private final static Logger LOG = LogManager.getLogger(BrowserTabs.class);

    private final List<BrowserTab> tabs = new ArrayList<>();

    public final void navigate(AbstractCacheableData data) {
        try {
            // A constructor failure is logged and the session is not added, so closeAll handles
            // only sessions that launched.
            BrowserTab tab = new BrowserTab(data);
            tabs.add(tab);
        } catch (Exception e) {
            LOG.error(() -> "CdpTab failed to navigate to url " + e, e);
        }
    }
    
    public final void closeAll() {
        tabs.forEach(BrowserTab::close);
        // The list is emptied after closing, so a second closeAll does nothing.
        tabs.clear();
    }
    
}
