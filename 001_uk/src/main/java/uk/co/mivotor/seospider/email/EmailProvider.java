/*
 * Lists the selectable mail providers with display labels; NONE has a null label and means no
 * provider is configured.
 */
package uk.co.mivotor.seospider.email;

public enum EmailProvider {
    NONE(null),
    OUTLOOK("Outlook"),
    OFFICE365("Office365"),
    GMAIL("Gmail");

    private final String label;

    EmailProvider(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
