package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.core.JsonGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.text.TextUtils2;
import seo.spider.seoelements.SeoElementTab;

/**
 * Shared helpers for writing JSON records: dynamic field dispatch via {@link JsonGenerator}, column-name
 * deduplication and the group names of a feature's tab keys.
 */
public final class JsonFieldWriter {

    /**
     * Writes a field using the appropriate JsonGenerator method based on the runtime type. Nulls and blank strings
     * are written as null fields; unrecognised types fall back to {@code String.valueOf}.
     */
    public static void writeField(JsonGenerator gen, String name, Object value) throws java.io.IOException {
        // A string of only whitespace counts as blank, so "  " is written as null rather than as
        // an empty string.
        if (value == null || (value instanceof String s && s.trim().isEmpty())) {
            gen.writeNullField(name);
            return;
        }
        // Case order matters: String must precede CharSequence so plain strings take the direct
        // path; any other CharSequence, such as a StringBuilder, is converted with toString.
        switch (value) {
            case String s -> gen.writeStringField(name, s);
            case Boolean b -> gen.writeBooleanField(name, b);
            case Integer i -> gen.writeNumberField(name, i);
            case Long l -> gen.writeNumberField(name, l);
            case Double d -> gen.writeNumberField(name, d);
            case Float f -> gen.writeNumberField(name, f);
            case CharSequence c -> gen.writeStringField(name, c.toString());
            default -> gen.writeStringField(name, String.valueOf(value));
        }
    }

    /**
     * Deduplicates a list of column names: a name already present is replaced by the result of
     * {@link TextUtils2#uniqueName}.
     */
    public static List<String> uniqueNames(List<String> names) {
        // Output keeps the input order and size; an empty input gives an empty list.
        List<String> result = new ArrayList<>(names.size());
        for (String name : names) {
            // Only names already in the result are checked, so the first occurrence keeps its name
            // and each later duplicate is renamed against everything added so far.
            if (result.contains(name)) {
                result.add(TextUtils2.uniqueName(name, result));
            } else {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Returns the set of group names of the keys in this feature's tab.
     */
    public static Set<String> elementNames(AbstractSeoElement feature) {
        var allKeys = SeoElementTab.getKeysForTab(feature.getDefinition());
        // Collecting to a set drops repeated group names, so each group appears once and iteration
        // order is not defined.
        return allKeys.stream()
            .map(feature::getKeyTitle)
            .collect(Collectors.toSet());
    }
}
