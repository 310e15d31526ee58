/*
 * Accepts ISO 4217 currency codes by asking java.util.Currency to resolve them.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Currency;

public final class CurrencyType extends DataType {
    CurrencyType() {
        super("Currency");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        try {
            // getInstance throws IllegalArgumentException for an unknown code. Upper-casing first
            // lets "usd" pass when case is not enforced, but fail when it is.
            Currency.getInstance(caseSensitive ? value : value.toUpperCase());
            return true;
        } catch (final IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public String describe() {
        return "ISO 4217 format";
    }
}
