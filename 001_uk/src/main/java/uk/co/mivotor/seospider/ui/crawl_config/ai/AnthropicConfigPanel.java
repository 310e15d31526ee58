/*
 * Builds the Anthropic advanced settings section of the crawl configuration. The server URL field,
 * the content limit pane and the missing-content field are created once in the constructor and
 * reused. buildContent creates the system prompt editor, the timeout spinner, the max tokens
 * spinner and the API version row on each call, and stacks them all in a vertical box. Every
 * control writes straight into the Anthropic advanced config from getSettings and reports each
 * change to the panel's analytics tracker.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.AnthropicAiAdvancedConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

/**
 * Configuration panel for the Anthropic advanced settings.
 */
public final class AnthropicConfigPanel extends ConfigSection {

    /**
     * Tracker shared by every child control of this panel, so all their change and reset events
     * are grouped under one name.
     */
    private static final AnalyticsTracker LOG = new AnalyticsTracker("Anthropic Config UI");

    private final Node serverUrlField;

    /**
     * Holds the node of the AI content limit pane built from the config's page content limits, not
     * an API key input.
     */
    private final Node apiKeyField;
    private final Node missingContentField;

    public AnthropicConfigPanel(final CrawlConfigContext context) {
        super(context, "configuration.anthropic.advanced.title",
                TextFlows.newTextFlow(Messages.translate("configuration.anthropic.advanced.intro",
                        "https://docs.anthropic.com/en/api/messages")));

        final var config = getSettings();

        // The reset button of this field restores the fixed default origin given as the last
        // argument.
        this.serverUrlField = new ResettableTextField(LOG,
                "configuration.ai.config.account.server_url",
                "configuration_ai_url_origin_field",
                config::getServerUrl,
                config::setServerUrl,
                "https://api.anthropic.com").getNode();

        this.apiKeyField = new AiContentLimitPane(LOG, config.getPageContentLimits()).getContent();

        this.missingContentField = new MissingContentReplacementField(LOG, config.getMissingContentConfig(),
                "configuration_ai_missing_content_replacement_field").getNode();
    }

    @Override
    protected final Node buildContent() {
        final var config = getSettings();

        final var advContent = new VBox(10);
        advContent.getChildren().add(this.serverUrlField);

        advContent.getChildren().add(new SystemPromptEditor(LOG, Messages.translate("configuration.ai.advanced.system_prompt"),
                "configuration_ai_system_prompt_field",
                config::getSystemPrompt,
                config::setSystemPrompt,
                "").getView());

        advContent.getChildren().add(new RequestTimeoutSpinner(LOG, Messages.translate("configuration.ai.advanced.connection_timeout"),
                Messages.translate("configuration.ai.advanced.connection_timeout_tooltip"),
                config::getConnectionTimeoutSecs,
                config::setConnectionTimeoutSecs,
                120).getView());

        // The stored max tokens value is a long and the spinner works in int, so it is cast down
        // on the way in. The spinner keeps edits between 1 and 8192 and writes each new value to
        // the config.
        final var maxTokensSpinner = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.anthropic.advanced.max_tokens.label"))
                .setInitial((int) config.getMaxTokens())
                .setMin(1)
                .setMax(8192)
                .setListener((ob, oldValue, newValue) -> {
                    LOG.track(() -> "Change Max Tokens value to %s".formatted(newValue));
                    config.setMaxTokens(newValue);
                })
                .setOnChange(() -> {
                    reset();
                })
                .build();
        final var spinner = maxTokensSpinner;
        spinner.getSpinner().setPrefWidth(75.0);
        // Reset writes the default of 1024 into the config first and then reads it back into the
        // spinner, so the spinner shows the value actually stored.
        final var resetButton = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    LOG.track("Reset Max Tokens to default");
                    config.setMaxTokens(1024L);
                    spinner.getSpinner().getValueFactory().setValue((int) config.getMaxTokens());
                })
                .build();
        final var spinnerLayout = new HBox(10.0);

        spinnerLayout.getChildren().addAll(maxTokensSpinner.toPane(), resetButton);
        advContent.getChildren().add(spinnerLayout);

        final var versionLabel = new Label(Messages.translate("configuration.anthropic.advanced.version.label"));
        final var versionField = new ClearableTextField();
        versionField.getField().setText(config.getApiVersion());
        // Each text change is written to the config as it happens, so a partly typed version is
        // stored until editing finishes.
        versionField.getField().textProperty().addListener((ob, oldValue, newValue) -> {
            LOG.track(() -> "Change API Version value to %s".formatted(newValue));
            config.setApiVersion(newValue);
        });

        final var defaultVersion = versionField.getField();
        // Reset stores the fixed default version string and then copies the stored value into the
        // field; that text change fires the listener above, which writes the same value again.
        final var resetVersionButton = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    LOG.track("Reset API Version to default");
                    config.setApiVersion("2023-06-01");
                    defaultVersion.setText(config.getApiVersion());
                })
                .build();

        final var versionBox = new HBox(10.0);
        versionBox.getChildren().addAll(versionLabel, defaultVersion, resetVersionButton);
        advContent.getChildren().add(versionBox);

        // The content limit pane and the missing-content field go last, below the version row.
        advContent.getChildren().add(this.apiKeyField);
        advContent.getChildren().add(this.missingContentField);

        return advContent;
    }

    /**
     * Looks the config up through the parent pane on each call, so controls built later use
     * whatever config the parent pane holds at that moment.
     */
    private AnthropicAiAdvancedConfig getSettings() {
        return this.parentPane.getConfig().getExcludeConfig().getAnthropicAiAdvancedConfig();
    }
}
