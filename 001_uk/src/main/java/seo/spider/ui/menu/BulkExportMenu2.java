/*
 * Builds the bulk-export menu as a tree of TreeNode<MenuEntry> whose leaf entries run export calls
 * on a MenuListener. A private constructor creates only a labelled root, and populateMenu then
 * appends sections in a fixed order through addItem, addAction and addKeyAction. All of these
 * funnel into addNamedAction, which wraps each action so that it records a usage event before
 * running. addItem and the custom-extraction loop also register filters into entriesByKey, so a
 * full build doubles as the way buildFilterEntries collects the filter map. createForMode picks
 * the tree shape from the SpiderMode: the full menu, an API subset, or a crawl-diff root holding
 * separate current and previous menus.
 */
package seo.spider.ui.menu;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.AllAnchorTextReport;
import seo.spider.reports.AllImagesFilter;
import seo.spider.reports.AllOutlinksFilter;
import seo.spider.reports.AltTextTooLongFilter;
import seo.spider.reports.EmptyHrefOutlinksFilter;
import seo.spider.reports.ExternalLinksFilter;
import seo.spider.reports.FormActionInsecureFilter;
import seo.spider.export.ImagesAltFilter;
import seo.spider.export.ImagesFileSizeFilter;
import seo.spider.reports.ImagesMissingAltReport;
import seo.spider.reports.ImagesMissingSizeReport;
import seo.spider.export.ImagesNoAltFilter;
import seo.spider.export.ImagesSizeFilter;
import seo.spider.export.ImageTypeFilter;
import seo.spider.reports.InlinksReport;
import seo.spider.reports.InternalNofollowInlinksFilter;
import seo.spider.reports.InternalNofollowOutlinksFilter;
import seo.spider.reports.JavascriptBlockedResourcesFilter;
import seo.spider.reports.JavascriptLinksFilter;
import seo.spider.export.LinksTextFilter;
import seo.spider.reports.LocalhostOutlinksFilter;
import seo.spider.reports.MixedContentFilter;
import seo.spider.export.NofollowLinksFilter;
import seo.spider.reports.NonIndexableInlinksFilter;
import seo.spider.reports.PrefixedLabel;
import seo.spider.export.ResourceLinksFilter;
import seo.spider.export.ResponseCodeErrorFilter;
import seo.spider.reports.SeoElementFilter;
import seo.spider.reports.SeoElementFilter2;
import seo.spider.export.SeoElementKeyFilter;
import seo.spider.reports.Soft404InlinksReport;
import seo.spider.reports.UncrawlableLinksFilter;
import seo.spider.reports.UnsafeCrossOriginFilter;
import seo.spider.reports.ViolationCategory;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.MenuListener;
import seo.spider.ui.ResponseCodeFilterMapping;
import seo.spider.ui.ResponseCodeUrlDirection;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.filters.AmpFilter;
import uk.co.mivotor.seospider.filters.CanonicalsFilter;
import uk.co.mivotor.seospider.filters.DirectivesFilter;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.seospider.filters.SecurityTab;
import uk.co.mivotor.seospider.filters.SitemapFilter;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.seospider.ui.usage.UsageKeys;
import uk.co.mivotor.utils.a.a.KeyedUsageEvent;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.fx.tree.TreeNode;

/**
 * Instances come only from the static factories, and each owns one root. The exporter, config and
 * diffType fields are captured by every leaf lambda and read when an entry is run, not when it is
 * built.
 */
public final class BulkExportMenu2 {

    /**
     * Root of this instance's tree; sections are appended to it, and for crawl diff the roots of
     * two other instances are attached to it.
     */
    private final TreeNode<MenuEntry> rootNode;
    /**
     * Filled as a side effect of building, by addItem and the custom-extraction loop. It is an
     * EnumMap, so a later filter with the same key replaces an earlier one and iteration follows
     * enum order.
     */
    private final Map<SeoElementFilterKey, SeoElementFilter> entriesByKey = new EnumMap<SeoElementFilterKey, SeoElementFilter>(SeoElementFilterKey.class);
    /**
     * Target of every export call; it is null when built by buildFilterEntries, where no action is
     * ever run.
     */
    private final MenuListener exporter;
    /**
     * May be null; it is passed as is to each SeoElementKeyFilter, and the custom search and
     * extraction sections fall back to the tab's default keys when it is null.
     */
    private final SpiderConfigPersistableState config;
    /**
     * Passed as the first argument of every export call so the listener knows which crawl data to
     * read; null in buildFilterEntries.
     */
    private final DiffType diffType;


    /**
     * Only creates the root entry from a message key, the same way sections are created; callers
     * decide which sections to add afterwards.
     */
    private BulkExportMenu2(final MenuListener exporter, final SpiderConfigPersistableState config, final DiffType diffType, final String menuLabel) {
        this.exporter = exporter;
        this.diffType = diffType;
        this.config = config;
        rootNode = MenuUtils.createEntry(menuLabel);
    }


    public TreeNode<MenuEntry> getRootNode() {
        return rootNode;
    }


    /**
     * Produces a flat list of the menu's entries with a NoOpMenuListener, so no real export runs
     * from it.
     */
    public static List<FlattenedMenuNode> createExportItems(final SpiderConfigPersistableState config) {
        // With no config the mode defaults to SPIDER. Crawl results are passed as null, so a
        // CRAWL_DIFF config leads resolveConfig to give null configs to both sub-menus.
        final SpiderMode mode = config != null ? config.getSpiderMode() : SpiderMode.SPIDER;
        final BulkExportMenu2 menu = createForMode(mode, new NoOpMenuListener(), config, null);
        menu.populateMenu();
        return FlattenedMenuNode.flatten(menu.rootNode);
    }


    /**
     * SPIDER and LIST share the full crawl menu. CRAWL_DIFF ignores config and takes configs from
     * crawlSessionResults instead. Any mode not listed throws IllegalArgumentException.
     */
    public static BulkExportMenu2 createForMode(
            final SpiderMode mode,
            final MenuListener exporter,
            final SpiderConfigPersistableState config,
            final CrawlSessionResults crawlSessionResults)
    {
        return switch (mode) {
            case SPIDER, LIST -> createCrawlMenu(exporter, config);
            case CRAWL_DIFF -> createCrawlDiffMenu(exporter, crawlSessionResults);
            case API -> createApiMenu(exporter, config);
            default -> throw new IllegalArgumentException("Unsupported SpiderMode: " + mode);
        };
    }


    /**
     * Builds a throwaway full menu with null exporter, config and diffType only to harvest
     * entriesByKey; nulls are tolerable because no entry action runs here. Because config is null,
     * custom search and extraction keys come from the tab defaults. Map.copyOf returns an
     * unmodifiable snapshot.
     */
    public static Map<SeoElementFilterKey, SeoElementFilter> buildFilterEntries() {
        final BulkExportMenu2 menu = new BulkExportMenu2(null, null, null, "menu.bulkexport.title");
        menu.populateMenu();
        return Map.copyOf(menu.entriesByKey);
    }


    /**
     * Sections become children of the root in the order of these calls. The queued-URLs action
     * goes directly under the root rather than inside a section.
     */
    private void populateMenu() {
        addAction("menu.bulkexport.queuedurls", rootNode, () -> exporter.exportQueuedUrls(diffType));
        addLinksSection();
        addWebSection();
        addPathTypeSection();
        addSecuritySection();
        addResponseCodeSection();
        addContentSection();
        addImagesSection();
        addCanonicalsSection();
        addDirectivesSection();
        addJavascriptSection();
        addAmpSection();
        addStructuredDataSection();
        addSitemapsSection();
        addCustomSearchSection();
        addCustomExtractionSection();
        addUrlInspectionSection();
        addAccessibilitySection();
        addIssuesSection();
        addAiSection();
    }


    /**
     * Opens with the response-code "all" key filter; the remaining fixed filter and report objects
     * follow in menu order, and each is registered in entriesByKey when it exposes a key.
     */
    private void addLinksSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("menu.bulkexport.links");
        rootNode.addChild(section);
        addItem(section, new SeoElementKeyFilter(ResponseCodeFilter.responseCodeAll, config));
        addItem(section, new AllOutlinksFilter());
        addItem(section, new AllAnchorTextReport());
        addItem(section, new ExternalLinksFilter());
        addItem(section, new UncrawlableLinksFilter());
        addItem(section, new InternalNofollowOutlinksFilter());
        addItem(section, new ResourceLinksFilter());
        addItem(section, new LinksTextFilter());
        addItem(section, new EmptyHrefOutlinksFilter());
        addItem(section, new NofollowLinksFilter());
        addItem(section, new InternalNofollowInlinksFilter());
        addItem(section, new LocalhostOutlinksFilter());
        addItem(section, new NonIndexableInlinksFilter());
    }

    /**
     * Plain actions only, so nothing from this section reaches entriesByKey.
     */
    private void addWebSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("menu.bulkexport.web");
        rootNode.addChild(section);
        addAction("menu.bulkexport.screenshots", section, () -> exporter.exportScreenshots(diffType));
        addAction("menu.bulkexport.archived_site", section, () -> exporter.exportArchivedWebSite(diffType));
        addAction("menu.bulkexport.allpagesource", section, () -> exporter.exportPageSource(diffType));
        addAction("menu.bulkexport.all_page_text", section, () -> exporter.exportPageText(diffType));
        addAction("menu.bulkexport.all_page_markdown", section, () -> exporter.exportPageMarkdown(diffType));
        addAction("menu.bulkexport.all_pdf_documents", section, () -> exporter.exportAllPdfDocuments(diffType));
        addAction("menu.bulkexport.all_pdf_content", section, () -> exporter.exportAllPdfContent(diffType));
        addAction("menu.bulkexport.http_headers.request", section, () -> exporter.exportHttpHeadersRequest(diffType));
        addAction("menu.bulkexport.http_headers.response", section, () -> exporter.exportHttpHeadersResponse(diffType));
        addAction("menu.bulkexport.cookies", section, () -> exporter.exportCookies(diffType));
    }

    /**
     * Entry labels come from LinkPathType's label and alt label instead of message keys;
     * "pathtype" is handed to createEntry like any other key.
     */
    private void addPathTypeSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("pathtype");
        rootNode.addChild(section);
        addNamedAction(LinkPathType.ABSOLUTE.getLabel(), LinkPathType.ABSOLUTE.getAltLabel(), section, () -> exporter.exportLinkPathsAbsolute(diffType));
        addNamedAction(
            LinkPathType.PROTOCOL_RELATIVE.getLabel(),
            LinkPathType.PROTOCOL_RELATIVE.getAltLabel(),
            section,
            () -> exporter.exportLinkPathsProtocolRelative(diffType));
        addNamedAction(LinkPathType.ROOT_RELATIVE.getLabel(), LinkPathType.ROOT_RELATIVE.getAltLabel(), section, () -> exporter.exportLinkPathsRootRelative(diffType));
        addNamedAction(LinkPathType.PATH_RELATIVE.getLabel(), LinkPathType.PATH_RELATIVE.getAltLabel(), section, () -> exporter.exportLinkPathsPathRelative(diffType));
    }

    private void addSecuritySection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.security.title");
        rootNode.addChild(section);
        addItem(section, new SeoElementKeyFilter(SecurityTab.httpKey, config));
        addItem(section, new SeoElementKeyFilter(SecurityTab.httpsKey, config));
        addItem(section, new MixedContentFilter());
        addItem(section, new FormActionInsecureFilter());
        addItem(section, new UnsafeCrossOriginFilter());
        // Runs the same export as the protocol-relative path-type entry. The label is a message
        // formatted with the path type label as argument: translate for display and translateRaw
        // for the dev name.
        addNamedAction(
            Messages.translate("menu.bulkexport.pathtype.outlinks", LinkPathType.PROTOCOL_RELATIVE.getLabel()),
            Messages.translateRaw("menu.bulkexport.pathtype.outlinks", LinkPathType.PROTOCOL_RELATIVE.getAltLabel()),
            section,
            () -> exporter.exportLinkPathsProtocolRelative(diffType));
    }

    /**
     * Builds three subsections (internal and external, internal only, external only). Each is
     * filled from ResponseCodeFilterMapping for that direction and closed with an
     * error-or-redirect filter. The section is attached to the root only at the end, which still
     * keeps its populateMenu position because nothing else is added in between.
     */
    private void addResponseCodeSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.responsecode.title");
        final TreeNode<MenuEntry> allSection = MenuUtils.createEntry("urldirection.internal_and_external");
        final TreeNode<MenuEntry> internalSection = MenuUtils.createEntry("urldirection.internal");
        final TreeNode<MenuEntry> externalSection = MenuUtils.createEntry("urldirection.external");
        section.addChild(allSection);
        section.addChild(internalSection);
        section.addChild(externalSection);

        // The direction's own "all" key is left out of the list; the error filter below is built
        // on that key instead.
        ResponseCodeFilterMapping.keysFor(ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL).stream()
            .filter(key -> key != ResponseCodeFilter.responseCodeAll)
            .forEach(key -> addItem(allSection, new SeoElementKeyFilter(key, config)));
        // Takes the "all" key, a translated and a raw label, and DataChecks::isErrorOrRedirect as
        // the predicate that narrows the URLs.
        addItem(allSection, new ResponseCodeErrorFilter(
            ResponseCodeFilter.responseCodeAll,
            Messages.translate("tab.responsecode.filter.error"),
            Messages.translateRaw("tab.responsecode.filter.error"),
            DataChecks::isErrorOrRedirect,
            config));

        ResponseCodeFilterMapping.keysFor(ResponseCodeUrlDirection.INTERNAL).stream()
            .filter(key -> key != ResponseCodeFilter.internalAll)
            .forEach(key -> addItem(internalSection, new SeoElementKeyFilter(key, config)));
        addItem(internalSection, new ResponseCodeErrorFilter(
            ResponseCodeFilter.internalAll,
            Messages.translate("tab.responsecode.filter.error.internal"),
            Messages.translateRaw("tab.responsecode.filter.error.internal"),
            DataChecks::isErrorOrRedirect,
            config));

        ResponseCodeFilterMapping.keysFor(ResponseCodeUrlDirection.EXTERNAL).stream()
            .filter(key -> key != ResponseCodeFilter.externalAll)
            .forEach(key -> addItem(externalSection, new SeoElementKeyFilter(key, config)));
        addItem(externalSection, new ResponseCodeErrorFilter(
            ResponseCodeFilter.externalAll,
            Messages.translate("tab.responsecode.filter.error.external"),
            Messages.translateRaw("tab.responsecode.filter.error.external"),
            DataChecks::isErrorOrRedirect,
            config));
        rootNode.addChild(section);
    }

    /**
     * Every directive key except allKey, in the order getAllKeys returns them.
     */
    private void addDirectivesSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.directives.title");
        rootNode.addChild(section);
        DirectivesFilter.getAllKeys().stream()
            .filter(key -> key != DirectivesFilter.allKey)
            .forEach(key -> addItem(section, new SeoElementKeyFilter(key, config)));
    }

    /**
     * Every canonical key except allFilter, in getFilterKeys2 order.
     */
    private void addCanonicalsSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.canonicals.title");
        rootNode.addChild(section);
        CanonicalsFilter.getFilterKeys2().stream()
            .filter(key -> key != CanonicalsFilter.allFilter)
            .forEach(key -> addItem(section, new SeoElementKeyFilter(key, config)));
    }

    /**
     * Unlike directives and canonicals, the AMP "all" key is included and comes first; the list
     * order sets the menu order.
     */
    private void addAmpSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.amp.title");
        rootNode.addChild(section);
        final List<SeoElementFilterKey> ampKeys = Arrays.asList(
            AmpFilter.ampAll,
            AmpFilter.ampNon200,
            AmpFilter.ampNonReturnLink,
            AmpFilter.ampMissingCanonicalToNonAmp,
            AmpFilter.ampNonIndexableCanonical,
            AmpFilter.ampIndexable,
            AmpFilter.ampNonIndexable
        );
        ampKeys.forEach(key -> addItem(section, new SeoElementKeyFilter(key, config)));
    }

    /**
     * These entries bypass addItem, so none of them are registered in entriesByKey. Each entry
     * calls exportDetailedStructuredData with one or more keys.
     */
    private void addStructuredDataSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.structured_data.title");
        rootNode.addChild(section);
        addKeyEntry(StructuredDataFilter.containsStructuredData, section);
        // One entry exports the generic and the Google validation keys together; its label comes
        // from the first key in the list.
        addKeyListEntry(List.of(StructuredDataFilter.validationErrors, StructuredDataFilter.googleValidationErrors), section);
        addKeyListEntry(List.of(StructuredDataFilter.validationWarnings, StructuredDataFilter.googleValidationWarnings), section);
        addKeyEntry(StructuredDataFilter.jsonldUrls, section);
        addKeyEntry(StructuredDataFilter.microdataUrls, section);
        addKeyEntry(StructuredDataFilter.rdfaUrls, section);
    }

    /**
     * Mostly plain actions; only the soft-404 inlinks report goes through addItem and can register
     * a key.
     */
    private void addContentSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.content.title");
        rootNode.addChild(section);
        addAction("tab.content.filter.duplicates", section, () -> exporter.exportContentDuplicates(diffType));
        addAction("tab.content.filter.near_duplicates", section, () -> exporter.exportContentNearDuplicates(diffType));
        addAction("menu.bulkexport.content.semantically_similar", section, () -> exporter.exportContentCosineSimilarity(diffType));
        addItem(section, new Soft404InlinksReport());
        addAction("menu.bulkexport.content.spelling_errors", section, () -> exporter.exportSpellingGrammar(diffType));
        addAction("menu.bulkexport.content.spelling_errors_summary", section, () -> exporter.exportSpellingGrammarSummary(diffType));
    }


    /**
     * Every entry goes through addItem, so each image filter that exposes a key is registered.
     */
    private void addImagesSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("menu.bulkexport.images");
        rootNode.addChild(section);

        addItem(section, new AllImagesFilter());
        addItem(section, new ImagesAltFilter());
        addItem(section, new ImagesMissingAltReport());
        addItem(section, new ImagesNoAltFilter());
        addItem(section, new ImagesSizeFilter());
        addItem(section, new AltTextTooLongFilter());
        addItem(section, new ImageTypeFilter());
        addItem(section, new ImagesMissingSizeReport());
        addItem(section, new ImagesFileSizeFilter());
    }

    /**
     * Four InlinksReport entries, each built on one sitemap filter key.
     */
    private void addSitemapsSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("menu.bulkexport.sitemaps");
        rootNode.addChild(section);

        addItem(section, new InlinksReport(SitemapFilter.sitemapsUrlsInSitemap));
        addItem(section, new InlinksReport(SitemapFilter.sitemapsOrphanUrl));
        addItem(section, new InlinksReport(SitemapFilter.sitemapsNonIndexableUrlInSitemap));
        addItem(section, new InlinksReport(SitemapFilter.sitemapsInMultipleSitemaps));
    }


    private void addCustomSearchSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.custom_search.title");
        rootNode.addChild(section);

        // A config supplies the configured searches; without one, as in buildFilterEntries, the
        // tab's default keys are used.
        final List<SeoElementFilterKey> keys = config != null
            ? SeoElementTab.getCustomSearchKeys(config)
            : SeoElementTab.getKeysForTab(SeoElementTab.CUSTOM_SEARCH);

        for (final SeoElementFilterKey key : keys) {
            addItem(section, new SeoElementKeyFilter(key, config));
        }
    }

    private void addCustomExtractionSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.custom_extraction.title");
        rootNode.addChild(section);

        final List<SeoElementFilterKey> keys = config != null
            ? SeoElementTab.getCustomExtractionKeys(config)
            : SeoElementTab.getKeysForTab(SeoElementTab.CUSTOM_EXTRACTION);

        // An index loop is used because each entry's position is passed as the column index: for
        // example, the third extraction key exports with columnIndex 2.
        for (int i = 0; i < keys.size(); i++) {
            final SeoElementFilterKey key = keys.get(i);
            // Copied into a final local because the lambda can capture only effectively final
            // variables, and i changes each iteration.
            final int columnIndex = i;
            final SeoElementKeyFilter filter = new SeoElementKeyFilter(key, config);
            final PrefixedLabel label = new PrefixedLabel(filter);
            // Registered here instead of through addItem because the export call differs:
            // exportPrefixedLabel also needs the column index, and the labels come from the
            // filter's target and source labels.
            entriesByKey.put(key, filter);
            addNamedAction(
                filter.getTargetLabel(),
                filter.getSourceLabel(),
                section,
                () -> exporter.exportPrefixedLabel(diffType, label, columnIndex)
            );
        }
    }


    /**
     * Two filters through addItem, then a plain action for pages with JavaScript issues.
     */
    private void addJavascriptSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("tab.javascript.title");
        rootNode.addChild(section);
        addItem(section, new JavascriptBlockedResourcesFilter());
        addItem(section, new JavascriptLinksFilter());
        addAction("menu.bulkexport.javascript.pages_with_js_issues", section, () -> exporter.exportPagesWithJsIssues(diffType));
    }


    /**
     * Three plain actions; the API menu also uses this section on its own.
     */
    private void addUrlInspectionSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("configuration.gsc.url_inspection.title");
        rootNode.addChild(section);
        addAction("menu.bulkexport.url_inspection.rich_results", section, () -> exporter.exportRichResults(diffType));
        addAction("menu.bulkexport.url_inspection.referring_pages", section, () -> exporter.exportReferringPages(diffType));
        addAction("menu.bulkexport.url_inspection.sitemaps", section, () -> exporter.exportSitemaps(diffType));
    }


    /**
     * Two top-level actions pass a null category to cover every rule. One subsection per
     * selectable WCAG category then repeats the same two actions, scoped to that category.
     */
    private void addAccessibilitySection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("menu.reports.accessibility");
        rootNode.addChild(section);
        addAction("menu.bulkexport.accessibility.all_violations", section, () -> exporter.exportAccessibilityViolations(diffType, ViolationCategory.VIOLATIONS, null));
        addAction("menu.bulkexport.accessibility.all_incomplete", section, () -> exporter.exportAccessibilityViolations(diffType, ViolationCategory.INCOMPLETE, null));

        WcagCategory.getSelectableCategories().forEach(rule -> {
            // Built directly as a TreeNode from the category's localized and dev names, not
            // through MenuUtils.createEntry.
            final TreeNode<MenuEntry> ruleSection = new TreeNode<>(rule.getLocalizedName(), rule.getDevName());
            section.addChild(ruleSection);
            addAction("menu.bulkexport.accessibility.all_violations", ruleSection, () -> exporter.exportAccessibilityViolations(diffType, ViolationCategory.VIOLATIONS, rule));
            addAction("menu.bulkexport.accessibility.all_incomplete", ruleSection, () -> exporter.exportAccessibilityViolations(diffType, ViolationCategory.INCOMPLETE, rule));
        });
    }


    private void addIssuesSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("menu.bulkexport.issues.title");
        rootNode.addChild(section);
        // "All" passes every IssueType value; the next three entries pass a single type each.
        addAction("menu.bulkexport.all", section, () -> exporter.exportIssuesBulk(diffType, IssueType.values()));
        addAction("issue.type.issue", section, () -> exporter.exportIssuesBulk(diffType, IssueType.ISSUE));
        addAction("issue.type.warning", section, () -> exporter.exportIssuesBulk(diffType, IssueType.WARNING));
        addAction("issue.type.opportunity", section, () -> exporter.exportIssuesBulk(diffType, IssueType.OPPORTUNITY));
    }


    /**
     * Children are added before the section is attached, but its position under the root is still
     * set by the attach call. This section is shared with the API menu.
     */
    private void addAiSection() {
        final TreeNode<MenuEntry> section = MenuUtils.createEntry("menu.bulkexport.ai.title");
        addAction("menu.bulkexport.ai.images", section, () -> exporter.exportAiImages(diffType));
        addAction("menu.bulkexport.ai.tts", section, () -> exporter.exportAiAudio(diffType));
        rootNode.addChild(section);
    }


    /**
     * PrefixedLabel supplies both the item label and the dev label. The filter is registered only
     * when getFilterKey is present, and the export passes the label to exportLabelled.
     */
    private void addItem(final TreeNode<MenuEntry> section, final SeoElementFilter2 filter) {
        final PrefixedLabel label = new PrefixedLabel(filter);
        filter.getFilterKey().ifPresent(key -> entriesByKey.put(key, filter));
        addNamedAction(label.getItemLabel(), label.getDevLabel(), section, () -> exporter.exportLabelled(diffType, label));
    }


    /**
     * Uses the same message key twice: translated for display and raw for the dev name.
     */
    private static void addAction(final String key, final TreeNode<MenuEntry> section, final Runnable action) {
        addNamedAction(Messages.translate(key), Messages.translateRaw(key), section, action);
    }

    /**
     * The list must be non-empty, since getFirst throws NoSuchElementException on an empty list.
     * Only the first key labels the entry, while the export receives all of the keys.
     */
    private void addKeyListEntry(final List<SeoElementFilterKey> keys, final TreeNode<MenuEntry> section) {
        addKeyAction(keys.getFirst(), section, () -> exporter.exportDetailedStructuredData(diffType, keys));
    }

    /**
     * Wraps the single key in a one-element list so both entry kinds call the same export method.
     */
    private void addKeyEntry(final SeoElementFilterKey key, final TreeNode<MenuEntry> section) {
        addKeyAction(key, section, () -> exporter.exportDetailedStructuredData(diffType, List.of(key)));
    }

    /**
     * Labels the entry with the key's localized name and dev name.
     */
    private static void addKeyAction(final SeoElementFilterKey key, final TreeNode<MenuEntry> section, final Runnable action) {
        addNamedAction(key.getLocalizedName(), key.getDevName(), section, action);
    }

    /**
     * Shared end point of every entry builder. It creates the node, attaches it to the section,
     * computes its usage path, and stores a MenuEntry whose runnable is the tracking wrapper.
     */
    private static void addNamedAction(final String localizedName, final String devName, final TreeNode<MenuEntry> section, final Runnable action) {
        final TreeNode<MenuEntry> entry = new TreeNode<>(localizedName, devName);
        section.addChild(entry);
        // Computed once, after the node is attached to its section, and captured by the wrapper.
        // For crawl-diff sub-menus this happens before their roots are attached under the combined
        // root.
        final String path = UsageKeys.pathOf(entry);
        // records a usage event for the menu path before running the export
        final Runnable tracked = () -> {
            // The event carries the "export:" prefix and the captured path in both key positions.
            UsageEventService.record(new KeyedUsageEvent("export:", path, path));
            action.run();
        };
        // The localized name labels the entry; the UI is handed only the wrapped runnable, so
        // every run is recorded.
        entry.setValue(new MenuEntry(localizedName, tracked));
    }


    /**
     * Contains only the URL inspection and AI sections, with no queued-URLs entry. Neither section
     * uses addItem, so entriesByKey stays empty.
     */
    private static BulkExportMenu2 createApiMenu(final MenuListener exporter, final SpiderConfigPersistableState config) {
        final BulkExportMenu2 menu = new BulkExportMenu2(exporter, config, DiffType.CRAWL, "menu.bulkexport.title");
        menu.addUrlInspectionSection();
        menu.addAiSection();
        return menu;
    }

    /**
     * Full menu with DiffType.CRAWL, used for both SPIDER and LIST modes.
     */
    private static BulkExportMenu2 createCrawlMenu(final MenuListener exporter, final SpiderConfigPersistableState config) {
        final BulkExportMenu2 menu = new BulkExportMenu2(exporter, config, DiffType.CRAWL, "menu.bulkexport.title");
        menu.populateMenu();
        return menu;
    }


    /**
     * Builds two full menus, each with the config and diffType of its own session and labelled
     * current or previous. Both are nested under a third root that has no sections of its own.
     */
    private static BulkExportMenu2 createCrawlDiffMenu(final MenuListener exporter, final CrawlSessionResults crawlSessionResults) {
        final BulkExportMenu2 currentMenu = new BulkExportMenu2(
            exporter,
            resolveConfig(crawlSessionResults, DiffType.DIFF_CURRENT),
            DiffType.DIFF_CURRENT,
            "crawldiff.crawldifftype.current"
        );
        currentMenu.populateMenu();

        final BulkExportMenu2 previousMenu = new BulkExportMenu2(
            exporter,
            resolveConfig(crawlSessionResults, DiffType.DIFF_PREVIOUS),
            DiffType.DIFF_PREVIOUS,
            "crawldiff.crawldifftype.previous"
        );
        previousMenu.populateMenu();

        // The combined root carries CRAWL as its diffType and the CRAWL session's config, but it
        // holds only the two sub-menus, so neither value reaches any action.
        final BulkExportMenu2 diffMenu = new BulkExportMenu2(
            exporter,
            resolveConfig(crawlSessionResults, DiffType.CRAWL),
            DiffType.CRAWL,
            "menu.bulkexport.title"
        );
        diffMenu.rootNode.addChild(currentMenu.rootNode);
        diffMenu.rootNode.addChild(previousMenu.rootNode);
        return diffMenu;
    }


    /**
     * Returns null when there are no session results. Otherwise it returns the config of the
     * session for the given diff type, dereferencing getSession's result directly.
     */
    private static SpiderConfigPersistableState resolveConfig(final CrawlSessionResults crawlSessionResults, final DiffType diffType) {
        SpiderConfigPersistableState config = null;
        if (crawlSessionResults != null) {
            config = crawlSessionResults.getSession(diffType).getConfig();
        }
        return config;
    }
}
