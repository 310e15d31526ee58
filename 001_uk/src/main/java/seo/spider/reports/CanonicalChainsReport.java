/*
 * Supplies the redirect-chain rule for canonical hops. A link counts as having a hop only when it
 * has a canonical and at least one anchor link, and its first anchor link supplies the hop's
 * element path and decoded URL. Each accessor checks hasRedirects first, so links without a hop
 * yield null or an empty string instead of failing on get(0). The rule reports itself as not
 * visible.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;

public final class CanonicalChainsReport extends AbstractRedirectRule
{
    public CanonicalChainsReport()
    {
        super(2);
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public String getHeading()
    {
        return translate("report.canonical_chains.headings.number_of_canonicals");
    }

    @Override
    public boolean hasRedirects(AbstractLink startingLink)
    {
        return startingLink.hasCanonical() &&
               !startingLink.getAnchorLinks().isEmpty();
    }

    @Override
    public String getRedirectTarget(AbstractLink startingLink)
    {
        String canonicalUrl = null;
        if (hasRedirects(startingLink))
        {
            // Reached only after hasRedirects confirmed a non-empty anchor list, so get(0) cannot
            // fail here; otherwise the result stays null.
            canonicalUrl = startingLink.getAnchorLinks().get(0).getElementPath();
        }
        return canonicalUrl;
    }

    @Override
    public String getRedirectType(AbstractLink startingLink)
    {
        String canonicalStatus = "";

        if (hasRedirects(startingLink))
        {
            canonicalStatus = translate("report.chains_reports.redirect_type.canonical");
        }

        return canonicalStatus;
    }

    @Override
    public String getRedirectUrl(AbstractLink startingLink)
    {
        String redirectType = "";

        if (hasRedirects(startingLink))
        {
            redirectType = startingLink.getAnchorLinks().get(0).getDecodedDestination();
        }

        return redirectType;
    }

    @Override
    List<Link> getRedirects(AbstractLink startingLink)
    {
        // Looks up the stored filter results for this link's own URL and returns their internal
        // links as the candidate next hops.
        return startingLink.getOwner()
                           .getFilterStore()
                           .getResults(startingLink.getUrl())
                           .getInternalLinks();
    }
}
