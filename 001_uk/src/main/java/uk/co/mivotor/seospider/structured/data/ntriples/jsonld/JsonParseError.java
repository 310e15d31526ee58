package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

/** The document failed to parse structurally, positioned at the failing location. */
record JsonParseError(uk.co.mivotor.seospider.structured.data.rdf.ParseError error) implements JsonParseResult {}
