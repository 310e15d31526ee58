/*
 * Condition that extends the base class instead of implementing the interface, which lets it
 * supply a second, component text through id185793919. It is met exactly when the config's status
 * returns true from id142006137, and the status is fetched again on each call.
 */
package uk.co.mivotor.seospider.ui.crawl_config.q.a;

public final class CrawlStartedCondition extends uk.co.mivotor.utils.e.id1986286646 {

    private final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig;

    public CrawlStartedCondition(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
        this.crawlConfig = crawlConfig;
    }

    @Override
    public boolean id1986286646() {
        return crawlConfig.id406866189().id142006137();
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.readonly.crawl_started");
    }

    @Override
    protected String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.readonly.component.crawl_started");
    }
}
