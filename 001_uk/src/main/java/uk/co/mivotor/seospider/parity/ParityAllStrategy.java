/*
 * Acts as the catch-all entry in the parity registry: it reports the PARITY_ALL key, a localized
 * tooltip and an overview check, and it is enabled under every configuration. Its comparison adds
 * no keys, so per-page changes are recorded only by the other strategies.
 */
package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;

public final class ParityAllStrategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_ALL;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.all.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        // Callers must not request a tab configuration from this strategy; it has none and throws
        // instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public uk.co.mivotor.seospider.checks.Check createChecker(uk.co.mivotor.seospider.checks.CheckContext context) {
        return new uk.co.mivotor.seospider.tabs.AllParityOverview(context);
    }

    @Override
    public void compare(uk.co.mivotor.seospider.data.AbstractLink current, uk.co.mivotor.seospider.data.AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        return true;
    }
}
