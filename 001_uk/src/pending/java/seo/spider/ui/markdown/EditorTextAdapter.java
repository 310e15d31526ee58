package seo.spider.ui.markdown;

import uk.co.mivotor.utils.ace_editor.AceEditor;

/**
 * Adapts AceEditor to EditorText; each EditorText method maps to a differently named editor
 * method.
 */
final class EditorTextAdapter implements EditorText {

    private final AceEditor editor;

    EditorTextAdapter(final AceEditor editor) {
        this.editor = editor;
    }

    @Override
    public String format(String prettyXML) {
        return editor.find(prettyXML);
    }

    @Override
    public String getValue() {
        return editor.findNext();
    }

    @Override
    public String getMode() {
        return editor.findPrevious();
    }
}
