/*
 * Condition that is true while the crawl config's status equals PAUSED; the status is read again
 * on every check.
 */
package uk.co.mivotor.seospider.ui.crawl_config.q.a;

import seo.spider.ui.id369530005;

import uk.co.mivotor.utils.e.b.id995128248;

public final class PausedCondition implements uk.co.mivotor.utils.e.id {

    private uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig;

    public PausedCondition(uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
        this.crawlConfig = crawlConfig;
    }

    @Override
    public boolean id1986286646() {
        if (crawlConfig.id406866189().id1986286646() == id369530005.PAUSED) {
            return true;
        }
        return false;
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.readonly.crawl_paused");
    }

    /**
     * Pairs the crawl_paused text with false in an id995128248, the same pattern
     * CompletedCondition uses.
     */
    @Override
    public id995128248 y_() {
        return new id995128248(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.readonly.crawl_paused"), false);
    }
}
