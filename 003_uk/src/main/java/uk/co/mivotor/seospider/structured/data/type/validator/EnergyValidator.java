/*
 * Accepts an energy amount written as a whole number, whitespace and a unit word.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.regex.Pattern;

public final class EnergyValidator extends Rule2 {

    /**
     * Only digits may come before the whitespace, so "500 kcal" matches but "1.5 kcal" and
     * "500kcal" do not; the unit may hold letters and hyphens.
     */
    private static Pattern pattern = Pattern.compile("^[0-9]+\\s+([a-zA-Z-]+)$");

    public EnergyValidator() {
        super("Energy");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        return pattern.matcher(value).matches();
    }

}
