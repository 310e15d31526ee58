/*
 * Builds the settings section where the user edits the list of CDN domains to be counted as
 * internal, plus a small tester that reports whether a test URL is in scope for a given start URL.
 * Edits to the text area go straight into SpiderInternalURLConfig, and each test builds a fresh
 * SiteUrlMatcher from that same config object. The test result is recomputed only when one of the
 * two URL fields changes, not when the CDN list is edited. The tester's two fields are backed by
 * static properties, so their text survives when the section is rebuilt.
 */
package uk.co.mivotor.seospider.ui.crawl_config.cdn;

import java.net.URISyntaxException;
import java.util.Optional;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.links.ConfigLinks;
import seo.spider.spider.SiteUrlMatcher;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.FieldValidator;
import uk.co.mivotor.utils.bg.controls.TextAreaField;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Crawl configuration section for the CDN domains that are treated as internal.
 */
public final class CdnTab extends ConfigSection {

    /**
     * Config holding the additional CDN domains.
     */
    private final SpiderInternalURLConfig internalUrlConfig;

    /**
     * The crawl config.
     */
    private final SpiderCrawlConfig crawlConfig;

    /**
     * Creates the CDN section.
     */
    public CdnTab(CrawlConfigContext context) {
        super(context, "configuration.cdns.title", "configuration.cdns.config.intro");
        internalUrlConfig = context.getPersistableState().getInternalUrlConfig();
        crawlConfig = context.getPersistableState().getCrawlConfig();
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.PROJECT_DIAGRAM);
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.cdn);
    }

    @Override
    protected Node buildContent() {
        var linksFactory = new VBox(15.0);

        // The field starts from the raw, unparsed CDN text held in the config rather than from any
        // parsed form of it.
        TextAreaField cdnInput = factory.validatedField(internalUrlConfig.getRawUrlsToConsiderInternal(), FieldValidator.BOTTOM);
        cdnInput.setInputId("cdns_text_control");
        cdnInput.setElementId("cdns_status_indicator");
        // Validation uses SpiderInternalURLConfig.validateCdns, so the indicator reflects the same
        // rules the config applies to the list.
        bindValue(cdnInput, SpiderInternalURLConfig::validateCdns);
        // Every keystroke is written back to the config, including text that fails validation;
        // nothing here holds edits back until they validate.
        cdnInput.textProperty().addListener((obs, oldValue, newValue) -> internalUrlConfig.setRawUrlsToConsiderInternal(newValue));
        var n = cdnInput.updateEnabled();
        n.getStyleClass().add("thin-border");
        VBox.setVgrow(n, Priority.ALWAYS);
        getNodes().add(n);
        linksFactory.getChildren().add(n);

        linksFactory.getChildren().add(createTestUI());
        return linksFactory;
    }

    /**
     * Static, so the last entered start and test URLs are shared by every CdnTab instance and
     * outlive any single instance.
     */
    private static final StringProperty savedStartUrl = new SimpleStringProperty();
    private static final StringProperty savedTestUrl = new SimpleStringProperty();

    /**
     * Builds the inputs for testing whether a URL counts as internal for a given start URL.
     */
    private Node createTestUI() {
        var ui = new VBox(10.0);

        // The start URL is checked with the crawl's own URL fixing, while the test URL below only
        // gets the lighter default-http check.
        ClearableTextInput startUrlInput = new ClearableTextInput(this::checkUrl);
        ClearableTextInput testUrlInput = new ClearableTextInput(CdnTab::validateUrl);

        Label testResultInput = new Label();
        AppStyles.markBold(testResultInput);
        // One listener serves both fields, so a change to either URL re-runs the whole test.
        ChangeListener<String> l = (o, oldValue, newValue)
                -> updateTestResult(startUrlInput, testUrlInput, testResultInput);
        startUrlInput.setText(savedStartUrl.getValueSafe());
        startUrlInput.textProperty().addListener(l);
        // bind replaces any binding left from an earlier instance, so the static property now
        // tracks only the newest field.
        savedStartUrl.bind(startUrlInput.textProperty());
        testUrlInput.setText(savedTestUrl.getValueSafe());
        testUrlInput.textProperty().addListener(l);
        savedTestUrl.bind(testUrlInput.textProperty());

        // Run once by hand, because the restored text was set before the listener existed.
        updateTestResult(startUrlInput, testUrlInput, testResultInput);

        var gp = ControlFactory.gridPane(ControlFactory.rightAlignedColumn(), ControlFactory.growingColumn());
        gp.addRow(0, new Label(Messages.translate("configuration.cdns.test.start_url")), startUrlInput.updateEnabled());
        gp.addRow(1, new Label(Messages.translate("configuration.cdns.test.test_url")), testUrlInput.updateEnabled());
        gp.addRow(2, new Label(Messages.translate("configuration.cdns.test.result")), testResultInput);

        ui.getChildren().add(gp);
        return ui;
    }

    private void updateTestResult(ClearableTextInput startUrlInput, ClearableTextInput testUrlInput, Label testResultInput) {
        String result = "";
        // Both fields must be valid and non-empty; the validators accept empty text, so emptiness
        // is checked here, and in any other case the label is cleared to an empty string.
        if (startUrlInput.isValid() && !startUrlInput.getText().isEmpty() && testUrlInput.isValid() && !testUrlInput.getText().isEmpty()) {
            // The start URL has already passed checkUrl, which runs the same fixUrl call, so
            // resolveUrl is expected to succeed here.
            String fixed = resolveUrl(startUrlInput.getText());
            // The test URL gets the same withDefaultHttp normalisation that validateUrl applied,
            // so what was validated is what gets matched.
            String fixedTestUrl = UrlUtils.withDefaultHttp(testUrlInput.getText());

            SiteUrlMatcher sm = new SiteUrlMatcher(internalUrlConfig, fixed);
            result = sm.isInScope(fixedTestUrl) ? Messages.translate("configuration.cdns.test.internal")
                    : Messages.translate("configuration.cdns.test.external");
        }
        testResultInput.setText(result);
    }

    private static ValidationResult validateUrl(String value) {
        // The value is validated after withDefaultHttp, so a URL typed without a scheme is judged
        // in the same form the tester later matches.
        if (uk.co.mivotor.utils.url.UrlUtils.isValid2(UrlUtils.withDefaultHttp(value))) {
            return ValidationResult.valid();
        } else {
            return ValidationResult.invalid("Invalid URL");
        }
    }

    private ValidationResult checkUrl(String s) {
        ValidationResult result = ValidationResult.valid();
        try {
            // Empty input is valid so a blank field shows no error; the fixed URL is discarded,
            // since only whether fixUrl throws matters.
            if (!s.isEmpty()) {
                CrawlUrlFixer.fixUrl(s, crawlConfig, crawlConfig.getMaxUrlLength());
            }
        } catch (URISyntaxException e) {
            result = ValidationResult.invalid("Invalid URL");
        }
        return result;
    }

    /**
     * Returns the start URL fixed by the crawl's own rules and the configured maximum URL length,
     * turning a URISyntaxException into an unchecked IllegalStateException.
     */
    private String resolveUrl(String s) {
        try {
            return CrawlUrlFixer.fixUrl(s, crawlConfig, crawlConfig.getMaxUrlLength());
        } catch (URISyntaxException e) {
            throw new IllegalStateException();
        }
    }


}
