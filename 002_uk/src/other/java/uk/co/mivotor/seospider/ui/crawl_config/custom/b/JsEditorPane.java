/*
 * Builds a JavaScript code editor panel: an Ace editor in JavaScript mode fills the center of a
 * BorderPane, and a toolbar above it carries a title label. getText and setText pass straight
 * through to the editor, and setTitle rewrites the label from a fixed lookup key plus an optional
 * name.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.utils.id649765253;

public final class JsEditorPane {

    private final Node root;

    private final Label titleLabel = new Label("");

    private final AceEditor editor;

    JsEditorPane(id649765253 host, uk.co.mivotor.utils.V.k.id247932021 callbacks) {
        editor = new uk.co.mivotor.utils.ace_editor.id1986286646(host, "js-editor", callbacks, "ace/mode/javascript")
            .id142006137();

        editor.start();
        // setTitle can run this early because titleLabel is created during field initialization,
        // before the constructor body starts.
        setTitle("");

        BorderPane editorPane = new BorderPane();

        // The title label sits between two nodes built with Priority.ALWAYS, one on each side of
        // it.
        ToolBar toolBar = new ToolBar(
            uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
            titleLabel,
            uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS)
        );

        editorPane.setTop(toolBar);
        editorPane.setCenter(editor.getEditorNode());

        root = editorPane;
    }

    final Node getRoot() {
        return root;
    }

    public final String getText() {
        return editor.getText();
    }

    public final void setText(String val) {
        editor.setText(val);
    }

    public final void setTitle(String name) {
        // A blank name leaves only the base title, while a name such as "Main" appends " - Main".
        // A null name throws, because isBlank is called on it.
        String displayName = name.isBlank() ? "" : " - " + name;
        String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.editor.title");
        label = label + displayName;
        titleLabel.setText(label);
    }
}
