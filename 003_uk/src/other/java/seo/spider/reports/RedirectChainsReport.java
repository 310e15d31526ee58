/*
 * Supplies the redirect-specific answers for a chain filter: whether a crawled URL redirects, its
 * final address, and the type and target of its first redirect link. A predicate decides which
 * chains count. findElements reads a page's links from the store's redirect index by page id.
 */
package seo.spider.reports;

import com.google.common.base.Predicates;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.CrawledUrl;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.messages.Messages;

public final class RedirectChainsReport extends AbstractElementFilter {

    /**
     * Accepts every chain by default, and only the two-argument constructor replaces it.
     */
    private Predicate<RedirectChain> filter = Predicates.alwaysTrue();

    public RedirectChainsReport(int mode) {
        super(mode);
    }

    public RedirectChainsReport(int mode, Predicate<RedirectChain> filter) {
        super(mode);
        this.filter = filter;
    }

    @Override
    public final String getChainType() {
        return Messages.get("report.redirect_chains.headings.number_of_redirects");
    }

    @Override
    public final boolean isRedirect(final CrawledUrl redirectingUrl) {
        // A URL flagged as a redirect may have no redirect links, so the type and target methods
        // below fall back to translated unknown values in that case.
        return redirectingUrl.isRedirect() || !redirectingUrl.getRedirectLinks().isEmpty();
    }

    @Override
    public final String getFinalAddress(CrawledUrl redirectingUrl) {
        // Non-redirects give null here, whereas the type and target methods give an empty string.
        String finalAddress = null;
        if(isRedirect(redirectingUrl)) {
            finalAddress = redirectingUrl.getFinalDestination().getAddress();
        }
        return finalAddress;
    }

    @Override
    public final String getRedirectType(CrawledUrl redirectingUrl) {
        String redirectType = "";

        if(isRedirect(redirectingUrl)) {
            final List<Link> links = redirectingUrl.getRedirectLinks();
            // Only the first redirect link is used, and any later ones are ignored.
            redirectType = links.isEmpty() ? Messages.get("report.redirect_chains.unknown_type") : links.get(0).getType().toString();
        }

        return redirectType;
    }

    @Override
    public final String getRedirectTarget(CrawledUrl redirectingUrl) {
        String redirectTarget = "";

        if(isRedirect(redirectingUrl)) {
            final List<Link> links = redirectingUrl.getRedirectLinks();
            redirectTarget = links.isEmpty() ? Messages.get("report.redirect_chains.unknown_target") : links.get(0).getTarget();
        }

        return redirectTarget;
    }

    @Override
    final List<Link> findElements(CrawledUrl page) {
        return page.getStore().getRedirectIndex().lookup(page.getId())
                .getLinks();
    }

    @Override
    public final boolean isAlwaysIncluded() {
        return true;
    }
    
    @Override
    public final boolean isRedirectChain(RedirectChain redirectChain) {
        return filter.test(redirectChain);
    }
}
