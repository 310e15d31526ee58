/*
 * Callbacks the editor page makes into Java: copied text, content changes and readiness.
 */
package uk.co.mivotor.utils.ace_editor;

public interface AceEditorJavaBridge {
    void handleCopy(String content);
    void changed();
    void ready();
}
