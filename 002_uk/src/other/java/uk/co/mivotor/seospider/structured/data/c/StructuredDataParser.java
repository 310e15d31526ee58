/*
 * Turns extracted structured-data items into trees of ParseErrorNode entities grouped by document
 * format. parse builds one parser per NTriplesDocumentFormat. Its constructor loads each item's
 * triples into a per-item graph and also into one shared model, from which an optional type
 * resolver is built. For each graph, root resources are found and walked recursively through
 * visitResource, buildEntity and addStatement, attaching matched rules along the way. Validation
 * is optional, and items that have no triples but carry a warning are appended as plain error
 * nodes. parseRaw adapts raw items and then delegates to parse.
 */
package uk.co.mivotor.seospider.structured.data.c;

import uk.co.mivotor.seospider.structured.data.rdf.ModelCaseNormaliser;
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

import uk.co.mivotor.seospider.structured.data.a.b.id499292051;
import uk.co.mivotor.seospider.structured.data.a.b.id896187477;
import uk.co.mivotor.seospider.structured.data.d.b.id945878610;
import uk.co.mivotor.seospider.structured.data.d.b.id995128248;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;

public class StructuredDataParser {

	private static final Logger LOG = LogManager.getLogger(StructuredDataParser.class);

	private static final Property SCHEMA_IDENTIFIER = ResourceFactory.createProperty("http://schema.org/identifier");

	private final String formatName;

	private final SpiderStructuredDataConfig config;

	/**
	 * Pairs each item that has triples with its own model, so roots are searched one item at a
	 * time.
	 */
	private final List<id1434253325> graphs;

	/**
	 * Holds the union of every graph for this format; the type resolver is built from it.
	 */
	private final Model model;

	/**
	 * Items with no triples but with a warning; they are later turned into error nodes.
	 */
	private final List<uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem> unmatchedItems;

	/**
	 * Starts as a default instance and is replaced in parse only when config.id() is true.
	 */
	private uk.co.mivotor.seospider.structured.data.d.b.id1434253325 typeResolver;

	private StructuredDataParser(
			String formatName,
			List<uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem> items,
			SpiderStructuredDataConfig config) {

		this.graphs = new ArrayList<>();
		this.model = ModelFactory.createDefaultModel();
		this.unmatchedItems = new ArrayList<>();
		this.typeResolver = new uk.co.mivotor.seospider.structured.data.d.b.id1434253325();

		this.formatName = formatName;
		this.config = config;

		for (uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem item : items) {
			// An item without triples is kept only when id406866189() is present; otherwise it is
			// dropped silently.
			item.id185793919().ifPresentOrElse(base -> {
				Model tripleModel = RdfUtils.id1434253325(base);

				// every URI resource gets a schema.org/identifier property copying its URI
				tripleModel.listResourcesWithProperty(null)
						.toList()
						.stream()
						.filter(resource -> resource.isURIResource())
						.forEach(resource -> resource.addProperty(SCHEMA_IDENTIFIER, resource.getURI()));

				graphs.add(new id1434253325(item, tripleModel));
				// Each item's model is still added to the shared model after the identifiers have
				// been added.
				this.model.add(tripleModel);
			}, () -> {
				item.id406866189()
						.ifPresent(warning -> unmatchedItems.add(item));
			});
		}
	}

	public static List<uk.co.mivotor.seospider.structured.data.a.id185793919> parse(
			List<uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem> items,
			SpiderStructuredDataConfig config
			) {

		List<uk.co.mivotor.seospider.structured.data.a.id185793919> output = new ArrayList<>();

		// Items are split by format, so a format with no items produces no entities and no output
		// entry.
		for (NTriplesDocumentFormat format : NTriplesDocumentFormat.values()) {

			StructuredDataParser parser = new StructuredDataParser(
					format.toString(),
					items.stream()
							.filter(x -> x.id1986286646() == format)
							.toList(),
					config);

			if (config.id()) {
				// The resolver is set after construction because it needs the model that the
				// constructor filled.
				parser.typeResolver = id995128248.id1986286646(parser.model, config.id406866189());
			}

			List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> formatEntities = new ArrayList<>();

			for (id1434253325 graph : parser.graphs) {
				List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> resources = parser
						.findResources(graph.id142006137(), resource -> RdfUtils.id1986286646(graph.id142006137(), resource));

				// when no root resources were found, pick the best scoring non-anonymous resource
				if (resources.isEmpty()) {
					Optional<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> mostLikelyRootHitOpt = Optional.empty();
					// Because lastHit starts at 0 and the test is >=, a later hit wins a tie and a
					// hit scoring 0 can still be chosen. For example, scores 3, 5, 5 pick the
					// third hit.
					int lastHit = 0;
					List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> hits = parser.findResources(graph.id142006137(), x -> !x.isAnon());
					for (uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode hit : hits) {
						id499292051 scorer = new id499292051();
						scorer.id1986286646(hit);

						if (scorer.id1986286646() >= lastHit) {
							lastHit = scorer.id1986286646();
							mostLikelyRootHitOpt = Optional.of(hit);
						}
					}
					mostLikelyRootHitOpt.ifPresent(resources::add);
				}

				// Every root entity gets the item's optional values, so entities keep values from
				// the item they came from.
				resources.forEach(entity -> {
					graph.id1986286646().id185793919().ifPresent(entity::id142006137);
					graph.id1986286646().id142006137().ifPresent(entity::id1986286646);
				});

				formatEntities.addAll(resources);
			}

			if (config.id234677204()) {
				id896187477 validator = new id896187477(config.id406866189());
				// Validation runs only on entities built from triples, not on the unmatched error
				// nodes added below.
				formatEntities.forEach(entity -> validator.id1986286646(entity));
			}

			// Each unmatched item becomes a node built from its warning text, plus its optional
			// id142006137 value.
			List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> formatEntitiesUnmatched = parser.unmatchedItems.stream()
					.filter(x -> x.id406866189().isPresent())
					.map(x -> {
						uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode e = new uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode((String) x.id406866189().get());

						x.id142006137().ifPresent(e::id1986286646);

						return e;
					})
					.toList();

			// sort formatEntities by ranks

			List list = formatEntities.stream()
					.sorted(Comparator.comparing(uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode::id1575318163))
					.collect(Collectors.toList()); //method will force resulting list types not to be immutable

			// Unmatched error nodes always follow the sorted entities, in the order their items
			// were given.
			list.addAll(formatEntitiesUnmatched);
			formatEntities = list;

			// A format that produces no nodes adds no entry to the output.
			if (!formatEntities.isEmpty()) {
				output.add(new uk.co.mivotor.seospider.structured.data.a.id185793919(format, formatEntities));
			}
		}

		if (config.id()) {
			// The matchers run once, after all formats, over every input item and the complete
			// output list.
			for (id945878610 matcher : id945878610.values()) {
				matcher.id1986286646(items, output);
			}
		}

		return output;
	}

	public static List<uk.co.mivotor.seospider.structured.data.a.id185793919> parseRaw(
			List<uk.co.mivotor.seospider.structured.data.raw.id1986286646> items,
			SpiderStructuredDataConfig config
			) {
		// Each raw item is turned into a StructuredDataItem with both of its values before the
		// normal parse runs.
		return StructuredDataParser.parse(
				items.stream()
						.map(raw -> uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem
								.id1986286646(raw.id142006137())
								.id142006137(raw.id1986286646()))
						.toList(),
				config
				);
	}

	private List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> findResources(Model model, Predicate<Resource> condition) {
		List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> result = new ArrayList<>();
		// visitResource copies this set instead of changing it, so it stays empty and every root
		// starts a fresh path.
		Set<String> resourceSet = new HashSet<>();

		// Only resources that are subjects of at least one statement are tested as candidates.
		for (Resource resource : model.listResourcesWithProperty(null).toList()) {
			if (condition.test(resource)) {
				result.addAll(visitResource(model, "", this.formatName, resource, resourceSet));
			}
		}

		return result;
	}

	private static List<String> typesOf(Model model, Resource resource) {
		List<String> result = new ArrayList<>();

		for (Statement statement : model.listStatements(resource, RDF.type, (RDFNode) null).toList()) {
			RDFNode typeNode = statement.getObject();
			if (typeNode.isResource()) {
				result.add(RdfUtils.id142006137(typeNode.asResource()));
			}
		}

		return result;
	}

	private List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> visitResource(Model model, String rootContext, String fallbackContext, Resource resource,
	        Set<String> resourceSet) {

		List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> items = new ArrayList<>();
		// The copy makes cycle detection follow the current path only. A→B→A stops at the second
		// A, but with A→B, A→C and C→B, B is visited twice.
		Set<String> copyOfResourceSet = new HashSet<>(resourceSet);

		boolean notVisited = copyOfResourceSet.add(RdfUtils.id1986286646(resource));
		if (notVisited) {
			// possible types:
			// 1. resource contains explicit RDF type
			// 2. resource contains OpenType property
			// 3. plain data type resource - just property values
			// 4. RDF list - items are visited through rdf:first and rdf:rest
			if (resource.hasProperty(RDF.type)) {// type 1.
				LOG.debug("Processing Resource with RDF Type property: {}{}", rootContext, fallbackContext);

				// Only one rdf:type value supplies the namespace; typesOf collects all of the
				// types.
				RDFNode type = resource.getProperty(RDF.type).getObject();
				List<String> types = typesOf(model, resource);

				uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode entity = buildEntity(model, rootContext, fallbackContext,
						type.isResource() ? RdfUtils.id185793919(type.asResource()) : "", types, resource, copyOfResourceSet);
				items.add(entity);
			} else if (resource.hasProperty(RdfUtils.id1986286646)) { // type 2.
				LOG.debug("Processing Resource with Open Graph Type property: {}{}", rootContext, fallbackContext);

				RDFNode opengraphType = resource.getProperty(RdfUtils.id1986286646).getObject();

				String rawType = opengraphType.isResource() ? opengraphType.asResource().getURI() : RdfUtils.id1986286646(opengraphType.asLiteral());
				List<String> types = List.of(rawType);

				uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode entity = buildEntity(model, rootContext, fallbackContext, "http://ogp.me/ns/", types, resource,
						copyOfResourceSet);
				items.add(entity);
			} else if (resource.hasProperty(RDF.first)) { // type 4.
				LOG.debug("Processing RDF list: {}{}", rootContext, fallbackContext);

				items.addAll(visitListProperty(model, rootContext, fallbackContext, resource, RDF.first, copyOfResourceSet));
				items.addAll(visitListProperty(model, rootContext, fallbackContext, resource, RDF.rest, copyOfResourceSet));
			} else { // type 3.
				LOG.debug("Processing Resource with No Type property: {}{}", rootContext, fallbackContext);

				uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode entity = buildEntity(model, rootContext, fallbackContext,
						"", List.of(""), resource, copyOfResourceSet);
				items.add(entity);
			}
		} else {
			LOG.debug("Recursion detected");
		}

		return items;
	}

	private uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode buildEntity(Model model, String contextNamespace, String contextName, String namespace,
	        List<String> type, Resource resource, Set<String> resourceSet) {
		uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode entity = new uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode(contextNamespace, contextName, namespace, type);
		// The rules are copied because applyRules removes each rule once a child property matches
		// it. The rules left after every statement has been added are then given to the entity
		// itself.
		List<uk.co.mivotor.seospider.structured.data.issues.Requirement> matchedRules = new ArrayList<>(this.matchRules(resource));

		for (Statement statement : resource.listProperties().toList()) {
			addStatement(model, matchedRules, entity, statement, resourceSet);
		}

		applyRules(matchedRules, entity);

		return entity;
	}

	private static boolean hasStatements(final Model m, final RDFNode node) {
		// A URI resource counts as non-leaf only when the model has statements about it. Blank
		// nodes always count as non-leaf, and literals never do.
		if (node.isResource() && node.asResource().isURIResource()) {
			final Resource r = node.asResource();
			return !m.listStatements(r, null, (RDFNode) null).toList().isEmpty();
		}

		return node.isResource();
	}

	private void addStatement(Model model,
	        List<uk.co.mivotor.seospider.structured.data.issues.Requirement> matchedRules,
	        uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode entity,
	        Statement statement,
	        Set<String> resourceSet) {

		Resource subject = statement.getSubject();
		Property predicate = statement.getPredicate();
		RDFNode object = statement.getObject();

		String predicateName = RdfUtils.id142006137(predicate);
		String predicateNamespace = RdfUtils.id185793919(predicate);

		// Recursion also requires RdfUtils.id1986286646(subject, object); otherwise even a
		// resource that has statements is stored as a leaf value.
		if (StructuredDataParser.hasStatements(model, object) && RdfUtils.id1986286646(subject, object)) { // not leaf

			List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> visited = visitResource(model, predicateNamespace, predicateName, object.asResource(), resourceSet);

			for (uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode subItem : visited) {
				entity.id1986286646(subItem);
				// Rules are matched against every nested entity, not only against direct leaf
				// properties.
				applyRules(subItem, matchedRules);
			}
		} else { // leaf resource use literal form of resource uri to handle both resources and properties
			String value = (object.isResource()) ? object.asResource().getURI() : RdfUtils.id1986286646(object.asLiteral());

			// A leaf stores the object's URI, or a literal's string form taken from RdfUtils,
			// under the predicate's namespace and name.
			uk.co.mivotor.seospider.structured.data.nodes.ListNode particle = new uk.co.mivotor.seospider.structured.data.nodes.ListNode(predicateNamespace, predicateName, value);

			entity.id1986286646(particle);

			applyRules(particle, matchedRules);
		}
	}

	private List<uk.co.mivotor.seospider.structured.data.issues.Requirement> matchRules(Resource resource) {
		return typeResolver.id1986286646(RdfUtils.id1986286646(resource));
	}

	private static void applyRules(List<uk.co.mivotor.seospider.structured.data.issues.Requirement> rules, uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode entity) {
		rules.forEach(entity::id1986286646);
	}

	private static void applyRules(uk.co.mivotor.seospider.structured.data.node.Node property, List<uk.co.mivotor.seospider.structured.data.issues.Requirement> rules) {
		// A rule is attached to the first property whose id142006137() equals any of the rule's
		// id234677204() entries, and is then removed from the list. Each rule therefore lands on
		// at most one property. For example, a rule listing x and y, met by property x and then by
		// y, goes only to x.
		rules.removeIf(rule -> rule.id234677204().stream()
				.anyMatch(effect -> {
					boolean matched = effect != null && effect.equals(property.id142006137());
					if (matched) {
						property.id1986286646(rule);
					}
					return matched;
				})
				);
	}

	private List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> visitListProperty(Model model, String rootContext, String fallbackContext,
	        Resource resource, Property property, Set<String> resourceSet) {
		List<uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode> items = new ArrayList<>();

		// getProperty gives null when the property is absent, which ends that branch.
		Statement statement = resource.getProperty(property);
		if (statement != null) {
			RDFNode value = statement.getObject();

			// The walk stops when the value is a URI resource with no statements of its own, as
			// rdf:nil normally is.
			if (StructuredDataParser.hasStatements(model, value)) {
				items.addAll(visitResource(model, rootContext, fallbackContext, value.asResource(), resourceSet));
			}
		}

		return items;
	}

}
