/*
 * Checks that turning off the right-click remove option on a CRAWL_DIFF event leaves the
 * request-API-data option on, so the two flags are set independently.
 */
package seo.spider.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CrawlEventTest {

    @Test
    void hidingRemoveKeepsRequestApiData() {
        CrawlEvent config = new CrawlEvent(SpiderMode.CRAWL_DIFF).setShowRightClickRemove(false);

        assertFalse(config.isShowRightClickRemove());
        assertTrue(config.isShowRightClickRequestApiData());
    }
}
