/*
 * Gives each element shared access to the manager and to result objects fetched through the
 * provider on every call, so nothing is cached here. Configuration and settings always come from
 * the CRAWL result, while getLimit prefers the DIFF_CURRENT result when the provider returns one.
 */
package seo.spider.results;

import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1152718549;

public final class ResultsContext {
    private final Function<id, id406866189> resultsProvider;
    private final ElementManager manager;

    public ResultsContext(
        final Function<id, id406866189> resultsProvider,
        final ElementManager manager
    ) {
        this.resultsProvider = resultsProvider;
        this.manager = manager;
    }

    public final int getLimit() {
        // Falls back to CRAWL when the provider returns null for DIFF_CURRENT; if both are null,
        // the call throws NullPointerException.
        id406866189 results =
            this.getResults(id.DIFF_CURRENT);
        if (results == null) {
            results = this.getResults(id.CRAWL);
        }

        return results.id1432038781().id572566409().id142006137();
    }

    public final SpiderConfigPersistableState getConfig() {
        return this.getCrawlResult().id1432038781();
    }

    public final id1152718549 getSettings() {
        return this.getCrawlResult().id575491747();
    }

    public final id406866189 getCrawlResult() {
        return this.getResults(id.CRAWL);
    }

    public final id406866189 getResults(
        final id type
    ) {
        return this.resultsProvider.apply(type);
    }

    public final ElementManager getManager() {
        return this.manager;
    }
}
