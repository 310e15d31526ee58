/*
 * Wraps an Ace JavaScript editor in a BorderPane whose toolbar centres a title label between two
 * growing spacers. The initial code is set once the editor has loaded, and getCode reads the
 * editor's current text. setTitleDetail appends an optional detail to the translated title.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

public final class JavascriptEditorPane {
    private final AceEditor editor;
    private final Node root;
    private final Label titleLabel = new Label("");

    JavascriptEditorPane(final AppDirs appDirs, final Theme theme, final String code) {
        editor = new AceEditorBuilder(appDirs, "js-editor", theme, "ace/mode/javascript").build();
        // The initial text is applied in the load callback, after the editor has finished loading.
        editor.load(() -> editor.setText(code));
        setTitleDetail("");

        BorderPane editorPane = new BorderPane();
        editorPane.setTop(new ToolBar(Spacers.hgrowSpacer(Priority.ALWAYS),
                titleLabel,
                Spacers.hgrowSpacer(Priority.ALWAYS)
                )
        );
        editorPane.setCenter(editor.getNode());
        this.root = editorPane;
    }

    final Node getRoot() {
        return root;
    }

    public final String getCode() {
        return editor.getText();
    }

    public final void setTitleDetail(final String titleDetail) {
        // Example: "" or "  " gives only the base title, and "Main" gives the base title followed
        // by " - Main". titleDetail must not be null, because isBlank is called on it.
        final String separatedDetail = titleDetail.isBlank() ? "" : " - " + titleDetail;
        final String title = Messages.translate("js_snippets.editor.title") + separatedDetail;
        titleLabel.setText(title);
    }

}
