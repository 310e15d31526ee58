package seo.spider.config.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/** Detects required JSON-schema fields missing from raw config JSON list entries. **/
public final class RequiredFieldsChecker {

    /**
     * @return a human-readable warning for each object inside a config list that lacks a
     *         {@code required} field, not counting entries that carry properties the schema
     *         does not declare
     **/
    public static List<String> missingRequiredFields(final JsonNode config) {
        final List<String> warnings = new ArrayList<>();
        // Starts at the root schema with an empty path; warnings are collected in document order.
        validateNode(config, SchemaHolder.schema, "", warnings);
        return warnings;
    }

    private static void validateNode(final JsonNode node, final JsonNode schema, final String path, final List<String> warnings) {
        // The path would read ".x" if an array sat at the root, since a root array path starts
        // empty.
        final JsonNode resolved = resolveRef(schema);

        if (node.isObject()) {
            final JsonNode properties = resolved.path("properties");
            final JsonNode additionalProperties = resolved.path("additionalProperties");

            for (final var entry : node.properties()) {
                // Keys not declared in properties fall back to additionalProperties. When the
                // schema has neither, path() returns a missing node, which is not an object, so no
                // recursion happens.
                final JsonNode propSchema = properties.has(entry.getKey())
                    ? properties.get(entry.getKey())
                    : additionalProperties;

                if (propSchema.isObject())
                    validateNode(entry.getValue(), propSchema,
                        path.isEmpty() ? entry.getKey() : path + "." + entry.getKey(), warnings);
            }
        } else if (node.isArray() && resolved.path("items").isObject()) {
            final JsonNode itemsSchema = resolved.get("items");
            // When the item schema has no required list, the loop below sees a missing node, which
            // has no elements, so nothing is checked.
            final JsonNode required = resolveRef(itemsSchema).path("required");

            for (int i = 0; i < node.size(); i++) {
                final JsonNode element = node.get(i);
                final String elementPath = path + "[" + i + "]";

                // Entries carrying undeclared properties are not checked for required fields.
                if (element.isObject() && !hasUndeclaredProperty(element, resolveRef(itemsSchema))) {
                    for (final JsonNode req : required) {
                        if (!element.has(req.asText()))
                            warnings.add(elementPath + "." + req.asText() + ": missing. Every entry in this list must carry it.");
                    }
                }

                // Recurses into every element, including those skipped above, so nested lists are
                // still checked.
                validateNode(element, itemsSchema, elementPath, warnings);
            }
        }
    }

    private static boolean hasUndeclaredProperty(final JsonNode object, final JsonNode schemaNode) {
        // A schema node carrying "additionalProperties" accepts any attribute name, so every field is
        // declared without consulting "properties".
        if (schemaNode.has("additionalProperties"))
            return false;

        final JsonNode properties = schemaNode.path("properties");
        boolean unknown = false;
        for (final var entry : object.properties())
            unknown |= !properties.has(entry.getKey());
        return unknown;
    }

    private static JsonNode resolveRef(final JsonNode node) {
        // Only local "#/$defs/" references are followed, and only one level deep; any other $ref
        // returns the node itself.
        final String ref = node.path("$ref").asText("");

        return ref.startsWith("#/$defs/")
            ? SchemaHolder.schema.path("$defs").path(ref.substring("#/$defs/".length()))
            : node;
    }
}
