/*
 * Lists the kinds of link reports. Each kind pairs an extractor over a page's link entries with a
 * filter rule over its link record, and each of these carries its own flag. Three kinds use an
 * extractor that always yields an empty list. Two of them take their filter rule from the helpers
 * below, which build links from a page's outlinks or tags.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.JsLinkBuilder;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkRecord;

public enum LinkReportType {

	/**
	 * The two flags in a constant belong to different objects and can differ, as in CANONICAL,
	 * which is true for the extractor and false for the rule.
	 */
	INTERNAL_HYPERLINKS(new ConditionalExtractor(LinkEntries::getInternal, false),
			new FilterRule(LinkRecord::getInlinks, false)),
	/**
	 * The extractor returns an empty list, so this kind relies only on its filter rule.
	 */
	EXTERNAL_HYPERLINKS(new ConditionalExtractor(m -> Collections.emptyList(), false),
			new FilterRule(LinkRecord::getOutlinks, false)),
	IMAGE(new ConditionalExtractor(LinkEntries::getImages, false),
			new FilterRule(LinkRecord::getImageLinks, false)),
	VIDEO(new ConditionalExtractor(LinkEntries::getVideos, false),
			new FilterRule(LinkRecord::getScripts, false)),
	AUDIO(new ConditionalExtractor(LinkEntries::getAudios, false),
			new FilterRule(LinkRecord::getLinks, false)),
	FONT(new ConditionalExtractor(LinkEntries::getFonts, false),
			new FilterRule(LinkRecord::getStylesheets, false)),
	CSS(new ConditionalExtractor(LinkEntries::getCss, false),
			new FilterRule(LinkRecord::getMetaTags, false)),
	JS(new ConditionalExtractor(LinkEntries::getJs, false),
			new FilterRule(LinkRecord::getHyperlinks, false)),
	SWF(new ConditionalExtractor(LinkEntries::getSwf, false),
			new FilterRule(LinkRecord::getPdfs, false)),
	REDIRECT(new ConditionalExtractor(LinkEntries::getRedirects, false),
			new FilterRule(LinkRecord::getAnchors, false)),
	CANONICAL(new ConditionalExtractor(LinkEntries::getCanonicals, true),
			new FilterRule(LinkRecord::getAlternates, false)),
	REL_NEXT(new ConditionalExtractor(LinkEntries::getRelNext, true),
			new FilterRule(LinkRecord::getRedirects, true)),
	REL_PREV(new ConditionalExtractor(LinkEntries::getRelPrev, true),
			new FilterRule(LinkRecord::getRobots, true)),
	HREFLANG(new ConditionalExtractor(LinkEntries::getHreflangs, true),
			new FilterRule(LinkRecord::getRelLinks, false)),
	XML_SITEMAP(new ConditionalExtractor(LinkEntries::getSitemaps, false),
			new FilterRule(LinkRecord::getImageAlts, false)),
	AMP_HTML(new ConditionalExtractor(LinkEntries::getAmpHtml, false),
			new FilterRule(LinkRecord::getPdfTexts, false)),
	IFRAME(new ConditionalExtractor(LinkEntries::getIframes, false),
			new FilterRule(LinkRecord::getEmbeds, false)),
	/**
	 * Here the filter rule does not read a link record. It builds a link for each of the page's
	 * outlinks through createOutlinks.
	 */
	HTML_FORM_ACTION(new ConditionalExtractor(m -> Collections.emptyList(), false),
			new FilterRule(LinkReportType::createOutlinks, false)),
	/**
	 * The filter rule builds one link for each of the page's tags through createDynamicLinks.
	 */
	JS_RESOURCE(new ConditionalExtractor(m -> Collections.emptyList(), false),
			new FilterRule(LinkReportType::createDynamicLinks, false)),
	MISC(new ConditionalExtractor(LinkEntries::getMisc, false),
			new FilterRule(LinkRecord::getFrames, false)),
	PDF(new ConditionalExtractor(LinkEntries::getPdfs, false),
			new FilterRule(LinkRecord::getVideos, false));

	private final ConditionalExtractor linkExtractor;
	private final FilterRule dataFilter;
	
	LinkReportType(final ConditionalExtractor linkExtractor, final FilterRule dataFilter) {
		this.linkExtractor = linkExtractor;
		this.dataFilter = dataFilter;
	}
	
	public final ConditionalExtractor getLinkExtractor() {
		return linkExtractor;
	}
	
	public final FilterRule getDataFilter() {
		return dataFilter;
	}
	
	/* Helpers */

	private static List<? extends Link> createOutlinks(final AbstractCacheableData data) {
		// Each outlink becomes a new link with origin UNKNOWN, the page's URL as source, and the
		// outlink's alt text and link text. No destination is set. Stream.toList returns an
		// unmodifiable list.
		return data.getOutlinkHolder().getOutlinks().stream().map(o -> new JsLinkBuilder()
				.setOrigin(LinkOrigin.UNKNOWN)
				.setSource(data.getUrl())
				.setAltText(o.getAltText())
				.setLinkText(o.getLinkText())
				.build()).toList();
	}

	private static List<? extends Link> createDynamicLinks(final AbstractCacheableData data) {
		// Each tag string becomes the alt text of a DYNAMICALLY_LOADED link sourced from the page,
		// so two tags give two links in tag order.
		return data.getTags().stream().map(tag -> new JsLinkBuilder()
						.setOrigin(LinkOrigin.DYNAMICALLY_LOADED)
				.setSource(data.getUrl())
				.setAltText(tag)
				.build()).toList();
	}

}
