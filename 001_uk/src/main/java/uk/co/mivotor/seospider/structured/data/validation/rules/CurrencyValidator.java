/*
 * Treats a value as a currency when java.util.Currency recognises it as an ISO 4217 code.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Currency;
import java.util.Locale;

/**
 * Validator for Currency.
 *
 */
final class CurrencyValidator extends Rule2 {

    CurrencyValidator() {
        super("Currency");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        boolean isCurrency = false;
        try {
            // In case-insensitive mode the value is upper-cased with the root locale first, so
            // "usd" becomes "USD". getInstance throws IllegalArgumentException for unknown codes,
            // which leaves the result false.
            value = caseSensitive ? value : value.toUpperCase(Locale.ROOT);
            Currency.getInstance(value);
            isCurrency = true;
        } catch (IllegalArgumentException ignored) {
        }
        return isCurrency;
    }

    @Override
    public String getSchemaUrl() {
        return "ISO 4217 format";
    }
}
