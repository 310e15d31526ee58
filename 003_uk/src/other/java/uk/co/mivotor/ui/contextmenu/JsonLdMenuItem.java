/*
 * Shows a JSON-LD string in a dialog built around an Ace editor in JSON mode. Clicking the item
 * builds the editor, a prettify checkbox, a playground button and a copy button, then shows the
 * alert. The checkbox and refreshPrettyText keep the editor text in step with the box: checked
 * shows the normalised JSON, unchecked shows the raw string.
 */
package uk.co.mivotor.ui.contextmenu;

import com.google.gson.JsonSyntaxException;

import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.Clipboard;
import uk.co.mivotor.utils.ui.dialog.alert.AlertBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;

public final class JsonLdMenuItem extends ContextMenuItem {

    public JsonLdMenuItem(Window context, Supplier<SystemLevelConfig> config, String jsonLd) {
        super(
                Messages.get("details.tab.structureddatadetails.contextmenu.show_jsonld"),
                ae -> {
                    Logger2.info(Messages.get("details.tab.structureddatadetails.contextmenu.show_jsonld") + " Context Menu");

                    String title = Messages.get("details.tab.structureddatadetails.contextmenu.jsonld");

                    // Get global theme setting for Ace Editor
                    Theme theme = config.get().getAppConfig().getTheme();

                    // Theme and store are read from the config supplier on each click, so every
                    // dialog follows the current settings.
                    AceEditor editor = new AceEditorBuilder(config.get().getStore().getValue(), "json-ld", theme, "ace/mode/json")
                            .build();
                    // Started here, before createPrettifyCheckBox below writes its first text into
                    // it.
                    editor.start();

                    // The playground link is built from the original jsonLd, not the editor text.
                    // The copy button, by contrast, copies whatever the editor currently shows,
                    // pretty or raw.
                    Button playground = new ButtonBuilder()
                            .withTooltip(Messages.get("details.tab.structureddatadetails.jsonld_playground.tooltip"))
                            .withGlyph(FontAwesome.Glyph.EXTERNAL_LINK)
                            .withAction(() -> BrowserLauncher.open(StructuredDataUtils.playgroundUrl(jsonLd)))
                            .build();

                    Button copyToClipboard = new ButtonBuilder()
                            .withTooltip(Messages.get("details.tab.structureddatadetails.copy_jsonld.tooltip"))
                            .withGlyph(FontAwesome.Glyph.COPY)
                            .withAction(() -> Clipboard.copy(editor.getText()))
                            .build();

                    var copyPaneBuilder = new ButtonRowBuilder().addLeft(createPrettifyCheckBox(jsonLd, editor))
                            .addRight(playground, copyToClipboard)
                            .withPadding(new Insets(5))
                            .withEmbedded();

                    var copyPane = new VBox();
                    copyPane.getChildren().addAll(editor.getEditorNode(), copyPaneBuilder.build());

                    // The dialog is sized 500 by 300 and offers only a close button. show returns
                    // at once rather than waiting for the dialog to close.
                    Alert alert = (Alert) new AlertBuilder(context, title, copyPane)
                            .buttons(ButtonType.CLOSE)
                            .size(500, 300)
                            .build()
                            .getDialog();

                    alert.show();
                },
                null,
                FontAwesome.Glyph.FILE_CODE_ALT
        );
    }

    /**
     * Shows the raw string unless the box is checked and normaliseJson succeeds. On a
     * JsonSyntaxException the box is unchecked and disabled, so it cannot be turned back on.
     * Unchecking fires the listener, which re-enters this method and writes the raw text; the
     * outer call then writes the raw text again.
     */
    private static void refreshPrettyText(String jsonLd, AceEditor editor, CheckBox prettifyCheckbox) {
        String prettyText = jsonLd;
        if (prettifyCheckbox.selectedProperty().get()) {
            try {
                // attempt to prettify the json
                prettyText = StructuredDataUtils.normaliseJson(jsonLd);
            } catch (JsonSyntaxException jse) {
                prettifyCheckbox.setSelected(false);
                prettifyCheckbox.setDisable(true);
            }
        }
        editor.setText(prettyText);
    }

    /**
     * Starts checked. The listener is added before the first refresh, so a parse failure on that
     * first refresh also runs through the listener. Every toggle re-renders the editor from the
     * original jsonLd.
     */
    private static CheckBox createPrettifyCheckBox(String jsonLd, AceEditor editor) {
        CheckBox cbPrettify = new CheckBox(Messages.get("details.tab.structureddatadetails.prettify"));
        String tooltipText = Messages.get("details.tab.structureddatadetails.prettify.tooltip");
        cbPrettify.setTooltip(Controls.createTooltip(tooltipText, (double) 400));
        cbPrettify.setSelected(true);

        cbPrettify.selectedProperty().addListener((obs) ->
                refreshPrettyText(jsonLd, editor, cbPrettify));
        refreshPrettyText(jsonLd, editor, cbPrettify);

        return cbPrettify;
    }
}
