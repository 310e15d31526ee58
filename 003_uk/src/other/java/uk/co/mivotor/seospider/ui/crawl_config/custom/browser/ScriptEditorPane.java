/*
 * Wraps an Ace editor in JavaScript mode inside a border pane, with a centred title label on a
 * toolbar above it. It exposes the editor text and lets callers set a title suffix.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.ui.layout.helpers.LayoutHelper;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class ScriptEditorPane {
  private final Node root;
  private final Label titleLabel = new Label("");
  private final AceEditor editor;

  ScriptEditorPane(final ProductDirs productDirs, final Theme theme) {
    this.editor =  new AceEditorBuilder(productDirs, "js-editor", theme, "ace/mode/javascript").build();
    this.editor.start();
    // This can run before root exists because it only touches titleLabel, which is created with
    // the field.
    this.setTitleSuffix("");
    this.root = new BorderPane();
    ((BorderPane) root).setTop(new ToolBar(
          LayoutHelper.spacer(Priority.ALWAYS),
          titleLabel,
          LayoutHelper.spacer(Priority.ALWAYS)
          ));
    ((BorderPane) root).setCenter(this.editor.getEditorNode());
  }

  final Node getRoot() {
    return this.root;
  }

  public final String getText() {
    return this.editor.getText();
  }

  public final void setText(final String text) {
    this.editor.setText(text);
  }

  public final void setTitleSuffix(final String suffix) {
    // A blank suffix shows the base title alone. Otherwise a suffix such as "Main" is shown after
    // the base title as " - Main". A null suffix throws NullPointerException at isBlank.
    String s = suffix.isBlank() ? "" : " - " + suffix;
    String textFragment = Messages.get("js_snippets.editor.title") + s;
    this.titleLabel.setText(textFragment);
  }

}
