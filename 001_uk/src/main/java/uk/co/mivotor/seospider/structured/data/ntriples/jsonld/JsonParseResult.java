package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

/** The outcome of {@link JsonTreeParser#parse(String)}: either the document's re-serialized form, or a positioned failure. */
sealed interface JsonParseResult permits JsonText, JsonParseError {}
