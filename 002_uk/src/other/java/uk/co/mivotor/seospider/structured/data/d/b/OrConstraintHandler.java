/*
 * Handles sh:or violations, and sh:in ones too because ValidationResultProcessor maps both here,
 * by first checking whether any listed alternative is satisfied by the subject's nested children.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.d.a.id573624955;
import uk.co.mivotor.seospider.structured.data.d.c.id1986286646;
import uk.co.mivotor.seospider.structured.data.d.c.id284993349;

public final class OrConstraintHandler extends ConstraintHandler {
	@Override
	public id1986286646 createResult(Model ontology, Model data, Model report,
									 Resource subject, boolean useRegularUri) {
		// Stays null when an alternative matches; the processor skips null results, so such a
		// violation produces no issue.
		id1986286646 result = null;

		final List<String> alternatives = getAlternatives(ontology, subject);

		// Stops at the first alternative that is accepted; the nested children are fetched again
		// for each alternative tried.
		final boolean hasValidChoice = alternatives.stream().anyMatch(alternative -> id573624955.id1986286646(
				alternative, getNestedChildren(data, subject, true, useRegularUri), useRegularUri));

		if (!hasValidChoice) {
			// One message per alternative, in the order getAlternatives returns them.
			final List<String> messages = alternatives.stream()
					.map(id573624955::id1986286646)
					.collect(Collectors.toList());
			final RDFNode context = getPath(ontology, subject);
			final List<RDFNode> valueNodes = getValueNodes(data, subject);
			final List<id573624955> results = getChildren(data, report, subject, useRegularUri);
			result = new id284993349(context, valueNodes, results, messages,
					getSeverity(subject));
		}

		return result;
	}
}
