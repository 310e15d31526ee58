/*
 * Provides a context-menu entry that, on click, opens a non-blocking dialog showing a JSON-LD
 * string in a JSON-mode code editor. showJsonLd builds the editor and a button bar, and
 * createPrettifyBox adds a checkbox whose listener calls updateEditorText to re-render the text
 * whenever the box is toggled. The copy button copies whatever the editor currently shows, while
 * the browser button always uses the raw string.
 */
package uk.co.mivotor.ui.b.a;

import com.google.gson.JsonSyntaxException;

import java.util.function.Supplier;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.id1152718549;

import uk.co.mivotor.utils.V.j.b.id896187477;
import uk.co.mivotor.utils.ace_editor.AceEditor;

public final class JsonLdContextMenuItem extends id896187477 {

  public JsonLdContextMenuItem(Window primaryStage, Supplier<id1152718549> engine, String jsonld) {
    super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.tab.structureddatadetails.contextmenu.show_jsonld"),
      event -> showJsonLd(primaryStage, engine, jsonld), null,
        FontAwesome.Glyph.FILE_CODE_ALT);
  }

  private static void updateEditorText(String jsonld, AceEditor editor, CheckBox prettifyBox) {
    String value = jsonld;

    // Prettifying is attempted only while the box is checked; on a syntax error the box is
    // unchecked and disabled, so the raw text stays shown and the user cannot toggle it again.
    if (prettifyBox.selectedProperty().get()) {
      try {
        value = uk.co.mivotor.seospider.structured.data.c.id1491090013.id499292051(jsonld);
      } catch (JsonSyntaxException ex) {
        // Unchecking fires the listener, which reruns this method with the box clear and writes
        // the raw text; the outer call then writes the same raw text again.
        prettifyBox.setSelected(false);
        prettifyBox.setDisable(true);
      }
    }

    editor.setText(value);
  }

  private static CheckBox createPrettifyBox(String jsonld, AceEditor editor) {
    CheckBox prettifyBox = new CheckBox(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
        "details.tab.structureddatadetails.prettify"));
    prettifyBox.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646
            ("details.tab.structureddatadetails.prettify.tooltip"), 400));
    // Selected before the listener is attached, so no update runs here; the explicit call below
    // renders the first, prettified text.
    prettifyBox.setSelected(true);
    prettifyBox.selectedProperty().addListener((InvalidationListener) observable -> updateEditorText(jsonld, editor, prettifyBox));
    updateEditorText(jsonld, editor, prettifyBox);
    return prettifyBox;
  }

  private static void showJsonLd(Window primaryStage, Supplier<id1152718549> engine, String jsonld) {
    uk.co.mivotor.utils.F.id234677204.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
        "details.tab.structureddatadetails.contextmenu.show_jsonld") + " Context Menu");
    AceEditor editor = new uk.co.mivotor.utils.ace_editor.id1986286646(engine.get().id284993349().id406866189(),
      "json-ld", engine.get().id247932021().id896187477(), "ace/mode/json").id142006137();
    // Started before the prettify box is created, because creating the box writes the first text
    // into this editor.
    editor.start();
    Button openInBrowserButton = new uk.co.mivotor.utils.V.a.id1491090013()
      .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.tab.structureddatadetails.jsonld_playground.tooltip"))
      .id1986286646(FontAwesome.Glyph.EXTERNAL_LINK)
      .id1986286646(() -> uk.co.mivotor.utils.utils.id1088717679.id1986286646(uk.co.mivotor.seospider.structured.data.c.id1491090013.id1491090013(jsonld)))
      .id();
    Button copyButton = new uk.co.mivotor.utils.V.a.id1491090013()
      .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.tab.structureddatadetails.copy_jsonld.tooltip"))
      .id1986286646(FontAwesome.Glyph.COPY)
      .id1986286646(() -> uk.co.mivotor.utils.utils.id1248119542.id1986286646(editor.getText()))
      .id();
    uk.co.mivotor.utils.V.a.id1702790497 buttons = new uk.co.mivotor.utils.V.a.id1702790497()
      .id1986286646(createPrettifyBox(jsonld, editor))
      .id142006137(openInBrowserButton, copyButton)
      .id1986286646(new Insets(5))
      .id1986286646();
    VBox layout = new VBox();
    layout.getChildren().addAll(editor.getEditorNode(), buttons.id185793919());
    Alert dialog = new uk.co.mivotor.utils.V.c.b.id1986286646(
      primaryStage, uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.tab.structureddatadetails.contextmenu.jsonld"), layout)
      .id1986286646(ButtonType.CLOSE)
      .id1986286646(500, 300)
      .id1986286646().id406866189();
    // show() returns at once, so the menu action does not wait for the dialog to close.
    dialog.show();
  }

}
