package uk.co.mivotor.utils.f.b.b;

import uk.co.mivotor.utils.W.i.Theme;
import uk.co.mivotor.utils.ace_editor.AceEditorConfig;
import uk.co.mivotor.utils.ace_editor.AceEditorController;
import uk.co.mivotor.utils.utils.AppDirs;

final class CertificateEditorFactory {
    static AceEditorController create(AppDirs settings, Theme theme) {
        AceEditorController editor = new AceEditorConfig(settings, "trusted-certs", theme, "ace/mode/certificate")
            .hideLineNumbers(true)
            .hidePrintMargin(false)
            .setTextColor("grey")
            .setReadOnly(false)
            .build();
        // load() is called here so callers receive an editor that is ready to use.
        editor.load();
        return editor;
    }
}
