/*
 * Lists the buttons an import dialog can offer; each constant stores its label translated once,
 * when the enum class is initialised, and getLabel returns that stored string.
 */
package uk.co.mivotor.analyser.project.fileimporter;

public enum DialogButton {
    OK(uk.co.mivotor.ui.a.Translations.translate("button.ok")),
    OK_FOR_ALL_FILES(uk.co.mivotor.ui.a.Translations.translate("button.okforallfiles")),
    CANCEL(uk.co.mivotor.ui.a.Translations.translate("button.cancel")),
    CLOSE(uk.co.mivotor.ui.a.Translations.translate("button.close")),
    YES(uk.co.mivotor.ui.a.Translations.translate("button.yes")),
    NO(uk.co.mivotor.ui.a.Translations.translate("button.no"));

    private final String label;

    DialogButton(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
