/*
 * Assembles a tree of export menu entries in which each leaf holds a label and a Runnable that
 * asks the export controller to write one kind of export from the crawl results. Group builders
 * append subgroups to the root in a fixed order, and every leaf goes through addLeafEntry;
 * report-based and custom extraction leaves also record their filter in filtersByKey. The actions
 * read controller and results only when they run, so the static factories can build the tree with
 * null arguments: buildMenuItems flattens it for listing, buildFilters keeps only the filter map,
 * and the two create methods keep the tree itself. Each instance is populated once, by the factory
 * that creates it.
 */
package seo.spider.ui.menu;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.AbstractReport;
import seo.spider.reports.AllAnchorTextReport;
import seo.spider.reports.AllOutlinksExport;
import seo.spider.reports.BlockedResourcesExport;
import seo.spider.reports.CombinedImagesMissingAltFilter;
import seo.spider.reports.CrawlConfig;
import seo.spider.reports.ExternalHyperlinksFilter;
import seo.spider.reports.FollowNofollowInlinksReport;
import seo.spider.reports.FormUrlInsecureFilter;
import seo.spider.reports.ImagesAllExport;
import seo.spider.reports.ImagesAltTextFilter;
import seo.spider.reports.ImagesMissingAltFilter;
import seo.spider.reports.ImagesMissingAltTextFilter;
import seo.spider.reports.IncorrectlySizedImagesFilter;
import seo.spider.reports.InlinksFilter;
import seo.spider.reports.InlinksFilter2;
import seo.spider.reports.InternalNofollowInlinksReport;
import seo.spider.reports.InternalNofollowOutlinksFilter;
import seo.spider.reports.JavascriptLinksReport;
import seo.spider.reports.LanguageStats;
import seo.spider.reports.LocalHostOutlinksFilter;
import seo.spider.reports.MixedContentFilter;
import seo.spider.reports.NoAnchorTextOutlinksFilter;
import seo.spider.reports.NonDescriptiveAnchorOutlinksFilter;
import seo.spider.reports.NonIndexableInlinksFilter;
import seo.spider.reports.OversizedImagesReport;
import seo.spider.reports.PredicateInlinksFilter;
import seo.spider.reports.SeoElementFilter;
import seo.spider.reports.SitemapInlinksFilter;
import seo.spider.reports.Soft404InlinksExport;
import seo.spider.reports.UnsafeCrossOriginFilter;
import seo.spider.reports.ViolationKind;
import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.AmpElement;
import seo.spider.seoelements.CanonicalsElement;
import seo.spider.seoelements.DirectivesSeoElement;
import seo.spider.seoelements.ResponseCodeElement;
import seo.spider.seoelements.SecurityCrawlAnalysis;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.seoelements.SitemapsElement;
import seo.spider.seoelements.StructuredDataElement;
import seo.spider.ui.ExportController;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.UrlDirection;
import seo.spider.ui.UrlDirectionKeys;

import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.utils.V.tree.TreeNode;

/**
 * Builds the "Bulk Export" menu as a {@link TreeNode}{@code <LabelledAction>} tree whose leaves
 * carry the {@code Runnable} that performs each export.
 */
public final class BulkExportMenu2 {

	/**
	 * Root node that every group method attaches its subgroup to; its children appear in the order
	 * the add methods run.
	 */
	private final TreeNode<LabelledAction> rootGroup;
	private final ExportController controller;
	private final CrawlStorageType results;
	private final SpiderConfigPersistableState config;
	/**
	 * Filters registered while the tree is built, keyed by filter key. An EnumMap holds one value
	 * per key, so if two entries report the same key the one added later replaces the earlier one,
	 * which makes the call order in addMenuEntries decide which filter is kept.
	 */
	private final Map<SeoElementFilterKey, SeoElementFilter> filtersByKey = new EnumMap<>(SeoElementFilterKey.class);

	/**
	 * Private so that every instance comes from a factory that then fills the tree; the factories
	 * show that any of the three arguments may be null.
	 */
	private BulkExportMenu2(final ExportController exportController,
							final SpiderConfigPersistableState spiderConfig,
							final CrawlStorageType crawlResults) {
		this.controller = exportController;
		this.results = crawlResults;
		this.config = spiderConfig;
		// The root must exist before any add method runs, since they all attach to it.
		this.rootGroup = MenuItemUtils.createLocalized("menu.bulkexport.title");
	}

	/**
	 * Builds the full menu tree without an export controller and flattens it.
	 * @param config the Spider config to build menu from
	 * @return the flattened menu items
	 */
	public static List<FlattenedMenuNode> buildMenuItems(final SpiderConfigPersistableState config) {
		// No controller or results are given: the tree is only flattened, and the leaf actions,
		// which would need them, are not run here.
		final BulkExportMenu2 menu = new BulkExportMenu2(null, config, null);
		menu.addMenuEntries();
		return FlattenedMenuNode.flatten(menu.rootGroup);
	}

	/** Creates and populates the menu tree with an export controller. */
	public static BulkExportMenu2 createWithController(final ExportController exportController,
												   final SpiderConfigPersistableState spiderConfig,
												   final CrawlStorageType crawlResults) {
		// The tree holds the full menu, and each leaf action calls this controller with these
		// results when it runs.
		final BulkExportMenu2 menu = new BulkExportMenu2(exportController, spiderConfig, crawlResults);
		menu.addMenuEntries();
		return menu;
	}

	/**
	 * Creates the menu tree with an {@link ExportLocationChooser}, containing only the
	 * URL Inspection and AI export groups.
	 */
	public static BulkExportMenu2 createWithDisplay(final ExportLocationChooser display,
											    final SpiderConfigPersistableState spiderConfig,
											    final CrawlStorageType crawlResults) {
		// The chooser is passed where an ExportController is expected, so by type it is one. Only
		// the URL Inspection and AI groups are added, both made of action entries, so filtersByKey
		// stays empty and there is no queued URLs entry.
		final BulkExportMenu2 menu = new BulkExportMenu2(display, spiderConfig, crawlResults);
		menu.addUrlInspectionExports();
		menu.addAiExports();
		return menu;
	}

	/**
	 * Walks the menu tree without building UI. Returns all filters from leaves.
	 */
	public static Map<SeoElementFilterKey, SeoElementFilter> buildFilters() {
		// With a null config, the custom search and custom extraction groups fall back to the
		// static filter keys of their tabs, and every filter is built with a null config.
		final BulkExportMenu2 menu = new BulkExportMenu2(null, null, null);
		menu.addMenuEntries();
		// Map.copyOf returns an unmodifiable snapshot holding the filters registered by addEntry
		// and by the custom extraction group; action and key entries add nothing to it.
		return Map.copyOf(menu.filtersByKey);
	}

	/** The built menu tree root. */
	public TreeNode<LabelledAction> getRootGroup() { return rootGroup; }

	/** Fills the root group with all submenu groups, populating the filter map as a side effect. */
	private void addMenuEntries() {
		// Queued URLs — top-level item before submenu groups
		addActionEntry("menu.bulkexport.queuedurls", rootGroup, () -> controller.exportQueuedUrls(results));

		// Groups are appended to the root in this order, which is their order in the menu and, for
		// duplicate filter keys, the order in which later registrations overwrite earlier ones in
		// filtersByKey.
		addLinkExports();
		addWebExports();
		addPathTypeExports();
		addSecurityExports();
		addResponseCodeExports();
		addContentExports();
		addImageExports();
		addCanonicalExports();
		addDirectiveExports();
		addJavascriptExports();
		addAmpExports();
		addStructuredDataExports();
		addSitemapExports();
		addCustomSearchExports();
		addCustomExtractionExports();
		addUrlInspectionExports();
		addAccessibilityExports();
		addIssueExports();
		addAiExports();
	}

	/**
	 * One filter for all response codes is followed by report objects; each goes through addEntry,
	 * so any filter key a report reports is registered as well.
	 */
	private void addLinkExports() {
		final TreeNode<LabelledAction> links = MenuItemUtils.createLocalized("menu.bulkexport.links");
		rootGroup.addChild(links);

		// All inlinks — filter-based
		addEntry(links, new InlinksFilter2(ResponseCodeElement.allKey, config));
		// Remaining report-based items
		addEntry(links, new AllOutlinksExport());
		addEntry(links, new AllAnchorTextReport());
		addEntry(links, new ExternalHyperlinksFilter());
		addEntry(links, new InternalNofollowOutlinksFilter());
		addEntry(links, new NoAnchorTextOutlinksFilter());
		addEntry(links, new NonDescriptiveAnchorOutlinksFilter());
		addEntry(links, new FollowNofollowInlinksReport());
		addEntry(links, new InternalNofollowInlinksReport());
		addEntry(links, new LocalHostOutlinksFilter());
		addEntry(links, new NonIndexableInlinksFilter());
	}

	private void addWebExports() {
		final TreeNode<LabelledAction> web = MenuItemUtils.createLocalized("menu.bulkexport.web");
		rootGroup.addChild(web);

		// Each web entry only calls a controller method with the results; none registers a filter.
		addActionEntry("menu.bulkexport.screenshots", web, () -> controller.exportScreenshots(results));
		addActionEntry("menu.bulkexport.archived_site", web, () -> controller.exportArchivedSite(results));
		addActionEntry("menu.bulkexport.allpagesource", web, () -> controller.exportAllPageSource(results));
		addActionEntry("menu.bulkexport.all_page_text", web, () -> controller.exportAllPageText(results));
		addActionEntry("menu.bulkexport.all_pdf_documents", web, () -> controller.exportAllPdfDocuments(results));
		addActionEntry("menu.bulkexport.all_pdf_content", web, () -> controller.exportAllPdfContent(results));
		addActionEntry("menu.bulkexport.http_headers.request", web, () -> controller.exportRequestHeaders(results));
		addActionEntry("menu.bulkexport.http_headers.response", web, () -> controller.exportResponseHeaders(results));
		addActionEntry("menu.bulkexport.cookies", web, () -> controller.exportCookies(results));
	}

	private void addPathTypeExports() {
		final TreeNode<LabelledAction> pathTypes = MenuItemUtils.createLocalized("pathtype");
		rootGroup.addChild(pathTypes);

		// Label and tooltip come straight from each LinkPathType constant rather than from
		// Messages.
		addLeafEntry(LinkPathType.ABSOLUTE.getLabel(), LinkPathType.ABSOLUTE.getDescription(),
				pathTypes, () -> controller.exportAbsoluteLinks(results));
		addLeafEntry(LinkPathType.PROTOCOL_RELATIVE.getLabel(), LinkPathType.PROTOCOL_RELATIVE.getDescription(),
				pathTypes, () -> controller.exportProtocolRelativeLinks(results));
		addLeafEntry(LinkPathType.ROOT_RELATIVE.getLabel(), LinkPathType.ROOT_RELATIVE.getDescription(),
				pathTypes, () -> controller.exportRootRelativeLinks(results));
		addLeafEntry(LinkPathType.PATH_RELATIVE.getLabel(), LinkPathType.PATH_RELATIVE.getDescription(),
				pathTypes, () -> controller.exportPathRelativeLinks(results));
	}

	/**
	 * Plain HTTP and HTTPS URLs are exported through InlinksFilter2 with the current config, then
	 * three report filters follow. The last leaf reuses exportProtocolRelativeLinks, the same
	 * action as in the path type group, under a label and tooltip formatted from the
	 * protocol-relative label and description.
	 */
	private void addSecurityExports() {
		final TreeNode<LabelledAction> security = MenuItemUtils.createLocalized("tab.security.title");
		rootGroup.addChild(security);

		addEntry(security, new InlinksFilter2(SecurityCrawlAnalysis.HTTP_FILTER, config));
		addEntry(security, new InlinksFilter2(SecurityCrawlAnalysis.HTTPS_FILTER, config));
		addEntry(security, new MixedContentFilter());
		addEntry(security, new FormUrlInsecureFilter());
		addEntry(security, new UnsafeCrossOriginFilter());

		// Protocol-relative outlinks export (LinkPathType, not a filter)
		addLeafEntry(Messages.get("menu.bulkexport.pathtype.outlinks", LinkPathType.PROTOCOL_RELATIVE.getLabel()),
				Messages.getTooltip("menu.bulkexport.pathtype.outlinks", LinkPathType.PROTOCOL_RELATIVE.getDescription()),
				security, () -> controller.exportProtocolRelativeLinks(results));
	}

	/**
	 * Within each direction every key is added except that direction's all key, and an
	 * error-or-redirect filter over that all key is appended last in its place. For example, for
	 * INTERNAL every key but internalAllKey gets an InlinksFilter2, then one
	 * PredicateInlinksFilter over internalAllKey is built with StatusCodes::isErrorOrRedirect as
	 * its predicate.
	 */
	private void addResponseCodeExports() {
		final TreeNode<LabelledAction> responseCodes = MenuItemUtils.createLocalized("tab.responsecode.title");

		final TreeNode<LabelledAction> internalAndExternal = MenuItemUtils.createLocalized("urldirection.internal_and_external");
		final TreeNode<LabelledAction> internal = MenuItemUtils.createLocalized("urldirection.internal");
		final TreeNode<LabelledAction> external = MenuItemUtils.createLocalized("urldirection.external");

		// Subgroups appear in this order: both directions, internal, external.
		responseCodes.addChild(internalAndExternal);
		responseCodes.addChild(internal);
		responseCodes.addChild(external);

		// SeoElementFilterKey is the key type of an EnumMap, so it is an enum and != compares
		// constants by identity.
		UrlDirectionKeys.keysFor(UrlDirection.INTERNAL_AND_EXTERNAL).stream()
				.filter(key -> key != ResponseCodeElement.allKey)
				.forEach(key -> addEntry(internalAndExternal, new InlinksFilter2(key, config)));
		// The predicate-based entry takes the place of the removed all key and is labelled from
		// the error message key, not from the key itself.
		addEntry(internalAndExternal, new PredicateInlinksFilter(ResponseCodeElement.allKey,
				Messages.get("tab.responsecode.filter.error"),
				Messages.getTooltip("tab.responsecode.filter.error"),
				StatusCodes::isErrorOrRedirect, config));

		UrlDirectionKeys.keysFor(UrlDirection.INTERNAL).stream()
				.filter(key -> key != ResponseCodeElement.internalAllKey)
				.forEach(key -> addEntry(internal, new InlinksFilter2(key, config)));
		addEntry(internal, new PredicateInlinksFilter(ResponseCodeElement.internalAllKey,
				Messages.get("tab.responsecode.filter.error.internal"),
				Messages.getTooltip("tab.responsecode.filter.error.internal"),
				StatusCodes::isErrorOrRedirect, config));

		UrlDirectionKeys.keysFor(UrlDirection.EXTERNAL).stream()
				.filter(key -> key != ResponseCodeElement.externalAllKey)
				.forEach(key -> addEntry(external, new InlinksFilter2(key, config)));
		addEntry(external, new PredicateInlinksFilter(ResponseCodeElement.externalAllKey,
				Messages.get("tab.responsecode.filter.error.external"),
				Messages.getTooltip("tab.responsecode.filter.error.external"),
				StatusCodes::isErrorOrRedirect, config));

		// Attached only after it is filled; no other root child is added while this method runs,
		// so the group still follows Security in the menu.
		rootGroup.addChild(responseCodes);
	}

	private void addDirectiveExports() {
		final TreeNode<LabelledAction> directives = MenuItemUtils.createLocalized("tab.directives.title");
		rootGroup.addChild(directives);

		// Every key applyUpdates returns gets an entry except the group's all key.
		DirectivesSeoElement.applyUpdates().stream()
				.filter(key -> key != DirectivesSeoElement.all)
				.forEach(key -> addEntry(directives, new InlinksFilter2(key, config)));
	}

	private void addCanonicalExports() {
		final TreeNode<LabelledAction> canonicals = MenuItemUtils.createLocalized("tab.canonicals.title");
		rootGroup.addChild(canonicals);

		CanonicalsElement.applyUpdates().stream()
				.filter(key -> key != CanonicalsElement.allKey)
				.forEach(key -> addEntry(canonicals, new InlinksFilter2(key, config)));
	}

	private void addAmpExports() {
		final TreeNode<LabelledAction> amp = MenuItemUtils.createLocalized("tab.amp.title");
		rootGroup.addChild(amp);

		// Unlike directives and canonicals, this fixed list includes the all key, and the list
		// order sets the menu order.
		Arrays.asList(AmpElement.all, AmpElement.ampUrls, AmpElement.ampErrors, AmpElement.ampWarnings,
				AmpElement.ampCanonicals, AmpElement.ampNonIndexable, AmpElement.ampOther)
				.forEach(key -> addEntry(amp, new InlinksFilter2(key, config)));
	}

	private void addStructuredDataExports() {
		final TreeNode<LabelledAction> structuredData = MenuItemUtils.createLocalized("tab.structured_data.title");
		rootGroup.addChild(structuredData);

		// Structured data leaves export by key through exportKeys and register nothing in
		// filtersByKey.
		addKeyEntry(StructuredDataElement.containsStructuredDataKey, structuredData);
		// Pairs a key with its Google counterpart in one leaf labelled by the first key; the
		// export receives both keys.
		addKeyGroup(List.of(StructuredDataElement.validationErrorsKey,
				StructuredDataElement.googleValidationErrorsKey), structuredData);
		addKeyGroup(List.of(StructuredDataElement.validationWarningsKey,
				StructuredDataElement.googleValidationWarningsKey), structuredData);
		addKeyEntry(StructuredDataElement.jsonldUrlsKey, structuredData);
		addKeyEntry(StructuredDataElement.microdataUrlsKey, structuredData);
		addKeyEntry(StructuredDataElement.rdfaUrlsKey, structuredData);
	}

	private void addContentExports() {
		final TreeNode<LabelledAction> content = MenuItemUtils.createLocalized("tab.content.title");
		rootGroup.addChild(content);

		// Content mixes controller actions with one report entry, so only the soft 404 report can
		// add to filtersByKey here.
		addActionEntry("tab.content.filter.duplicates", content, () -> controller.exportDuplicates(results));
		addActionEntry("tab.content.filter.near_duplicates", content, () -> controller.exportNearDuplicates(results));
		addActionEntry("menu.bulkexport.content.semantically_similar", content, () -> controller.exportSemanticallySimilar(results));
		addEntry(content, new Soft404InlinksExport());
		addActionEntry("menu.bulkexport.content.spelling_errors", content, () -> controller.exportSpellingErrors(results));
		addActionEntry("menu.bulkexport.content.spelling_errors_summary", content, () -> controller.exportSpellingErrorsSummary(results));
	}

	private void addImageExports() {
		final TreeNode<LabelledAction> images = MenuItemUtils.createLocalized("menu.bulkexport.images");
		rootGroup.addChild(images);

		// Every image entry is a report sent through addEntry.
		addEntry(images, new ImagesAllExport());
		addEntry(images, new ImagesMissingAltTextFilter());
		addEntry(images, new ImagesMissingAltFilter());
		addEntry(images, new CombinedImagesMissingAltFilter());
		addEntry(images, new OversizedImagesReport());
		addEntry(images, new ImagesAltTextFilter());
		addEntry(images, new IncorrectlySizedImagesFilter());
		addEntry(images, new LanguageStats());
	}

	private void addSitemapExports() {
		final TreeNode<LabelledAction> sitemaps = MenuItemUtils.createLocalized("menu.bulkexport.sitemaps");
		rootGroup.addChild(sitemaps);

		// Each sitemap entry is a SitemapInlinksFilter for one sitemap key, built without the
		// config.
		addEntry(sitemaps, new SitemapInlinksFilter(SitemapsElement.urlsInSitemapKey));
		addEntry(sitemaps, new SitemapInlinksFilter(SitemapsElement.orphanUrlKey));
		addEntry(sitemaps, new SitemapInlinksFilter(SitemapsElement.nonIndexableUrlKey));
		addEntry(sitemaps, new SitemapInlinksFilter(SitemapsElement.multipleSitemapsKey));
	}

	private void addCustomSearchExports() {
		final TreeNode<LabelledAction> customSearch = MenuItemUtils.createLocalized("tab.custom_search.title");
		rootGroup.addChild(customSearch);

		// With a config the keys come from it; otherwise, as in buildFilters, the tab's static
		// filter keys are used. One InlinksFilter2 entry is added per key, so an empty key list
		// leaves the group empty.
		for (var key : config != null
				? SeoElementTab.getCustomSearchKeys(config)
				: SeoElementTab.getFilterKeys(SeoElementTab.CUSTOM_SEARCH)) {
			addEntry(customSearch, new InlinksFilter2(key, config));
		}
	}

	private void addCustomExtractionExports() {
		final TreeNode<LabelledAction> customExtraction = MenuItemUtils.createLocalized("tab.custom_extraction.title");
		rootGroup.addChild(customExtraction);

		final var keys = config != null
				? SeoElementTab.getCustomExtractionKeys(config)
				: SeoElementTab.getFilterKeys(SeoElementTab.CUSTOM_EXTRACTION);

		// The index is the key's position in the list and is passed to exportConfigAt; for the
		// third key the action calls exportConfigAt(results, crawlConfig, 2).
		for (int index = 0; index < keys.size(); index++) {
			var key = keys.get(index);
			InlinksFilter filter = new InlinksFilter(key, config);
			CrawlConfig crawlConfig = new CrawlConfig(filter);
			// These filters bypass addEntry and are registered directly under their key, replacing
			// any earlier filter for it.
			filtersByKey.put(key, filter);
			// The lambda needs an effectively final copy of the loop counter, which changes on
			// each iteration.
			final int currentIndex = index;
			// The filter's description is the leaf text and its name the tooltip.
			addLeafEntry(filter.getDescription(), filter.getName(), customExtraction,
					() -> controller.exportConfigAt(results, crawlConfig, currentIndex));
		}
	}

	private void addJavascriptExports() {
		final TreeNode<LabelledAction> javascript = MenuItemUtils.createLocalized("tab.javascript.title");
		rootGroup.addChild(javascript);

		addEntry(javascript, new BlockedResourcesExport());
		addEntry(javascript, new JavascriptLinksReport());
		addActionEntry("menu.bulkexport.javascript.pages_with_js_issues", javascript, () -> controller.exportPagesWithJsIssues(results));
	}

	private void addUrlInspectionExports() {
		final TreeNode<LabelledAction> urlInspection = MenuItemUtils.createLocalized("configuration.gsc.url_inspection.title");
		rootGroup.addChild(urlInspection);

		// These three leaves are also the whole URL Inspection group built by createWithDisplay.
		addActionEntry("menu.bulkexport.url_inspection.rich_results", urlInspection, () -> controller.exportRichResults(results));
		addActionEntry("menu.bulkexport.url_inspection.referring_pages", urlInspection, () -> controller.exportReferringPages(results));
		addActionEntry("menu.bulkexport.url_inspection.sitemaps", urlInspection, () -> controller.exportUrlInspectionSitemaps(results));
	}

	private void addAccessibilityExports() {
		final TreeNode<LabelledAction> accessibility = MenuItemUtils.createLocalized("menu.reports.accessibility");
		rootGroup.addChild(accessibility);

		// The two top-level entries pass a null category to exportAccessibility, unlike the
		// per-category entries below.
		addActionEntry("menu.bulkexport.accessibility.all_violations", accessibility, () -> controller.exportAccessibility(results, ViolationKind.VIOLATIONS, null));
		addActionEntry("menu.bulkexport.accessibility.all_incomplete", accessibility, () -> controller.exportAccessibility(results, ViolationKind.INCOMPLETE, null));

		// Each selectable category gets a subgroup named by its tag name and display name that
		// repeats the same two message keys, so the labels repeat under each category while the
		// category argument differs.
		WcagCategory.getSelectableCategories().forEach(category -> {
			final TreeNode<LabelledAction> categoryNode = new TreeNode<>(category.getTagName(), category.getDisplayName());
			accessibility.addChild(categoryNode);
			addActionEntry("menu.bulkexport.accessibility.all_violations", categoryNode,
					() -> controller.exportAccessibility(results, ViolationKind.VIOLATIONS, category));
			addActionEntry("menu.bulkexport.accessibility.all_incomplete", categoryNode,
					() -> controller.exportAccessibility(results, ViolationKind.INCOMPLETE, category));
		});
	}

	private void addIssueExports() {
		final TreeNode<LabelledAction> issues = MenuItemUtils.createLocalized("menu.bulkexport.issues.title");
		rootGroup.addChild(issues);

		// All passes every IssueType constant from values(); the other three pass one type each.
		addActionEntry("menu.bulkexport.all", issues, () -> controller.exportIssues(results, IssueType.values()));
		addActionEntry("issue.type.issue", issues, () -> controller.exportIssues(results, IssueType.ISSUE));
		addActionEntry("issue.type.warning", issues, () -> controller.exportIssues(results, IssueType.WARNING));
		addActionEntry("issue.type.opportunity", issues, () -> controller.exportIssues(results, IssueType.OPPORTUNITY));
	}

	private void addAiExports() {
		// Entries are added before the group is attached; as the last group it ends the menu
		// either way.
		final TreeNode<LabelledAction> ai = MenuItemUtils.createLocalized("menu.bulkexport.ai.title");
		addActionEntry("menu.bulkexport.ai.images", ai, () -> controller.exportAiImages(results));
		addActionEntry("menu.bulkexport.ai.tts", ai, () -> controller.exportAiTts(results));
		rootGroup.addChild(ai);
	}

	/** Adds a report-based entry and registers its filter by key. */
	private void addEntry(final TreeNode<LabelledAction> group, final AbstractReport report) {
		// One CrawlConfig per report is made here and captured by the leaf's action, so every run
		// exports with the same config object. Its source name labels the leaf and its bare name
		// becomes the tooltip.
		final CrawlConfig crawlConfig = new CrawlConfig(report);
		// A report without a filter key still gets a leaf but adds nothing to the map.
		report.getFilterKey().ifPresent(key -> filtersByKey.put(key, report));
		addLeafEntry(crawlConfig.getSourceName(), crawlConfig.getBareName(), group,
				() -> controller.exportConfig(results, crawlConfig));
	}

	/** Adds an action entry whose label and tooltip come from a message key. */
	private static void addActionEntry(final String messageKey,
									  final TreeNode<LabelledAction> group,
									  final Runnable action) {
		// The same message key supplies both the text and the tooltip through Messages.
		addLeafEntry(Messages.get(messageKey), Messages.getTooltip(messageKey), group, action);
	}

	/** Adds a filter entry using the first key of a group. */
	private void addKeyGroup(final List<SeoElementFilterKey> keys,
							 final TreeNode<LabelledAction> group) {
		// getFirst throws NoSuchElementException on an empty list, so keys must hold at least one
		// key; only the first labels the leaf, while all of them are exported.
		addKeyActionEntry(keys.getFirst(), group,
				() -> controller.exportKeys(results, keys));
	}

	/** Adds a filter entry for a single key. */
	private void addKeyEntry(final SeoElementFilterKey key,
							 final TreeNode<LabelledAction> group) {
		// Wrapping the key in a one-element list keeps the export call the same as for key groups.
		addKeyActionEntry(key, group,
				() -> controller.exportKeys(results, List.of(key)));
	}

	/** Adds a leaf entry labelled by the filter key, with the given action. */
	private static void addKeyActionEntry(final SeoElementFilterKey key,
										  final TreeNode<LabelledAction> group,
										  final Runnable action) {
		// The key's label is the leaf text and its key name the tooltip.
		addLeafEntry(key.getLabel(), key.getKeyName(), group, action);
	}

	/** Adds a leaf entry with pre-resolved name, tooltip, and action. */
	private static void addLeafEntry(final String name, final String tooltip,
									 final TreeNode<LabelledAction> group,
								final Runnable action) {
		// The name is both the node's first argument and the LabelledAction label, so the shown
		// text and the action's label match.
		final TreeNode<LabelledAction> leaf = new TreeNode<>(name, tooltip);
		leaf.setValue(new LabelledAction(name, action));
		// Leaves are appended, so they show in call order.
		group.addChild(leaf);
	}
}
