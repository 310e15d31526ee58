/*
 * Selectable providers, each with a display label; NONE has a null label, so getLabel returns null
 * for it.
 */
package uk.co.mivotor.seospider.q;

/**
 * Represents the supported email providers.
 *
 */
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
        return this.label;
    }
}
