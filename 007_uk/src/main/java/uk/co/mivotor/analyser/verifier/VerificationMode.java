/*
 * Lists the six verification modes, each tied to a translation key for display.
 */
package uk.co.mivotor.analyser.verifier;

import uk.co.mivotor.utils.utils.Labeled;

public enum VerificationMode implements Labeled {
    NONE("dialog.project.settings.user_agent.verification.none"),
    IP_LIST_URL("dialog.project.settings.user_agent.verification.ip_list_url"),
    ASN("dialog.project.settings.user_agent.verification.asn"),
    DNS_REVERSE("dialog.project.settings.user_agent.verification.dns"),
    DNS_REVERSE_FORWARD("dialog.project.settings.user_agent.verification.dns.reverse_and_forward"),
    IP_LIST("dialog.project.settings.user_agent.verification.ip_list");
    private final String mModeLabel;

    /**
     * Translation runs once, when the enum class is initialised. A later change of language does
     * not update these values.
     */
    VerificationMode(final String pLabel) {
        // The stored value is the looked-up text, not the key, so getKey() returns display text.
        mModeLabel = uk.co.mivotor.ui.a.Translations.translate(pLabel);
    }

    @Override
    public final String getKey() {
        return mModeLabel;
    }

    /**
     * Returns the constant's own name, such as "DNS_REVERSE_FORWARD", not translated text.
     */
    @Override
    public final String getLabel() {
        return name();
    }
}
