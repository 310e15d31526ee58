package seo.spider.ui.markdown;

import uk.co.mivotor.utils.ace_editor.AceEditor;

/**
 * Adapts AceEditor to SearchableSource; each SearchableSource method maps to a differently named
 * editor method.
 */
final class EditorTextAdapter implements SearchableSource {

    private final AceEditor editor;

    EditorTextAdapter(final AceEditor editor) {
        this.editor = editor;
    }

    @Override
    public String find(String prettyXML) {
        return editor.find(prettyXML);
    }

    @Override
    public String next() {
        return editor.findNext();
    }

    @Override
    public String previous() {
        return editor.findPrevious();
    }
}
