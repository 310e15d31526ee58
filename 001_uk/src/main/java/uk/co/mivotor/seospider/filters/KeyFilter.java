/*
 * Matches records that ResponseChecks.isSitemap accepts and reports them under whatever key the
 * owning AbstractPageSpeedFilter returns from getUnminifiedCssKey, so the reported key is decided
 * by the owner, not by this rule.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Filter rule matching sitemap records, reported under the key supplied by its owner.
 */
final class KeyFilter implements FilterRule {
    private AbstractPageSpeedFilter owner;

    KeyFilter(AbstractPageSpeedFilter owner) {
        // Rejects a null owner at construction, because getKey dereferences the owner on every
        // call.
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final boolean matches(AbstractLink record) {
        return ResponseChecks.isSitemap(record);
    }

    @Override
    public final SeoElementFilterKey getKey() {
        return owner.getUnminifiedCssKey();
    }
}
