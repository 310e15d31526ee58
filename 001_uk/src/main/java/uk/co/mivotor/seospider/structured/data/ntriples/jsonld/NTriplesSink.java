package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

import org.apache.jena.graph.Triple;
import org.apache.jena.riot.system.StreamRDFBase;

import uk.co.mivotor.seospider.structured.data.ntriples.NTriplesWriter;

/** The sink that the RDF parser feeds with triples; each one is handed to the wrapped writer. */
final class NTriplesSink extends StreamRDFBase {

  private final NTriplesWriter writer;

  NTriplesSink(final NTriplesWriter writer) {
    this.writer = writer;
  }

  /**
   * Only triples are forwarded. Quads, prefixes and base use StreamRDFBase's empty defaults.
   */
  @Override
  public final void triple(final Triple triple) {
    writer.addTriple(triple.getSubject(), triple.getPredicate(), triple.getObject());
  }
}
