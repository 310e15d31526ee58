/*
 * Builds the catalog of columns the segment filter menu can offer, each wrapped in a MenuEntry
 * whose path is a translated category label, or null for the menu root. The three public builders
 * each return a new list, and buildAllColumns joins the base, core and extended lists and sorts
 * the result by path plus column name. The core and extended builders read the spider
 * configuration to add one column for each configured custom search, extraction, JavaScript
 * snippet and AI prompt. Other columns come from enums and metric item lists. Many columns are
 * wrapped in a ConditionalFilterItem that limits them to pages passing an HTML, PDF or HTML-or-XML
 * check; the rest apply to every page.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.collections4.ListUtils;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.columndata.MozMetricsItem;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.a.GAFullHeaders;
import seo.spider.serp.SerpLayouts;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.headers.HeaderCategory;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.columns.AddressColumn;
import uk.co.mivotor.seospider.columns.AhrefsMetricColumn;
import uk.co.mivotor.seospider.columns.AmpHtmlLinkColumn;
import uk.co.mivotor.seospider.columns.AverageWordsPerSentenceColumn;
import uk.co.mivotor.seospider.columns.CarbonRatingColumn;
import uk.co.mivotor.seospider.columns.ClosestNearDuplicateMatchColumn;
import uk.co.mivotor.seospider.columns.Co2UsageColumn;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.CookiesColumn;
import uk.co.mivotor.seospider.columns.CrawlDepth;
import uk.co.mivotor.seospider.columns.ExternalOutlinksColumn;
import uk.co.mivotor.seospider.columns.FolderDepthColumn;
import uk.co.mivotor.seospider.columns.GoogleAnalyticsColumn;
import uk.co.mivotor.seospider.columns.GrammarErrorsColumn;
import uk.co.mivotor.seospider.columns.GscClicksColumn;
import uk.co.mivotor.seospider.columns.GscCtrColumn;
import uk.co.mivotor.seospider.columns.GscImpressionsColumn;
import uk.co.mivotor.seospider.columns.GscPositionColumn;
import uk.co.mivotor.seospider.columns.Ga4MetricColumn;
import uk.co.mivotor.seospider.columns.HashColumn;
import uk.co.mivotor.seospider.columns.HttpVersionColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.InlinksColumn;
import uk.co.mivotor.seospider.columns.InspectionApiColumn;
import uk.co.mivotor.seospider.columns.LastModifiedColumn;
import uk.co.mivotor.seospider.columns.LinkScoreColumn;
import uk.co.mivotor.seospider.columns.MobileAlternateLinkColumn;
import uk.co.mivotor.seospider.columns.MozMetricColumn;
import uk.co.mivotor.seospider.columns.NearDuplicatesColumn;
import uk.co.mivotor.seospider.columns.OutlinksColumn;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.columns.PageSpeedMetricColumn;
import uk.co.mivotor.seospider.columns.PageTransferSizeColumn;
import uk.co.mivotor.seospider.columns.PdfAuthorColumn;
import uk.co.mivotor.seospider.columns.PdfCreatedColumn;
import uk.co.mivotor.seospider.columns.PdfModifiedColumn;
import uk.co.mivotor.seospider.columns.PdfPageCountColumn;
import uk.co.mivotor.seospider.columns.PdfSubjectColumn;
import uk.co.mivotor.seospider.columns.ReadabilityColumn;
import uk.co.mivotor.seospider.columns.ReadabilityScoreColumn;
import uk.co.mivotor.seospider.columns.RedirectTypeColumn;
import uk.co.mivotor.seospider.columns.RedirectUrlColumn;
import uk.co.mivotor.seospider.columns.ResponseTimeColumn;
import uk.co.mivotor.seospider.columns.SentenceCountColumn;
import uk.co.mivotor.seospider.columns.SpellingErrorsColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.TextRatioColumn;
import uk.co.mivotor.seospider.columns.TotalTransferredColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalJsOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueExternalOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueInlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueInlinksPercentColumn;
import uk.co.mivotor.seospider.columns.UniqueJsInlinks;
import uk.co.mivotor.seospider.columns.UniqueJsOutlinksColumn;
import uk.co.mivotor.seospider.columns.UniqueOutlinksColumn;
import uk.co.mivotor.seospider.columns.WordCountColumn;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.MetaRefresh;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldPredicate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.utils.bg.controls.MenuEntry;

/**
 * Catalog of columns that can be offered as filters, each wrapped in a menu entry
 * with its category path.
 * 
 * Columns are organized into:
 * - Base columns
 * - Core columns
 * - Extended columns (APIs, AI, crawl path)
 */
public final class ColumnCatalog {
    
    // Address column
    public static final FieldDefinition<?> ADDRESS_COLUMN = new AddressColumn();
    // Category labels used as menu paths
    private static final String metaDescriptionKey = Messages.translate("table.column.meta_description.base");
    /**
     * Like every label here, this is resolved through Messages.translate once, when the class is
     * initialized, so the menu paths keep whatever language was active then and a later locale
     * change does not reach them.
     */
    private static final String metaKeywordsKey = Messages.translate("table.column.meta_keywords.base");
    private static final String h1Key = Messages.translate("table.column.h1.base");
    private static final String h2Key = Messages.translate("table.column.h2.base");
    private static final String customSearchKey = Messages.translate("tab.custom_search.title");
    private static final String customExtractionKey = Messages.translate("tab.custom_extraction.title");
    private static final String customJavascriptKey = Messages.translate("tab.custom_javascript.title");
    private static final String spellingGrammarKey = Messages.translate("configuration.spider.content.spelling_and_grammar.title");
    private static final String outlinksKey = Messages.translate("details.tab.outlinks");
    private static final String paginationKey = Messages.translate("tab.pagination.title");
    private static final String titleKey = Messages.translate("table.column.title.base");
    private static final String pdfFilterKey = Messages.translate("tab.internal.filter.pdf");
    private static final String mobileKey = Messages.translate("tab.mobile.title");
    private static final String issuesKey = Messages.translate("overviewpanel.issues.title");
    /**
     * Prefix for the API category paths: the keys below join it to a translated sub-label with a
     * dot, giving paths of the form <APIs label>.<service label>, and group helpers add a further
     * dot and sub-group name.
     */
    private static final String apisKey = Messages.translate("configuration.apis");
    private static final String uaKey = apisKey + "." + Messages.translate("configuration.apis.ua");
    private static final String ga4Key = apisKey + "." + Messages.translate("configuration.apis.ga4");
    private static final String gscKey = apisKey + "." + Messages.translate("configuration.gsc");
    private static final String gscUrlInspectionKey = apisKey + "." + Messages.translate("configuration.gsc.url_inspection.title");
    private static final String psiKey = apisKey + "." + Messages.translate("configuration.psi.title");
    private static final String majesticKey = apisKey + "." + Messages.translate("configuration.majestic.title");
    private static final String ahrefsKey = apisKey + "." + Messages.translate("configuration.ahrefs.title");
    private static final String mozKey = apisKey + "." + Messages.translate("configuration.moz.title");
    /**
     * Unlike the API keys, the AI label is not prefixed with apisKey; buildExtendedColumns appends
     * a dot and the provider name to it for each provider.
     */
    private static final String aiApiKey = Messages.translate("menu.configuration.apiaccess.ai");

    /**
     * Build all columns (base + core + extended) for the full catalog.
     * 
     * @param state Spider configuration
     * @return Complete list of all available columns
     */
    public static List<MenuEntry<QueryColumn<AbstractLink>>> buildAllColumns(SpiderConfigPersistableState state) {
        // Starts empty, so the first union only copies the base columns. ListUtils.union builds a
        // new list holding its first argument's elements followed by its second's, duplicates
        // kept, and the casts here rely on that list being an ArrayList.
        var columns = new ArrayList<MenuEntry<QueryColumn<AbstractLink>>>();
        
        // Add base columns
        columns = (ArrayList<MenuEntry<QueryColumn<AbstractLink>>>) ListUtils.union(buildBaseColumns(), columns);
        
        // Add core columns
        columns = (ArrayList<MenuEntry<QueryColumn<AbstractLink>>>) ListUtils.union(columns, buildCoreColumns(state));
        
        // Add extended columns
        columns = (ArrayList<MenuEntry<QueryColumn<AbstractLink>>>) ListUtils.union(columns, buildExtendedColumns(state));
        
        // Sort by menu path and name
        columns.sort(Comparator.comparing(ColumnCatalog::columnName));
        
        // By this point the list has been sorted in place by columnName, a plain case-sensitive
        // string comparison. List.sort is stable, so entries with equal keys keep their base,
        // core, extended order.
        return columns;
    }

    /**
     * Build the core crawl columns, followed by the custom search, extraction,
     * JavaScript and issue columns.
     * 
     * @param state Spider configuration
     * @return List of core columns
     */
    public static List<MenuEntry<QueryColumn<AbstractLink>>> buildCoreColumns(SpiderConfigPersistableState state) {
        // Entries are appended in display-group order. That order reaches only callers that use
        // this list directly, because buildAllColumns sorts the combined list.
        var columns = new ArrayList<MenuEntry<QueryColumn<AbstractLink>>>();
        
        // Core identifiers
        columns.add(newEntryFromSource((FieldDefinition<?>) ADDRESS_COLUMN));
        // Columns built with newEntryFromSource sit at the menu root and carry no page-type check,
        // so they apply to every crawled URL.
        columns.add(newEntryFromSource(new ContentTypeColumn()));
        columns.add(newEntryFromSource(new StatusCodeColumn()));
        columns.add(newEntryFromSource(new StatusColumn()));
        columns.add(newEntryFromSource(new IndexabilityColumn()));
        columns.add(newEntryFromSource(new IndexabilityStatusColumn()));
        
        // Titles
        columns.add(newKeyedEntry(titleKey, titleColumn()));
        // The length and pixel-width columns share titleKey with the title text column, which puts
        // all three under one submenu path.
        columns.add(newKeyedEntry(titleKey, titleLengthColumn()));
        columns.add(newKeyedEntry(titleKey, titlePixelWidthColumn()));
        
        // Meta descriptions
        columns.add(newKeyedEntry(metaDescriptionKey, metaDescriptionColumn()));
        columns.add(newKeyedEntry(metaDescriptionKey, metaDescriptionLengthColumn()));
        columns.add(newKeyedEntry(metaDescriptionKey, metaDescriptionPixelWidthColumn()));
        
        // Meta keywords
        columns.add(newKeyedEntry(metaKeywordsKey, metaKeywordsColumn()));
        columns.add(newKeyedEntry(metaKeywordsKey, metaKeywordsLengthColumn()));
        
        // Headings
        columns.add(newKeyedEntry(h1Key, h1Column()));
        columns.add(newKeyedEntry(h1Key, h1LengthColumn()));
        columns.add(newKeyedEntry(h2Key, h2Column()));
        columns.add(newKeyedEntry(h2Key, h2LengthColumn()));

        // Meta tags
        columns.add(newEntry(metaRobotsColumn()));
        // Meta robots and meta refresh are HTML-only through newColumnBinding, while X-Robots-Tag
        // is added as a bare FunctionListItem and so is evaluated for every page type.
        columns.add(newEntry(xRobotsTagColumn()));
        columns.add(newEntry(metaRefreshColumn()));
        
        // Canonical
        columns.add(newEntry(canonicalColumn()));

        // Pagination (rel next/prev)
        columns.add(newKeyedEntry(paginationKey, relNextHtmlColumn()));
        // All four pagination columns go through newColumnBinding, so they only match pages
        // passing the HTML check.
        columns.add(newKeyedEntry(paginationKey, relPrevHtmlColumn()));
        columns.add(newKeyedEntry(paginationKey, relNextHttpColumn()));
        columns.add(newKeyedEntry(paginationKey, relPrevHttpColumn()));

        // Segments, AMP
        columns.add(newEntry(new SegmentsColumnItem()));
        // SegmentsColumnItem is added without any page-type binding, unlike this AMP link column,
        // which newSourceBinding limits to HTML pages.
        columns.add(newEntry(newSourceBinding(new AmpHtmlLinkColumn())));
        
        // Size metrics
        columns.add(newEntryFromSource(new PageSizeColumn()));
        columns.add(newEntryFromSource(new PageTransferSizeColumn()));
        columns.add(newEntryFromSource(new TotalTransferredColumn()));
        
        // Sustainability metrics
        columns.add(newEntryFromSource(new Co2UsageColumn()));
        // Size and sustainability columns are unbound root entries and apply to any page.
        columns.add(newEntryFromSource(new CarbonRatingColumn()));
        
        // Content analysis metrics
        columns.add(newEntry(newFilterBinding(new WordCountColumn())));
        // Content metrics use newFilterBinding and so accept both HTML and XML pages; only the
        // unique inlinks percentage that follows uses the HTML-only source binding.
        columns.add(newEntry(newFilterBinding(new SentenceCountColumn())));
        columns.add(newEntry(newFilterBinding(new AverageWordsPerSentenceColumn())));
        columns.add(newEntry(newFilterBinding(new ReadabilityScoreColumn())));
        columns.add(newEntry(newFilterBinding(new ReadabilityColumn())));
        columns.add(newEntry(newFilterBinding(new TextRatioColumn())));
        columns.add(newEntry(newSourceBinding(new UniqueInlinksPercentColumn())));
        
        // Outlinks
        columns.add(newKeyedEntry(outlinksKey, newSourceBinding(new OutlinksColumn())));
        // All six outlink counts are HTML-bound and share the outlinks path, so the internal and
        // external variants appear in one submenu.
        columns.add(newKeyedEntry(outlinksKey, newSourceBinding(new UniqueOutlinksColumn())));
        columns.add(newKeyedEntry(outlinksKey, newSourceBinding(new UniqueJsOutlinksColumn())));

        columns.add(newKeyedEntry(outlinksKey, newSourceBinding( new ExternalOutlinksColumn())));
        columns.add(newKeyedEntry(outlinksKey, newSourceBinding( new UniqueExternalOutlinksColumn())));
        columns.add(newKeyedEntry(outlinksKey, newSourceBinding( new UniqueExternalJsOutlinksColumn())));

        // Spelling & grammar (grouped menu)
        columns.add(newNamedEntry(spellingGrammarKey, new SpellingErrorsColumn()));
        // newNamedEntry wraps each column in a FieldPredicate under the spelling and grammar path,
        // with no page-type check.
        columns.add(newNamedEntry(spellingGrammarKey, new GrammarErrorsColumn()));
        // The hash column has no category path, so it sorts among the root entries rather than
        // under spelling and grammar.
        columns.add(newEntryFromSource(new HashColumn()));
        
        // HTTP metadata
        columns.add(newEntryFromSource(new ResponseTimeColumn()));
        columns.add(newEntryFromSource(new LastModifiedColumn()));
        columns.add(newEntryFromSource(new RedirectUrlColumn()));
        columns.add(newEntryFromSource(new RedirectTypeColumn()));
        columns.add(newEntryFromSource(new CookiesColumn()));
        // Each response header contributes its values but not its name; see httpHeadersColumn.
        columns.add(newEntry(httpHeadersColumn()));
        columns.add(newEntryFromSource(new FolderDepthColumn()));
        
        // PDF
        columns.add(newKeyedEntry(pdfFilterKey, newSortBinding(new PdfSubjectColumn())));
        // The PDF metadata columns are bound with newSortBinding, which attaches the
        // ResponseChecks.isPdf check, so they only match pages that pass it.
        columns.add(newKeyedEntry(pdfFilterKey, newSortBinding(new PdfAuthorColumn())));
        columns.add(newKeyedEntry(pdfFilterKey, newSortBinding(new PdfCreatedColumn())));
        columns.add(newKeyedEntry(pdfFilterKey, newSortBinding(new PdfModifiedColumn())));
        columns.add(newKeyedEntry(pdfFilterKey, newSortBinding(new PdfPageCountColumn())));

        columns.add(newEntryFromSource(new HttpVersionColumn()));

        // Custom search, extraction, JavaScript and issue filters
        addCustomSearchColumns(columns, state);
        // The custom search, extraction and JavaScript helpers add one entry per item configured
        // in state, so zero configured items add nothing. The issue columns come from
        // IssueFilterKeys and do not depend on state.
        addCustomExtractorColumns( columns, state);
        addCustomJavascriptColumns(columns, state);
        addSeoElementFilterColumns(columns);

        return  columns;
    }

    /**
     * Build the API, AI and crawl path columns.
     * 
     * @param state Spider configuration
     * @return List of extended columns
     */
    public static List<MenuEntry<QueryColumn<AbstractLink>>> buildExtendedColumns(SpiderConfigPersistableState state) {
        // Groups are appended API by API, with each helper adding its entries to this same list in
        // the order called.
        var columns = new ArrayList<MenuEntry<QueryColumn<AbstractLink>>>();

        // Google Analytics
        addGoogleAnalyticsColumns(columns);
        // GA4 columns follow the GA columns, each grouped by its HeaderCategory.
        addGa4Columns(columns);

        // Search Console (GSC overview)
        addGscColumns(columns);
        // After the Search Console groups come the desktop PageSpeed, mobile, Majestic, Ahrefs and
        // Moz groups, then AI prompts and crawl path columns.
        addUrlInspectionColumns(columns);

        // PageSpeed categories
        addAhrefsPageSpeedColumns(columns);

        // Mobile
        addPsiColumns(columns);

        // Majestic
        addMajesticColumns(columns);

        // Ahrefs
        addAhrefsColumns(columns);

        // Moz
        addMozColumns(columns);

        // AI prompts, one column per configured prompt of each provider
        AiProviders.getProviders().forEach(provider -> {
            // The prompt count comes from each provider's own config in state. Indexes run from 0
            // to count minus one, so a provider with three prompts gets entries for 0, 1 and 2
            // under aiApiKey.<provider name>, and a provider with none adds nothing.
            var config = provider.getAiConfig(state);
            var count = config.getPromptCount();
            for (var i = 0 ; i < count; i++ ) columns.add(newKeyedEntry(
                    aiApiKey + "." + provider.getName(),
                    new AiPromptFilterItem(provider, i ,state)
            ));
        });
        
        // Crawl Path
        columns.add(newEntryFromSource(new CrawlDepth()));
        // Crawl path columns are root entries with no page-type binding.
        columns.add(newEntryFromSource(new InlinksColumn()));
        columns.add(newEntryFromSource(new UniqueInlinksColumn()));
        columns.add(newEntryFromSource(new UniqueJsInlinks()));

        return  columns;
    }

    /**
     * Build the link score and near duplicate columns.
     * 
     * @return List of base columns
     */
    public static List<MenuEntry<QueryColumn<AbstractLink>>> buildBaseColumns() {
        var columns = new ArrayList<MenuEntry<QueryColumn<AbstractLink>>>();
        // Base columns have no category path and no page-type check; their place at the front of
        // the union is lost once buildAllColumns sorts the list.
        columns.add(newEntryFromSource(new LinkScoreColumn()));
        columns.add(newEntryFromSource(new ClosestNearDuplicateMatchColumn()));
        columns.add(newEntryFromSource(new NearDuplicatesColumn()));
        return columns;
    }

    // HELPER METHODS

    private static String columnName(MenuEntry<QueryColumn<AbstractLink>> item) {
        // Builds the sort key by direct concatenation with no separator, so path "A.B" and name
        // "C" give "A.BC". A null path leaves the bare name, which places root entries among path
        // entries purely by string order, with uppercase before lowercase.
        if(item.path() == null) return item.value().getName();
        else return item.path() + item.value().getName();
    }

    /**
     * Add one Custom Search column per configured search.
     */
    private static void addCustomSearchColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns, SpiderConfigPersistableState state) {
        // The count is read once before the loop. Each index gets a CustomSearchFilterItem built
        // from that index and the custom search config, wrapped so it only applies to HTML pages.
        var cfg = state.getCustomSearchConfig();
        var count = cfg.getSearchCount();
        for (var i = 0; i < count; i++) {
            columns.add(newKeyedEntry(customSearchKey, newColumnBinding(new CustomSearchFilterItem(i, state.getCustomSearchConfig()))));
        }
    }

    private static void addCustomExtractorColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns, SpiderConfigPersistableState state) {
        // The filter count bounds the loop, and customExtractionLabel reads names from the same
        // config.
        var cfg = state.getCustomExtractionConfig();
        var total = cfg.getFilterCount();
        for (var i = 0; i < total; i++) {
            // The copy into idx is needed because the lambda can only capture an effectively final
            // variable, and i changes on each pass.
            var idx = i;
            Function<AbstractLink, List<String>> fn = pr -> {
                var list =  Collections.<String>emptyList();
                // The values for this extractor are looked up by its index in getHeadingsByLevel;
                // a null or empty result leaves the shared empty list as the answer.
                var vals = pr.getHeadingsByLevel().get(idx);
                // Duplicates are dropped through a HashSet, so the returned unmodifiable list
                // follows hash iteration order, not source order. Values [b, a, b] come back
                // holding a and b once each.
                if (vals != null && !vals.isEmpty()) list = new HashSet<>(vals).stream().toList();
                return list;
            };
            var label = customExtractionLabel(state, idx);
            // The id is zero-based and the label one-based: index 0 gives id custom_extractor_0
            // and a label starting (001).
            columns.add(newKeyedEntry(customExtractionKey, newColumnBinding(new FunctionListItem(label, "custom_extractor_" + idx, fn))));
        }
    }

    private static String customExtractionLabel(SpiderConfigPersistableState state, int index) {
        var cfg = state.getCustomExtractionConfig();
        // The configured filter name is used when index is below the filter count; otherwise a
        // translated fallback label is built with the one-based number as its argument.
        var name = index < cfg.getFilterCount() ? cfg.getFilter(index).getName() : Messages.translate("table.column.custom_extraction.base", index + 1);
        // Pads the one-based number to three digits, so index 4 gives "(005) " followed by the
        // name. Index 999 gives "(1000)", which sorts before "(999)" as a string.
        return String.format("(%03d) %s", index + 1, name);
    }

    private static void addCustomJavascriptColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns, SpiderConfigPersistableState state) {
        var cfg = state.getCustomJavaScriptConfig();
        var total = cfg.getSnippetCount();
        for (var i = 0; i < total; i++) {
            var idx = i;
            Function<AbstractLink, List<String>> fn = pr -> {
                var list = Collections.<String>emptyList();
                // Same shape as the extractor function, but reads getHeadingsTextByLevel at the
                // snippet index, with the same null, empty and duplicate handling.
                var vals = pr.getHeadingsTextByLevel().get(idx);
                if (vals != null && !vals.isEmpty()) list = new HashSet<>(vals).stream().toList();
                return list;
            };
            var label = customJavascriptLabel(state, idx);
            // As with extractors, index 2 gives id custom_javascript_2 and a label starting (003).
            columns.add(newKeyedEntry(customJavascriptKey, newColumnBinding(new FunctionListItem(label, "custom_javascript_" + idx, fn))));
        }
    }

    private static String customJavascriptLabel(SpiderConfigPersistableState state, int index) {
        var cfg = state.getCustomJavaScriptConfig();
        // The snippet's label, not a name, is used when the index is within the snippet count.
        var name = index < cfg.getSnippetCount() ? cfg.getSnippet(index).getLabel() : Messages.translate("table.column.custom_javascript.base", index + 1);
        return String.format("(%03d) %s", index + 1, name);
    }

    /**
     * Add one Issues column per SEO element filter key.
     */
    private static void addSeoElementFilterColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        var keys = IssueFilterKeys.getFilterKeys();
        for (var key : keys) {
            // Each key gets its own sub-path issuesKey.<key>, so every issue filter sits in a
            // separate submenu under the issues label.
            columns.add(newKeyedEntry(issuesKey + "." + key.getKey(), new FilterKeyItem(key)));
        }
    }

    // Computed column helpers

    private static QueryColumn<AbstractLink> titleColumn() {
        // Lists the page's titles unchanged, one string per title, and is limited to HTML pages
        // through newColumnBinding.
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.title.base"),
                "Title",
                PageRecord::getTitles
        ));
    }

    private static QueryColumn<AbstractLink> titleLengthColumn() {
        // Lengths are CharSequence lengths in UTF-16 units, turned into strings one per title.
        // Titles "Home" and "About us" give ["4", "8"].
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.title_length.base"),
                "title_length",
                page -> page.getTitles().stream().map(CharSequence::length).map(Object::toString).toList()
        ));
    }

    private static QueryColumn<AbstractLink> titlePixelWidthColumn() {
        // The SERP layout is built once, when the column is built. Measurement then runs on
        // every evaluation, once per title.
        var measurer = SerpLayouts.createDefaultLayout();
        // Each call to titlePixelWidthColumn creates its own layout, so separately built columns
        // do not share one measurer.
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.title_pixel_width.base"),
                "title_pixel_width",
                page -> page.getTitles().stream()
                        .map(title -> measurer.getTitleField().measurePixels(title))
                        .map(Object::toString).toList()
        ));
    }

    private static QueryColumn<AbstractLink> metaDescriptionColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.meta_description.base"),
                "meta_description",
                page -> page.getMetaDescriptions().stream()
                        .map(MetaTag::getContent)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> metaDescriptionLengthColumn() {
        // Lengths come from each tag's getContentLength rather than being measured from the
        // content string here.
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.meta_description_length.base"),
                "meta_description_length",
                page -> page.getMetaDescriptions().stream()
                        .map(MetaTag::getContentLength)
                        .map(Object::toString)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> metaDescriptionPixelWidthColumn() {
        // As in the title width column, the layout is created once per build and captured by the
        // lambda. Descriptions are measured with the description field rather than the title
        // field.
        var measurer = SerpLayouts.createDefaultLayout();
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.meta_description_pixel_width.base"),
                "meta_description_pixel_width",
                page -> page.getMetaDescriptions().stream()
                        .map(MetaTag::getContent)
                        .map(content -> measurer.getDescriptionField().measurePixels(content))
                        .map(Object::toString)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> metaKeywordsColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.meta_keywords.base"),
                "meta_keywords",
                page -> page.getMetaKeywords().stream()
                        .map(MetaTag::getContent)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> metaKeywordsLengthColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.meta_keywords_length.base"),
                "meta_keywords_length",
                page -> page.getMetaKeywords().stream()
                        .map(MetaTag::getContentLength)
                        .map(Object::toString)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> h1Column() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.h1.base"),
                "h1",
                page -> page.getH1s().stream()
                        .map(Heading::getContent)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> h1LengthColumn() {
        // Each heading's content String length becomes one entry: an H1 of "Welcome" yields "7". A
        // page with no H1s gives an empty list.
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.h1_length.base"),
                "h1_length",
                page -> page.getH1s().stream()
                        .map(h1 -> h1.getContent().length())
                        .map(Object::toString)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> h2Column() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.h2.base"),
                "h2",
                page -> page.getH2s().stream()
                        .map(Heading::getContent)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> h2LengthColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.h2_length.base"),
                "h2_length",
                page -> page.getH2s().stream()
                        .map(h2 -> h2.getContent().length())
                        .map(Object::toString)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> metaRobotsColumn() {
        // Lists the content of each tag returned by getRobotsDirectives, limited to HTML pages.
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.meta_robots.base"),
                "meta_robots",
                page -> page.getRobotsDirectives().stream()
                        .map(MetaTag::getContent)
                        .toList()
        ));
    }

    private static FunctionListItem xRobotsTagColumn() {
        // Returned as a bare FunctionListItem, so the entry built from it has no HTML check around
        // it.
        return new FunctionListItem(
                Messages.translate("table.column.x_robots_tag.base"),
                "x_robots_tag",
                PageRecord::getXRobotsTags
        );
    }

    private static QueryColumn<AbstractLink> metaRefreshColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.meta_refresh.base"),
                "meta_refresh",
                page -> page.getMetaRefreshes().stream()
                        .map(MetaRefresh::getContent)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> canonicalColumn() {
        // Only the links returned by CanonicalLinks.getSelfCanonicalLinks are listed, each by its
        // decoded destination.
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.canonical.base"),
                "canonical_link_element",
                page -> CanonicalLinks.getSelfCanonicalLinks(page).stream()
                        .map(AbstractGenericLink::getDecodedDestination)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> relNextHtmlColumn() {
        // Lists the decoded destination of each link from getRelNextLinks, in the order returned.
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.rel_next_html.base"),
                "rel_next_html",
                page -> page.getRelNextLinks().stream()
                        .map(Link::getDecodedDestination)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> relPrevHtmlColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.rel_prev_html.base"),
                "rel_prev_html",
                page -> page.getExtraLinks().stream()
                        .map(Link::getDecodedDestination)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> relNextHttpColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.rel_next_http.base"),
                "rel_next_http",
                page -> page.getPageLinks().stream()
                        .map(Link::getDecodedDestination)
                        .toList()
        ));
    }

    private static QueryColumn<AbstractLink> relPrevHttpColumn() {
        return newColumnBinding(new FunctionListItem(
                Messages.translate("table.column.rel_prev_http.base"),
                "rel_prev_http",
                page -> page.getRelPrevLinks().stream()
                        .map(Link::getDecodedDestination)
                        .toList()
        ));
    }

    private static FunctionListItem httpHeadersColumn() {
        // Joins each header's values with "; ", giving one string per header: values "no-cache"
        // and "private" become "no-cache; private". Header names are not included, and there is no
        // page-type check.
        return new FunctionListItem(
                Messages.translate("table.column.http_headers.response.base"),
                "http_header",
                pr -> pr.getResponseHeaders().getHeaders().stream()
                        .map(header -> String.join("; ", header.getValues()))
                        .toList()
        );
    }

    // Column group helpers for Google Analytics, Search Console, PageSpeed, Majestic, Ahrefs and Moz.
    // Each API's columns are grouped into submenus by the group, category, mode or level of its items.

    /**
     * Adds Google Analytics columns, one sub-group per GAColumnHeaderType.Group.
     */
    private static void addGoogleAnalyticsColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        // The headers arrive already sorted, and filtering them once per group keeps that order
        // within each group; the full list is scanned once for every group value.
        var gaColumns = GAFullHeaders.create().getSortedHeaders();
        // A header whose group is null matches no pass of this loop and is left out.
        for (var group : GAColumnHeaderType.Group.values()) {
            gaColumns.stream()
                    .filter(col -> col.getGroup() == group)
                    .map(GoogleAnalyticsColumn::new)
                    .map(FieldPredicate::new)
                    .forEach(col -> columns.add(newKeyedEntry(uaKey + "." + group.getName(), col)));
        }
    }

    /**
     * Adds GA4 columns, one sub-group per HeaderCategory.
     */
    private static void addGa4Columns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        // Sub-paths use group.name(), the enum constant's own name, rather than a translated label
        // as the GA groups do.
        var ga4Columns = DefaultColumnHeaders.buildHeaders().getHeaders();
        for (var group : HeaderCategory.values()) {
            ga4Columns.stream()
                    .filter(col -> col.getGroup() == group)
                    .map(Ga4MetricColumn::new)
                    .map(FieldPredicate::new)
                    .forEach(col -> columns.add(newKeyedEntry(ga4Key + "." + group.name(), col)));
        }
    }

    /**
     * Adds the Google Search Console overview columns.
     */
    private static void addGscColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        // Four fixed columns under one path, wrapped in FieldPredicate with no page-type check.
        columns.add(newNamedEntry(gscKey, new GscClicksColumn()));
        columns.add(newNamedEntry(gscKey, new GscImpressionsColumn()));
        columns.add(newNamedEntry(gscKey, new GscCtrColumn()));
        columns.add(newNamedEntry(gscKey, new GscPositionColumn()));
    }

    /**
     * Adds the Google Search Console URL Inspection columns.
     */
    private static void addUrlInspectionColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        // Every table column from UrlInspectionColumn goes under the single URL inspection path,
        // with no sub-grouping.
        UrlInspectionColumn.getTableColumns().stream()
                .map(InspectionApiColumn::new)
                .map(FieldPredicate::new)
                .forEach(field -> columns.add(newKeyedEntry(gscUrlInspectionKey, field)));
    }

    private static void addAhrefsPageSpeedColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        // Only desktop PageSpeed items are listed here, grouped under psiKey by category label and
        // in PageSpeedCategory order.
        for (PageSpeedCategory category : PageSpeedCategory.values()) {
            PageSpeedMetricsItem.getDesktopItems().stream()
                    .filter(item -> item.getCategory() == category)
                    .map(PageSpeedMetricColumn::new)
                    .map(FieldPredicate::new)
                    .forEach(col -> columns.add(newKeyedEntry(psiKey + "." + category.getLabel(), col)));
        }
    }

    /**
     * Adds the Mobile columns: the PageSpeed mobile-friendly items plus the mobile alternate link column.
     */
    private static void addPsiColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        // Mobile-friendly items are not grouped by category; they share the mobile path directly.
        PageSpeedMetricsItem.getMobileFriendlyItems().stream()
                .map(PageSpeedMetricColumn::new)
                .map(FieldPredicate::new)
                .forEach(col -> columns.add(newKeyedEntry(mobileKey, col)));
        // The mobile alternate link column is appended after the PageSpeed items and only applies
        // to HTML pages.
        columns.add(newKeyedEntry(mobileKey, newSourceBinding(new MobileAlternateLinkColumn())));
    }

    private static void addMajesticColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        for (MajesticMode mode : MajesticMode.values()) {
            // A Majestic item can contribute several columns through getColumns. They are wrapped
            // in FieldPredicate directly and grouped by the localized name of the mode their scope
            // matches.
            Arrays.stream(MajesticMetricsItem.values())
                    .filter(item -> item.getScope() == mode)
                    .flatMap(item -> item.getColumns().stream())
                    .map(FieldPredicate::new)
                    .forEach(col -> columns.add(newKeyedEntry(majesticKey + "." + mode.getLocalizedName(), col)));
        }
    }

    private static void addAhrefsColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        for (AhrefsUrlMode mode : AhrefsUrlMode.values()) {
            // Deprecated Ahrefs items never reach the menu; the rest are grouped under the short
            // name of the mode their request level matches.
            AhrefsMetricsItem.getNonDeprecatedItems().stream()
                    .filter(item -> item.getRequestLevel() == mode)
                    .map(AhrefsMetricColumn::new)
                    .map(FieldPredicate::new)
                    .forEach(col -> columns.add(newKeyedEntry(ahrefsKey + "." + mode.getShortName(), col)));
        }
    }

    private static void addMozColumns(List<MenuEntry<QueryColumn<AbstractLink>>> columns) {
        // Items in MozMetricsItem.BASIC_PAGE_ITEMS are left out of the grouped menus.
        var nonBasic = Arrays.stream(MozMetricsItem.values())
                .filter(item -> !MozMetricsItem.BASIC_PAGE_ITEMS.contains(item))
                .toList();
        // Moz items are grouped by request level and use the level's display name as the sub-path.
        for (RequestLevel mode : RequestLevel.values()) {
            // Each request level scans the non-basic list once, so an item appears only under the
            // level it reports.
            nonBasic.stream()
                    .filter(item -> item.getRequestLevel() == mode)
                    .map(MozMetricColumn::new)
                    .map(FieldPredicate::new)
                    .forEach(col -> columns.add(newKeyedEntry(mozKey + "." + mode.getDisplayName(), col)));
        }
    }

    // Entry-shape helpers. Each wraps a column in a MenuEntry, either at the root
    // (no path) or under a category path.

    private static MenuEntry<QueryColumn<AbstractLink>> newEntry(QueryColumn<AbstractLink> value) {
        // A null path puts the entry at the menu root; columnName then sorts it by name alone.
        return new MenuEntry<>(null, value);
    }

    private static MenuEntry<QueryColumn<AbstractLink>> newEntryFromSource(FieldDefinition<?> field) {
        // Wraps a field definition in a FieldPredicate with no page-type check.
        return new MenuEntry<>(null, new FieldPredicate(field));
    }

    private static MenuEntry newNamedEntry(String category, BaseColumn col) {
        // Same FieldPredicate wrapping as newEntryFromSource, but placed under the given category
        // path.
        return new MenuEntry<>(category, new FieldPredicate(col));
    }

    private static MenuEntry<QueryColumn<AbstractLink>> newKeyedEntry(String key, QueryColumn<AbstractLink> value) {
        // The key is used as given, so callers build nested paths by joining labels with a dot
        // before calling.
        return new MenuEntry<>(key, value);
    }

    private static ConditionalFilterItem newColumnBinding(QueryColumn<AbstractLink> col) {
        // The column passes through unchanged, and the filter only applies to pages that pass
        // ResponseChecks.isHtml.
        return new ConditionalFilterItem(col, ResponseChecks::isHtml);
    }

    private static ConditionalFilterItem newSourceBinding(BaseColumn col) {
        // Same HTML check as newColumnBinding, for columns that first need a FieldPredicate
        // wrapper.
        return new ConditionalFilterItem(new FieldPredicate(col), ResponseChecks::isHtml);
    }

    // Binds a column to pages that pass the ResponseChecks.isPdf check.
    private static ConditionalFilterItem newSortBinding(BaseColumn col) {
        return new ConditionalFilterItem(new FieldPredicate(col), ResponseChecks::isPdf);
    }

    // Binds a column to pages that pass either the HTML or the XML check.
    private static ConditionalFilterItem newFilterBinding(BaseColumn col) {
        // The XML check runs only when the HTML check fails, since || short-circuits.
        return new ConditionalFilterItem(
                new FieldPredicate(col),
                pr -> ResponseChecks.isHtml(pr) || ResponseChecks.isXml(pr)
        );
    }
}
