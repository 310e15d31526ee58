package uk.co.mivotor.utils.e.b.b;

import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Builds an Ace editor optimised for editing certificates.
 */
final class CertificateEditorFactory {
    /**
     * Builds and starts a new certificate editor instance.
     *
     * @param settings the editor settings
     * @param theme    active theme
     * @return a started ace editor
     */
    static AceEditor create(AppDirs settings,
                            uk.co.mivotor.utils.theme.Theme theme) {
        AceEditor editor = new uk.co.mivotor.utils.ace_editor.AceEditorBuilder(settings, "trusted-certs", theme,
                "ace/mode/certificate")
                .id1986286646(true).id185793919(false)
                .id1986286646("grey")
                .id406866189(false)
                .id142006137();
        editor.start();
        return editor;
    }
}
