package uk.co.mivotor.utils.settings2;

import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Builds an Ace editor optimised for editing certificates.
 */
public final class AceEditorFactory {

    private AceEditorFactory() {
    }

    /**
     * Builds and starts a new certificate editor instance.
     *
     * @param settings the editor settings
     * @param theme    active theme
     * @return a started ace editor
     */
    public static AceEditor create(AppDirs settings, Theme theme) {
        // A new editor is built on every call; nothing is cached or shared between callers.
        AceEditor editor = new AceEditorBuilder(settings, "trusted-certs", theme, "ace/mode/certificate")
                .hideLineNumbers(true)
                .hidePrintMargin(false)
                .setTextColor("grey")
                .setReadOnly(false)
                .build();
        // load runs before returning, so callers receive an editor that is already loaded and need
        // not call it again.
        editor.load();
        return editor;
    }
}
