/*
 * Maps the verification filter choices shown in the UI to database ids, FontAwesome glyphs,
 * translated labels and the BotVerificationStatus values each choice covers. Constants are
 * declared in db id order, so ids 1 to 5 equal ordinal plus one.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Arrays;
import java.util.Collection;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * VERIFICATION_ALL covers SPOOFED, UNKNOWN, UNSUPPORTED and VERIFIED, and UNSUPPORTED appears
 * under no other constant.
 */
public enum BotVerificationDisplayType {

    //Keep in db id order
    VERIFICATION_ALL(1, FontAwesome.Glyph.EYE,
            uk.co.mivotor.ui.a.Translations.translate("botverificationdropdown.all"),
            Arrays.asList(uk.co.mivotor.analyser.db.tables.BotVerificationStatus.SPOOFED,
                    uk.co.mivotor.analyser.db.tables.BotVerificationStatus.UNKNOWN,
                    uk.co.mivotor.analyser.db.tables.BotVerificationStatus.UNSUPPORTED,
                    uk.co.mivotor.analyser.db.tables.BotVerificationStatus.VERIFIED)),
    VERIFIED(2, FontAwesome.Glyph.THUMBS_UP,
            uk.co.mivotor.ui.a.Translations.translate("botverificationdropdown.verification_verified"),
            Arrays.asList(uk.co.mivotor.analyser.db.tables.BotVerificationStatus.VERIFIED)),
    //dnsUnavailable is not technically Spoofed but it is an unknown - however we group it with Spoofed in the UI
    SPOOFED(3, FontAwesome.Glyph.THUMBS_DOWN,
            uk.co.mivotor.ui.a.Translations.translate("botverificationdropdown.verification_spoofed"),
            Arrays.asList(uk.co.mivotor.analyser.db.tables.BotVerificationStatus.SPOOFED,
                    uk.co.mivotor.analyser.db.tables.BotVerificationStatus.REVERSE_DNS_LOOK_UP_FAILED)),
    UNKNOWN(4, FontAwesome.Glyph.CIRCLE_THIN,
            uk.co.mivotor.ui.a.Translations.translate("botverificationdropdown.verification_unknown"),
            Arrays.asList(uk.co.mivotor.analyser.db.tables.BotVerificationStatus.UNKNOWN)),
    /**
     * ERROR is the only choice that matches NETWORK_ERROR.
     */
    ERROR(5, FontAwesome.Glyph.EXCLAMATION_CIRCLE,
            uk.co.mivotor.ui.a.Translations.translate("botverificationdropdown.verification_error"),
            Arrays.asList(uk.co.mivotor.analyser.db.tables.BotVerificationStatus.NETWORK_ERROR));

    /**
     * Declaration order tracks this id; for example, VERIFIED has ordinal 1 and id 2.
     */
    private final int mDbId;
    private final FontAwesome.Glyph mGlyph;
    /**
     * Translated once during enum initialisation, so it reflects the locale active then.
     */
    private final String mLocalisedName;
    /**
     * These are fixed-size lists from Arrays.asList that the getter hands out directly, so every
     * caller sees the same list.
     */
    private final Collection<uk.co.mivotor.analyser.db.tables.BotVerificationStatus> mVerificationTypes;

    static {
        // Runs once at class initialisation. The 6 equals the number of distinct statuses
        // referenced above (SPOOFED, UNKNOWN, UNSUPPORTED, VERIFIED, REVERSE_DNS_LOOK_UP_FAILED,
        // NETWORK_ERROR), so changing that set means revisiting this number.
        uk.co.mivotor.analyser.db.tables.BotVerificationStatus.validateCount(6);
    }

    BotVerificationDisplayType(int dbId, FontAwesome.Glyph glyph, String localisedName,
            Collection<uk.co.mivotor.analyser.db.tables.BotVerificationStatus> verificationTypes) {
        mDbId = dbId;
        mGlyph = glyph;
        mLocalisedName = localisedName;
        mVerificationTypes = verificationTypes;
    }

    public final int getDbId() {
        return mDbId;
    }

    public final FontAwesome.Glyph getGlyph() {
        return mGlyph;
    }

    public final String getLocalisedName() {
        return mLocalisedName;
    }

    public final Collection<uk.co.mivotor.analyser.db.tables.BotVerificationStatus> getVerificationTypes() {
        return mVerificationTypes;
    }
}
