package uk.co.mivotor.seospider.structured.data.node;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.structured.data.node.visitor.TextDumper;
import uk.co.mivotor.seospider.structured.data.node.visitor.Visitor;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.issues.DetectedIssue;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;

/**
 * Base class for structured data nodes.
 *
 * <p>Nodes with children extend CompositeNode, single values are
 * held by ValueNode.
 */
public abstract class Node {

	/**
	 * Static and never read within Node.
	 */
	private static String separator = ": ";

	private final String prefix;
	private final String localName;

	/**
	 * Facts are added in order and duplicates are kept, so counts include repeated issues.
	 */
	private final List<Requirement> facts = new ArrayList<>();

	private boolean expanded;

	private String language;
	private String baseUri;


	Node(String prefix, String localName) {
		this.prefix = prefix;
		this.localName = localName;
		this.expanded = false;
		this.language = null;
		this.baseUri = null;
	}


	// prefix followed by the local name
	public final String getQualifiedName() {
		return prefix + localName;
	}

	public String getLocalName() {
		return localName;
	}

	public final String getPrefix() {
		return prefix;
	}


	// name shown for the node; subclasses may override it
	public String getDisplayName() {
		return getLocalName();
	}


	public final boolean hasFacts() {
		return !facts.isEmpty();
	}


	/**
	 * Info-only facts do not count as issues, so they do not cause a tree expansion.
	 */
	public final boolean hasIssues() {
		return facts.stream()
				.anyMatch(requirement -> requirement.isError() || requirement.isWarning());
	}


	/**
	 * The four count methods split errors and warnings by ShapeIssue, so each fact lands in
	 * exactly one of them.
	 */
	public final long countErrors() {
		// shape issues are counted separately
		return facts.stream()
				.filter(Requirement::isError)
				.filter(requirement -> !(requirement instanceof ShapeIssue))
				.count();
	}


	public final long countWarnings() {
		// shape issues are counted separately
		return facts.stream()
				.filter(Requirement::isWarning)
				.filter(requirement -> !(requirement instanceof ShapeIssue))
				.count();
	}


	// errors that come from shape issues
	public final long countSpecialErrors() {
		return facts.stream()
				.filter(Requirement::isError)
				.filter(ShapeIssue.class::isInstance)
				.count();
	}


	// warnings that come from shape issues
	public final long countSpecialWarnings() {
		return facts.stream()
				.filter(Requirement::isWarning)
				.filter(ShapeIssue.class::isInstance)
				.count();
	}


	// counts informational facts
	public final long countMarked() {
		return facts.stream()
				.filter(Requirement::isInfo)
				.count();
	}


	// expanding is used to bubble-up parents of children from within the tree,
	// which have to be expanded if a child node is expanded
	public final void expand() {
		expanded = true;
	}


	public final boolean isExpanded() {
		return expanded;
	}


	// used to attach a fact to the node, could be an error, a warning or additional information
	public void addFact(Requirement requirement) {
		facts.add(requirement);
	}


	/**
	 * Returns the live list, so changes made by callers go straight into the node's facts.
	 */
	public final List<Requirement> getFacts() {
		return facts;
	}


	// facts whose rule is the given type
	public final List<Requirement> getFactsOfKind(StructuredDataType type) {
		// Compares the rule by identity, so it matches only the exact same type instance.
		return facts.stream()
				.filter(fact -> fact.getRule() == type)
				.toList();
	}


	// setter for base URI
	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}


	// getter for base URI
	public final Optional<String> getBaseUri() {
		return Optional.ofNullable(baseUri);
	}


	// setter for language
	public void setLanguage(String language) {
		this.language = language;
	}


	// dumps the node and its children as indented text
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		accept(new TextDumper(sb));
		return sb.toString();
	}


	/**
	 * Only DetectedIssue facts contribute types; duplicates are kept, so callers dedupe if needed.
	 */
	public final List<StructuredDataType> getReferencedTypes() {
		return facts.stream()
				.filter(DetectedIssue.class::isInstance)
				.map(Requirement::getRule)
				.toList();
	}


	// Visitor pattern implementation
	public abstract void accept(Visitor visitor);


	// gets the node content as raw text
	public abstract String getText();

}
