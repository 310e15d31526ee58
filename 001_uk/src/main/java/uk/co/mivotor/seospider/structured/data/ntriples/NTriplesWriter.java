package uk.co.mivotor.seospider.structured.data.ntriples;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.riot.out.NodeFmtLib;

/** Collects RDF triples, without duplicates and in insertion order, and serialises them as N-Triples. */
public final class NTriplesWriter {

  /**
   * A LinkedHashSet drops a triple equal to one already added, and iteration follows first
   * insertion, so the output is deterministic for a given input.
   */
  private final Set<Triple> triples = new LinkedHashSet<>();

  public final void addTriple(final Node subject, final Node predicate, final Node object) {
    triples.add(Triple.create(subject, predicate, object));
  }

  /** @return the collected triples as N-Triples text */
  public final String toNTriples() {
    // An empty set yields an empty string, not null.
    final StringBuilder builder = new StringBuilder();
    for (final Triple triple : triples) {
      builder
        .append(NodeFmtLib.strNT(triple.getSubject()))
        .append(' ')
        .append(NodeFmtLib.strNT(triple.getPredicate()))
        .append(' ')
        .append(NodeFmtLib.strNT(triple.getObject()))
        .append(" .\n");
    }
    return builder.toString();
  }
}
