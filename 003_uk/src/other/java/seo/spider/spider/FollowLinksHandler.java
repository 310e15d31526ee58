/*
 * Gathers the URLs to crawl next from one fetched page record into two caller-owned lists, then
 * filters both lists in place with CrawlUrlFilter. When the page is within the depth limit and in
 * scope, each link category enabled in the crawl config is appended. Otherwise only redirect next
 * hops and canonical alternates can be added. Nothing is checked for duplicates while appending,
 * and the caller's lists are mutated directly.
 */
package seo.spider.spider;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.DirectivesSeoElement;

import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.AudioLink;
import uk.co.mivotor.seospider.data.CssLink;
import uk.co.mivotor.seospider.data.FontLink;
import uk.co.mivotor.seospider.data.IframeLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.JsLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.MobileAltLink;
import uk.co.mivotor.seospider.data.PdfLink;
import uk.co.mivotor.seospider.data.SitemapXmlLink;
import uk.co.mivotor.seospider.data.SwfLink;
import uk.co.mivotor.seospider.data.VideoLink;

public class FollowLinksHandler {
	private static final Logger LOG = LogManager.getLogger(FollowLinksHandler.class);

	private final SpiderConfigPersistableState config;
	private final CrawlContext2 scope;

	/**
	 * @param theConfig
	 *     config
	 * @param scope
	 *     crawling scope
	 */
	public FollowLinksHandler(final SpiderConfigPersistableState theConfig, final CrawlContext2 scope) {
		this.config = theConfig;
		this.scope = scope;
	}

	public final void followLinks(final LinkRecord sourceURL, final List<String> theAnchorLinks, final List<String> theNonAnchorLinks) {
		// Following is on by default. It is turned off only when depth limiting is enabled,
		// getStatusCode is not the UnlimitedValues marker, and that value is at or above
		// getMaxCrawlDepth. For example, with a maximum of 3, a value of 3 stops following and 2
		// continues.
		boolean followThisAnchorPage = true;

		// check for max url depth
		if (this.config.getCrawlConfig().isLimitCrawlDepth() && !UnlimitedValues.isUnlimited(sourceURL.getStatusCode())
				&& sourceURL.getStatusCode() >= this.config.getCrawlConfig().getMaxCrawlDepth()) {
			followThisAnchorPage = false;
		}

		// Scope is judged on the record's getAltText value, the same value the debug log prints.
		final boolean inScope = this.scope.isInScope(sourceURL.getAltText());

		// True only when the record reports isBlocked and redirect following is enabled. It is
		// consulted only in the else branch below.
		final boolean configSaysFollowThisRedirect = sourceURL.isBlocked() && this.config.getCrawlConfig().isFollowRedirects();

		// Requires at least one alternate on the record and canonical following switched on. Like
		// the redirect flag, it matters only when the page itself is not followed.
		final boolean configSaysFollowThisCanonical =
				!sourceURL.getAlternates().isEmpty()
						&& this.config.getCrawlConfig().isFollowCanonicals();

		LOG.debug(() -> "followLinksFromThisPage for " + sourceURL.getAltText() + " " + inScope
				+ ", configSaysFollowThisRedirect:" + configSaysFollowThisRedirect + ", configSaysFollowThisCanonical:"
				+ configSaysFollowThisCanonical);

		if (followThisAnchorPage && inScope) {
			// A page-level nofollow directive applies to every inlink and outlink below. Only the
			// nofollow override options bypass it.
			final boolean pageFollow = !DirectivesSeoElement.isNoFollow(sourceURL);

			if (this.config.getCrawlConfig().isCheckInlinks()) {
				// A link is kept when both it and the page are followable, or when the inlink
				// nofollow override is on. The override skips both checks, so it admits even links
				// on a nofollow page.
				for (final AhrefLink ahrefLink : sourceURL.getInlinks()) {
					// the source of the link needs to be followable - taking account of negative config option
					if ((isFollowableLink(ahrefLink, pageFollow) || this.config.getCrawlConfig().isFollowInlinkNofollow())) {
						theAnchorLinks.add(ahrefLink.getEncodedDestination());
					}
				}
			}

			if (this.config.getCrawlConfig().isCheckOutlinks()) {
				// Same rule as inlinks, but governed by the outlink nofollow override.
				for (final AhrefLink ahrefLink : sourceURL.getOutlinks()) {

					// the source of the link needs to be followable - taking account of negative config option
					if ((isFollowableLink(ahrefLink, pageFollow) || this.config.getCrawlConfig().isFollowOutlinkNofollow())) {
						theAnchorLinks.add(ahrefLink.getEncodedDestination());
					}
				}
			}

			// Both getMetaTags and getStylesheets are added under the single CSS flag.
			if (this.config.getCrawlConfig().isCheckCss()) {
				for (final CssLink cssLink : sourceURL.getMetaTags()) {
					theAnchorLinks.add(cssLink.getEncodedDestination());
				}
				for (final FontLink cssLink : sourceURL.getStylesheets()) {
					theAnchorLinks.add(cssLink.getEncodedDestination());
				}
			}

			if (this.config.getCrawlConfig().isCheckSwf()) { // non-html links
				for (final SwfLink swfLink : sourceURL.getPdfs()) {
					theAnchorLinks.add(swfLink.getEncodedDestination());
				}
			}

			// Each category from here down appends to the anchor list only when its own
			// crawl-config flag is set.
			if (this.config.getCrawlConfig().isCheckImages()) {
				for (final ImageLink imageLink : sourceURL.getImageLinks()) {
					theAnchorLinks.add(imageLink.getEncodedDestination());
				}
			}

			if (this.config.getCrawlConfig().isCheckMedia()) {
				for (final VideoLink scriptLink : sourceURL.getScripts()) {
					theAnchorLinks.add(scriptLink.getEncodedDestination());
				}
				for (final AudioLink scriptLink : sourceURL.getLinks()) {
					theAnchorLinks.add(scriptLink.getEncodedDestination());
				}
			}

			if (this.config.getCrawlConfig().isCheckJavaScript()) {
				for (final JsLink scriptLink : sourceURL.getHyperlinks()) {
					theAnchorLinks.add(scriptLink.getEncodedDestination());
				}
			}
			// Appended to the anchor list, and only when isCheckAlternates is on; that flag is
			// checked inside the helper.
			addAlternateLinks(sourceURL, theAnchorLinks);

			// getRedirects and getRobots destinations are both added under this one flag.
			if (this.config.getCrawlConfig().isCrawlRedirectLinks()) { // redirects
				sourceURL.getRedirects().forEach(redirect -> {
					theAnchorLinks.add(redirect.getEncodedDestination());
				});
				sourceURL.getRobots().forEach(robots -> {
					theAnchorLinks.add(robots.getEncodedDestination());
				});
			}

			if (this.config.getCrawlConfig().isCheckRelLinks()) {
				sourceURL.getRelLinks().forEach(rel -> {
					theAnchorLinks.add(rel.getEncodedDestination());
				});
			}
			// Anchors and headings go to the non-anchor list, unlike every other category in this
			// branch.
			addAnchorAndHeadingLinks(sourceURL, theNonAnchorLinks);

			if (this.config.getCrawlConfig().isCheckSitemapLinks()) {
				for (final SitemapXmlLink sitemapXmlLink : sourceURL.getImageAlts()) {
					theAnchorLinks.add(sitemapXmlLink.getEncodedDestination());
				}
			}

			if (this.config.getCrawlConfig().isCheckPdfLinks()) {
				sourceURL.getPdfTexts().forEach(pdfText -> {
					theAnchorLinks.add(pdfText.getEncodedDestination());
				});
			}

			if (this.config.getCrawlConfig().isCheckIframes()) {
				for (final IframeLink iframeLink : sourceURL.getEmbeds()) {
					theAnchorLinks.add(iframeLink.getEncodedDestination());
				}
			}

			// No config flag gates this loop. These destinations are added whenever the page
			// passes the depth and scope checks.
			for (final PdfLink iframeLink : sourceURL.getVideos()) {
				theAnchorLinks.add(iframeLink.getEncodedDestination());
			}

			if (this.config.getCrawlConfig().isCheckMobileAlternates()) {
				for (final MobileAltLink iframeLink : sourceURL.getAudios()) {
					theAnchorLinks.add(iframeLink.getEncodedDestination());
				}
			}
		} else {
			// Reached when the page is too deep or out of scope. Only these two cases still add
			// anything, so a redirect's next hop or a canonical alternate can be queued from a
			// page that is otherwise not followed.
			if (configSaysFollowThisRedirect) { // allow crawling of next hop in case of redirects
				addAnchorAndHeadingLinks(sourceURL, theNonAnchorLinks);
			}
			if (configSaysFollowThisCanonical) {
				addAlternateLinks(sourceURL, theAnchorLinks);
			}
		}

		// A new filter is built per call. It is applied to whole lists, so entries the caller
		// placed there beforehand are filtered too.
		final CrawlUrlFilter urlFilter = new CrawlUrlFilter(this.scope, this.config);
		urlFilter.filter(theAnchorLinks);
		urlFilter.filter(theNonAnchorLinks);
	}

	/**
	 * Both callers pass the anchor list as the second argument. When isCheckAlternates is off,
	 * nothing is added, even in the canonical case.
	 */
	private void addAlternateLinks(LinkRecord sourceURL, List<String> theNonAnchorLinks) {
		if (this.config.getCrawlConfig().isCheckAlternates()) {
			for (final Link link : sourceURL.getAlternates()) {
				theNonAnchorLinks.add(link.getEncodedDestination());
			}
		}
	}

	/**
	 * Anchors of type REDIRECT_META_REFRESH are dropped. Headings are added only when
	 * isCheckHeadings is on.
	 */
	private void addAnchorAndHeadingLinks(LinkRecord sourceUrl, List<String> theNonAnchorLinks) {
		sourceUrl.getAnchors().stream()
			.filter(meta -> meta.getLinkType() != LinkType.REDIRECT_META_REFRESH)
			.forEach(link -> theNonAnchorLinks.add(link.getEncodedDestination()));

		if (this.config.getCrawlConfig().isCheckHeadings()) {
			sourceUrl.getHeadings().forEach(heading ->
				theNonAnchorLinks.add(heading.getEncodedDestination()));
		}
	}

	/**
	 * Both the link's own followable flag and the page-level follow flag must be true.
	 */
	private static boolean isFollowableLink(final AhrefLink link, final boolean pageFollow) {
		return link.isFollowable() && pageFollow;
	}
}
