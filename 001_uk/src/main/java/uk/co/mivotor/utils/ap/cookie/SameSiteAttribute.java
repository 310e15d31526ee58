/*
 * Applies a SameSite attribute by checking its value without regard to case against lax, strict
 * and none.
 */
package uk.co.mivotor.utils.ap.cookie;

import java.util.Locale;
import java.util.Set;

import org.apache.commons.text.WordUtils;

final class SameSiteAttribute extends AbstractCookieAttribute {

    public SameSiteAttribute(CookieBuilder builder) {
        super(builder);
    }

    @Override
    public final void apply(String attributeValue) {
        CookieValidator.validate(attributeValue);

        var sameSite = attributeValue.toLowerCase(Locale.ROOT);
        if (Set.of("lax", "strict", "none").contains(sameSite)) {
            // Values are stored capitalised, so "STRICT" becomes "Strict"; an unknown value is
            // ignored but the token still counts as applied.
            builder.sameSite(WordUtils.capitalizeFully(attributeValue.toLowerCase(Locale.ROOT)));
        }
    }

    @Override
    public final String name() {
        return "samesite";
    }
}
