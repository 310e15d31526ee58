package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

import com.apicatalog.jsonld.JsonLd;
import com.apicatalog.jsonld.JsonLdError;
import com.apicatalog.jsonld.JsonLdOptions;
import com.apicatalog.jsonld.document.JsonDocument;
import com.apicatalog.jsonld.uri.UriUtils;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Scans the expanded JSON-LD document for {@code @id} values that are not valid IRIs. */
final class JsonLdIdExtractor {

  /** @return {@code @id} values that are not valid IRIs, de-duplicated in document order */
  static List<String> extractIds(final String jsonLd) {
    final List<String> ids = new ArrayList<>();
    try {
      // Expansion uses the offline loader, so a context other than schema.org fails here and
      // nothing is collected.
      final JsonArray expanded = JsonLd.expand(JsonDocument.of(new StringReader(jsonLd)))
        .options(new JsonLdOptions(SchemaOrgLoader.INSTANCE))
        .get();
      collectIds(expanded, ids);
    } catch (final JsonLdError ignored) {
      // Expansion failing means the document parser reports the failure anyway.
    }
    return ids;
  }

  private static void collectIds(final JsonValue value, final List<String> ids) {
    switch (value) {
      // Recurses into every element, since expanded JSON-LD wraps nodes and values in arrays.
      case JsonArray array -> array.forEach(element -> collectIds(element, ids));
      case JsonObject object -> collectIds(object, ids);
      default -> { // string, number, boolean and null values carry no @id
      }
    }
  }

  private static void collectIds(final JsonObject object, final List<String> ids) {
    for (final Map.Entry<String, JsonValue> entry : object.entrySet()) {
      final String key = entry.getKey();
      final JsonValue child = entry.getValue();
      if ("@id".equals(key)) {
        // The contains check keeps the list duplicate-free, so each bad id is reported once even
        // when it recurs in the document.
        if (child instanceof final JsonString idString && isInvalidIri(idString.getString()) && !ids.contains(idString.getString())) {
          ids.add(idString.getString());
        }
      } else if (!"@value".equals(key)) {
        // @value holds a literal, so it never contains a node with an @id.
        collectIds(child, ids);
      }
    }
  }

  private static boolean isInvalidIri(final String value) {
    // Blank-node labels such as "_:b0" are legal identifiers but not IRIs, so they must be
    // excluded or they would be reported as invalid.
    if (value.isBlank() || value.startsWith("_:")) {
      return false; // blank, or a blank node identifier
    }
    // A null from UriUtils.create is the only signal of an invalid IRI here.
    return UriUtils.create(value) == null;
  }
}
