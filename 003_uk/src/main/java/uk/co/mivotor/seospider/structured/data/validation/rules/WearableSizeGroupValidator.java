/*
 * Accepts a wearable size group when the value, after ModelHolder.normaliseScheme, names one of
 * six groups, matched exactly or ignoring case according to the flag.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class WearableSizeGroupValidator extends Rule2 {

    /**
     * Full constant names with the WearableSizeGroup prefix; the normalised value must equal one
     * of these.
     */
    private static final List<String> sizeGroups = Arrays.asList("WearableSizeGroupRegular", "WearableSizeGroupPetite",
            "WearableSizeGroupPlus", "WearableSizeGroupTall", "WearableSizeGroupBig", "WearableSizeGroupMaternity");

    WearableSizeGroupValidator() {
        super("WearableSizeGroupEnumeration");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        // Every "https:" is rewritten to "http:" first, so both scheme forms reach normaliseScheme
        // alike and compare the same.
        String sizeGroup = ModelHolder.normaliseScheme(value.replace("https:", "http:"));
        Predicate<String> check = isCaseSensitive ? sizeGroup::equals : sizeGroup::equalsIgnoreCase;
        return sizeGroups.stream().anyMatch(check);
    }

}
