/*
 * Turns N-Triples structured-data items into trees of ListNode entities, grouped by document
 * format. process creates one instance per format. The constructor parses each item into its own
 * graph and also merges that graph into a shared model. When the config enables it, a validation
 * report built from the shared model replaces typeResolver and supplies Requirement rules keyed by
 * resource identifier. For each graph, findResources starts from root resources and goes through
 * visitResource, buildEntity and addStatement, attaching rules to the nodes they match. The
 * entities are then sorted and followed by parse-error nodes. typeResolver must be settled before
 * any traversal, because buildEntity reads it.
 */
package uk.co.mivotor.seospider.structured.data.schema;

import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderStructuredDataConfig;

import uk.co.mivotor.seospider.structured.data.google.rules.ValidationReport;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.TripleDocument;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.DepthCalculator;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.SchemaValidationVisitor;
import uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocument;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;
import uk.co.mivotor.seospider.structured.data.validation.google.GoogleStructuredDataValidator;
import uk.co.mivotor.seospider.structured.data.validation.google.ProductRuleType;

/**
 * Instances are created only inside process, which reads their private state directly after
 * construction.
 */
public class StructuredDataProcessor {

	private static final Logger LOG = LogManager.getLogger(StructuredDataProcessor.class);

	/**
	 * Added to every URI resource in the constructor, so each resource also carries its own URI as
	 * a literal value, which later becomes a leaf child node.
	 */
	private static final Property SCHEMA_IDENTIFIER = ResourceFactory.createProperty("http://schema.org/identifier");

	/**
	 * Passed as the fallback context of every root visit made by findResources.
	 */
	private final String formatName;

	private final SpiderStructuredDataConfig config;

	/**
	 * One entry per item that has parsed content, in the order the items were given.
	 */
	private final List<StructuredDataGraph> graphs;

	/**
	 * Union of all graphs of this format, including the added identifier triples; only the
	 * validator in process reads it.
	 */
	private final Model model;

	/**
	 * Items with no parsed content but with an error message; process turns them into
	 * ParseErrorNode entries.
	 */
	private final List<StructuredDataItem> unmatchedItems;

	/**
	 * Not final because process may replace it after construction, before any resource is visited.
	 */
	private ValidationReport typeResolver;

	private StructuredDataProcessor(
			String formatName,
			List<StructuredDataItem> items,
			SpiderStructuredDataConfig config) {

		this.graphs = new ArrayList<>();
		this.model = ModelFactory.createDefaultModel();
		this.unmatchedItems = new ArrayList<>();
		// Default resolver used when the config does not enable type resolution in parse.
		this.typeResolver = new ValidationReport();

		this.formatName = formatName;
		this.config = config;

		for (StructuredDataItem item : items) {
			// Items with a base model become graphs; items without one are kept only if they carry
			// a warning message.
			item.getParsedContent().ifPresentOrElse(base -> {
				// Each item gets its own model so its roots can be found without triples from
				// other items. The subjects are copied with toList before the identifier
				// properties are added, because Jena iterators fail if the model changes while
				// they are open. The identifiers are added before the merge below, so the shared
				// model carries them too.
				Model tripleModel = RdfUtils.parseNTriples(base);

				// every URI resource gets a schema.org/identifier property copying its URI
				tripleModel.listResourcesWithProperty(null)
						.toList()
						.stream()
						.filter(resource -> resource.isURIResource())
						.forEach(resource -> resource.addProperty(SCHEMA_IDENTIFIER, resource.getURI()));

				// The item stays paired with its graph so that the root entities can later take
				// the item's parsed and raw content as label and title.
				graphs.add(new StructuredDataGraph(item, tripleModel));
				// Every graph is also merged into the shared model so cross-graph type resolution
				// can see all triples.
				this.model.add(tripleModel);
			}, () -> {
				item.getErrorMessage()
						.ifPresent(warning -> unmatchedItems.add(item));
			});
		}
	}

	/**
	 * Runs one parser per document format, so each format's items build a separate combined model
	 * and rank independently; formats yielding nothing are omitted from the output.
	 */
	public static List<TripleDocument> process(
			List<StructuredDataItem> items,
			SpiderStructuredDataConfig config
			) {

		// Holds at most one TripleDocument per format, in the order of
		// NTriplesDocumentFormat.values().
		List<TripleDocument> output = new ArrayList<>();

		// Each pass filters the full item list by identity against the enum constant, so an item
		// with a null format belongs to no pass.
		for (NTriplesDocumentFormat format : NTriplesDocumentFormat.values()) {

			StructuredDataProcessor parser = new StructuredDataProcessor(
					format.toString(),
					items.stream()
							.filter(x -> x.getFormat() == format)
							.toList(),
					config);

			// The default type resolver is replaced only when the config enables it, and it is
			// built from the whole format model, not one graph.
			if (config.isGoogleValidation()) {
				// Built from the whole format model, so a rule can refer to a resource described
				// in another item of the same format.
				parser.typeResolver = GoogleStructuredDataValidator.validate(parser.model, config.isCaseSensitiveValidation());
			}

			List<ListNode> formatEntities = new ArrayList<>();

			for (StructuredDataGraph graph : parser.graphs) {
				// Roots are tested within this item's own graph, not the shared model, so a
				// reference from another item does not hide a root.
				List<ListNode> resources = parser
						.findResources(graph.getModel(), resource -> RdfUtils.isUnreferenced(graph.getModel(), resource));

				// when no root resources were found, pick the best scoring non-anonymous resource
				if (resources.isEmpty()) {
					// Scores of zero still qualify, and ">=" means the last resource with the
					// highest score wins ties.
					Optional<ListNode> mostLikelyRootHitOpt = Optional.empty();
					// For example, hits scoring 2, 3 and 3 in that order: the first sets lastHit
					// to 2, the second raises it to 3, and the third also passes ">= 3", so the
					// third hit is chosen.
					int lastHit = 0;
					// Each candidate is fully expanded into an entity tree just to be scored; the
					// trees that are not chosen are discarded.
					List<ListNode> hits = parser.findResources(graph.getModel(), x -> !x.isAnon());
					for (ListNode hit : hits) {
						// A new calculator for each hit keeps one hit's depth from carrying over
						// into the next hit's score.
						DepthCalculator scorer = new DepthCalculator();
						scorer.visit(hit);

						if (scorer.getMaxDepth() >= lastHit) {
							lastHit = scorer.getMaxDepth();
							mostLikelyRootHitOpt = Optional.of(hit);
						}
					}
					// If the graph has no non-anonymous resources, nothing is added for it.
					mostLikelyRootHitOpt.ifPresent(resources::add);
				}

				// Every root entity from the same graph receives the same label, the item's parsed
				// N-Triples text, and the same title, its raw content.
				resources.forEach(entity -> {
					graph.getItem().getParsedContent().ifPresent(entity::setLabel);
					graph.getItem().getRawContent().ifPresent(entity::setTitle);
				});

				// Entities from all graphs of the format are gathered here in graph order before
				// the sort.
				formatEntities.addAll(resources);
			}

			// Validation runs on the entities after their source details are attached.
			if (config.isSchemaDotOrgValidation()) {
				// One validator instance is shared by all entities of this format.
				SchemaValidationVisitor validator = new SchemaValidationVisitor(config.isCaseSensitiveValidation());
				formatEntities.forEach(entity -> validator.visit(entity));
			}

			List<ParseErrorNode> formatEntitiesUnmatched = parser.unmatchedItems.stream()
					.filter(x -> x.getErrorMessage().isPresent())
					.map(x -> {
						// The get is safe only because of the filter above; the item's raw
						// content, when present, becomes the error node's title.
						ParseErrorNode e = new ParseErrorNode(x.getErrorMessage().get());

						x.getRawContent().ifPresent(e::setTitle);

						return e;
					})
					.toList();

			// sort formatEntities by ranks

			List list = formatEntities.stream()
					.sorted(Comparator.comparing(ListNode::getFirstValue))
					.collect(Collectors.toList()); //method will force resulting list types not to be immutable

			// Unmatched items come after the sorted entities, so they are never reordered by rank.
			list.addAll(formatEntitiesUnmatched);
			// The raw List lets ListNode and ParseErrorNode values share one list. Stream sorting
			// is stable, so entities with equal first values keep their graph order.
			formatEntities = list;

			// A format that yields neither entities nor parse errors adds no document.
			if (!formatEntities.isEmpty()) {
				output.add(new TripleDocument(format, new ArrayList<StructuredNode>(formatEntities)));
			}
		}

		// Product rules run once, after all formats are done, and receive both the original items
		// and the complete output across formats.
		if (config.isGoogleValidation()) {
			for (ProductRuleType matcher : ProductRuleType.values()) {
				matcher.apply(items, output);
			}
		}

		return output;
	}

	/**
	 * Converts raw items to parsed items and defers to parse, so the same per-format rules apply.
	 */
	public static List<TripleDocument> processRaw(
			List<NTriplesDocument> items,
			SpiderStructuredDataConfig config
			) {
		// Only the format and the parsed content are set on each item here, so the raw content
		// used for titles is not set by this conversion.
		return StructuredDataProcessor.process(
				items.stream()
						.map(raw -> StructuredDataItem
								.of(raw.getFormat())
								.setParsedContent(raw.getText()))
						.toList(),
				config
				);
	}

	/**
	 * Each root may expand into several nodes when it is an RDF list, or into none when a cycle is
	 * cut.
	 */
	private List<ListNode> findResources(Model model, Predicate<Resource> condition) {
		List<ListNode> result = new ArrayList<>();
		// Each root visit receives this empty set; visitResource copies it, so separate roots
		// never block each other.
		Set<String> resourceSet = new HashSet<>();

		for (Resource resource : model.listResourcesWithProperty(null).toList()) {
			if (condition.test(resource)) {
				// Roots start with an empty root context and the format name as the fallback
				// context.
				result.addAll(visitResource(model, "", this.formatName, resource, resourceSet));
			}
		}

		return result;
	}

	/**
	 * Collects the local name of every rdf:type object that is a resource; literal type values are
	 * skipped, so the list can be empty even when rdf:type is present.
	 */
	private static List<String> typesOf(Model model, Resource resource) {
		List<String> result = new ArrayList<>();

		for (Statement statement : model.listStatements(resource, RDF.type, (RDFNode) null).toList()) {
			RDFNode typeNode = statement.getObject();
			if (typeNode.isResource()) {
				result.add(RdfUtils.getLocalName(typeNode.asResource()));
			}
		}

		return result;
	}

	/**
	 * Returns a list rather than one node because an RDF list node contributes its elements, not
	 * itself. The set passed in holds the identifiers already on the current path from the root.
	 */
	private List<ListNode> visitResource(Model model, String rootContext, String fallbackContext, Resource resource,
	        Set<String> resourceSet) {

		List<ListNode> items = new ArrayList<>();
		// A copy is used so a resource seen on one branch can still appear under a sibling branch;
		// only cycles along one path are cut.
		Set<String> copyOfResourceSet = new HashSet<>(resourceSet);

		// For example, along A to B to A, the second A is already in the path set, so B gets no
		// child for it and "Recursion detected" is logged.
		boolean notVisited = copyOfResourceSet.add(RdfUtils.getResourceIdentifier(resource));
		if (notVisited) {
			// possible types:
			// 1. resource contains explicit RDF type
			// 2. resource contains OpenType property
			// 3. plain data type resource - just property values
			// 4. RDF list - items are visited through rdf:first and rdf:rest
			if (resource.hasProperty(RDF.type)) {// type 1.
				LOG.debug("Processing Resource with RDF Type property: {}{}", rootContext, fallbackContext);

				// Only the first rdf:type sets the namespace, while all types are listed in the
				// entity.
				RDFNode type = resource.getProperty(RDF.type).getObject();
				List<String> types = typesOf(model, resource);

				// When the chosen rdf:type value is a literal, the namespace is empty.
				ListNode entity = buildEntity(model, rootContext, fallbackContext,
						type.isResource() ? RdfUtils.getNamespace(type.asResource()) : "", types, resource, copyOfResourceSet);
				items.add(entity);
			} else if (resource.hasProperty(RdfUtils.getOgpType())) { // type 2.
				LOG.debug("Processing Resource with Open Graph Type property: {}{}", rootContext, fallbackContext);

				RDFNode opengraphType = resource.getProperty(RdfUtils.getOgpType()).getObject();

				// A resource type contributes its full URI, and a literal type contributes its
				// string form; in both cases the types list holds exactly that one value.
				String rawType = opengraphType.isResource() ? opengraphType.asResource().getURI() : RdfUtils.literalToString(opengraphType.asLiteral());
				List<String> types = List.of(rawType);

				ListNode entity = buildEntity(model, rootContext, fallbackContext, "http://ogp.me/ns/", types, resource,
						copyOfResourceSet);
				items.add(entity);
			} else if (resource.hasProperty(RDF.first)) { // type 4.
				LOG.debug("Processing RDF list: {}{}", rootContext, fallbackContext);

				// The list cell itself yields no entity. rdf:first gives the element, and rdf:rest
				// recurses into the next cell, so a list of X and Y yields the X entity followed
				// by the Y entity.
				items.addAll(visitListProperty(model, rootContext, fallbackContext, resource, RDF.first, copyOfResourceSet));
				items.addAll(visitListProperty(model, rootContext, fallbackContext, resource, RDF.rest, copyOfResourceSet));
			} else { // type 3.
				LOG.debug("Processing Resource with No Type property: {}{}", rootContext, fallbackContext);

				// A single empty-string type keeps the types list non-empty for untyped resources.
				ListNode entity = buildEntity(model, rootContext, fallbackContext,
						"", List.of(""), resource, copyOfResourceSet);
				items.add(entity);
			}
		} else {
			LOG.debug("Recursion detected");
		}

		return items;
	}

	private ListNode buildEntity(Model model, String contextNamespace, String contextName, String namespace,
	        List<String> type, Resource resource, Set<String> resourceSet) {
		// Every statement of the resource becomes a child, including rdf:type and the added
		// identifier triples.
		ListNode entity = new ListNode(contextNamespace, contextName, namespace, type, resource);
		// Copied because addStatement removes rules as properties satisfy them; the rules left
		// over are then applied to the entity itself.
		List<Requirement> matchedRules = new ArrayList<>(this.matchRules(resource));

		for (Statement statement : resource.listProperties().toList()) {
			addStatement(model, matchedRules, entity, statement, resourceSet);
		}

		// Rules that no child property matched are attached to the entity itself.
		applyRules(matchedRules, entity);

		return entity;
	}

	/**
	 * A URI resource counts as non-leaf only if it is a subject in the model; blank nodes always
	 * do, literals never.
	 */
	private static boolean hasStatements(final Model m, final RDFNode node) {
		if (node.isResource() && node.asResource().isURIResource()) {
			final Resource r = node.asResource();
			return !m.listStatements(r, null, (RDFNode) null).toList().isEmpty();
		}

		// Only blank nodes (true) and literals (false) get here.
		return node.isResource();
	}

	private void addStatement(Model model,
	        List<Requirement> matchedRules,
	        ListNode entity,
	        Statement statement,
	        Set<String> resourceSet) {

		Resource subject = statement.getSubject();
		Property predicate = statement.getPredicate();
		RDFNode object = statement.getObject();

		// These names become the context of a nested entity, or the name of a leaf node.
		String predicateName = RdfUtils.getLocalName(predicate);
		String predicateNamespace = RdfUtils.getNamespace(predicate);

		// Nested resources become child entities; everything else becomes a single value property.
		if (StructuredDataProcessor.hasStatements(model, object) && RdfUtils.isDifferentFrom(subject, object)) { // not leaf

			// The nested entity records the predicate through which it was reached as its context,
			// and it can take a matching rule from the parent's remaining rules before later
			// properties do.
			List<ListNode> visited = visitResource(model, predicateNamespace, predicateName, object.asResource(), resourceSet);

			for (ListNode subItem : visited) {
				entity.addChild(subItem);
				applyRules(subItem, matchedRules);
			}
		} else { // leaf resource use literal form of resource uri to handle both resources and properties
			// Blank-node objects reach here with a null URI value.
			String value = (object.isResource()) ? object.asResource().getURI() : RdfUtils.literalToString(object.asLiteral());

			// Leaf cases include literals, URI resources that are never a subject in the model,
			// and objects for which RdfUtils.isDifferentFrom(subject, object) is false.
			UriNode particle = new UriNode(predicateNamespace, predicateName, value);

			entity.addChild(particle);

			applyRules(particle, matchedRules);
		}
	}

	private List<Requirement> matchRules(Resource resource) {
		// Rules are looked up with the same identifier that visitResource uses for cycle
		// detection.
		return typeResolver.getResults(RdfUtils.getResourceIdentifier(resource));
	}

	private static void applyRules(List<Requirement> rules, ListNode entity) {
		// Each rule still left after all properties were processed is attached as an item.
		rules.forEach(entity::addItem);
	}

	/**
	 * Removes each rule from the list once a property matches one of its effects, so a rule is
	 * attached at most once per entity.
	 */
	private static void applyRules(StructuredNode property, List<Requirement> rules) {
		// For example, a rule with names ["price", "offers"] meets property "price" first: it is
		// attached there and removed, so a later "offers" property does not receive it.
		rules.removeIf(rule -> rule.getNames().stream()
				.anyMatch(effect -> {
					// Null names in a rule never match any property.
					boolean matched = effect != null && effect.equals(property.getName());
					if (matched) {
						property.addItem(rule);
					}
					return matched;
				})
				);
	}

	/**
	 * Only values that hasStatements accepts are visited, so a literal list element is dropped,
	 * and a rest value that is a URI with no statements in the model ends the walk.
	 */
	private List<ListNode> visitListProperty(Model model, String rootContext, String fallbackContext,
	        Resource resource, Property property, Set<String> resourceSet) {
		List<ListNode> items = new ArrayList<>();

		Statement statement = resource.getProperty(property);
		if (statement != null) {
			RDFNode value = statement.getObject();

			if (StructuredDataProcessor.hasStatements(model, value)) {
				items.addAll(visitResource(model, rootContext, fallbackContext, value.asResource(), resourceSet));
			}
		}

		return items;
	}

}
