/*
 * Builds a titled editor for one list of HTML element names. It shows a validated multi-line text
 * area filled from the config's items, and a button row with an erase button. Edits reach the
 * config only when the text area loses focus. The clear button empties both the area and the
 * config, after a confirmation. Validation checks each line against getPattern(), which subclasses
 * may override. The container VBox holds all of this, callers place it via getView, and setTitle
 * relabels it later.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.HtmlElementListConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.FieldValidator;
import uk.co.mivotor.utils.bg.controls.TextAreaField;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.ValidationResult;

/** A configurable list of values, represented by a text area and a clear button. */
class ConfigListEditor {

    /**
     * Root VBox returned by getView; it is built once in the constructor and never replaced.
     */
    private final Node container;
    private final ControlFactory factory;
    private final Label titleLabel;
    /**
     * The caller's config object itself, written to on focus loss and on clear.
     */
    private final HtmlElementListConfig config;
    private final TextAreaField textArea;

    ConfigListEditor(
            ControlFactory factory,
            String title, HtmlElementListConfig config,
            String textAreaId, String clearButtonId
    ) {
        this.factory = factory;
        this.titleLabel = new Label(title);
        this.config = config;

        // Items are joined one per line, so ["nav", "footer"] becomes "nav\nfooter". If the
        // factory runs this::validate at once, getPattern is dispatched to a subclass before the
        // subclass constructor body has run, so overrides should not depend on subclass instance
        // fields.
        var textArea = this.factory.validatedField(
                String.join("\n", this.config.getItemsString()),
                this::validate, FieldValidator.RIGHT
        );

        // Commits on blur only (newVal false): typing alone leaves the config unchanged. The text
        // is trimmed, so leading and trailing blank lines are dropped. The write happens whether
        // or not validate accepted the text.
        textArea.focusedProperty().addListener((obs, ov, newVal) -> {
            if (!newVal) {
                String txt = textArea.getText().trim();
                this.config.setItemsFromString(txt);
            }
        });
        textArea.setInputId(textAreaId);
        textArea.setPrefHeight(100);
        textArea.updateEnabled().getStyleClass().add("thin-border");

        this.textArea = textArea;

        var clearButton = new ButtonBuilder()
                .text(Messages.translate("configuration.content.clear"))
                .graphic(FontAwesome.Glyph.ERASER)
                .eventHandler(this::clear)
                .id(clearButtonId)
                .build();

        var clearButtonRow = new ButtonRowBuilder()
                .addRight(clearButton).setPadding(new Insets(5))
                .setEmbedded().setBordered()
                .build();

        // The node returned by updateEnabled() gets the grow priority and is the same call added
        // below, so extra height goes to the text area rather than the label or button row.
        VBox.setVgrow(textArea.updateEnabled(), Priority.ALWAYS);
        this.container = new VBox(this.titleLabel, Spacers.verticalSpacer(5), textArea.updateEnabled(), clearButtonRow);
    }

    final Node getView() {
        return container;
    }

    /**
     * Used by HtmlElementsPane each time the include/exclude mode changes.
     */
    final void setTitle(String title) {
        titleLabel.setText(title);
    }

    /**
     * Get the pattern used to validate the items in the list with. Subclasses can override if they want to use a
     * different pattern. For an example see the {@link HtmlClassListEditor} which uses a class name pattern instead.
     */
    Pattern getPattern() {
        return HtmlElementListConfig.namePattern;
    }

    /**
     * Blank text does nothing: no dialog is shown and the config is not touched. The dialog's
     * owner is found from titleLabel, so it opens over the window holding this editor. The area
     * and the config are emptied only when the user confirms.
     */
    private void clear() {
        if (!textArea.getText().isBlank()) {
            boolean confirmed = ConfirmDialog.confirm(FxThreads.findOwnerWindow(titleLabel),
                    Messages.translate("configuration.content.clear.confirm.title"),
                    Messages.translate("configuration.content.clear.confirm.message"));
            if (confirmed) {
                textArea.setText("");
                config.clear();
            }
        }
    }

    /**
     * Blank text is valid. Otherwise the text is split on "\n" and every line must match the whole
     * pattern (matches, not find). noneMatch stops at the first bad line, and one bad line makes
     * the whole text invalid with a generic message. split drops trailing empty strings, so
     * "div\n" checks only "div".
     */
    private ValidationResult validate(String txt) {
        var result = ValidationResult.valid();
        // blank strings don't sweat
        if (!txt.isBlank()) {
            List<String> toValidate = Arrays.asList(txt.split("\n"));
            boolean valid = toValidate.stream().noneMatch(s -> {
                var matcher = getPattern().matcher(s);
                return !matcher.matches();
            });

            if (!valid) {
                result = ValidationResult.invalid(Messages.translate("configuration.content.invalid_input"));
            }
        }
        return result;
    }
}
