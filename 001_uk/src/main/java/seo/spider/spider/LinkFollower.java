/*
 * Decides which URLs found on a crawled page are passed on for crawling, appending them to two
 * lists the caller supplies: one for ordinary URLs and one for redirect targets. followLinks first
 * checks the page against the depth limit and the Spider's scope. A page that passes both has each
 * link kind added when that kind's crawl flag is set; a page that fails can still pass on its
 * redirect or canonical targets. Most links go through addIfAllowed, which tests the element path
 * against the link path include rules, and both lists are then run through UrlListFilter.
 * getExcludedUrls applies the same include rules to an AmpResult's links and reports the
 * destinations that fail them.
 */
package seo.spider.spider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigLinkPathExcludeManager;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.AudioLink;
import uk.co.mivotor.seospider.data.CssLink;
import uk.co.mivotor.seospider.data.FontLink;
import uk.co.mivotor.seospider.data.HtmlImageLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder4;
import uk.co.mivotor.seospider.data.IframeLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.JsLinkData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.MobileAltLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.PdfLink;
import uk.co.mivotor.seospider.data.SitemapXmlLink;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.seospider.filters.DirectivesFilter;

public class LinkFollower {

    private static final Logger log = LogManager.getLogger(LinkFollower.class);

    /**
     * Source of every crawl flag, and of the link path include rules used by addIfAllowed and
     * getExcludedUrls.
     */
    private final SpiderConfigPersistableState config;

    /**
     * Answers the scope test for the page itself, and is handed to UrlListFilter for the final
     * filtering of both lists.
     */
    private final Spider urlScope;

    public LinkFollower(SpiderConfigPersistableState config, Spider urlScope) {
        this.config = config;
        this.urlScope = urlScope;
    }

    /**
     * Appends to spiderUrls and spiderRedirects instead of returning them. Nothing is deduplicated
     * here, so a URL reached through several links is appended once per link before UrlListFilter
     * runs.
     */
    public final void followLinks(PageRecord pageRecord, List<String> spiderUrls, List<String> spiderRedirects) {

        // True when depth limiting is off, when CrawlLimits.isMaxValue accepts the page depth, or
        // when the depth is below the limit. With a limit of 3, a page at depth 2 passes and one
        // at depth 3 does not.
        boolean canFollowPageDepth = !config.getCrawlConfig().getLimitSearchDepth()
                || CrawlLimits.isMaxValue(pageRecord.getDepth())
                || pageRecord.getDepth() < config.getCrawlConfig().getSearchDepthLimit();

        boolean canFollowScope = this.urlScope.isInScope(pageRecord.getUrl());

        // Both flags only matter in the else branch, where they let a page outside the depth limit
        // or scope still pass on its redirect target or its canonical links.
        boolean configSaysFollowThisRedirect = pageRecord.isRedirect() && config.getCrawlConfig().getAlwaysFollowRedirects();
        // Tests getAnchorLinks, the same list addOutlinks walks, so an empty list would leave
        // nothing to pass on.
        boolean configSaysFollowThisCanonical =
                !pageRecord.getAnchorLinks().isEmpty() && config.getCrawlConfig().getAlwaysFollowCanonicals();

        // The supplier form builds this string only when debug logging is on. The scope result is
        // printed without a label and the depth result is not printed.
        log.debug(() -> "followLinksFromThisPage for " + pageRecord.getUrl()
                + " " + canFollowScope
                + ", configSaysFollowThisRedirect:" + configSaysFollowThisRedirect
                + ", configSaysFollowThisCanonical:" + configSaysFollowThisCanonical);

        // Only follow the page's links when it is within the depth limit and in scope
        if (canFollowPageDepth && canFollowScope) {

            // When this is false, isFollowable rejects every a href link, so those links are added
            // only if the matching follow-nofollow setting is on.
            boolean onSameOriginatingDomain = !DirectivesFilter.isApplicable(pageRecord);

            // Follow links on this page according to config ----------------------------------------
            if (config.getCrawlConfig().getCrawlInternalLinks()) {                                     // a href
                for (AhrefLink hyperlink : pageRecord.getAhrefLinks()) {
                    // Uncrawlable links are skipped whatever the nofollow setting is; the others
                    // still have to pass the include rules in addIfAllowed.
                    if (hyperlink.getCrawlability() != LinkCrawlability.UNCRAWLABLE
                            && (isFollowable(hyperlink, onSameOriginatingDomain)
                            || this.config.getCrawlConfig().getFollowInternalNoFollow())) {
                        addIfAllowed(hyperlink, spiderUrls);
                    }
                }
            }
            if (this.config.getCrawlConfig().getCrawlExternalLinks()) {                             // external a href
                // Same test as for internal links, but over getOutlinks and using the external
                // nofollow setting.
                for (AhrefLink linkLink : pageRecord.getOutlinks()) {
                    if (linkLink.getCrawlability() != LinkCrawlability.UNCRAWLABLE
                            && (isFollowable(linkLink, onSameOriginatingDomain)
                            || this.config.getCrawlConfig().getFollowExternalNoFollow())) {
                        addIfAllowed(linkLink, spiderUrls);
                    }
                }
            }
            if (this.config.getCrawlConfig().getCrawlCss()) {                       // link elements
                for (CssLink cssLink : pageRecord.getCssLinks()) {       // stylesheets
                    addIfAllowed(cssLink, spiderUrls);
                }
                for (FontLink fontLink : pageRecord.getFontLinks()) {           // font links
                    addIfAllowed(fontLink, spiderUrls);
                }
            }
            if (this.config.getCrawlConfig().getCrawlSwf()) {                                          // SWF
                for (HtmlLinkBuilder4 scriptLink : pageRecord.getHtmlLinks()) {
                    addIfAllowed(scriptLink, spiderUrls);
                }
            }
            if (this.config.getCrawlConfig().getCrawlImages()) {                                    // Images
                for (ImageLink img : pageRecord.getImages()) {
                    addIfAllowed(img, spiderUrls);
                }
            }

            if (this.config.getCrawlConfig().getCrawlMedia()) {                                     // Media
                for (HtmlImageLinkBuilder v : pageRecord.getImageLinks()) {
                    addIfAllowed(v, spiderUrls);
                }
                for (AudioLink a : pageRecord.getAudioLinks()) {
                    addIfAllowed(a, spiderUrls);
                }
            }
            if (this.config.getCrawlConfig().getCrawlJavaScript()) {                                // <script>
                for (JsLinkData l : pageRecord.getJsLinks()) {
                    addIfAllowed(l, spiderUrls);
                }
            }
            // Called whatever the flags are, but addOutlinks checks the crawl-canonicals flag
            // itself.
            addOutlinks(pageRecord, spiderUrls);                                                    // canonicals
            if (this.config.getCrawlConfig().getCrawlRelNextPrev()) {
                pageRecord.getRelNextLinks().forEach(l -> this.addIfAllowed(l, spiderUrls));
                pageRecord.getExtraLinks().forEach(l -> this.addIfAllowed(l, spiderUrls));
            }
            if (this.config.getCrawlConfig().getCrawlHreflang()) {                                  // HTML hreflang
                pageRecord.getHtmlHreflangs().forEach(l -> this.addIfAllowed(l, spiderUrls));
            }
            // Redirect targets are collected for every page that passes, with no crawl flag of
            // their own, and they go to the separate redirect list.
            addRedirectLinks(pageRecord, spiderRedirects);
            if (this.config.getCrawlConfig().getCrawlSitemaps()) {                                  // XML sitemaps
                for (SitemapXmlLink sml : pageRecord.getSitemapLinks()) {
                    // Sitemap destinations are added directly, so the link path include rules are
                    // not applied to them.
                    spiderUrls.add(sml.getEncodedDestination());
                }
            }
            if (this.config.getCrawlConfig().getCrawlAmpHtmlLinks()) {                           // amphtml links
                pageRecord.getAmphtmlLinks().forEach(l -> this.addIfAllowed(l, spiderUrls));
            }
            if (this.config.getCrawlConfig().getCrawlIframes()) {                                   // Iframes
                for (IframeLink iframeLink : pageRecord.getIframeLinks()) {
                    addIfAllowed(iframeLink, spiderUrls);
                }
            }
            // PDF links are added with no crawl flag and no include-rule check, so every PDF link
            // on a page that passes is queued before the final filter.
            for (PdfLink pdfLink : pageRecord.getPdfLinks()) {                                      // PDF Links
                spiderUrls.add(pdfLink.getEncodedDestination());
            }
            if (this.config.getCrawlConfig().getCrawlMobileAltLinks()) {                          // Mobile Alternates
                for (MobileAltLink mobileAltLink : pageRecord.getMobileAltLinks()) {
                    addIfAllowed(mobileAltLink, spiderUrls);
                }
            }

            if (this.config.getCrawlConfig().getExtractSocialMetaTags()) {                          // Social Images (the option also stops their images being crawled)
                pageRecord.getOpenGraphImageLinks().forEach(l -> this.addIfAllowed(l, spiderUrls));
                pageRecord.getXCardImageLinks().forEach(l -> this.addIfAllowed(l, spiderUrls));
            }
        } else {
            // When redirect crawling is on and this is a redirect, still pass through to the redirect target.
            if (configSaysFollowThisRedirect) {
                // Same call as in the main branch, so meta refresh targets still need the meta
                // refresh flag and must pass the include rules here.
                addRedirectLinks(pageRecord, spiderRedirects);
            }
            if (configSaysFollowThisCanonical) {
                // Needs both the always-follow-canonicals setting and the crawl-canonicals
                // setting, because addOutlinks checks the second one again.
                addOutlinks(pageRecord, spiderUrls);
            }
        }
        // Filter the collected URLs and redirects
        UrlListFilter lf = new UrlListFilter(this.urlScope, this.config);
        // Filtering runs in both branches and after every append, so all URLs added above,
        // including sitemap and PDF ones, go through it.
        lf.filterUrls(spiderUrls);
        lf.filterUrls(spiderRedirects);
    }

    /**
     * Returns the destinations of links that fail every include pattern; with no patterns it
     * returns an empty set and nothing is excluded.
     */
    public final Set<String> getExcludedUrls(AmpResult ampResult) {

        SpiderConfigLinkPathExcludeManager linkPathExcludeManager = config.getLinkPathExcludeManager();
        Set<String> excludedUrls = new HashSet<>();
        if (linkPathExcludeManager.hasPatterns()) {
            Set<String> includedUrls = new HashSet<>();
            // Example: links A and B both point at D, and only A's path matches. D then lands in
            // both sets, and the removeAll below drops it, so D is not reported.
            for (Link l : ampResult.getLinks()) {
                // The pattern is tested on the element path but the encoded destination is
                // recorded, so two links sharing a destination can land in both sets.
                if (linkPathExcludeManager.isIncluded(l.getElementPath())) {
                    // The pattern matched, so include this link.
                    includedUrls.add(l.getEncodedDestination());
                } else {
                    // No pattern was found, so exclude it.
                    excludedUrls.add(l.getEncodedDestination());
                }
            }
            // Make sure to remove any URLs that appeared in both lists.
            // This may happen when several links share the same URL.
            excludedUrls.removeAll(includedUrls);
        }
        return excludedUrls;
    }

    /**
     * Despite its name, walks the page's anchor links. It adds them only when crawl-canonicals is
     * on, and each one must pass the include rules.
     */
    private void addOutlinks(PageRecord pageRecord, List<String> spiderUrls) {
        if (config.getCrawlConfig().getCrawlCanonicals()) {
            for (Link canonical : pageRecord.getAnchorLinks()) {
                addIfAllowed(canonical, spiderUrls);
            }
        }
    }

    /**
     * Targets from getFormLinks that are not meta refresh go in directly, with no crawl flag or
     * include-rule test. Meta refresh targets need both the flag and the include rules.
     */
    private void addRedirectLinks(PageRecord pageRecord, List<String> redirectUrls) {

        // Add redirect targets other than meta refresh ones -----------------
        pageRecord.getFormLinks()
                .stream()
                .filter(l -> l.getType() != LinkType.REDIRECT_META_REFRESH)
                .forEach(l -> redirectUrls.add(l.getEncodedDestination()));

        if (config.getCrawlConfig().getCrawlMetaRefresh()) {
            // Meta refresh links, unlike direct targets, must pass the include patterns.
            pageRecord.getMetaRefreshLinks().forEach(l -> this.addIfAllowed(l, redirectUrls));
        }
    }

    /**
     * A link is followable only when it is valid and the page-level flag is true, so a false flag
     * rejects every link on that page.
     */
    private static boolean isFollowable(AhrefLink linkDetails, boolean onSameOriginatingDomain) {
        return linkDetails.isValid() && onSameOriginatingDomain;
    }

    /**
     * Adds the encoded destination only when the element path matches the link path include rules.
     */
    private void addIfAllowed(Link link, List<String> urlArray) {
        // There is no duplicate check, so a destination added by two links appears twice in the
        // list.
        if (this.config.getLinkPathExcludeManager().isIncluded(link.getElementPath())) {
            urlArray.add(link.getEncodedDestination());
        }
    }
}
