package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

/**
 * Successful JSON ingestion for the RDF parsing stage. Carries a re-serialized form of the input.
 */
record JsonText(String text) implements JsonParseResult {}
