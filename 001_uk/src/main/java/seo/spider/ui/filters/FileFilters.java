/*
 * Builds JavaFX file chooser filters for saved crawls, spreadsheets, sitemaps, WARC archives and
 * configuration files, each made through ExtensionFilterFactory with a translated description and
 * one or more glob patterns. The three crawl filters are built once when the class loads and
 * shared as constants, while every other filter is built afresh on each call. The crawl patterns
 * come from the extensions held by SpiderFileType rather than fixed text, and allFilters combines
 * a broad filter with narrower ones in one list.
 */
package seo.spider.ui.filters;

import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import seo.spider.ui.SpiderFileType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.filechooser.ExtensionFilterFactory;

/**
 * File type filters
 */

public final class FileFilters {

    /**
     * Glob of the form "*.<ext>" built from the DB crawl type's extension; it and normalPattern
     * must stay declared above the public filters, because static fields initialise in text order
     * and the filters read them while initialising.
     */
    private static final String dbPattern = "*." + SpiderFileType.DB.getExtension();

    private static final String normalPattern = "*." + SpiderFileType.NORMAL.getExtension();

    /**
     * Accepts both crawl formats in one choice, listing the normal pattern before the DB pattern.
     */
    public static final ExtensionFilter allCrawlsFilter = ExtensionFilterFactory.create(
            Messages.translate("file.extension.crawls.all"),
            normalPattern,
            dbPattern
    );

    public static final ExtensionFilter dbCrawlsFilter = ExtensionFilterFactory.create(
            Messages.translate("file.extension.crawls.db"),
            dbPattern
    );

    public static final ExtensionFilter normalCrawlsFilter = ExtensionFilterFactory.create(
            Messages.translate("file.extension.crawls.normal"),
            normalPattern
    );

    /**
     * Created anew on every call; its description comes from UiStrings rather than Messages, and
     * it covers only the CSV and Excel patterns, unlike the wider first entry of allFilters.
     */
    public static ExtensionFilter allFilesFilter() {
        return ExtensionFilterFactory.create(
                UiStrings.translate("file.extension.all"),
                "*.csv", "*.xls", "*.xlsx"
        );
    }

    public static ExtensionFilter sitemapFilter() {
        return ExtensionFilterFactory.create(
                Messages.translate("file.extension.sitemap"),
                "*.xml"
        );
    }

    public static ExtensionFilter warcFilter() {
        return ExtensionFilterFactory.create(
                Messages.translate("file.extension.warc"),
                "*.warc"
        );
    }

    public static ExtensionFilter spiderConfigFilter() {
        return ExtensionFilterFactory.create(
                Messages.translate("file.extension.spiderconfig"),
                "*.json"
        );
    }

    /**
     * Shares spiderConfigFilter's description but also accepts the .seospiderconfig extension
     * alongside .json.
     */
    public static ExtensionFilter spiderConfigAllFilter() {
        return ExtensionFilterFactory.create(
                Messages.translate("file.extension.spiderconfig"),
                "*.json",
                "*.seospiderconfig"
        );
    }

    public static ExtensionFilter authConfigFilter() {
        return ExtensionFilterFactory.create(
                Messages.translate("file.extension.authconfig"),
                "*.seospiderauthconfig"
        );
    }

    /**
     * Returns a fixed-size list from Arrays.asList whose first entry covers all six patterns,
     * followed in order by the library's txt, csv and excel filters, sitemapFilter and a gzip-only
     * filter.
     */
    public static List<ExtensionFilter> allFilters() {
        return Arrays.asList(
                ExtensionFilterFactory.create(
                        UiStrings.translate("file.extension.all"),
                        "*.csv", "*.xls", "*.xlsx", "*.txt", "*.gz", "*.xml"
                ),
                uk.co.mivotor.utils.filechooser.FileFilters.txt(),
                uk.co.mivotor.utils.filechooser.FileFilters.csv(),
                uk.co.mivotor.utils.filechooser.FileFilters.excel(),
                sitemapFilter(),
                ExtensionFilterFactory.create(
                        UiStrings.translate("file.extension.gzip"),
                        "*.gz")
        );
    }
}
