/*
 * Builds the advanced settings section for the Anthropic API: a max-tokens spinner and an API
 * version text field, each with a reset button, followed by the page content limit controls. Each
 * control writes straight into the AnthropicAiAdvancedConfig held by the application's config
 * context, so edits change that shared config as they happen, with no separate save step in this
 * class. The constructor prepares the content limit node once, and createContent places it below
 * the two rows it builds.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.AnthropicAiAdvancedConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.utils.settings.controls.NumberSpinner;
import uk.co.mivotor.utils.settings.controls.IntegerSpinner;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.logging.Log;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.ui.text.flow.TextFlows;

public final class AnthropicAdvancedPane extends ConfigSection {

    /**
     * Built once in the constructor from the config's page content limits, then added to the box
     * on each createContent call.
     */
    private final Node contentNode;

    public AnthropicAdvancedPane(final CrawlConfigContext context) {
        super(context, "configuration.anthropic.advanced.title",
                TextFlows.createTextFlow(Messages.translate("configuration.anthropic.advanced.intro", "https://docs.anthropic.com/en/api/messages")));
        // Reads the same Anthropic config section that getConfig returns, so its page content
        // limits can be handed to the content limit pane.
        final AnthropicAiAdvancedConfig config = appContext.getConfigContext().getConfig().getAnthropic();
        contentNode = new AiContentLimitPane(config.getPageContentLimitsConfig()).getContent();
    }

    @Override
    protected final Node createContent() {
        final VBox box = new VBox(10.0);

        final AnthropicAiAdvancedConfig config = getConfig();

        // The config stores max tokens as a long, so the initial value is narrowed to int for the
        // spinner, whose range is 1 to 8192; each accepted value is written back to the config as
        // an int.
        final NumberSpinner maxTokensControl = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.anthropic.advanced.max_tokens.label"))
                .setInitial(Integer.valueOf(((int) config.getMaxTokens())))
                .setMin(Integer.valueOf(1))
                .setMax(Integer.valueOf(8192))
                .setListener((value, oldValue, newValue) -> {
                    Log.info("changed Anthropic max tokens to " + newValue);
                    config.setMaxTokens(newValue.intValue());
                })
                .setOnChange(this::show)
                .build();

        maxTokensControl.getSpinner().setPrefWidth(75.0);

        // Kept under its concrete type so the reset handler below can set the spinner's value
        // directly.
        final IntegerSpinner spinner = ((IntegerSpinner) maxTokensControl);

        final Button maxTokensReset = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    Log.info("reset Anthropic max tokens to 1024");
                    // The config is updated first and the spinner is then set from it, so the
                    // control shows the value that was stored, 1024.
                    config.setMaxTokens(1024L);
                    spinner.getSpinner().getValueFactory().setValue(((int) config.getMaxTokens()));
                })
                .build();

        final HBox maxTokensBox = new HBox(10.0);

        maxTokensBox.getChildren().addAll(
                maxTokensControl.toPane(),
                maxTokensReset
        );

        box.getChildren().add(maxTokensBox);

        final HBox versionBox = new HBox(10.0);

        final Label byModelLabel = new Label(Messages.translate("configuration.anthropic.advanced.version.label"));

        final ClearableTextField overriddenModelField = new ClearableTextField();

        // The stored version is loaded before the listener is added, so this initial text is
        // neither logged nor written back to the config.
        overriddenModelField
                .getField()
                .setText(config.getApiVersion());

        overriddenModelField
                .getField()
                .textProperty()
                .addListener((value, oldValue, newValue) -> {
                    Log.info("changed Anthropic version to " + newValue);
                    // Each edit, including clearing the field, is written to the config at once.
                    config.setApiVersion(newValue);
                });

        final CustomTextField versionTextField = overriddenModelField.getField();

        final Button versionReset = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    Log.info("reset Anthropic version to 2023-06-01");
                    config.setApiVersion("2023-06-01");
                    // Setting the text fires the listener above, which writes the same version
                    // into the config again and logs it as a change.
                    versionTextField.setText(config.getApiVersion());
                })
                .build();

        versionBox.getChildren().addAll(
                byModelLabel,
                versionTextField,
                versionReset
        );

        box.getChildren().add(versionBox);

        box.getChildren().add(contentNode);

        return box;
    }

    /**
     * Looked up on each call, so createContent edits whichever Anthropic config the context holds
     * when the content is built.
     */
    private final AnthropicAiAdvancedConfig getConfig() {
        return appContext.getConfigContext().getConfig().getAnthropic();
    }
}
