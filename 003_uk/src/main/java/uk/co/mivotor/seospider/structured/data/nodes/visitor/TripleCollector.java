/*
 * Records the rule results of a node tree into a caller-supplied report index. Each entry is keyed
 * by node name, document URI, rule name, localized severity and title. List nodes are recorded
 * before their sorted children, URI nodes are leaves, and parse errors are skipped. The seenKeys
 * set lets each key add at most one to its tally per collector instance.
 */
package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.reports.Tally;
import seo.spider.reports.ReportKey;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;

/**
 * Visitor that records the facts of each node as report entries
 */
public final class TripleCollector implements NodeVisitor2 {

	private final Map<ReportKey, Tally> index;
	/**
	 * Keys this collector has already counted; a fresh collector starts empty, so the same key
	 * from another collector counts again in the same index.
	 */
	private final Set<ReportKey> seenKeys;
	private final String documentUri;
	private final String graphName;

	public TripleCollector(String documentUri, Map<ReportKey, Tally> index, String graphName) {
		this.documentUri = documentUri;
		this.index = index;
		this.seenKeys = new HashSet<>();
		this.graphName = graphName;
	}

	@Override
	public void visit(ListNode multiValue) {
		// List nodes report under their first value, while URI nodes report under their name.
		String name = multiValue.getFirstValue();

		if (multiValue.hasItems()) {
			collectFacts(name, multiValue.getItems());
		}

		multiValue.sortedChildren().forEach(child -> child.accept(this));
	}

	@Override
	public void visit(UriNode node) {
		String name = node.getName();

		if (node.hasItems()) {
			collectFacts(name, node.getItems());
		}
	}

	@Override
	public void visit(ParseErrorNode node) {
		// Skip parse errors
	}

	private void collectFacts(String name, List<Requirement> requirements) {
		for (Requirement requirement : RdfUtils.removeBlankItems(requirements)) {
			ReportKey key = new ReportKey(name, documentUri, requirement.getRuleName(), requirement.getSeverity().getLocalizedName(), requirement.getTitle());
			// The tally is created with this collector's graph name only when the key is new to
			// the index; an existing entry is reused unchanged.
			Tally entry = index.computeIfAbsent(key, newkey -> new Tally(graphName));
			// Example: the same requirement on two nodes builds equal keys; the first add returns
			// true and increments, the second returns false, so the tally rises by one.
			boolean firstSeen = seenKeys.add(key);
			if (firstSeen) {
				entry.increment();
			}
		}
	}

}
