/*
 * Accepts a wearable size system when the value, after SchemaTypes.stripSchemaPrefix, names one of
 * eleven regional systems.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.schema.SchemaTypes;

public final class WearableSizeSystemValidator extends SchemaTerm {

    /**
     * Full constant names with the WearableSizeSystem prefix; the stripped value must equal one of
     * these.
     */
    private static final List<String> sizeSystems = Arrays.asList("WearableSizeSystemAU", "WearableSizeSystemBR", "WearableSizeSystemCN",
            "WearableSizeSystemDE", "WearableSizeSystemEurope", "WearableSizeSystemFR", "WearableSizeSystemIT", "WearableSizeSystemJP",
            "WearableSizeSystemMX", "WearableSizeSystemUK", "WearableSizeSystemUS");

    WearableSizeSystemValidator() {
        super("WearableSizeSystemEnumeration");
    }

    @Override
    public final boolean matches2(String value, boolean isCaseSensitive) {
        // Every "https:" is rewritten to "http:" first, so both scheme forms reach
        // stripSchemaPrefix alike; the flag then picks exact or case-insensitive matching.
        String sizeSystem = SchemaTypes.stripSchemaPrefix(value.replace("https:", "http:"));
        Predicate<String> check = isCaseSensitive ? sizeSystem::equals : sizeSystem::equalsIgnoreCase;
        return sizeSystems.stream().anyMatch(check);
    }

}
