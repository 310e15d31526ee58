/*
 * Checks hreflang return links for a crawled page. It first resolves the page's actual URL (its
 * first canonical, else a non-empty hop URL, else its own URL) and its own language (the hreflang
 * on the page whose href is that actual URL or its own URL). For each rel link, checkStatus looks
 * the linked page up in the crawl results and classifies whether it links back. It uses
 * language-aware checks when the source language is known and canonical-only checks otherwise.
 * addIssues then sorts each status into HreflangIssues buckets. All methods are static and keep no
 * state apart from the logger.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.RelAttributes;
import uk.co.mivotor.seospider.data.DataChecks;

public class HreflangLinks
{
    private static final Logger logger = LogManager.getLogger(HreflangLinks.class);

    /**
     * Util/static class.
     */
    private HreflangLinks()
    {
    }


    /**
     * The target language for an url is the hreflang attribute containing the best version of this url.
     * It is found by resolving the url to its actual location.
     *
     * @return the resolved language for an url
     */
    public static String resolveHreflangTarget(final AbstractCacheableData record)
    {
        // Example: page /a with canonical /b looks for its own rel link whose href is /b.
        final String actualUrl = resolveActualUrl(record);
        Optional<RelAttributes> relAttr = findLinkTo(record, actualUrl);

        // try the record's own url too
        if (!relAttr.isPresent() && !record.getUrl().equals(actualUrl))
        {
            // Falls back to the page's own URL only when it differs from the actual URL, so the
            // same search is never run twice.
            relAttr = findLinkTo(record, record.getUrl());
        }

        if (relAttr.isPresent())
        {
            // The language of the first matching rel link in the page's order.
            return relAttr.get().getLanguage();
        }

        // Null means the page has no self-referencing hreflang, which makes checkStatus use the
        // canonical checks.
        return null;
    }


    /**
     * Resolves the target url to its actual location. This may be done by checking canoncial and redirections.
     *
     * @return the actual url of the provided url
     */
    public static String resolveActualUrl(final AbstractCacheableData record)
    {
        String actualUrl = record.getUrl();
        // Only the first canonical link counts.
        final List<CanonicalHtmlLink> canonicalLinks = CanonicalLinks.getCanonicalHtmlLinks(record);

        if (!canonicalLinks.isEmpty())
        {
            actualUrl = canonicalLinks.get(0).getUrl();
        }
        else
        {
            // The hop URL is used only when there is no canonical and the hop URL is non-empty.
            // For example, no canonical and hop /c gives /c; neither gives the record's own URL.
            if (!record.getHop().getUrl().isEmpty())
            {
                actualUrl = record.getHop().getUrl();
            }
        }
        return actualUrl;
    }


    public static HreflangStatus getStatus(final AbstractCacheableData source,
                                           final RelAttributes target,
                                           final CrawlResults crawlResults)
    {
        // Recomputes the actual URL and language on each call, with an empty log prefix.
        return checkStatus("",
                           target,
                           source.getUrl(),
                           resolveActualUrl(source),
                           resolveHreflangTarget(source),
                           crawlResults);
    }

    /**
     * Gets a list of issues for hreflang and return links.
     */
    public static HreflangIssues getIssues(final AbstractCacheableData source)
    {
        final String prefix = "";
        final HreflangIssues issues = new HreflangIssues();
        // Resolved once before the loop because they are the same for every rel link of the
        // source.
        final String actualUrl = resolveActualUrl(source);
        final String language = resolveHreflangTarget(source);

        for (RelAttributes relAttributes : source.getRelLinks())
        {
            // Each rel link is checked independently, and its issues are added to the shared
            // buckets.
            addIssues(prefix, source, issues, actualUrl, language, relAttributes);
        }

        return issues;
    }

    public static HreflangIssues getIssues(final AbstractCacheableData source, final RelAttributes relLink)
    {
        final HreflangIssues issues = new HreflangIssues();

        // Same checks as the loop above, but for a single rel link.
        addIssues("", source, issues, resolveActualUrl(source), resolveHreflangTarget(source), relLink);

        return issues;
    }

    /**
     * Finds the return link on the linked page, looked up by the source url when the status is non-canonical and by
     * the target url otherwise, and returns the target url of that link.
     */
    private static String resolveTargetUrl(final String targetUrl,
                                           String sourceUrl,
                                           RelAttributes relAttributes,
                                           CrawlResults crawlResults,
                                           HreflangStatus status)
    {
        // The linked page must be in the data map and must hold a link to the lookup URL; both are
        // only asserted. This is called only for INCONSISTENT_LANGUAGE. checkLanguageStatus sets
        // that issue only after finding a link to the actual URL, or to the source URL when
        // NON_CANONICAL is also set, so the lookup chosen here is the one that found it.
        final AbstractCacheableData foundData = crawlResults.getDataMap().get(relAttributes.getHref());
        assert foundData != null;
        final boolean isNonCanonical = status.hasIssue(HreflangReturnLinkIssue.NON_CANONICAL);
        final Optional<RelAttributes> link = findLinkTo(foundData, isNonCanonical ? sourceUrl : targetUrl);
        assert link.isPresent();

        // Returns the target URL recorded on the return link, not its href.
        return link.get().getTargetUrl();
    }

    private static void addIssues(String prefix,
                                  AbstractCacheableData source,
                                  HreflangIssues issues,
                                  String actualUrl,
                                  String language,
                                  RelAttributes relAttributes)
    {
        // Crawl results come from the source's own context.
        final CrawlResults crawlResults = source.getContext().getResults();
        HreflangStatus status = checkStatus(prefix,
                                            relAttributes,
                                            source.getUrl(),
                                            actualUrl,
                                            language,
                                            crawlResults);

        // NOT_CRAWLED, MISSING and NON_200 are exclusive and are tested in that priority. A status
        // with NON_200 and NO_INDEX lands only in the non-200 bucket.
        if (status.hasIssue(HreflangReturnLinkIssue.NOT_CRAWLED))
        {
            issues.getNotCrawled().add(relAttributes.getHref());
        }
        else if (status.hasIssue(HreflangReturnLinkIssue.MISSING))
        {
            logger.debug(() -> prefix + "url: " + source.getUrl() + " is missing a return link from " + relAttributes.getHref() +
                    " for hreflang: " + relAttributes.getLanguage() + " to " + actualUrl);
            issues.getMissing().add(relAttributes.getHref());
        }
        else if (status.hasIssue(HreflangReturnLinkIssue.NON_200))
        {
            issues.getNon200().add(relAttributes.getHref());
        }
        else
        {
            // The remaining issues are tested independently, so one link can land in several
            // buckets. NON_CANONICAL together with INCONSISTENT_LANGUAGE fills both.
            if (status.hasIssue(HreflangReturnLinkIssue.NO_INDEX))
            {
                logger.debug(() -> prefix + "url: " + source.getUrl() + " is linking to a NoIndex page from " + relAttributes.getHref() +
                        " for hreflang: " + relAttributes.getLanguage() + " to " + actualUrl);
                // This bucket keeps the whole rel link, while most other buckets keep only its
                // href.
                issues.getNoIndex().add(relAttributes);
            }

            if (status.hasIssue(HreflangReturnLinkIssue.INCONSISTENT_LANGUAGE))
            {
                // The actual URL is passed as the target and the source URL as the fallback, in
                // the order resolveTargetUrl expects.
                String targetUrl = resolveTargetUrl(actualUrl,
                                                    source.getUrl(),
                                                    relAttributes,
                                                    crawlResults,
                                                    status);

                logger.debug(() -> prefix + "url: " + source.getUrl() + " expected a link back to " + actualUrl +
                        " from " + relAttributes.getHref() + " to language: " + language + " but the wrong language was used, " +
                        "hreflang:" + relAttributes);
                issues.getInconsistentLanguage().add(new InconsistentLangHreflang(relAttributes, targetUrl));
            }

            if (status.hasIssue(HreflangReturnLinkIssue.NON_CANONICAL))
            {
                logger.debug(() -> prefix + "url: " + source.getUrl() + " is linked to by its actual url, rather than its " +
                        "canoical " + relAttributes.getHref() +
                        " for hreflang: " + relAttributes.getLanguage() + " to " + actualUrl);
                issues.getNonCanonical().add(relAttributes.getHref());
            }
        }
    }

    /**
     * Href must match exactly, while the language is compared ignoring case, so en-GB matches
     * en-gb.
     */
    private static boolean hasMatchingLink(AbstractCacheableData hrefTest,
                                           String targetUrl,
                                           String language)
    {
        return hrefTest.getRelLinks().stream().anyMatch(rel ->
                                                        {
                                                            if (rel.getHref().equals(targetUrl) &&
                                                                    rel.getLanguage().equalsIgnoreCase(language))
                                                            {
                                                                return true;
                                                            }
                                                            return false;
                                                        });
    }

    /**
     * Matches on href alone, whatever the language.
     */
    private static boolean hasLinkTo(AbstractCacheableData hrefTest,
                                     String targetUrl)
    {
        return hrefTest.getRelLinks().stream().anyMatch(rel -> rel.getHref().equals(targetUrl));
    }

    /**
     * Returns the first rel link in page order whose href matches exactly.
     */
    private static Optional<RelAttributes> findLinkTo(AbstractCacheableData hrefTest,
                                                      String targetUrl)
    {
        return hrefTest.getRelLinks().stream().filter(rel -> rel.getHref().equals(targetUrl)).findFirst();
    }

    /**
     * Checks the return link of a single hreflang link. The language checks are used when the source language is
     * known, the canonical checks otherwise.
     */
    private static HreflangStatus checkStatus(final String logPrefix,
                                              final RelAttributes links,
                                              final String sourceUrl,
                                              final String actualUrl,
                                              final String language,
                                              final CrawlResults crawlResults)
    {
        logger.debug(() -> logPrefix + "Getting status for hreflang: " + links + " hreflangTargetUrl: " + actualUrl +
                " hreflangTargetLanguage: " + language + " actualUrl: " + sourceUrl);

        // The guard below skips the lookup when the source has a different actual URL and this
        // link points at the source's own URL.
        HreflangStatus status = new HreflangStatus();

        // is this not the canonical?
        if (actualUrl.equals(sourceUrl) || !links.getHref().equals(sourceUrl))
        {
            // The data map is keyed by URL; a missing entry means the linked page was never
            // crawled.
            final AbstractCacheableData hrefTest = crawlResults.getDataMap().get(links.getHref());

            // nothing seen for this url, it wasn't crawled
            if (hrefTest == null)
            {
                status.addIssue(HreflangReturnLinkIssue.NOT_CRAWLED);
            }
            else
            {
                logger.debug(() -> logPrefix + "found url: " + hrefTest.getUrl());

                // The sub-check returns a new status that replaces this empty one, and NO_INDEX
                // may then be appended to it.
                if (language != null)
                {
                    status = checkLanguageStatus(sourceUrl, actualUrl, language, hrefTest);
                }
                else
                {
                    status = checkCanonicalStatus(actualUrl, sourceUrl, hrefTest);
                }

                // is this page set to noindex?
                if (DirectivesChecks.isNoIndex(hrefTest))
                {
                    // Checked for every crawled linked page, even one already marked NON_200 or
                    // MISSING.
                    status.addIssue(HreflangReturnLinkIssue.NO_INDEX);
                }
            }
        }
        else
        {
            // Example: source /a with canonical /b and an hreflang href of /a gets only this
            // issue, with no lookup.
            status.addIssue(HreflangReturnLinkIssue.NOT_USING_CANONICAL);
        }

        return status;
    }

    private static HreflangStatus checkCanonicalStatus(final String actualUrl,
                                                       final String sourceUrl,
                                                       final AbstractCacheableData hrefTest)
    {
        // Language is ignored here; only the hrefs of the linked page's rel links are tested.
        final HreflangStatus status = new HreflangStatus();

        // canonical is not present, is it correct?
        if (!hasLinkTo(hrefTest, actualUrl))
        {
            // if the site is in non-canonical state then the sourceUrl is used by the other page
            if (hasLinkTo(hrefTest, sourceUrl))
            {
                // A link back to the source URL is tested before the response status, so a non-2xx
                // page that links to the source URL gets NON_CANONICAL rather than NON_200.
                status.addIssue(HreflangReturnLinkIssue.NON_CANONICAL);
            }
            else if (!DataChecks.isStatus2xx((LinkRecord) hrefTest))
            {
                // Tested only when the page has no link to either URL, so a link back to the
                // actual URL yields an empty status whatever the response.
                status.addIssue(HreflangReturnLinkIssue.NON_200);
            }
            else
            {
                // Reached only for a 2xx page with no link to either the actual or the source URL.
                status.addIssue(HreflangReturnLinkIssue.MISSING);
            }
        }
        // Empty when the linked page points at the actual URL.
        return status;
    }

    private static HreflangStatus checkLanguageStatus(final String sourceUrl,
                                                      final String actualUrl,
                                                      final String language,
                                                      final AbstractCacheableData hrefTest)
    {
        final HreflangStatus status = new HreflangStatus();

        // Unlike the canonical check, the response status is tested first, and a non-2xx page gets
        // NON_200 alone.
        if (!DataChecks.isStatus2xx((LinkRecord) hrefTest))
        {
            status.addIssue(HreflangReturnLinkIssue.NON_200);
        }
        else
        {
            // make sure the link was present
            if (!hasMatchingLink(hrefTest, actualUrl, language))
            {
                // they may have linked to its actual url
                if (hasMatchingLink(hrefTest, sourceUrl, language))
                {
                    // Example for actual /b, source /a and language en: the linked page has /a as
                    // en. /b as fr gives INCONSISTENT_LANGUAGE, /a as fr gives both issues, and
                    // neither URL gives MISSING.
                    status.addIssue(HreflangReturnLinkIssue.NON_CANONICAL);
                }
                else if (hasLinkTo(hrefTest, actualUrl))
                {
                    // this link was present but the language doesn't match
                    status.addIssue(HreflangReturnLinkIssue.INCONSISTENT_LANGUAGE);
                }
                else if (hasLinkTo(hrefTest, sourceUrl))
                {
                    // this link was present but the language doesn't match AND the site was using non canonical urls.
                    status.addIssue(HreflangReturnLinkIssue.NON_CANONICAL);
                    // Both issues are set together, which resolveTargetUrl relies on to look the
                    // link up by the source URL.
                    status.addIssue(HreflangReturnLinkIssue.INCONSISTENT_LANGUAGE);

                }
                else
                {
                    // Only when the linked page has no link to either URL in any language.
                    status.addIssue(HreflangReturnLinkIssue.MISSING);
                }
            }
        }

        return status;
    }
}
