/*
 * Checks a value against the fixed list of EU energy efficiency category names. The value is
 * normalised before comparison, and the caller's flag decides whether letter case must match.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class EUEnergyEfficiencyEnumeration extends Rule2 {
    /**
     * The accepted names are bare category names, so a value must normalise to one of these
     * strings to pass.
     */
    private static final List<String> CATEGORIES =   Arrays.asList("EUEnergyEfficiencyCategoryA3Plus",
            "EUEnergyEfficiencyCategoryA2Plus", "EUEnergyEfficiencyCategoryA1Plus", "EUEnergyEfficiencyCategoryA",
            "EUEnergyEfficiencyCategoryB", "EUEnergyEfficiencyCategoryC", "EUEnergyEfficiencyCategoryD",
            "EUEnergyEfficiencyCategoryE", "EUEnergyEfficiencyCategoryF", "EUEnergyEfficiencyCategoryG");

    public EUEnergyEfficiencyEnumeration() {
        super("EUEnergyEfficiencyEnumeration");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // treat https values like http ones
        final String s = value.replace("https:", "http:");
        // ModelHolder.normaliseScheme runs after the https-to-http swap, so both scheme forms
        // reach it in the same shape.
        final String normalized = ModelHolder.normaliseScheme(s);
        // For example, "euenergyefficiencycategoryb" passes only when caseSensitive is false.
        final Predicate<String> match = caseSensitive ? normalized::equals : normalized::equalsIgnoreCase;
        return CATEGORIES.stream().anyMatch(match);
    }
}
