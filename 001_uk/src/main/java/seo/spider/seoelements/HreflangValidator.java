package seo.spider.seoelements;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsStorage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.DirectivesFilter;

/**
 * Checks hreflang links for return links back to the linking page.
 * <p>
 * Each hreflang link of a page is expected to be answered by a link on the target page back to the page's
 * canonical url, using the language the page declares for itself. Return links that are missing, that point at
 * a non 200 or noindex page, that use the non-canonical url or that use another language are reported.
 */
public final class HreflangValidator
{
    private static final Logger LOG = LogManager.getLogger(HreflangValidator.class);

    /**
     * Links are read straight from the record, bypassing ResultsCache; the cached path passes its
     * own getter into validateLink instead.
     */
    private static final Function<AbstractLink, List<LinkDetails>> linkGetter = PageRecord::getLinkDetails;

    private HreflangValidator()
    {
        // prevent instantiation
    }

    /**
     * Gets the hreflang language the page declares for its own url, e.g. {@code en-us} for {@code <link
     * rel="alternate" hreflang="en-us" href="https://www.example.com/us/" />} on that page.
     *
     * @param owner contains the links to search through
     *
     * @return the language, or null if the page has no hreflang link to itself
     */
    public static String getHreflangUrl(final AbstractLink owner)
    {
        // The canonical is tried first so a self-referencing hreflang on the canonical url wins
        // over one on the page's raw address.
        final String expectedHref = getEffectiveCanonical(owner);

        Optional<LinkDetails> opt = findLinkIn(owner, expectedHref);
        // The fallback search is skipped when the address is the canonical, since it would repeat
        // the same lookup.
        if (opt.isEmpty() && !owner.getUrl().equals(expectedHref))
        {
            // fall back to the page's own address
            opt = findLinkIn(owner, owner.getUrl());
        }

        // The link title holds the hreflang language; the first matching link wins if several
        // point at the same url.
        return opt.map(LinkDetails::getTitle).orElse(null);
    }

    /**
     * @param owner the page being checked
     *
     * @return the url to check hreflang links against
     */
    public static String getEffectiveCanonical(final AbstractLink owner)
    {
        // Precedence is the first canonical html link, then a non-empty fallback link href, then
        // the page's own address.
        String expectedHref = owner.getUrl();
        final List<CanonicalHtmlLink> links = CanonicalLinks.getCanonicalHtmlLinks(owner);
        if (!links.isEmpty())
        {
            expectedHref = links.get(0).getDecodedDestination();
        }
        else if (!owner.getRedirectUrl().isEmpty())
        {
            expectedHref = owner.getRedirectUrl();
        }
        return expectedHref;
    }

    /**
     * @param actualUrl        the page holding the hreflang link
     * @param old              the link to check the status of
     * @param urlValidation    used to look up linked pages with
     *
     * @return the status of the return link
     */
    @SuppressWarnings("unused")
    public static SeoIssueList getHreflangStatus(final AbstractLink actualUrl, final LinkDetails old,
            final ResultsStorage urlValidation)
    {
        // The empty indent means debug output from this path is not nested.
        return getLinkStatus("", old, actualUrl.getUrl(), getEffectiveCanonical(actualUrl), getHreflangUrl(actualUrl),
                urlValidation, linkGetter);
    }

    /**
     * @param page the page being checked
     *
     * @return the report of the checks on the page's hreflang links
     */
    @SuppressWarnings("unused")
    public static HreflangReport validatePage(final AbstractLink page)
    {
        final String indent = "";
        final HreflangReport report = new HreflangReport();
        final var hreflangTargetUrl = getEffectiveCanonical(page);
        final String hreflangTargetLanguage = getHreflangUrl(page);

        for (final LinkDetails link : page.getLinkDetails())
        {
            checkLink(indent, page, report, hreflangTargetUrl, hreflangTargetLanguage, link, linkGetter);
        }

        return report;
    }

    /**
     * @param page the page being checked
     * @param link the link to check
     *
     * @return the report for the link
     */
    public static HreflangReport validateLink(final AbstractLink page, final LinkDetails link)
    {
        // Both the canonical and the language are derived from the page on every call; the
        // package-private overload lets callers supply them and a cached link getter.
        return validateLink(page, getEffectiveCanonical(page), getHreflangUrl(page), link, linkGetter);
    }

    /**
     * @param page         the page to operate on
     * @param hreflangUrl  the HREFLang target url
     * @param lang         the language of the HREFLang link
     * @param link         the HREFLang link to validate
     * @param linkGetter   the function used to get links to search through
     *
     * @return the report of the link check
     */
    static HreflangReport validateLink(final AbstractLink page, final String hreflangUrl, @Nullable final String lang,
            final LinkDetails link, final Function<AbstractLink, List<LinkDetails>> linkGetter)
    {
        final HreflangReport report = new HreflangReport();

        checkLink("", page, report, hreflangUrl, lang, link, linkGetter);

        return report;
    }

    /**
     * Issues are checked in priority order: NOT_CRAWLED, MISSING and NON_200 each end the check,
     * while NO_INDEX, INCONSISTENT_LANGUAGE and NON_CANONICAL can all be reported for the same
     * link.
     */
    private static void checkLink(final String indent, final AbstractLink page, final HreflangReport report,
            final String hreflangTargetUrl,
            final String hreflangTargetLanguage, final LinkDetails link,
            final Function<AbstractLink, List<LinkDetails>> linksOf)
    {
        final SeoIssueList status = getLinkStatus(indent, link, page.getUrl(), hreflangTargetUrl, hreflangTargetLanguage,
                page.getOwner().getUrlStore(), linksOf);
        if (status.hasIssue(HreflangReturnLinkIssue.NOT_CRAWLED))
        {
            report.getNotCrawled().add(link.getUrl());
            return;
        }
        if (status.hasIssue(HreflangReturnLinkIssue.MISSING))
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug(() -> indent + "url: " + page.getUrl() + " is missing a return link from " + link.getUrl()
                        + " for hreflang: "
                        + link.getTitle() + " to " + hreflangTargetUrl);
            }
            report.getMissing().add(link.getUrl());
            return;
        }
        if (status.hasIssue(HreflangReturnLinkIssue.NON_200))
        {
            report.getNon200().add(link.getUrl());
            return;
        }
        if (status.hasIssue(HreflangReturnLinkIssue.NO_INDEX))
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug(() -> indent + "url: " + page.getUrl() + " is linking to a NoIndex page from " + link.getUrl()
                        + " for hreflang: "
                        + link.getTitle() + " to " + hreflangTargetUrl);
            }
            report.getNoIndex().add(link);
        }
        if (status.hasIssue(HreflangReturnLinkIssue.INCONSISTENT_LANGUAGE))
        {
            // This runs only after INCONSISTENT_LANGUAGE was found, so the linked page was crawled
            // and holds a link to the target or origin url, which resolveTargetUrl relies on.
            final String actualHref = resolveTargetUrl(hreflangTargetUrl, page.getUrl(), link, page.getOwner()
                    .getUrlStore(), status, linksOf);
            if (LOG.isDebugEnabled())
            {
                LOG.debug(() -> indent + "url: " + page.getUrl() + " expected a link back to " + hreflangTargetUrl + " from "
                        + link.getUrl() + " to language: " + hreflangTargetLanguage + " but the wrong language was used, hreflang:"
                        + link);
            }
            report.getInconsistent().add(new InconsistentHreflang(link, actualHref));
        }
        if (status.hasIssue(HreflangReturnLinkIssue.NON_CANONICAL))
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug(() -> indent + "url: " + page.getUrl() + " is linked to by its actual url, rather than its canoical "
                        + link.getUrl() + " for hreflang: "
                        + link.getTitle() + " to " + hreflangTargetUrl);
            }
            report.getNonCanonical().add(link.getUrl());
        }
    }

    private static boolean containsLinkTo(final List<LinkDetails> links, final String actualHref, final String language)
    {
        return links.stream().anyMatch(l ->
        {
            // The href must match exactly while the language is compared ignoring case, so "en-US"
            // matches "en-us".
            if (l.getUrl().equals(actualHref) && l.getTitle().equalsIgnoreCase(language))
            {
                return true;
            }
            return false;
        });
    }

    private static boolean containsUrl(final List<LinkDetails> links, final String url)
    {
        return links.stream().anyMatch(l -> l.getUrl().equals(url));
    }

    private static Optional<LinkDetails> findLinkIn(final AbstractLink owner, final String expectedHref)
    {
        return findFirstLink(owner.getLinkDetails(), expectedHref);
    }

    private static Optional<LinkDetails> findFirstLink(final List<LinkDetails> links, final String expectedHref)
    {
        return links.stream().filter(l -> l.getUrl().equals(expectedHref))
                .findFirst();
    }

    private static SeoIssueList checkReturnLinkStatusWithLang(final String hreflangActualUrl, final String hreflangTargetUrl,
            final String hreflangTargetLanguage,
            final AbstractLink returnLinkRecord,
            final Function<AbstractLink, List<LinkDetails>> linksOf)
    {
        final SeoIssueList status = new SeoIssueList();

        // Links of a non-ok page are never read; an empty list stands in so the checks below see
        // no return links.
        final List<LinkDetails> returnLinks = DataChecks.isStatus2xx((PageRecord) returnLinkRecord)
                ? linksOf.apply(returnLinkRecord) : List.of();
        if (!DataChecks.isStatus2xx((PageRecord) returnLinkRecord))
        {
            // not ok
            status.addIssue(HreflangReturnLinkIssue.NON_200);
        }
        else if (!containsLinkTo(returnLinks, hreflangTargetUrl, hreflangTargetLanguage))
        {
            // no return link with the expected url and language
            if (containsLinkTo(returnLinks, hreflangActualUrl, hreflangTargetLanguage) && !returnLinkRecord.isCanonicalised())
            {
                // return link uses the non-canonical url
                status.addIssue(HreflangReturnLinkIssue.NON_CANONICAL);
            }
            else if (containsUrl(returnLinks, hreflangTargetUrl))
            {
                // return link uses another language
                status.addIssue(HreflangReturnLinkIssue.INCONSISTENT_LANGUAGE);
            }
            else if (containsUrl(returnLinks, hreflangActualUrl))
            {
                // When the linked page is canonicalized, a link back to the raw url in another
                // language yields no issue at all.
                if (!returnLinkRecord.isCanonicalised())
                {
                    // non-canonical url and another language
                    status.addIssue(HreflangReturnLinkIssue.NON_CANONICAL);
                    status.addIssue(HreflangReturnLinkIssue.INCONSISTENT_LANGUAGE);
                }
            }
            else if (!returnLinkRecord.isCanonicalised())
            {
                // not canonicalized
                status.addIssue(HreflangReturnLinkIssue.MISSING);
            }
        }
        return status;
    }

    private static SeoIssueList checkReturnLinkStatus(final String hreflangTargetUrl, final String hreflangActualUrl,
            final AbstractLink returnLinkRecord, final Function<AbstractLink, List<LinkDetails>> linksOf)
    {
        final SeoIssueList status = new SeoIssueList();

        final List<LinkDetails> returnLinks = linksOf.apply(returnLinkRecord);
        // Without a known language only the href is compared; any language counts as a return
        // link.
        if (!containsUrl(returnLinks, hreflangTargetUrl))
        {
            // return link is missing or with wrong href
            if (containsUrl(returnLinks, hreflangActualUrl) && !returnLinkRecord.isCanonicalised())
            {
                // non canonicalized
                status.addIssue(HreflangReturnLinkIssue.NON_CANONICAL);
            }
            else if (!DataChecks.isStatus2xx((PageRecord) returnLinkRecord))
            {
                // not ok
                status.addIssue(HreflangReturnLinkIssue.NON_200);
            }
            else if (!returnLinkRecord.isCanonicalised())
            {
                status.addIssue(HreflangReturnLinkIssue.MISSING);
            }
        }
        return status;
    }

    private static String resolveTargetUrl(final String targetHref, final String originHref, final LinkDetails hreflang,
            final ResultsStorage validationError,
            final SeoIssueList status, final Function<AbstractLink, List<LinkDetails>> linksOf)
    {
        final AbstractLink returnLinkRecord = validationError.getKnownUrls().get(hreflang.getUrl());
        // Callers only get here after getLinkStatus found the page, so the lookup is expected to
        // succeed.
        assert returnLinkRecord != null;
        // a non-canonical return link points at the origin url instead of the target url
        final String actualHref = status.hasIssue(HreflangReturnLinkIssue.NON_CANONICAL) ? originHref : targetHref;
        final Optional<LinkDetails> returnLink = findFirstLink(linksOf.apply(returnLinkRecord), actualHref);
        assert returnLink.isPresent();
        // getUrl is returned rather than the matched href.
        return returnLink.get().getUrl();
    }

    private static SeoIssueList getLinkStatus(final String indent, final LinkDetails hreflang, final String hreflangActualUrl,
            final String hreflangTargetUrl,
            final String hreflangTargetLanguage,
            final ResultsStorage validationError,
            final Function<AbstractLink, List<LinkDetails>> linksOf)
    {
        LOG.debug(() -> indent + "Getting status for hreflang: " + hreflang + " hreflangTargetUrl: " + hreflangTargetUrl
                + " hreflangTargetLanguage: " + hreflangTargetLanguage + " actualUrl: " + hreflangActualUrl);

        SeoIssueList status = new SeoIssueList();
        // An hreflang link pointing at the page's own non-canonical address is reported before any
        // lookup and ends the check.
        if (!hreflangTargetUrl.equals(hreflangActualUrl) && hreflang.getUrl().equals(hreflangActualUrl))
        {
            // link points to the non-canonical url
            status.addIssue(HreflangReturnLinkIssue.NOT_USING_CANONICAL);
            return status;
        }

        final AbstractLink returnLinkRecord = validationError.getKnownUrls().get(hreflang.getUrl());

        if (returnLinkRecord != null)
        {
            LOG.debug(() -> indent + "found url: " + returnLinkRecord.getUrl());
            // A page with no self-referencing hreflang has no language to compare, so only hrefs
            // are checked.
            if (hreflangTargetLanguage != null)
            {
                status = checkReturnLinkStatusWithLang(hreflangActualUrl, hreflangTargetUrl, hreflangTargetLanguage,
                        returnLinkRecord, linksOf);
            }
            else
            {
                status = checkReturnLinkStatus(hreflangTargetUrl, hreflangActualUrl, returnLinkRecord, linksOf);
            }

            // NO_INDEX is added on top of whatever the return link check found.
            if (DirectivesFilter.isApplicable(returnLinkRecord))
            {
                status.addIssue(HreflangReturnLinkIssue.NO_INDEX);
            }
        }
        else
        {
            // The linked url was never crawled, so no return link can be checked.
            status.addIssue(HreflangReturnLinkIssue.NOT_CRAWLED);
        }
        return status;
    }
}
