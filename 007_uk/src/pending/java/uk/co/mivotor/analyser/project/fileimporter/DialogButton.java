package uk.co.mivotor.analyser.project.fileimporter;

/**
 * Buttons with labels looked up once when the enum is first loaded.
 */
public enum DialogButton {
    OK(uk.co.mivotor.ui.a.id1162298492.id1162298492("button.ok")),
    OK_FOR_ALL_FILES(uk.co.mivotor.ui.a.id1162298492.id1162298492("button.okforallfiles")),
    CANCEL(uk.co.mivotor.ui.a.id1162298492.id1162298492("button.cancel")),
    CLOSE(uk.co.mivotor.ui.a.id1162298492.id1162298492("button.close")),
    YES(uk.co.mivotor.ui.a.id1162298492.id1162298492("button.yes")),
    NO(uk.co.mivotor.ui.a.id1162298492.id1162298492("button.no"));

    private final String label;

    DialogButton(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
