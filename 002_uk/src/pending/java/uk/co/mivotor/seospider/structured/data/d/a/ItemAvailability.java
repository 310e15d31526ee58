package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.mcp.McpParameterSpec;

public final class ItemAvailability extends DataType {

    private static final List<String> AVAILABILITY = Arrays.asList("BackOrder", "Discontinued", "InStock", "InStoreOnly",
            "LimitedAvailability", "OnlineOnly", "OutOfStock", "PreOrder", "PreSale", "SoldOut");

    ItemAvailability() {
        super("ItemAvailability");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // Without the rewrite an https schema.org URL would not be stripped to its bare name.
        final String s = value.replace("https:", "http:");
        final String normalized = McpParameterSpec.stripPrefix(s);
        final Predicate<String> match = caseSensitive ? normalized::equals : normalized::equalsIgnoreCase;
        return AVAILABILITY.stream().anyMatch(match);
    }

}
