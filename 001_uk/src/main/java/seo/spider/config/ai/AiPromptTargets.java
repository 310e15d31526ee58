/*
 * Builds a fixed catalogue of AI prompt targets, each pairing a content type, a translation key, a
 * token, a label, a value extractor over a crawled link and a list of configuration checks. The
 * static block runs once at class load and groups every target into menu entries in a set order:
 * the HTML group with custom extraction slots, then the PDF group, then URL-detail fields with
 * custom JavaScript slots, then the image target. Lookups by token, listing by content type and
 * the token list all read that one shared list. The extractors share helpers that format column
 * values and, for page text and PDF content, trim the text to the provider's configured character
 * range.
 */
package seo.spider.config.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

import javafx.beans.binding.Bindings;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.PageContentLimits;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.WordCountColumn;
import uk.co.mivotor.seospider.columns.AverageWordsPerSentenceColumn;
import uk.co.mivotor.seospider.columns.FolderDepthColumn;
import uk.co.mivotor.seospider.columns.ResponseTimeColumn;
import uk.co.mivotor.seospider.columns.PageTitleLengthIndexColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.LastModifiedColumn;
import uk.co.mivotor.seospider.columns.ReadabilityScoreColumn;
import uk.co.mivotor.seospider.columns.ReadabilityColumn;
import uk.co.mivotor.seospider.columns.PageTransferSizeColumn;
import uk.co.mivotor.seospider.columns.Co2UsageColumn;
import uk.co.mivotor.seospider.columns.SpellingErrorsColumn;
import uk.co.mivotor.seospider.columns.MetaRobots;
import uk.co.mivotor.seospider.columns.MetaDescriptionLength;
import uk.co.mivotor.seospider.columns.CanonicalLinkElementColumn2;
import uk.co.mivotor.seospider.columns.LanguageColumn;
import uk.co.mivotor.seospider.columns.CarbonRatingColumn;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.columns.SentenceCountColumn;
import uk.co.mivotor.seospider.columns.TotalTransferredColumn;
import uk.co.mivotor.seospider.columns.MetaKeywordsColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.GrammarErrorsColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.co2.EnergyRating;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Holds no instance state: everything is static and built while the class is loaded.
 */
public final class AiPromptTargets {
	/**
	 * The three keys below are already translated text, not raw keys, and they become the submenu
	 * paths of grouped entries; entries that share one path are grouped and sorted together by
	 * getTargetsFor.
	 */
	private static final String customExtractionTitleKey = Messages.translate("tab.custom_extraction.title");
	private static final String customJavascriptTitleKey = Messages.translate("tab.custom_javascript.title");
	private static final String urlDetailsPromptTargetKey = Messages.translate("configuration.ai.url_details_prompt_target.path");
	/**
	 * Page text runs the link's stored HTML through the content settings and the AI range, and
	 * uses the same HTML storage checks as the raw HTML target.
	 */
	public static final AiPromptTarget pageTextTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "configuration.ai.html_prompt_target.page_text", "PAGE_TEXT", psc -> Messages.translate("configuration.ai.html_prompt_target.page_text"), AiPromptTargets::extractTargetValue, (v, i, psc) -> AiPromptTargets.htmlValidations(v, psc));
	/**
	 * The raw HTML target returns getContentHash unchanged, so unlike page text and PDF content it
	 * never has the AI range limits applied.
	 */
	private static final AiPromptTarget htmlTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "configuration.ai.html_prompt_target.html", "HTML", psc -> Messages.translate("configuration.ai.html_prompt_target.html"), (info, link) -> link.getContentHash(), (v, i, psc) -> htmlValidations(v, psc));
	private static AiPromptTarget pageTitleTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "configuration.ai.html_prompt_target.page_title", "PAGE_TITLE", psc -> Messages.translate("configuration.ai.html_prompt_target.page_title"), (info, link) -> link.getTitle(), (v, i, psc) -> pageTitleValidations(v, psc));
	private static final AiPromptTarget metaDescriptionTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "configuration.ai.html_prompt_target.meta_description", "META_DESCRIPTION", psc -> Messages.translate("configuration.ai.html_prompt_target.meta_description"), (info, link) -> link.getMetaDescription(), (v, i, psc) -> metaDescriptionValidations(v, psc));
	/**
	 * Only the first H1 is sent; a page with no H1 gives an empty string rather than null.
	 */
	private static final AiPromptTarget h1Target = new AiPromptTarget(AiPromptTargetContentType.HTML, "configuration.ai.html_prompt_target.h1", "H1", psc -> Messages.translate("configuration.ai.html_prompt_target.h1"), (info, link) -> {
		String h1 = "";
		var h1s = link.getH1s();
		if (!h1s.isEmpty()) {
			h1 = h1s.getFirst().getContent();
		}
		return h1;
	}, (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractH1Property(), Messages.translate("configuration.ai.config.validation.h1.not_configured"), AiPromptMessages.h1Needed(v), () -> psc.getCrawlConfig().setExtractH1(true))));
	/**
	 * H2 is declared with HTML content type but is placed under the URL-details path in the static
	 * block, so it is offered for HTML and grouped with the detail fields.
	 */
	private static final AiPromptTarget h2Target = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.h2.base", "H2", psc -> Messages.translate("table.column.h2.base"), (info, link) -> {
		String h2 = "";
		var h2s = link.getH2s();
		if (!h2s.isEmpty()) {
			h2 = h2s.getFirst().getContent();
		}
		return h2;
	}, (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractH2Property(), Messages.translate("configuration.ai.config.validation.h2.not_configured"), AiPromptMessages.h2Needed(v), () -> psc.getCrawlConfig().setExtractH2(true))));
	/**
	 * PDF content reuses the range trimming from page text, but its check is about whether PDFs
	 * are stored at all, not about PDF property extraction.
	 */
	public static final AiPromptTarget pdfContentTarget = new AiPromptTarget(AiPromptTargetContentType.PDF, "configuration.ai.pdf_prompt_target.pdf_content", "PDF_CONTENT", psc -> Messages.translate("configuration.ai.pdf_prompt_target.pdf_content"), (info, link) -> applyConfiguredRange(info, link, link.getContentHash()), (v, info, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().storePdfProperty(), Messages.translate("configuration.ai.config.validation.pdf.not_configured"), AiPromptMessages.pdfContentsNeeded(v), () -> psc.getCrawlConfig().setStorePDF(true))));
	/**
	 * When a link has no PDF info, PdfInfo.EMPTY stands in, so the author read never meets an
	 * empty Optional.
	 */
	private static final AiPromptTarget pdfAuthorTarget = new AiPromptTarget(AiPromptTargetContentType.PDF, "configuration.ai.pdf_prompt_target.pdf_author", "PDF_AUTHOR", psc -> Messages.translate("configuration.ai.pdf_prompt_target.pdf_author"), (info, link) -> link.getPdfInfo().orElse(PdfInfo.EMPTY).getAuthor(), (v, i, psc) -> pdfPropertiesValidations(v, psc));
	private static final AiPromptTarget pdfSubjectTarget = new AiPromptTarget(AiPromptTargetContentType.PDF, "configuration.ai.pdf_prompt_target.pdf_subject", "PDF_SUBJECT", psc -> Messages.translate("configuration.ai.pdf_prompt_target.pdf_subject"), (info, link) -> link.getPdfInfo().orElse(PdfInfo.EMPTY).getSubject(), (v, i, psc) -> pdfPropertiesValidations(v, psc));
	/**
	 * The image target supplies an empty string as its value and has no configuration checks at
	 * all.
	 */
	public static final AiPromptTarget imageTarget = new AiPromptTarget(AiPromptTargetContentType.IMAGE, "configuration.ai.html_prompt_target.image", "IMAGE", psc -> Messages.translate("configuration.ai.html_prompt_target.image"), (info, link) -> "", (v, i, psc) -> List.of());
	/**
	 * The ALL content type puts this target in the list for every AI content type, not only HTML
	 * or PDF.
	 */
	private static final AiPromptTarget indexabilityTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.indexability", "INDEXABILITY", psc -> Messages.translate("table.column.indexability"), (info, link) -> AiPromptTargets.formatStringValue(new IndexabilityColumn(), link), (v, i, psc) -> indexabilityValidations(v, psc));
	private static final AiPromptTarget indexabilityStatusTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.indexability_status", "INDEXABILITY_STATUS", psc -> Messages.translate("table.column.indexability_status"), (info, link) -> AiPromptTargets.formatStringValue(new IndexabilityStatusColumn(), link), (v, i, psc) -> indexabilityValidations(v, psc));
	/**
	 * The column index 1 picks the first meta keywords column; the META_KEYWORDS_1 token follows
	 * that index.
	 */
	private static final AiPromptTarget metaKeywordsTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.meta_keywords.base", "META_KEYWORDS_1", psc -> Messages.translate("table.column.meta_keywords.base"), (info, link) -> AiPromptTargets.formatStringValue(new MetaKeywordsColumn(1), link), (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractMetaKeywordsProperty(), Messages.translate("configuration.ai.config.validation.meta_keywords.not_configured"), AiPromptMessages.metaKeywordsNeeded(v), () -> psc.getCrawlConfig().setExtractMetaKeywords(true))));
	private static final AiPromptTarget metaRobotsTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.meta_robots.base", "META_ROBOTS_1", psc -> Messages.translate("table.column.meta_robots.base"), (info, link) -> AiPromptTargets.formatStringValue(new MetaRobots(1), link), (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractMetaRobotsProperty(), Messages.translate("configuration.ai.config.validation.meta_robots.not_configured"), AiPromptMessages.metaRobotsNeeded(v), () -> psc.getCrawlConfig().setExtractMetaRobots(true))));
	/**
	 * The canonical target has no checks, so nothing is shown to the user when the data is
	 * missing.
	 */
	private static final AiPromptTarget canonicalTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.canonical.base", "CANONICAL_1", psc -> Messages.translate("table.column.canonical.base"), (info, link) -> AiPromptTargets.formatStringValue(new CanonicalLinkElementColumn2(1, false), link), (v, i, psc) -> List.of());
	private static final AiPromptTarget pageSizeTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.size", "PAGE_SIZE", psc -> Messages.translate("table.column.size"), (info, link) -> AiPromptTargets.formatIntegerValue(new PageSizeColumn(), link), (v, i, psc) -> AiPromptTargets.pageSizeValidations(v, psc));
	/**
	 * When the column returns no rating, the value falls back to an empty string.
	 */
	private static final AiPromptTarget carbonRatingTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.carbon_rating", "CARBON_RATING", psc -> Messages.translate("table.column.carbon_rating"), (info, link) -> {
		String carbonRating = "";
		EnergyRating energyRating = new CarbonRatingColumn().carbonRatingFrom(link);
		if (energyRating != null) {
			carbonRating = energyRating.toString();
		}
		return carbonRating;
	}, (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractPageSizeProperty(), Messages.translate("configuration.ai.config.validation.page_size.not_configured"), AiPromptMessages.pageSizeNeeded(v), () -> psc.getCrawlConfig().setExtractPageSize(true)), BoundAction.fromCondition(psc.getCrawlConfig().crawlerModeProperty().isEqualTo(CrawlerMode.RENDER), Messages.translate("configuration.ai.config.validation.rendering.not_configured"), AiPromptMessages.renderedDataNeeded(v), () -> psc.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER))));
	private static final AiPromptTarget wordCountTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.word_count", "WORD_COUNT", psc -> Messages.translate("table.column.word_count"), (info, link) -> AiPromptTargets.formatIntegerValue(new WordCountColumn(), link), (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractWordCountProperty(), Messages.translate("configuration.ai.config.validation.word_count.not_configured"), AiPromptMessages.wordCountNeeded(v), () -> psc.getCrawlConfig().setExtractWordCount(true))));
	/**
	 * The address and content type targets read straight from the link and need no setting, so
	 * their check lists are empty.
	 */
	private static final AiPromptTarget displayUrlTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.address", "DISPLAY_URL", psc -> Messages.translate("table.column.address"), (info, link) -> link.getUrl(), (v, i, psc) -> List.of());
	private static final AiPromptTarget contentTypeTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.content_type", "CONTENT_TYPE", psc -> Messages.translate("table.column.content_type"), (info, link) -> link.getContentType(), (v, i, psc) -> List.of());
	private static final AiPromptTarget titleLengthTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.title_length.base", "TITLE_LENGTH", psc -> Messages.translate("table.column.title_length.base"), (info, link) -> AiPromptTargets.formatIntegerValue(new PageTitleLengthIndexColumn(1), link), (v, i, psc) -> AiPromptTargets.pageTitleValidations(v, psc));
	private static final AiPromptTarget metaDescriptionLengthTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.meta_description_length.base", "META_DESCRIPTION_LENGTH", psc -> Messages.translate("table.column.meta_description_length.base"), (info, link) -> AiPromptTargets.formatIntegerValue(new MetaDescriptionLength(1), link), (v, i, psc) -> AiPromptTargets.metaDescriptionValidations(v, psc));
	/**
	 * Unlike the other list-based targets, a link with no X-Robots-Tag values returns null here
	 * instead of an empty string.
	 */
	private static final AiPromptTarget xRobotsTagTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.x_robots_tag.base", "X_ROBOTS_TAG", psc -> Messages.translate("table.column.x_robots_tag.base"), (info, link) -> {
		String xRobotsTag = null;
		var values = link.getXRobotsTags();
		if (!values.isEmpty()) {
			xRobotsTag = values.getFirst();
		}
		return xRobotsTag;
	}, (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractXRobotsProperty(), Messages.translate("configuration.ai.config.validation.x_robots.not_configured"), AiPromptMessages.xRobotsTagNeeded(v), () -> psc.getCrawlConfig().setExtractXRobots(true))));
	/**
	 * Transferred, total transferred and CO2 all share the page size check, so enabling page size
	 * extraction clears the warning for all three.
	 */
	private static final AiPromptTarget transferredTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.transferred", "TRANSFERRED", psc -> Messages.translate("table.column.transferred"), (info, link) -> AiPromptTargets.formatIntegerValue(new PageTransferSizeColumn(), link), (v, i, psc) -> pageSizeValidations(v, psc));
	private static final AiPromptTarget totalTransferredTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.total_transferred", "TOTAL_TRANSFERRED", psc -> Messages.translate("table.column.total_transferred"), (info, link) -> AiPromptTargets.formatIntegerValue(new TotalTransferredColumn(), link), (v, i, psc) -> pageSizeValidations(v, psc));
	private static final AiPromptTarget co2Target = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.co2", "CO2", psc -> Messages.translate("table.column.co2"), (info, link) -> AiPromptTargets.formatDoubleValue(new Co2UsageColumn(), link), (v, i, psc) -> pageSizeValidations(v, psc));
	/**
	 * The four readability-related targets all depend on the single calculate-readability flag.
	 */
	private static final AiPromptTarget sentenceCountTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.sentence_count", "SENTENCE_COUNT", psc -> Messages.translate("table.column.sentence_count"), (info, link) -> AiPromptTargets.formatIntegerValue(new SentenceCountColumn(), link), (v, i, psc) -> readabilityValidations(v, psc));
	private static final AiPromptTarget averageWordsPerSentenceTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.average_words_per_sentence", "AVG_WORDS_PER_SENTENCE", psc -> Messages.translate("table.column.average_words_per_sentence"), (info, link) -> AiPromptTargets.formatDoubleValue(new AverageWordsPerSentenceColumn(), link), (v, i, psc) -> readabilityValidations(v, psc));
	private static final AiPromptTarget readabilityScoreTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.readability_score", "READABILITY_SCORE", psc -> Messages.translate("table.column.readability_score"), (info, link) -> AiPromptTargets.formatDoubleValue(new ReadabilityScoreColumn(), link), (v, i, psc) -> readabilityValidations(v, psc));
	/**
	 * Readability uses the column's own formatted value rather than the numeric helpers in this
	 * class.
	 */
	private static final AiPromptTarget readabilityTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.readability", "READABILITY", psc -> Messages.translate("table.column.readability"), (info, link) -> new ReadabilityColumn().getFormattedValue(link), (v, i, psc) -> readabilityValidations(v, psc));
	private static final AiPromptTarget folderDepthTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.folder_depth", "FOLDER_DEPTH", psc -> Messages.translate("table.column.folder_depth"), (info, link) -> AiPromptTargets.formatIntegerValue(new FolderDepthColumn(), link), (v, i, psc) -> List.of());
	/**
	 * The spelling and grammar checks read the language tool config, not the crawl config.
	 */
	private static final AiPromptTarget spellingErrorsTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.spelling_errors", "SPELLING_ERRORS", psc -> Messages.translate("table.column.spelling_errors"), (info, link) -> AiPromptTargets.formatIntegerValue(new SpellingErrorsColumn(), link), (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getLanguageToolConfig().spellCheckEnabledProperty(), Messages.translate("configuration.ai.config.validation.spell_check.not_configured"), AiPromptMessages.spellingNeeded(v), () -> psc.getLanguageToolConfig().setSpellCheckEnabled(true))));
	private static final AiPromptTarget grammarErrorsTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "table.column.grammar_errors", "GRAMMAR_ERRORS", psc -> Messages.translate("table.column.grammar_errors"), (info, link) -> AiPromptTargets.formatIntegerValue(new GrammarErrorsColumn(), link), (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getLanguageToolConfig().grammarCheckEnabledProperty(), Messages.translate("configuration.ai.config.validation.grammar_check.not_configured"), AiPromptMessages.grammarNeeded(v), () -> psc.getLanguageToolConfig().setGrammarCheckEnabled(true))));
	private static final AiPromptTarget responseTimeTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.response_time", "RESPONSE_TIME", psc -> Messages.translate("table.column.response_time"), (info, link) -> AiPromptTargets.formatDoubleValue(new ResponseTimeColumn(), link), (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractResponseTimeProperty(), Messages.translate("configuration.ai.config.validation.response_time.not_configured"), AiPromptMessages.responseTimeNeeded(v), () -> psc.getCrawlConfig().setExtractResponseTime(true))));
	private static final AiPromptTarget lastModifiedTarget = new AiPromptTarget(AiPromptTargetContentType.ALL, "table.column.last_modified", "LAST_MODIFIED", psc -> Messages.translate("table.column.last_modified"), (info, link) -> AiPromptTargets.formatStringValue(new LastModifiedColumn(), link), (v, i, psc) -> List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractLastModifiedProperty(), Messages.translate("configuration.ai.config.validation.last_modified.not_configured"), AiPromptMessages.lastModifiedNeeded(v), () -> psc.getCrawlConfig().setExtractLastModified(true))));
	private static final AiPromptTarget languageCodeTarget = new AiPromptTarget(AiPromptTargetContentType.HTML, "configuration.ai.html_prompt_target.language", "LANGUAGE_CODE", psc -> Messages.translate("configuration.ai.html_prompt_target.language"), (info, link) -> AiPromptTargets.formatStringValue(new LanguageColumn(), link), (v, i, psc) -> List.of());
	/**
	 * Built once in the static block and returned as-is by getAllTargets; the order here is the
	 * order for findTarget's first-match search and for getTargetsOfType.
	 */
	private static final List<MenuEntry<AiPromptTarget>> allTargets;
	/**
	 * Alias keys are resolved to real tokens before lookup and are also reported as valid names by
	 * getTargetNames.
	 */
	private static final Map<String, String> aliases;

	static {
		// Static initialisers run in textual order, so this block can only refer to targets
		// declared above it; a target declared after the block would still be null here.
		List<MenuEntry<AiPromptTarget>> targets = new ArrayList<>();
		List<MenuEntry<AiPromptTarget>> htmlTargets = new ArrayList<>();
		htmlTargets.add(AiPromptTargets.createEntry(AiPromptTargets.pageTextTarget));
		htmlTargets.add(AiPromptTargets.createEntry(AiPromptTargets.htmlTarget));
		htmlTargets.add(AiPromptTargets.createEntry(AiPromptTargets.pageTitleTarget));
		htmlTargets.add(AiPromptTargets.createEntry(AiPromptTargets.metaDescriptionTarget));
		htmlTargets.add(AiPromptTargets.createEntry(AiPromptTargets.h1Target));
		List<MenuEntry<AiPromptTarget>> customExtractionTargets = new ArrayList<>();
		// One hundred custom extraction slots, numbered 0 to 99, share one submenu path so they
		// appear as a single group in the menu.
		for (int identifier = 0; identifier < 100; identifier++) {
			CustomExtractionAiPromptTarget target = new CustomExtractionAiPromptTarget(identifier);
			customExtractionTargets.add(AiPromptTargets.createKeyedEntry(customExtractionTitleKey, target));
		}
		// The custom extraction slots come after the five fixed HTML entries, so a token match on
		// a fixed target is always found before any slot.
		htmlTargets.addAll(customExtractionTargets);
		targets.addAll(htmlTargets);
		List<MenuEntry<AiPromptTarget>> pdfTargets = new ArrayList<>();
		pdfTargets.add(AiPromptTargets.createEntry(AiPromptTargets.pdfContentTarget));
		pdfTargets.add(AiPromptTargets.createEntry(AiPromptTargets.pdfAuthorTarget));
		pdfTargets.add(AiPromptTargets.createEntry(AiPromptTargets.pdfSubjectTarget));
		// The three PDF entries have no path, so they sit at the top level of the menu.
		targets.addAll(pdfTargets);
		List<MenuEntry<AiPromptTarget>> otherTargets = new ArrayList<>();
		// Each of the 27 URL-detail entries shares one translated path, which groups them in one
		// submenu whatever their content type.
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.indexabilityTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.indexabilityStatusTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.metaKeywordsTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.metaRobotsTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.canonicalTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.pageSizeTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.carbonRatingTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.wordCountTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.displayUrlTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.contentTypeTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.titleLengthTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.metaDescriptionLengthTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.h2Target));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.xRobotsTagTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.transferredTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.totalTransferredTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.co2Target));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.sentenceCountTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.averageWordsPerSentenceTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.readabilityScoreTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.readabilityTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.folderDepthTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.spellingErrorsTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.grammarErrorsTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.responseTimeTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.lastModifiedTarget));
		otherTargets.add(AiPromptTargets.createKeyedEntry(urlDetailsPromptTargetKey, AiPromptTargets.languageCodeTarget));
		List<MenuEntry<AiPromptTarget>> customJavascriptTargets = new ArrayList<>();
		// One hundred custom JavaScript slots, numbered 0 to 99, are added after the URL-detail
		// fields under their own path.
		for (int identifier = 0; identifier < 100; identifier++) {
			CustomJavaScriptAiPromptTarget target = new CustomJavaScriptAiPromptTarget(identifier);
			customJavascriptTargets.add(AiPromptTargets.createKeyedEntry(customJavascriptTitleKey, target));
		}
		otherTargets.addAll(customJavascriptTargets);
		targets.addAll(otherTargets);
		// The image target goes last and has no path; in total the list holds 236 entries: 5 + 100
		// HTML, 3 PDF, 27 detail fields, 100 JavaScript slots and 1 image.
		targets.add(AiPromptTargets.createEntry(AiPromptTargets.imageTarget));
		allTargets = targets;
		// Map.of gives an immutable map, so new aliases must be added here in the static block.
		aliases = Map.of("FOLGER_DEPTH", "FOLDER_DEPTH"); // Maps a misspelled key to the correct one.
	}

	/**
	 * Get all of the possible available targets.
	 *
	 * @return The list of all possible available targets.
	 */
	public static List<MenuEntry<AiPromptTarget>> getAllTargets() {
		// The returned list is the one shared list, so callers see the order built in the static
		// block.
		return allTargets;
	}

	/**
	 * Get all targets for the given content type.
	 *
	 * @param contentType The required content type.
	 * @return The list of the targets that are available for usage.
	 */
	public static List<MenuEntry<AiPromptTarget>> getTargetsFor(AiContentType contentType) {
		// Collects the type-specific entries first and then the ALL entries; any AiContentType
		// other than HTML or PDF gets only the ALL entries.
		List<MenuEntry<AiPromptTarget>> targets = new ArrayList<>();
		if (contentType == AiContentType.HTML) {
			targets.addAll(AiPromptTargets.getTargetsOfType(AiPromptTargetContentType.HTML));
		} else if (contentType == AiContentType.PDF) {
			targets.addAll(AiPromptTargets.getTargetsOfType(AiPromptTargetContentType.PDF));
		}
		targets.addAll(AiPromptTargets.getTargetsOfType(AiPromptTargetContentType.ALL));
		// The list is copied into a fresh ArrayList before it is sorted in place.
		targets = new ArrayList<>(targets);
		// Each side sorts by its path when that path is set and differs from the other side's
		// path, and by its label otherwise. Two URL-detail entries with the same path therefore
		// compare by label, for example H2 against Word Count. A top-level entry such as Page Text
		// compares its label against the other entry's path string, so groups and loose entries
		// mix alphabetically.
		targets.sort((t1, t2) -> (t1.path() != null && (t2.path() == null || !t1.path().equals(t2.path())) ? t1.path() : t1.value().getLabel()).compareTo(t2.path() != null && (t1.path() == null || !t2.path().equals(t1.path())) ? t2.path() : t2.value().getLabel()));
		return targets;
	}

	/**
	 * Get the {@link AiPromptTarget} instance matching the key.
	 *
	 * @param key The key to look for.
	 * @return The target.
	 */
	public static AiPromptTarget getTarget(String key) {
		// Delegates to findTarget, so aliases resolve here too; an unknown key throws
		// NoSuchElementException carrying the key in its message instead of returning null.
		return AiPromptTargets.findTarget(key).orElseThrow(() -> new NoSuchElementException("Unknown AiPromptTarget type: " + key));
	}

	/**
	 * Verifies if the key is associated to a target.
	 *
	 * @param key The key.
	 * @return A flag, `true` if the key is a target.
	 */
	public static boolean isTarget(String key) {
		// Applies the same alias resolution as getTarget, so this returns true exactly when
		// getTarget would not throw.
		return AiPromptTargets.findTarget(key).isPresent();
	}

	static List<String> getTargetNames() {
		// Collects the token of every entry in list order, including the 200 numbered custom
		// slots; the list is copied into an ArrayList so the alias keys can be appended.
		var ids = new ArrayList<>(MenuEntry.valuesOf(AiPromptTargets.allTargets).stream().map(AiPromptTarget::getToken).toList());
		// The alias keys are listed as names too, so a check against this list accepts a
		// misspelled key that findTarget can still resolve.
		ids.addAll(AiPromptTargets.aliases.keySet());
		return ids;
	}

	private static Optional<AiPromptTarget> findTarget(String key) {
		// Default to key if there isn't an alias.
		key = AiPromptTargets.aliases.getOrDefault(key, key);
		final var targetKey = key;
		// Scans the entries in list order and returns the first whose token equals the resolved
		// key exactly; matching is case-sensitive, and a null key matches nothing because equals
		// is called on the token.
		return MenuEntry.valuesOf(AiPromptTargets.allTargets).stream().filter(target -> target.getToken().equals(targetKey)).findFirst();
	}

	private static String formatIntegerValue(FieldDefinition<Integer> fieldDefinition, final AbstractLink link) {
		String formattedValue = "";
		// A null value from the column gives an empty string, never the text null.
		Integer value = fieldDefinition.extractValue(link);
		if (value != null) {
			formattedValue = Integer.toString(value);
		}
		return formattedValue;
	}

	private static String formatDoubleValue(BaseColumn fieldDefinition, final AbstractLink link) {
		String formattedValue = "";
		// The column must yield a Double or null; any other type would fail the cast. Non-null
		// values go through NumberFormat.TWO_DEC.
		Double value = (Double) fieldDefinition.extractValue(link);
		if (value != null) {
			formattedValue = NumberFormat.TWO_DEC.format(value);
		}
		return formattedValue;
	}

	private static String formatStringValue(FieldDefinition<String> fieldDefinition, final AbstractLink link) {
		String formattedValue = "";
		// Null from the column becomes an empty string; any other value is returned as-is.
		final String value = fieldDefinition.extractValue(link);
		if (value != null) {
			formattedValue = value;
		}
		return formattedValue;
	}

	private static List<MenuEntry<AiPromptTarget>> getTargetsOfType(AiPromptTargetContentType type) {
		// Filters only on the target's own content type, never on the menu path, so grouped
		// entries are split by type here.
		return AiPromptTargets.allTargets.stream().filter(target -> target.value().getContentType() == type).toList();
	}

	private static List<BoundAction> htmlValidations(String value, SpiderConfigPersistableState psc) {
		// Both bindings below list these properties as dependencies, so each hint is recomputed
		// whenever the crawler mode or the matching store flag changes.
		var crawlerModeProperty = psc.getCrawlConfig().crawlerModeProperty();
		var storeRenderedHtmlProperty = psc.getCrawlConfig().storeRenderedHtmlProperty();
		var storeOriginalHtmlProperty = psc.getCrawlConfig().storeOriginalHtmlProperty();
		// The first action warns only in RENDER mode when rendered HTML is not stored, and its
		// runnable turns that storage on.
		return List.of(new BoundAction(Bindings.createObjectBinding(() -> {
			var hint = ActionText.empty();
			if (psc.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER && !psc.getCrawlConfig().getStoreRenderedHtml()) {
				hint = ActionText.ofWithCli(Messages.translate("configuration.ai.config.validation.html.rendered_not_configured"), AiPromptMessages.notStoringRenderedHtml(value));
			}
			return hint;
		}, crawlerModeProperty, storeRenderedHtmlProperty), () -> psc.getCrawlConfig().setStoreRenderedHtml(true)), new BoundAction(Bindings.createObjectBinding(() -> {
			var hint = ActionText.empty();
			// The second action is the mirror case: any mode other than RENDER with original HTML
			// not stored. At most one of the two hints is non-empty at a time, because the mode is
			// either RENDER or not.
			if (psc.getCrawlConfig().getCrawlerMode() != CrawlerMode.RENDER && !psc.getCrawlConfig().getStoreOriginalHtml()) {
				hint = ActionText.ofWithCli(Messages.translate("configuration.ai.config.validation.html.not_configured"), AiPromptMessages.notStoringOriginalHtml(value));
			}
			return hint;
		}, crawlerModeProperty, storeOriginalHtmlProperty), () -> psc.getCrawlConfig().setStoreOriginalHtml(true)));
	}

	private static List<BoundAction> pdfPropertiesValidations(String value, SpiderConfigPersistableState psc) {
		// The PDF author and subject targets share this one check on PDF info extraction.
		return List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractPdfInfoProperty(), Messages.translate("configuration.ai.config.validation.pdf_properties.not_configured"), AiPromptMessages.pdfPropertiesNeeded(value), () -> psc.getCrawlConfig().setExtractPDFInfo(true)));
	}

	private static List<BoundAction> indexabilityValidations(String value, SpiderConfigPersistableState psc) {
		// Indexability and indexability status share this check, so enabling one setting covers
		// both targets.
		return List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractIndexabilityProperty(), Messages.translate("configuration.ai.config.validation.indexability.not_configured"), AiPromptMessages.indexabilityNeeded(value), () -> psc.getCrawlConfig().setExtractIndexability(true)));
	}

	private static List<BoundAction> metaDescriptionValidations(String value, SpiderConfigPersistableState psc) {
		// Used by both the meta description target and its length target.
		return List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractMetaDescriptionProperty(), Messages.translate("configuration.ai.config.validation.meta_description.not_configured"), AiPromptMessages.metaDescriptionNeeded(value), () -> psc.getCrawlConfig().setExtractMetaDescription(true)));
	}

	private static List<BoundAction> pageTitleValidations(String value, SpiderConfigPersistableState psc) {
		// Used by both the page title target and its title length target.
		return List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractPageTitlesProperty(), Messages.translate("configuration.ai.config.validation.page_title.not_configured"), AiPromptMessages.pageTitleNeeded(value), () -> psc.getCrawlConfig().setExtractPageTitles(true)));
	}

	private static List<BoundAction> pageSizeValidations(String value, SpiderConfigPersistableState psc) {
		return List.of(BoundAction.fromCondition(psc.getCrawlConfig().extractPageSizeProperty(), Messages.translate("configuration.ai.config.validation.page_size.not_configured"), AiPromptMessages.pageSizeNeeded(value), () -> psc.getCrawlConfig().setExtractPageSize(true)));
	}

	private static List<BoundAction> readabilityValidations(String value, SpiderConfigPersistableState psc) {
		return List.of(BoundAction.fromCondition(psc.getCrawlConfig().calculateReadabilityProperty(), Messages.translate("configuration.ai.config.validation.calculate_readability.not_configured"), AiPromptMessages.readabilityNeeded(value), () -> psc.getCrawlConfig().setCalculateReadability(true)));
	}

	private static MenuEntry<AiPromptTarget> createKeyedEntry(String path, AiPromptTarget target) {
		// The path becomes the submenu grouping that getTargetsFor sorts on.
		return new MenuEntry<>(path, target);
	}

	private static MenuEntry<AiPromptTarget> createEntry(AiPromptTarget target) {
		// A null path marks a top-level entry; in the sort, such entries compare by their label.
		return new MenuEntry<>(null, target);
	}

	/**
	 * Page text is the body text narrowed by the content config's element lists for
	 * the current crawler mode. The AI range limits are then applied on top of that result.
	 */
	private static String extractTargetValue(AiInfo<?> info, AbstractLink link) {
		// Reads the crawl mode and content settings from the link's owner, not from the AI info,
		// so the page text follows the crawl that produced the link.
		SpiderConfigPersistableState persistable = link.getOwner().getConfig();
		String html = HtmlUtil.toText(link.getContentHash(), persistable.getCrawlConfig().getCrawlerMode(), persistable.getContentConfig().getHtmlElementsLists(), persistable.getContentConfig().getCheckAltText(), persistable.getContentConfig().getIncludeHiddenContent());
		return AiPromptTargets.applyConfiguredRange(info, link, html);
	}

	/**
	 * Applies the provider's range limits only when they are enabled in this crawl's settings.
	 * Otherwise the value passes through whole.
	 */
	private static String applyConfiguredRange(AiInfo<?> info, AbstractLink link, String value) {
		// The provider decides which settings object applies for this crawl config; trimming
		// happens only when that object enables page content limiting.
		var limits = info.getProvider().getAiSettings(link.getOwner().getCrawlConfig());
		if (limits.isLimitPageContent()) {
			value = AiPromptTargets.substringByRange(value, limits);
		}
		return value;
	}

	private static String substringByRange(String value, PageContentLimits range) {
		String tuned = "";
		// The start is a character offset into the value and the maximum is a count of characters
		// taken from that offset.
		int start = range.getStartCharNum();
		int limit = range.getMaxLenChars();
		// A start at or past the end of the value gives an empty string instead of an exception
		// from substring.
		if (start < value.length()) {
			// The end is clamped to the value length; for example, start 10 and maximum 100 on 50
			// characters gives characters 10 to 49, so 40 characters are kept.
			tuned = value.substring(start, Math.min(value.length(), start + limit));
		}
		return tuned;

	}
}
