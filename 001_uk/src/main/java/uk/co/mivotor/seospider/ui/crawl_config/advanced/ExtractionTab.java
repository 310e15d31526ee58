/*
 * Builds the Extraction page of the crawl configuration: six titled, fixed-width panels of check
 * boxes in a wrapping flow. Each box writes its setting straight into the crawl config or the
 * structured data config, both taken from the context's persistable state. Many boxes also listen
 * to their config property, so a change made elsewhere moves the tick. The structured data
 * validation boxes are enabled only while at least one format is extracted, and PDF link text is
 * disabled while PDF links are off. The accessibility box is paired with an action that sets the
 * crawler mode to rendering.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.links.ConfigLinks;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.actions.ActionGroup;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.settings.controls.SpinnerLayout;

/**
 * All controls are made in buildContent, not in the constructor, which only captures the config
 * objects they read from and write to.
 */
public final class ExtractionTab extends ConfigSection
{
	// ----------------------------------------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------------------------------------
	private static final int sectionWidth = SpinnerLayout.computeSpacing(3, 12);

	/**
	 * Captured once in the constructor; every page detail, URL detail, directive, HTML and PDF box
	 * reads its initial value from this instance and writes back into it.
	 */
	private final SpiderCrawlConfig crawlConfig;
	/**
	 * Kept so the structured data config can be fetched from it, both when that panel is built and
	 * on every recompute in updateDependentBoxes.
	 */
	private final SpiderConfigPersistableState persistableState;

	// ----------------------------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------------------------
	public ExtractionTab(final CrawlConfigContext context)
	{
		// Title and intro are passed as message keys, unlike the panel headings in buildContent,
		// which are translated here before use.
		super(context, "configuration.spider.extraction.title", "configuration.spider.extraction.intro"); //$NON-NLS-1$ //$NON-NLS-2$

		this.persistableState = context.getPersistableState();
		this.crawlConfig = context.getPersistableState().getCrawlConfig();
	}

	// ----------------------------------------------------------------------------------------
	// ConfigSection
	// ----------------------------------------------------------------------------------------
	@Override
	protected Node buildContent()
	{
		// Ten pixels of horizontal and vertical gap; because each panel has a fixed width, the
		// pane starts a new row when the next panel would not fit.
		final FlowPane pane = new FlowPane(10, 10);
		// The panels appear in the order of this list, and each helper creates its boxes and
		// listeners during this call.
		pane.getChildren().addAll(//
			createSection(Messages.translate("configuration.spider.extraction.page_details"), createPageDetailsSection()), //$NON-NLS-1$
			createSection(Messages.translate("configuration.spider.extraction.url_details"), createUrlDetailsSection()), //$NON-NLS-1$
			createSection(Messages.translate("configuration.spider.extraction.directives"), createDirectivesSection()), //$NON-NLS-1$
			createSection(Messages.translate("configuration.spider.extraction.structured_data"), createStructuredDataSection()), //$NON-NLS-1$
			createSection(Messages.translate("configuration.spider.extraction.html"), createHtmlSection()), //$NON-NLS-1$
			createSection(Messages.translate("configuration.spider.extraction.pdf"), createPdfSection())); //$NON-NLS-1$
		return pane;
	}

	@Override
	public boolean canClose()
	{
		return false;
	}

	@Override
	public Optional<String> getDescription2()
	{
		// The same link is returned whichever panel the user is looking at.
		return Optional.of(ConfigLinks.pageDetails);
	}

	// ----------------------------------------------------------------------------------------
	// Layout
	// ----------------------------------------------------------------------------------------
	private Pane createPageDetailsSection()
	{
		// Ten pixels between rows, matching every other panel on this page.
		final VBox section = new VBox(10);

		// Keep each check box in sync when the setting is changed elsewhere
		final CheckBox pageTitles = factory.checkBox(Messages.translate("configuration.spider.extraction.page_title.label"), Messages.translate("configuration.spider.extraction.page_title.tooltip"), crawlConfig.getExtractPageTitles(), crawlConfig::setExtractPageTitles);
		// This also fires for changes made by this very box; setting the same value back on the
		// box changes nothing, so no loop forms.
		crawlConfig.extractPageTitlesProperty().addListener((observable, oldValue, newValue) -> pageTitles.setSelected(newValue));

		final CheckBox metaDescription = factory.checkBox(Messages.translate("configuration.spider.extraction.meta_description.label"), Messages.translate("configuration.spider.extraction.meta_description.tooltip"), crawlConfig.getExtractMetaDescription(),
			crawlConfig::setExtractMetaDescription);
		crawlConfig.extractMetaDescriptionProperty().addListener((observable, oldValue, newValue) -> metaDescription.setSelected(newValue));

		final CheckBox metaKeywords = factory.checkBox(Messages.translate("configuration.spider.extraction.meta_keywords.label"), Messages.translate("configuration.spider.extraction.meta_keywords.tooltip"), crawlConfig.getExtractMetaKeywords(),
			crawlConfig::setExtractMetaKeywords);
		crawlConfig.extractMetaKeywordsProperty().addListener((observable, oldValue, newValue) -> metaKeywords.setSelected(newValue));

		final CheckBox h1 = factory.checkBox(Messages.translate("configuration.spider.extraction.h1.label"), Messages.translate("configuration.spider.extraction.h1.tooltip"), crawlConfig.getExtractH1(), crawlConfig::setExtractH1);
		crawlConfig.extractH1Property().addListener((observable, oldValue, newValue) -> h1.setSelected(newValue));

		final CheckBox h2 = factory.checkBox(Messages.translate("configuration.spider.extraction.h2.label"), Messages.translate("configuration.spider.extraction.h2.tooltip"), crawlConfig.getExtractH2(), crawlConfig::setExtractH2);
		crawlConfig.extractH2Property().addListener((observable, oldValue, newValue) -> h2.setSelected(newValue));

		final CheckBox indexability = factory.checkBox(Messages.translate("configuration.spider.extraction.indexability.label"), Messages.translate("configuration.spider.extraction.indexability.tooltip"), crawlConfig.getExtractIndexability(),
			crawlConfig::setExtractIndexability);
		crawlConfig.extractIndexabilityProperty().addListener((observable, oldValue, newValue) -> indexability.setSelected(newValue));

		final CheckBox wordCount = factory.checkBox(Messages.translate("configuration.spider.extraction.word_count.label"), Messages.translate("configuration.spider.extraction.word_count.tooltip"), crawlConfig.getExtractWordCount(),
			crawlConfig::setExtractWordCount);
		crawlConfig.extractWordCountProperty().addListener((observable, oldValue, newValue) -> wordCount.setSelected(newValue));

		final CheckBox textToCodeRatio = factory.checkBox(Messages.translate("configuration.spider.extraction.text_to_code_ratio.label"), Messages.translate("configuration.spider.extraction.text_to_code_ratio.tooltip"),
			crawlConfig.getExtractTextToCodeRatio(), crawlConfig::setExtractTextToCodeRatio);

		final CheckBox readability = factory.checkBox(Messages.translate("configuration.spider.extraction.calculate_readability.label"), Messages.translate("configuration.spider.extraction.calculate_readability.tooltip"),
			crawlConfig.getCalculateReadability(), crawlConfig::setCalculateReadability);
		crawlConfig.calculateReadabilityProperty().addListener((observable, oldValue, newValue) -> readability.setSelected(newValue));

		final CheckBox hashValue = factory.checkBox(Messages.translate("configuration.spider.extraction.hash_value.label"), Messages.translate("configuration.spider.extraction.hash_value.tooltip"), crawlConfig.getExtractHashValue(),
			crawlConfig::setExtractHashValue);

		final CheckBox pageSize = factory.checkBox(Messages.translate("configuration.spider.extraction.page_size.label"), Messages.translate("configuration.spider.extraction.page_size.tooltip"), crawlConfig.getExtractPageSize(), crawlConfig::setExtractPageSize);
		crawlConfig.extractPageSizeProperty().addListener((observable, oldValue, newValue) -> pageSize.setSelected(newValue));

		final CheckBox forms = factory.checkBox(Messages.translate("configuration.spider.extraction.forms.label"), Messages.translate("configuration.spider.extraction.forms.tooltip"), crawlConfig.getExtractForms(), crawlConfig::setExtractForms);

		final CheckBox socialMetaTags = factory.checkBox(Messages.translate("configuration.spider.extraction.social_meta_tags.label"), Messages.translate("configuration.spider.extraction.social_meta_tags.tooltip"),
			crawlConfig.getExtractSocialMetaTags(), crawlConfig::setExtractSocialMetaTags);

		final CheckBox accessibility = factory.checkBox(Messages.translate("configuration.spider.extraction.accessibility.label"), Messages.translate("configuration.spider.extraction.accessibility.tooltip"), crawlConfig.getInspectAccessibility(), crawlConfig::setInspectAccessibility);

		// Holds the action shown beside the accessibility box; its node is placed at the right end
		// of that row.
		final ActionGroup actionGroup = new ActionGroup<>();
		final Region leftSpacer = new Region();
		// The spacer takes all spare width, pushing the action group to the panel's right edge
		// while the check box stays on the left.
		HBox.setHgrow(leftSpacer, Priority.ALWAYS);
		final HBox accessibilityNode = new HBox(accessibility, leftSpacer, actionGroup.getNode());

		// Accessibility inspection needs rendering; offer to switch the crawler mode
		bindHandler(actionGroup, BoundAction.fromCondition( //
			accessibility.selectedProperty().not().or(crawlConfig.crawlerModeProperty().isEqualTo(CrawlerMode.RENDER)), //
			Messages.translate("configuration.ai.config.validation.rendering.not_configured"), //$NON-NLS-1$
			() -> crawlConfig.setCrawlerMode(CrawlerMode.RENDER)));

		// Only this order decides what the user sees; readability is shown before text to code
		// ratio although it is created after it.
		section.getChildren().addAll( //
			pageTitles, //
			metaDescription, //
			metaKeywords, //
			h1, //
			h2, //
			indexability, //
			wordCount, //
			readability, //
			textToCodeRatio, //
			hashValue, //
			pageSize, //
			forms, //
			socialMetaTags, //
			accessibilityNode //
		);

		return section;
	}

	private Pane createUrlDetailsSection()
	{
		final VBox section = new VBox(10);

		final CheckBox responseTime = factory.checkBox(Messages.translate("configuration.spider.extraction.response_time.label"), Messages.translate("configuration.spider.extraction.response_time.tooltip"), crawlConfig.getExtractResponseTime(),
			crawlConfig::setExtractResponseTime);
		crawlConfig.extractResponseTimeProperty().addListener((observable, oldValue, newValue) -> responseTime.setSelected(newValue));

		final CheckBox lastModified = factory.checkBox(Messages.translate("configuration.spider.extraction.last_modified.label"), Messages.translate("configuration.spider.extraction.last_modified.tooltip"), crawlConfig.getExtractLastModified(),
			crawlConfig::setExtractLastModified);
		crawlConfig.extractLastModifiedProperty().addListener((observable, oldValue, newValue) -> lastModified.setSelected(newValue));

		final CheckBox httpHeader = factory.checkBox(Messages.translate("configuration.spider.extraction.http_header.label"), Messages.translate("configuration.spider.extraction.http_header.tooltip"), crawlConfig.getExtractHttpHeader(),
			crawlConfig::setExtractHttpHeader);

		final CheckBox cookies = factory.checkBox(Messages.translate("configuration.spider.extraction.cookies.label"), Messages.translate("configuration.spider.extraction.cookies.tooltip"), crawlConfig.getExtractCookies(), crawlConfig::setExtractCookies);

		// Same layout as the page details panel, four boxes stacked with ten pixels between them.
		section.getChildren().addAll(//
			responseTime, //
			lastModified, //
			httpHeader, //
			cookies //
		);

		return section;
	}

	private Pane createDirectivesSection()
	{
		final CheckBox metaRobots = factory.checkBox(Messages.translate("configuration.spider.extraction.meta_robots.label"), Messages.translate("configuration.spider.extraction.meta_robots.tooltip"), crawlConfig.getExtractMetaRobots(),
			crawlConfig::setExtractMetaRobots);
		crawlConfig.extractMetaRobotsProperty().addListener((observable, oldValue, newValue) -> metaRobots.setSelected(newValue));

		final CheckBox xRobotsTag = factory.checkBox(Messages.translate("configuration.spider.extraction.x_robots_tag.label"), Messages.translate("configuration.spider.extraction.x_robots_tag.tooltip"), crawlConfig.getExtractXRobots(),
			crawlConfig::setExtractXRobots);
		crawlConfig.extractXRobotsProperty().addListener((observable, oldValue, newValue) -> xRobotsTag.setSelected(newValue));

		final VBox section = new VBox(10);
		// Creation order above has no effect on layout; only the order passed here does.
		section.getChildren().addAll(metaRobots, xRobotsTag);

		return section;
	}

	private Pane createStructuredDataSection()
	{
		final VBox section = new VBox(10);

		// Structured data settings live in their own config object rather than the crawl config,
		// so every box in this panel reads and writes through it.
		final SpiderStructuredDataConfig structuredDataConfig = persistableState.getSpiderStructuredDataConfig();

		// The three validation boxes are created before the format boxes because the format
		// setters below capture them.
		final CheckBox schemaOrgValidation = factory.checkBox(Messages.translate("configuration.spider.extraction.validation.schema_org.label"), Messages.translate("configuration.spider.extraction.validation.schema_org.tooltip"), structuredDataConfig.isSchemaDotOrgValidation(),
			structuredDataConfig::setSchemaDotOrgValidation);

		final CheckBox googleValidation = factory.checkBox(Messages.translate("configuration.spider.extraction.validation.google.label"), Messages.translate("configuration.spider.extraction.validation.google.tooltip"), structuredDataConfig.isGoogleValidation(),
			structuredDataConfig::setGoogleValidation);

		final CheckBox caseSensitive = factory.checkBox(Messages.translate("configuration.spider.extraction.validation.case_sensitive.label"), Messages.translate("configuration.spider.extraction.validation.case_sensitive.tooltip"),
			structuredDataConfig.isCaseSensitiveValidation(), structuredDataConfig::setCaseSensitiveValidation);

		// Sets the initial enabled state from the stored format flags; with JSON-LD, Microdata and
		// RDFa all off, all three validation boxes start disabled.
		updateDependentBoxes(schemaOrgValidation, googleValidation, caseSensitive);

		final CheckBox jsonLd = factory.checkBox(Messages.translate("configuration.spider.extraction.json_ld.label"), Messages.translate("configuration.spider.extraction.json_ld.tooltip"), structuredDataConfig.isExtractJsonLd(), value ->
		{
			// The config is updated before recomputing, since updateDependentBoxes reads the flags
			// from the config and not from the check boxes.
			structuredDataConfig.setExtractJsonLd(value);
			updateDependentBoxes(schemaOrgValidation, googleValidation, caseSensitive);
		});

		final CheckBox microdata = factory.checkBox(Messages.translate("configuration.spider.extraction.microdata.label"), Messages.translate("configuration.spider.extraction.microdata.tooltip"), structuredDataConfig.isExtractMicrodata(), value ->
		{
			// Same pattern as JSON-LD: store first, then recompute, so the new Microdata flag is
			// seen.
			structuredDataConfig.setExtractMicrodata(value);
			updateDependentBoxes(schemaOrgValidation, googleValidation, caseSensitive);
		});

		final CheckBox rdfa = factory.checkBox(Messages.translate("configuration.spider.extraction.rfa.label"), Messages.translate("configuration.spider.extraction.rfa.tooltip"), structuredDataConfig.isExtractRdfa(), value ->
		{
			// Same pattern again for RDFa; each of the three format boxes triggers the recompute
			// on its own.
			structuredDataConfig.setExtractRdfa(value);
			updateDependentBoxes(schemaOrgValidation, googleValidation, caseSensitive);
		});

		// Format boxes are shown above the validation boxes they control, though created after
		// them.
		section.getChildren().addAll(//
			jsonLd, //
			microdata, //
			rdfa, //
			schemaOrgValidation, //
			googleValidation, //
			caseSensitive //
		);

		return section;
	}

	private Pane createHtmlSection()
	{
		final VBox section = new VBox(10);

		final CheckBox storeHtml = factory.checkBox(Messages.translate("configuration.spider.extraction.store_html.label"), Messages.translate("configuration.spider.extraction.store_html.tooltip"), crawlConfig.getStoreOriginalHtml(), crawlConfig::setStoreOriginalHtml);
		// Kept in sync like the page detail boxes, so a change to the stored setting elsewhere
		// updates the tick here.
		crawlConfig.storeOriginalHtmlProperty().addListener((observable, oldValue, newValue) -> storeHtml.setSelected(newValue));

		final CheckBox storeRenderedHtml = factory.checkBox(Messages.translate("configuration.spider.extraction.store_rendered_html.label"), Messages.translate("configuration.spider.extraction.store_rendered_html.tooltip"), crawlConfig.getStoreRenderedHtml(),
			crawlConfig::setStoreRenderedHtml);
		crawlConfig.storeRenderedHtmlProperty().addListener((observable, oldValue, newValue) -> storeRenderedHtml.setSelected(newValue));

		section.getChildren().addAll(//
			storeHtml, //
			storeRenderedHtml //
		);

		return section;
	}

	private Pane createPdfSection()
	{
		final VBox section = new VBox(10);

		final CheckBox storePdf = factory.checkBox(Messages.translate("configuration.spider.extraction.store_pdf.label"), Messages.translate("configuration.spider.extraction.store_pdf.tooltip"), crawlConfig.getStorePdf(), crawlConfig::setStorePDF);
		crawlConfig.storePdfProperty().addListener((observable, oldValue, newValue) -> storePdf.setSelected(newValue));

		final CheckBox extractPdfInfo = factory.checkBox(Messages.translate("configuration.spider.extraction.extract_pdf_info.label"), Messages.translate("configuration.spider.extraction.extract_pdf_info.tooltip"),
			crawlConfig.getExtractPdfInfo(), crawlConfig::setExtractPDFInfo);
		crawlConfig.extractPdfInfoProperty().addListener((observable, oldValue, newValue) -> extractPdfInfo.setSelected(newValue));

		final CheckBox extractPdfLinks = factory.checkBox(Messages.translate("configuration.spider.extraction.extract_pdf_links.label"), Messages.translate("configuration.spider.extraction.extract_pdf_links.tooltip"), crawlConfig.getExtractPdfLinks(),
			crawlConfig::setExtractPdfLinks);

		final CheckBox extractPdfLinkText = factory.checkBox(Messages.translate("configuration.spider.extraction.extract_pdf_link_text.label"), Messages.translate("configuration.spider.extraction.extract_pdf_link_text.tooltip"),
			crawlConfig.getExtractPdfLinkText(), crawlConfig::setExtractPdfLinkText);
		// A binding rather than a one-off setDisable, so link text follows the links box on every
		// toggle. Because the property is bound, calling setDisable on this box later would throw.
		// Unticking links leaves the link text value as it was, only greyed out.
		extractPdfLinkText.disableProperty().bind(extractPdfLinks.selectedProperty().not());

		// Link text is placed directly under the links box it depends on.
		section.getChildren().addAll(//
			storePdf, //
			extractPdfInfo, //
			extractPdfLinks, //
			extractPdfLinkText //
		);

		return section;
	}

	// Validation options only apply when at least one structured data format is extracted
	private void updateDependentBoxes(final CheckBox schemaOrgValidation, final CheckBox googleValidation, final CheckBox caseSensitive)
	{
		// Fetched from the persistable state on each call rather than passed in, so the flags read
		// are whatever that state returns at the time of the toggle.
		final SpiderStructuredDataConfig structuredDataConfig = persistableState.getSpiderStructuredDataConfig();
		// True only when all three formats are off; one enabled format, such as Microdata alone,
		// makes it false and enables every validation box.
		final boolean noneEnabled = !structuredDataConfig.isExtractJsonLd() && !structuredDataConfig.isExtractMicrodata() && !structuredDataConfig.isExtractRdfa();

		// Disabling does not clear the tick or the stored validation setting; both keep their
		// values while greyed out and are usable again once a format is re-enabled.
		schemaOrgValidation.setDisable(noneEnabled);
		googleValidation.setDisable(noneEnabled);
		caseSensitive.setDisable(noneEnabled);
	}

	private static Node createSection( //
		final String title, //
		final Pane pane)
	{
		// Setting both bounds pins the width, so the panel neither shrinks nor grows with the flow
		// pane.
		pane.setMinWidth(sectionWidth);
		pane.setMaxWidth(sectionWidth);
		// The titled wrapper returned here, not the bare pane, is what gets added to the flow
		// pane.
		return ControlFactory.titledBorder(title, pane);
	}
}
