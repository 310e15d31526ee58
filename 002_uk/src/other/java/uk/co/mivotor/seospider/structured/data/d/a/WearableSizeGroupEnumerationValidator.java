package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.c.SchemaOrg;

/**
 * Validate that the value is one of the schema.org WearableSizeGroupEnumeration members.
 */
public final class WearableSizeGroupEnumerationValidator extends ValueValidator {

    private static final List<String> WEARABLE_SIZE_GROUPS =
        Arrays.asList(
          "WearableSizeGroupRegular",
          "WearableSizeGroupPetite",
          "WearableSizeGroupPlus",
          "WearableSizeGroupTall",
          "WearableSizeGroupBig",
          "WearableSizeGroupMaternity");

    WearableSizeGroupEnumerationValidator() {
        super("WearableSizeGroupEnumeration");
    }

    @Override
    public final boolean validate(final String input, final boolean caseSensitive) {
        final String str = input.replace("https:", "http:");

        // Normalise to "http" so the schema.org prefix can be stripped to the local name.
        var colorValue =
            SchemaOrg.toLocalName(str);

        Predicate<String> matcher = caseSensitive ? colorValue::equals : colorValue::equalsIgnoreCase;

        return WEARABLE_SIZE_GROUPS.stream().anyMatch(matcher);
    }
}
