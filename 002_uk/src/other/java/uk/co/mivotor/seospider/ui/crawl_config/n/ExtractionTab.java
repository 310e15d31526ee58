/*
 * Builds the Extraction tab of the spider configuration dialog as a grid of titled checkbox
 * sections. Each checkbox starts from a value in the crawl or structured-data configuration held
 * by the context's persistable state and is given that setting's setter as its callback. The
 * structured-data section is the only one with coupled controls: the three validation checkboxes
 * are disabled whenever none of the JSON-LD, Microdata or RDFa formats is selected. A shared
 * helper wraps each section's VBox in a titled container with a scaled minimum width.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.e.TabKeys;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.e.b.a.LayoutSizes;
import uk.co.mivotor.utils.e.b.a.TitledSections;

/**
 * A basic (non-advanced) configuration tab, so it is listed even when advanced options are hidden,
 * and it opens the help page under the extraction key.
 */
public final class ExtractionTab extends ConfigTab {

    /**
     * Kept so the structured-data settings can be looked up again each time the validation
     * controls are refreshed, rather than only once at construction.
     */
    private final SpiderConfigPersistableState persistableState;
    /**
     * Cached once here, so every crawl checkbox in buildContent reads and writes this same
     * configuration object.
     */
    private final SpiderCrawlConfig crawlConfig;

    /**
     * The two message keys passed to the superclass supply the tab's title and intro text, which
     * are translated outside this class.
     */
    public ExtractionTab(final ConfigContext context) {
        super(context, "configuration.spider.extraction.title", "configuration.spider.extraction.intro");

        this.persistableState = context.getPersistableState();
        // Holds whatever crawl configuration the state returns at construction; a crawl
        // configuration swapped into the state later is not picked up by this tab.
        this.crawlConfig = context.getPersistableState().getCrawlConfig();
    }

    /**
     * Builds the content once per call, reading current values only while the controls are
     * created. Later changes reach the configuration only through the setter callbacks, not by
     * re-reading.
     */
    @Override
    protected Node buildContent() {
        // Sections
        FlowPane contentPane = new FlowPane(10, 10);
        // Section order here sets the on-screen order: page details, URL details, directives,
        // structured data, HTML and PDF. Each label and tooltip is translated when the tab is
        // built.
        contentPane.getChildren().addAll(
                createSection(Messages.translate("configuration.spider.extraction.page_details"),
                        new VBox(10,
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.page_title.label"), Messages.translate("configuration.spider.extraction.page_title.tooltip"), crawlConfig.isExtractPageTitle(), crawlConfig::setExtractPageTitle),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.meta_description.label"), Messages.translate("configuration.spider.extraction.meta_description.tooltip"), crawlConfig.isExtractMetaDescription(), crawlConfig::setExtractMetaDescription),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.meta_keywords.label"), Messages.translate("configuration.spider.extraction.meta_keywords.tooltip"), crawlConfig.isExtractMetaKeywords(), crawlConfig::setExtractMetaKeywords),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.h1.label"), Messages.translate("configuration.spider.extraction.h1.tooltip"), crawlConfig.isExtractH1(), crawlConfig::setExtractH1),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.h2.label"), Messages.translate("configuration.spider.extraction.h2.tooltip"), crawlConfig.isExtractH2(), crawlConfig::setExtractH2),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.indexability.label"), Messages.translate("configuration.spider.extraction.indexability.tooltip"), crawlConfig.isExtractIndexability(), crawlConfig::setExtractIndexability),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.word_count.label"), Messages.translate("configuration.spider.extraction.word_count.tooltip"), crawlConfig.isExtractWordCount(), crawlConfig::setExtractWordCount),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.calculate_readability.label"), Messages.translate("configuration.spider.extraction.calculate_readability.tooltip"), crawlConfig.isCalculateReadability(), crawlConfig::setCalculateReadability),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.text_to_code_ratio.label"), Messages.translate("configuration.spider.extraction.text_to_code_ratio.tooltip"), crawlConfig.isCalculateTextToCode(), crawlConfig::setCalculateTextToCode),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.hash_value.label"), Messages.translate("configuration.spider.extraction.hash_value.tooltip"), crawlConfig.isExtractHash(), crawlConfig::setExtractHash),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.page_size.label"), Messages.translate("configuration.spider.extraction.page_size.tooltip"), crawlConfig.isExtractPageSize(), crawlConfig::setExtractPageSize),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.forms.label"), Messages.translate("configuration.spider.extraction.forms.tooltip"), crawlConfig.isExtractForms(), crawlConfig::setExtractForms),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.accessibility.label"), Messages.translate("configuration.spider.extraction.accessibility.tooltip"), crawlConfig.isExtractAccessibility(), crawlConfig::setExtractAccessibility)
                        )),
                createSection(Messages.translate("configuration.spider.extraction.url_details"),
                        new VBox(10,
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.response_time.label"), Messages.translate("configuration.spider.extraction.response_time.tooltip"), crawlConfig.isExtractResponseTime(), crawlConfig::setExtractResponseTime),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.last_modified.label"), Messages.translate("configuration.spider.extraction.last_modified.tooltip"), crawlConfig.isExtractLastModified(), crawlConfig::setExtractLastModified),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.http_header.label"), Messages.translate("configuration.spider.extraction.http_header.tooltip"), crawlConfig.getExtractHttpHeader(), crawlConfig::setExtractHttpHeader),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.cookies.label"), Messages.translate("configuration.spider.extraction.cookies.tooltip"), crawlConfig.getExtractCookies(), crawlConfig::setExtractCookies)
                        )),
                createSection(Messages.translate("configuration.spider.extraction.directives"),
                        new VBox(10,
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.meta_robots.label"), Messages.translate("configuration.spider.extraction.meta_robots.tooltip"), crawlConfig.isExtractMetaRobots(), crawlConfig::setExtractMetaRobots),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.x_robots_tag.label"), Messages.translate("configuration.spider.extraction.x_robots_tag.tooltip"), crawlConfig.isExtractXRobotsTag(), crawlConfig::setExtractXRobotsTag)
                        )),
                createStructuredDataSection(),
                createSection(Messages.translate("configuration.spider.extraction.html"),
                        new VBox(10,
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.store_html.label"), Messages.translate("configuration.spider.extraction.store_html.tooltip"), crawlConfig.isStoreHtml(), crawlConfig::setStoreHtml),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.store_rendered_html.label"), Messages.translate("configuration.spider.extraction.store_rendered_html.tooltip"), crawlConfig.getStoreRenderedHtml(), crawlConfig::setStoreRenderedHtml)
                        )),
                createSection(Messages.translate("configuration.spider.extraction.pdf"),
                        new VBox(10,
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.store_pdf.label"), Messages.translate("configuration.spider.extraction.store_pdf.tooltip"), crawlConfig.isStorePdf(), crawlConfig::setStorePdf),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.extract_pdf_info.label"), Messages.translate("configuration.spider.extraction.extract_pdf_info.tooltip"), crawlConfig.isExtractPdfInfo(), crawlConfig::setExtractPdfInfo),
                                checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.extract_pdf_link_text.label"), Messages.translate("configuration.spider.extraction.extract_pdf_link_text.tooltip"), crawlConfig.isExtractPdfLinkText(), crawlConfig::setExtractPdfLinkText)
                        )));
        return contentPane;
    }

    /**
     * Returning false puts this tab among the standard, non-advanced configuration tabs.
     */
    @Override
    public boolean isAdvanced() {
        return false;
    }

    /**
     * Always present, so this tab always has a help entry, keyed by TabKeys.EXTRACTION.
     */
    @Override
    public Optional<String> getHelpKey() {
        return Optional.of(TabKeys.EXTRACTION);
    }

    /**
     * Creates the three validation checkboxes before the three format checkboxes, because each
     * format checkbox's callback must capture them to re-run refreshValidationOptions after its
     * setter.
     */
    private Node createStructuredDataSection() {
        // Captured by the callbacks below, so every toggle writes to this instance.
        SpiderStructuredDataConfig structuredDataConfig = persistableState.getStructuredDataConfig();

        // Validation checkboxes keep their plain setters; only their disabled state depends on the
        // format choices.
        CheckBox schemaOrg = checkBoxFactory.createCheckBox(
                Messages.translate("configuration.spider.extraction.validation.schema_org.label"),
                Messages.translate("configuration.spider.extraction.validation.schema_org.tooltip"),
                structuredDataConfig.isSchemaOrg(),
                structuredDataConfig::setSchemaOrg);

        CheckBox googleStructuredData = checkBoxFactory.createCheckBox(
                Messages.translate("configuration.spider.extraction.validation.google.label"),
                Messages.translate("configuration.spider.extraction.validation.google.tooltip"),
                structuredDataConfig.isGoogle(),
                structuredDataConfig::setGoogle);

        CheckBox caseSensitiveValidation = checkBoxFactory.createCheckBox(
                Messages.translate("configuration.spider.extraction.validation.case_sensitive.label"),
                Messages.translate("configuration.spider.extraction.validation.case_sensitive.tooltip"),
                structuredDataConfig.isCaseSensitive(),
                structuredDataConfig::setCaseSensitive);

        // Sets the enabled state once from the loaded values. Without this call the validation
        // boxes would stay enabled even when all formats start unchecked, until a format was
        // toggled.
        refreshValidationOptions(schemaOrg, googleStructuredData, caseSensitiveValidation);

        return createSection(Messages.translate("configuration.spider.extraction.structured_data"),
                new VBox(10,
                        checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.json_ld.label"), Messages.translate("configuration.spider.extraction.json_ld.tooltip"), structuredDataConfig.isJsonLd(), b -> {
                            structuredDataConfig.setJsonLd(b);
                            // Example: with only JSON-LD on, unticking it sets the flag to false,
                            // the refresh finds all three formats false, and the three validation
                            // boxes are disabled.
                            refreshValidationOptions(schemaOrg, googleStructuredData, caseSensitiveValidation);
                        }),
                        checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.microdata.label"), Messages.translate("configuration.spider.extraction.microdata.tooltip"), structuredDataConfig.isMicrodata(), b -> {
                            structuredDataConfig.setMicrodata(b);
                            refreshValidationOptions(schemaOrg, googleStructuredData, caseSensitiveValidation);
                        }),
                        checkBoxFactory.createCheckBox(Messages.translate("configuration.spider.extraction.rfa.label"), Messages.translate("configuration.spider.extraction.rfa.tooltip"), structuredDataConfig.isRdfa(), b -> {
                            structuredDataConfig.setRdfa(b);
                            refreshValidationOptions(schemaOrg, googleStructuredData, caseSensitiveValidation);
                        }),
                        schemaOrg,
                        googleStructuredData,
                        caseSensitiveValidation
                ));
    }

    // Validation options are only usable while at least one structured data format is extracted.
    private void refreshValidationOptions(CheckBox schemaOrg, CheckBox googleStructuredData, CheckBox caseSensitiveValidation) {
        // Looked up again through the persistable state instead of taking the config as a
        // parameter, so it reads the same source used when the section was built.
        SpiderStructuredDataConfig structuredDataConfig = persistableState.getStructuredDataConfig();
        // True if any one format is on. Example: JSON-LD false, Microdata true, RDFa false gives
        // true, so all three validation options stay usable.
        boolean enabled = structuredDataConfig.isJsonLd() || structuredDataConfig.isMicrodata() || structuredDataConfig.isRdfa();
        schemaOrg.setDisable(!enabled);
        googleStructuredData.setDisable(!enabled);
        caseSensitiveValidation.setDisable(!enabled);
    }

    /**
     * Static helper shared by every section. It changes the given pane by setting its minimum
     * width before handing it to TitledSections for the title wrapper.
     */
    private static Node createSection(String title, Pane pane) {
        // The minimum width comes from LayoutSizes.scale, so each section keeps this size instead
        // of shrinking, which makes the FlowPane wrap sections onto new rows rather than squeezing
        // them.
        pane.setMinWidth(LayoutSizes.scale(3, 12));
        // The titled wrapper returned here is the node added to the FlowPane, not the bare VBox.
        return TitledSections.titled(title, pane);
    }

}
