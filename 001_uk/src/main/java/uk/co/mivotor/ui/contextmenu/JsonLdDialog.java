/*
 * Shows a JSON-LD string in a non-blocking dialog: an Ace editor in JSON mode holds the text, a
 * checkbox switches between pretty-printed and raw form, and two buttons open the playground URL
 * or copy the editor's text. show assembles the controls and dialog, while refreshEditor picks
 * which form goes into the editor and runs both at start-up and on each toggle.
 */
package uk.co.mivotor.ui.contextmenu;

import static uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip;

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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class JsonLdDialog {

    public static void show(Window owner, Supplier<SystemLevelConfig> systemLevelConfig, String jsonLd) {
        final String title = Messages.translate("details.tab.structureddatadetails.contextmenu.jsonld");
        final Theme theme = systemLevelConfig.get().getDisplayConfig().getTheme();
        final AceEditor editor = new AceEditorBuilder(systemLevelConfig.get().getSpiderConfig().getLocation(), "json-ld", theme, "ace/mode/json").build();
        editor.load();
        final Button playground = new ButtonBuilder()
            .text(Messages.translate("details.tab.structureddatadetails.jsonld_playground.tooltip"))
            .graphic(FontAwesome.Glyph.EXTERNAL_LINK)
            .eventHandler(() -> {
                // The playground link is built from the original string, so it does not depend on
                // the prettify setting.
                BrowserLauncher.openUrl(RdfUtils.jsonLdPlaygroundUrl(jsonLd));
            })
            .build();

        // Copies whatever the editor currently shows, so the copied text is pretty-printed or raw
        // according to the checkbox.
        final Button copy = new ButtonBuilder()
            .text(Messages.translate("details.tab.structureddatadetails.copy_jsonld.tooltip"))
            .graphic(FontAwesome.Glyph.COPY)
            .eventHandler(() -> ClipboardUtils.copyToClipboard(editor.getText()))
            .build();
        final ButtonRowBuilder buttons = new ButtonRowBuilder();

        final CheckBox prettify = new CheckBox(Messages.translate("details.tab.structureddatadetails.prettify"));
        prettify.setTooltip(tooltip(Messages.translate("details.tab.structureddatadetails.prettify.tooltip")));
        // Selected before the listener is attached, so this does not trigger a refresh; the
        // explicit refreshEditor call below fills the editor the first time.
        prettify.setSelected(true);
        prettify.selectedProperty().addListener(observable -> {
            refreshEditor(jsonLd, editor, prettify);
        });

        refreshEditor(jsonLd, editor, prettify);
        final ButtonRowBuilder row = buttons.addLeft(prettify).addRight(playground, copy).setPadding(new Insets(5)).setEmbedded();
        final VBox content = new VBox();
        content.getChildren().addAll(editor.getNode(), row.build());
        final Alert alert = new ButtonDialog(owner, title, content).buttonTypes(ButtonType.CLOSE).minimumSize(500, 300).build().getDialog();
        alert.show();
    }

    private static void refreshEditor(String jsonLd, AceEditor editor, CheckBox prettify) {
        String text = jsonLd;
        if (prettify.selectedProperty().get()) {
            try {
                text = RdfUtils.prettyPrintJson(jsonLd);
            } catch (JsonSyntaxException ex) {
                // Unchecking fires the listener, which reruns this method with prettify off and
                // loads the raw text; disabling afterwards stops the user retrying on input that
                // cannot be parsed.
                prettify.setSelected(false);
                prettify.setDisable(true);
            }
        }

        editor.setText(text);
    }

}
