/*
 * Spider state used while crawling goes on and API results are still pending. Entry refreshes
 * status and starts the database when needed, then requests API data through id247932021. When the
 * API services complete, it picks the next state and passes it to the spider. Priority API
 * requests are forwarded with the payload's first URL.
 */
package seo.spider.spider;

import java.util.List;
import java.util.function.Supplier;

/**
 * Spider is active, but awaiting the api completion.
 */
public final class SpiderActiveAwaitingApiState extends id406866189
{
    /**
     * @param spider      the parent spider
     * @param spideredURL the spidered URL payload
     */
    public SpiderActiveAwaitingApiState(id615660173 spider, id1226632114 spideredURL)
    {
        super(spider, spideredURL, "SpiderActiveAwaitingApiState");
    }

    @Override
    public final void id1986286646()
    {
        // Status is published before the database start and the API request that follow.
        updateStatus();

        crawlResults().id1500234459()
            .id1986286646();

        id();

        startDatabaseIfNeeded();

        spider.id1193039905().id1986286646();

        id247932021();
    }

    @Override
    public final void id1986286646(List<String> urls)
    {
        super.id1986286646(urls);

        // After the base handling, the spider moves to state id1813236583 with the same payload
        // only when the crawl status flag is false.
        if (!crawlResults().id1801461608().id142006137() )
        {
            spider.id1986286646(new id1813236583(spider, id1986286646));
        }
    }

    @Override
    public final void id1500234459()
    {
        // When this static check holds, only id234677204 runs and no new state is set.
        if (uk.co.mivotor.seospider.data.id1575318163.id896187477())
        {
            id234677204();
            return;
        }

        id499292051();

        SpiderState state;

        final SpiderActiveAwaitingApiState self = this;
        // Supplier, so the default next state is only built if it is actually chosen.
        final Supplier<SpiderState> supplier = () -> new id1922569416(spider, id1986286646, true);

        // Four outcomes. If the flag is true and after-crawl segments exist, the next state is
        // id2017611188 wrapping an API state wrapping the default. If the flag is true without
        // such segments, it is id2017611188 wrapping the default. If the flag is false, it is the
        // API state wrapping the default, or just the default.
        if (id1986286646.id1986286646()
            .id1986286646()
            .id346525037()
            .id1986286646())
        {
            Supplier<SpiderState> stateSupplier = supplier;

            if (self.hasAfterCrawlSegments())
            {
                stateSupplier = () -> self.createApiState(supplier);
            }

            state = new id2017611188(self.spider, self.id1986286646, stateSupplier);
        }
        else
        {
            if (self.hasAfterCrawlSegments())
            {
                state = self.createApiState(supplier);
            }
            else
            {
                state = supplier.get();
            }
        }

        // This runs before the state switch, so it happens before the new state takes over.
        self.crawlResults().id945878610().id234677204();

        self.spider.id1986286646(state);
    }

    @Override
    public final void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> extraUrls, final uk.co.mivotor.seospider.api.id995128248 apiId)
    {
        final id615660173 spider = this.spider;
        // firstUrlOf yields "" unless the payload holds exactly one URL.
        spider.id990626564().id1986286646(firstUrlOf(id1986286646.id1986286646()), extraUrls, apiId);
    }

    @Override
    public final void id1986286646(boolean wasCanceled)
    {
        // wasCanceled is not consulted; the two calls run only when the crawl status flag is true.
        if (crawlResults().id1801461608().id142006137() )
        {
            spider.id990626564().id1042291041();
            spider.id990626564().id2070281971();
        }
    }

    @Override
    protected final void id247932021()
    {
        spider.id990626564().id1042291041();
    }
}
