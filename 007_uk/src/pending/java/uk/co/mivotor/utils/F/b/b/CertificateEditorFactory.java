package uk.co.mivotor.utils.f.b.b;

import uk.co.mivotor.utils.utils.AppSettings;

final class CertificateEditorFactory {
    static AceEditor create(AppSettings settings, ThemeSource theme) {
        AceEditor editor = new AceEditorBuilder(settings, "trusted-certs", theme, "ace/mode/certificate")
            .setShowGutter(true)
            .setShowPrintMargin(false)
            .setTheme("grey")
            .setReadOnly(false)
            .build();
        // init() is called here so callers receive an editor that is ready to use.
        editor.init();
        return editor;
    }
}
