/*
 * Treats a link as part of one combined chain report, using either a redirect chain or a canonical
 * chain. Two inner rules are held, and every per-link query picks one of them through selectFilter
 * and delegates to it. Redirect chains take priority over canonical chains when a link has both.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RedirectAndCanonicalChainsFilter extends AbstractRedirectRule {
    private final AbstractRedirectRule redirectFilter;
    private final AbstractRedirectRule canonicalFilter;

    public RedirectAndCanonicalChainsFilter(int maximumLength) {
        // The same maximum length goes to this rule and to the redirect rule; the canonical rule
        // is built without it.
        super(maximumLength);
        this.redirectFilter = new RedirectFilter(maximumLength);
        this.canonicalFilter = new CanonicalChainsReport();
    }

    @Override
    public String getHeading() {
        return Messages.translate("report.redirect_and_canonical_chains.headings.number_of_redirects_canonicals");
    }

    @Override
    public boolean hasRedirects(AbstractLink link) {
        // Checks both inner rules, so a link counts when it has either kind of chain.
        return redirectFilter.hasRedirects(link) || canonicalFilter.hasRedirects(link);
    }

    @Override
    public String getRedirectTarget(AbstractLink link) {
        // selectFilter returns an AbstractRedirectRule, and storing it as ChainFilterDetail
        // compiles only because that rule type is a ChainFilterDetail.
        ChainFilterDetail filter = selectFilter(link);
        // When neither rule matches, the target is null, while the type and URL below fall back to
        // an empty string.
        return filter != null ? filter.getRedirectTarget(link) : null;
    }

    @Override
    public String getRedirectType(AbstractLink link) {
        ChainFilterDetail filter = selectFilter(link);
        return filter != null ? filter.getRedirectType(link) : "";
    }

    @Override
    public String getRedirectUrl(AbstractLink link) {
        ChainFilterDetail filter = selectFilter(link);
        return filter != null ? filter.getRedirectUrl(link) : "";
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    List<Link> getRedirects(AbstractLink link) {
        AbstractRedirectRule filter = selectFilter(link);
        // A link with neither kind of chain gets an empty list rather than null.
        return filter != null ? filter.getRedirects(link) : Collections.emptyList();
    }

    /**
     * The redirect rule is checked first, so a link with both a redirect and a canonical chain is
     * always reported through its redirects.
     */
    private AbstractRedirectRule selectFilter(AbstractLink link) {
        if (redirectFilter.hasRedirects(link)) {
            return redirectFilter;
        }
        if (canonicalFilter.hasRedirects(link)) {
            return canonicalFilter;
        }
        return null;
    }
}
