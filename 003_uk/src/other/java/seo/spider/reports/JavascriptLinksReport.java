/*
 * Defines the JavaScript-links bulk export as a column filter configured with the JS-links filter
 * key, a fixed set of inlink columns and the internal hyperlinks report type. It keeps only anchor
 * links whose origin is JavaScript and files itself under outlinks.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkType;

public final class JavascriptLinksReport extends ColumnFilter {

    public JavascriptLinksReport() {
        // EnumSet iterates in the enums' declaration order, not the order written here, so any
        // column order taken from this set follows InlinkRecord's own order.
        super(
                SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS,
                EnumSet.of(
                        InlinkRecord.TYPE,
                        InlinkRecord.SOURCE,
                        InlinkRecord.SOURCE_SEGMENTS,
                        InlinkRecord.DESTINATION,
                        InlinkRecord.DESTINATION_SEGMENTS,
                        InlinkRecord.ANCHOR,
                        InlinkRecord.ALT_TEXT,
                        InlinkRecord.FOLLOW,
                        InlinkRecord.TARGET,
                        InlinkRecord.REL,
                        InlinkRecord.STATUS_CODE,
                        InlinkRecord.STATUS,
                        InlinkRecord.PATH_TYPE,
                        InlinkRecord.LINK_PATH,
                        InlinkRecord.LINK_POSITION
                ),
                EnumSet.of(
                        LinkReportType.INTERNAL_HYPERLINKS
                )
        );
    }

    @Override
    public final boolean matches(final ResultsManager resultsManager, final CrawlStorageType crawlStorageType, final Link record) {
        // Both tests must pass, so an anchor link found in the HTML, or a JS-origin link of
        // another type, is excluded.
        return record.getOrigin() == LinkOrigin.JS && record.getType() == LinkType.AHREF;
    }

    @Override
    protected final String getMenuKey() {
        return "menu.bulkexport.javascript.pages_with_js_links";
    }

    @Override
    public final LinkDirection getCategory() {
        return LinkDirection.OUTLINKS;
    }
}
