/*
 * Enumerates link categories. Each constant pairs a ReportFilter that pulls links of that kind
 * from LinkEntries with a RecordFilter that pulls them from a page record. Callers choose a
 * constant and then use getExtractor or getFilter, depending on which source they hold. Each
 * filter gets a boolean flag that is set per constant and passed through unchanged. Some constants
 * have a report-side extractor that always returns an empty list. Two build their links on the fly
 * from the starting link through the private helpers below.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.MiscLinkBuilder;
import uk.co.mivotor.seospider.data.PageRecord;

public enum LinkType2
{
    INTERNAL_HYPERLINKS(new ReportFilter(LinkEntries::getHyperlinks, false), new RecordFilter(PageRecord::getAhrefLinks, false)),
    /**
     * There is no LinkEntries accessor for this kind, so the report side always yields an empty
     * list and only the record filter produces links; the same holds for HTML_FORM_ACTION and
     * JS_RESOURCE.
     */
    EXTERNAL_HYPERLINKS(new ReportFilter(s -> Collections.emptyList(), false), new RecordFilter(PageRecord::getOutlinks, false)),
    IMAGE(new ReportFilter(LinkEntries::getImages, false), new RecordFilter(PageRecord::getImages, false)),
    VIDEO(new ReportFilter(LinkEntries::getVideos, false), new RecordFilter(PageRecord::getImageLinks, false)),
    AUDIO(new ReportFilter(LinkEntries::getAudios, false), new RecordFilter(PageRecord::getAudioLinks, false)),
    FONT(new ReportFilter(LinkEntries::getFonts, false), new RecordFilter(PageRecord::getFontLinks, false)),
    CSS(new ReportFilter(LinkEntries::getStylesheets, false), new RecordFilter(PageRecord::getCssLinks, false)),
    JS(new ReportFilter(LinkEntries::getScripts, false), new RecordFilter(PageRecord::getJsLinks, false)),
    SWF(new ReportFilter(LinkEntries::getFlash, false), new RecordFilter(PageRecord::getHtmlLinks, false)),
    REDIRECT(new ReportFilter(LinkEntries::getAllLinks, false), new RecordFilter(PageRecord::getFormLinks, false)),
    /**
     * CANONICAL, REL_NEXT, REL_PREV and HREFLANG are the only constants that pass true to their
     * ReportFilter; of these, only REL_NEXT and REL_PREV also pass true to their RecordFilter.
     */
    CANONICAL(new ReportFilter(LinkEntries::getInternalLinks, true), new RecordFilter(PageRecord::getAnchorLinks, false)),
    REL_NEXT(new ReportFilter(LinkEntries::getExternalLinks, true), new RecordFilter(PageRecord::getRelNextLinks, true)),
    REL_PREV(new ReportFilter(LinkEntries::getNofollowLinks, true), new RecordFilter(PageRecord::getExtraLinks, true)),
    HREFLANG(new ReportFilter(LinkEntries::getHreflangLinks, true), new RecordFilter(PageRecord::getHreflangLinks, false)),
    XML_SITEMAP(new ReportFilter(LinkEntries::getSitemapXml, false), new RecordFilter(PageRecord::getSitemapLinks, false)),
    AMP_HTML(new ReportFilter(LinkEntries::getAmpHtml, false), new RecordFilter(PageRecord::getAmphtmlLinks, false)),
    IFRAME(new ReportFilter(LinkEntries::getIframes, false), new RecordFilter(PageRecord::getIframeLinks, false)),
    HTML_FORM_ACTION(new ReportFilter(s -> Collections.emptyList(), false), new RecordFilter(LinkType2::extractFormActions, false)),
    JS_RESOURCE(new ReportFilter(s -> Collections.emptyList(), false), new RecordFilter(LinkType2::extractDynamicLoads, false)),
    MISC(new ReportFilter(LinkEntries::getMisc, false), new RecordFilter(PageRecord::getMiscLinks, false)),
    PDF(new ReportFilter(LinkEntries::getPdfs, false), new RecordFilter(PageRecord::getPdfLinks, false)),
    OPEN_GRAPH_IMAGE(new ReportFilter(LinkEntries::getOpenGraphImages, false), new RecordFilter(PageRecord::getOpenGraphImageLinks, false)),
    X_CARD_IMAGE(new ReportFilter(LinkEntries::getXCardImages, false), new RecordFilter(PageRecord::getXCardImageLinks, false));

    /**
     * Applied when the links come from LinkEntries.
     */
    private final ReportFilter extractor;

    /**
     * Applied when the links come from a page record.
     */
    private final RecordFilter filter;

    LinkType2(ReportFilter extractor, RecordFilter filter)
    {
        this.extractor = extractor;
        this.filter = filter;
    }

    public ReportFilter getExtractor()
    {
        return extractor;
    }

    public RecordFilter getFilter()
    {
        return filter;
    }

    /**
     * Rebuilds each form action as a misc link with unknown origin, keeping the starting link's
     * source URL and each entry's destination and path type.
     */
    private static List<? extends Link> extractFormActions(AbstractLink startingLink)
    {
        // A starting link with no forms yields an empty list; Stream.toList returns an
        // unmodifiable list, so callers cannot add to it.
        return startingLink.getForms().getForms().stream()
                .map(link -> new MiscLinkBuilder()
                        .setOrigin(LinkOrigin.UNKNOWN)
                        .setEncodedSource(startingLink.getUrl())
                        .setEncodedDestination(link.getActionUrl())
                        .setPathType(link.getPathType())
                        .build())
                .toList();
    }

    /**
     * Wraps each string returned by the starting link's getHreflangs as a misc link marked as
     * dynamically loaded, with the starting URL as its source; unlike the form-action links, no
     * path type is set.
     */
    private static List<? extends Link> extractDynamicLoads(AbstractLink startingLink)
    {
        return startingLink.getHreflangs().stream()
                .map(link -> new MiscLinkBuilder()
                        .setOrigin(LinkOrigin.DYNAMICALLY_LOADED)
                        .setEncodedSource(startingLink.getUrl())
                        .setEncodedDestination(link)
                        .build())
                .toList();
    }
}
