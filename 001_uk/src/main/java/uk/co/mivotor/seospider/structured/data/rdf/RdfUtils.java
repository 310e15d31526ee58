/*
 * Static helpers for structured data handled as N-Triples text. Most transformations parse the
 * text into an in-memory Jena model, change its statements and serialise it back into the same
 * ParseResult. In this way schema.org terms are rewritten to the plain-http schema.org namespace,
 * microdata item markers are dropped and unlinked untyped RDFa subjects are pruned. Other helpers
 * test URI hosts, literals, JSON strings, crawl configuration and page records. The only shared
 * state is the og:type property, built on first request and reused afterwards.
 */
package uk.co.mivotor.seospider.structured.data.rdf;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.jena.datatypes.DatatypeFormatException;
import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.riot.RiotException;
import org.apache.jena.util.SplitIRI;
import org.apache.jena.vocabulary.RDF;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;

public final class RdfUtils {
    private static final Logger LOGGER = LogManager.getLogger(RdfUtils.class);
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final Pattern DATATYPE_SEPARATOR = Pattern.compile("\\^\\^");
    private static final Pattern HTTPS_PATTERN = Pattern.compile("https:");

    /**
     * Created lazily by getOgpType. Being volatile and set only inside the synchronized getter, it
     * is seen as the same instance by every thread once it is set.
     */
    private static volatile Property ogpType;

    private RdfUtils() {
    }

    /**
     * The first caller builds the property, with one retry, and later calls return the cached
     * value. A failure on both attempts propagates and leaves the field null for the next call.
     */
    public static synchronized Property getOgpType() {
        if (ogpType == null) {
            // Use the helper to create the property
            ogpType = createOgpTypeProperty();
        }
        return ogpType;
    }

    public static boolean isSchemaOrgUri(final String uri) {
        return hostContains(uri, "schema.org");
    }

    public static boolean isDataVocabularyUri(final String uri) {
        return hostContains(uri, "data-vocabulary.org");
    }

    /**
     * Works on a copy, so the caller's list is left unchanged. Only entries reporting isInfo are
     * dropped.
     */
    public static List<Requirement> removeBlankItems(final List<Requirement> items) {
        final List<Requirement> itemsCopy = new ArrayList<>(items);
        itemsCopy.removeIf(Requirement::isInfo);
        return itemsCopy;
    }

    /**
     * The result is true if any unreferenced single-property resource visited has an rdf:type.
     */
    public static boolean containsTypedResource(final String nTriples) {
        // A node counts when no other subject points at it and its only triple is rdf:type, e.g. a
        // blank node carrying just rdf:type Person. The loop keeps scanning after the first match,
        // but the result stays true.
        final Model model = parseNTriples(nTriples);
        boolean result = false;
        for (final Resource resource : model.listResourcesWithProperty(null).toList()) {
            if (isUnreferenced(model, resource) && resource.listProperties().toList().size() == 1) {
                result = result || resource.hasProperty(RDF.type);
            }
        }
        return result;
    }

    public static String literalToString(final Literal literal) {
        // Literals that are not doubles return their lexical text. An xsd:double such as 1.50
        // becomes 1.5, and an unparsable lexical form is logged and turned into NaN.
        String value = literal.getString();
        if (literal.getDatatype() == XSDDatatype.XSDdouble) {
            try {
                value = Double.toString(literal.getDouble());
            } catch (final DatatypeFormatException e) {
                LOGGER.warn(e, e);
                // NaN, Inf etc can not be translated
                value = Double.toString(Double.NaN);
            }
        }
        return value;
    }

    public static ParseResult normaliseSchema(final ParseResult parsed) {
        final Optional<String> output = parsed.getOutput();
        // Without output the ParseResult is returned unchanged. Otherwise its output is replaced
        // by the re-serialised normalised model.
        if (output.isPresent()) {
            final Model model = parseNTriples(output.get());
            normaliseSchemaProperties(model);
            parsed.setOutput(toNTriplesString(model));
        }
        return parsed;
    }

    public static ParseResult normaliseMicrodata(final ParseResult parsed) {
        final Optional<String> output = parsed.getOutput();
        if (output.isPresent()) {
            final Model model = parseNTriples(output.get());
            // Microdata item marker triples are removed before normalising, so they are not
            // written back into the output.
            model.removeAll(null, model.getProperty("http://www.w3.org/1999/xhtml/microdata#item"), null);
            normaliseSchemaProperties(model);
            parsed.setOutput(toNTriplesString(model));
        }
        return parsed;
    }

    public static ParseResult normaliseRdfa(final ParseResult parsed) {
        final Optional<String> output = parsed.getOutput();
        if (output.isPresent()) {
            final Model model = parseNTriples(output.get());
            // A subject is dropped, with every triple naming it as subject or object, when nothing
            // else refers to it and it has neither rdf:type nor og:type. The check runs against
            // the shrinking model, so a node whose only referrer was removed earlier in the loop
            // can be removed too.
            for (final Resource resource : model.listResourcesWithProperty(null).toList()) {
                if (isUnreferenced(model, resource) &&
                    !resource.hasProperty(RDF.type) &&
                    !resource.hasProperty(getOgpType())) {
                    model.removeAll(resource, null, null);
                    model.removeAll(null, null, resource);
                }
            }
            // Normalisation is skipped when pruning left no subjects, but the output is still
            // replaced by the serialised, possibly empty, model.
            final List<?> resources = model.listResourcesWithProperty(null).toList();
            if (!resources.isEmpty()) {
                normaliseSchemaProperties(model);
            }
            parsed.setOutput(toNTriplesString(model));
        }
        return parsed;
    }

    public static String removeLanguageTags(final List<String> languageTags, final String nTriples) {
        String output = nTriples;
        for (final String languageTag : languageTags) {
            // Each tag is used as a regular expression, and every occurrence of @ followed by it
            // is removed; e.g. "Hallo"@de becomes "Hallo" for the tag de.
            output = output.replaceAll("@" + languageTag, "");
        }
        return output;
    }

    public static boolean hasStructuredDataItems(final AbstractLink link) {
        if (!link.getStructuredData().isEmpty()) {
            return true;
        }
        return false;
    }

    public static String normaliseDoubleLiteral(final String value) {
        String result = value;
        // Splits at the first ^^ only. With a double datatype the Java form of the number is
        // returned, e.g. 2E0^^xsd:double gives 2.0. Any other datatype, or a number that fails to
        // parse, returns the text before ^^.
        if (value.contains("^^")) {
            final String[] literal = DATATYPE_SEPARATOR.split(value, 2);
            if (literal.length == 2 && literal[1].contains("double")) {
                try {
                    final double ret = Double.parseDouble(literal[0]);
                    return Double.toString(ret);
                } catch (final Exception e) {
                    // Do nothing
                }
            }
            result = literal[0];
        }
        return result;
    }

    public static String normaliseWhitespace(final String value) {
        // Trims, then turns each run of whitespace or the platform line separator into one space,
        // e.g. "  a \t\n b " gives "a b".
        return value.trim().replaceAll("\\s+|" + System.lineSeparator(), " ");
    }

    public static String stripIoSuffix(final String val) {
        String result = val;
        // Any value containing -input or -output is cut at its first hyphen, e.g. price-output
        // gives price and a-b-input gives a.
        if (val.contains("-input") || val.contains("-output")) {
            final String[] split = val.split("-");
            result = split[0];
        }
        return result;
    }

    /**
     * True when no subject other than the resource itself has a triple pointing to it;
     * self-references are ignored.
     */
    public static boolean isUnreferenced(final Model model, final Resource resource) {
        if (!hasReferencingResource(model, resource)) {
            return true;
        }
        return false;
    }

    public static boolean isStructuredDataEnabled(final SpiderConfigPersistableState config) {
        // True when at least one of JSON-LD, microdata or RDFa extraction is enabled.
        final boolean isStructuredDataEnabled = config.getSpiderStructuredDataConfig().isExtractJsonLd() ||
                                                config.getSpiderStructuredDataConfig().isExtractMicrodata() ||
                                                config.getSpiderStructuredDataConfig().isExtractRdfa();
        if (!isStructuredDataEnabled) {
            return false;
        }
        return true;
    }

    public static List<Resource> findReferencingResources(final Model model, final Resource resource) {
        final List<Resource> resources = new ArrayList<>();
        // Lists the subjects that have any property whose object is the given resource, leaving
        // the resource itself out.
        for (final Resource res : model.listResourcesWithProperty(null, resource).toList()) {
            if (isDifferentFrom(res, resource)) {
                resources.add(res);
            }
        }
        return resources;
    }

    private static boolean hasReferencingResource(final Model model, final Resource resource) {
        if (!findReferencingResources(model, resource).isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * A literal always differs from a resource; only an equal resource node returns false.
     */
    public static boolean isDifferentFrom(final Resource resource, final RDFNode rdfNode) {
        boolean isTheSame = false;

        if (rdfNode.isResource()) {
            isTheSame = rdfNode.asResource().equals(resource);
        }

        if (!isTheSame) {
            return true;
        }
        return false;
    }

    /**
     * A blank node gives its internal id and a URI resource gives its URI. Null input, or any
     * other node, gives null.
     */
    public static String getResourceIdentifier(final Resource resource) {
        String result = null;
        if (resource != null) {
            result = resource.isAnon() ? resource.getId().toString() : null;
            if (result == null) {
                result = resource.isURIResource() ? resource.getURI() : null;
            }
        }
        return result;
    }

    public static boolean isomorphic(final String leftNt, final String rightNt) {
        final Model left = parseNTriples(leftNt);
        final Model right = parseNTriples(rightNt);
        // Compares the graphs structurally, so blank nodes with different labels still match when
        // the shapes agree.
        return left.isIsomorphicWith(right);
    }

    /**
     * Determine whether the provided page is internal, passes the text content check and has
     * status class 2.
     * @param link the page to check
     * @return {@code true} if all checks pass, otherwise {@code false}
     */
    public static boolean isRdfPage(final AbstractLink link) {
        // The checks short-circuit, so the casts to PageRecord happen only for internal links. The
        // status check requires status class 2.
        return link.isInternal() &&
               ResponseChecks.isXmlContent((PageRecord) link) &&
               DataChecks.statusClass((PageRecord) link) == 2;
    }

    /**
     * Parse the given string to a Jena Model; parse errors are logged.
     *
     * @param nTriples The string containing N-Triples
     * @return The parsed Jena Model
     */
    public static Model parseNTriples(final String nTriples) {
        final Model model = ModelFactory.createDefaultModel();
        // The text is encoded as UTF-8 and read with no base URI. A syntax error is logged at info
        // level, and the model is still returned instead of an exception being thrown.
        final ByteArrayInputStream stream = new ByteArrayInputStream(nTriples.getBytes(UTF8));
        try {
            model.read(stream, null, "N-Triples");
        } catch (final RiotException e) {
            LOGGER.info("Failed to create model");
        }
        return model;
    }

    /**
     * Check if the provided string is a not null Json.
     *
     * @param json The string containing the Json
     * @return {@code true} if Json is not null or cannot be parsed, otherwise {@code false}
     */
    public static boolean isJsonNotNull(final String json) {
        // Starts as true, so unparsable input also returns true. Only text that parses to JSON
        // null, e.g. null, gives false.
        boolean isJsonNotNull = true;
        try {
            final JsonElement jsonElement = JsonParser.parseString(json);
            isJsonNotNull = !jsonElement.isJsonNull();
        } catch (final JsonParseException e) {
            //Json parsing error
        }
        return isJsonNotNull;
    }

    /**
     * Prints a pretty formatted Json object, if it is a valid Json.
     *
     * @param json The string containing the Json
     * @return The pretty Json object
     */
    public static String prettyPrintJson(final String json) {
        // Invalid JSON is not caught here, so the parser's exception reaches the caller.
        final Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        final JsonElement jsonElement = JsonParser.parseString(json);
        return gson.toJson(jsonElement);
    }

    /**
     * Makes an url to the JSON-LD playground.
     *
     * @param json The string containing the Json
     * @return The URL that opens the given JSON-LD in the playground.
     */
    public static String jsonLdPlaygroundUrl(final String json) {
        // The trimmed JSON is URL-encoded as UTF-8 and placed in the fragment, which opens the
        // playground on its expanded tab.
        return String.format(
                "https://json-ld.org/playground/#startTab=tab-expanded&json-ld=%s",

                URLEncoder.encode(json.trim(), StandardCharsets.UTF_8));
    }

    /**
     * @param resource The {@link Resource} to check.
     * @return The localname of the given resource. Null if the provided resource is not an URIResource.
     */
    public static String getLocalName(final Resource resource) {
        // Splits the URI after its namespace part, e.g. the schema.org Person URI gives Person.
        // Blank nodes give null.
        if (resource.isURIResource()) {
            return SplitIRI.localname(resource.getURI());
        }
        return null;
    }

    /**
     * @param resource The {@link Resource} to check.
     * @return The namespace of the given resource. Null, if the provided resource is not an URIResource.
     */
    public static String getNamespace(final Resource resource) {
        if (resource.isURIResource()) {
            return SplitIRI.namespace(resource.getURI());
        }
        return null;
    }

    /**
     * @param model The {@link Model} in which to convert into a N-Triples {@link String}
     * @return The N-Triple {@link String} representation of the given {@link Model}.
     */
    private static String toNTriplesString(final Model model) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serialises every statement as N-Triples and decodes the bytes as UTF-8, the same charset
        // that parseNTriples reads.
        model.write(out, "N-Triples");
        return out.toString(UTF8);
    }

    private static boolean hostContains(final String uriString, final String str) {
        boolean result = false;
        try {
            final URI uri = new URI(uriString);
            final String host = uri.getHost();
            if (host != null) {
                // Lower-cases both the host and the search text with the root locale, then tests
                // for substring containment.
                result = host.toLowerCase(Locale.ROOT).contains(str.toLowerCase(Locale.ROOT));
            }
        } catch (final URISyntaxException e) {
            LOGGER.debug("{} not converted to URI", uriString);
        }
        return result;
    }

    private static Property normaliseSchemaProperty(final Model model, final Property property) {
        Property result = property;
        final String namespace = getNamespace(property);
        // A predicate in any schema.org host namespace is rebuilt under the plain-http schema.org
        // namespace with the same local name, so https and www variants merge.
        if (hostContains(namespace, "schema.org")) {
            result = model.createProperty("http://schema.org/" + getLocalName(property));
        }
        return result;
    }

    private static RDFNode normaliseSchemaNode(final Model model, final RDFNode node) {
        RDFNode result = node;
        // URI objects get the same namespace rewrite as predicates, and string literals are
        // handled in the branch below. A new node is created only when something changes, so the
        // identity check in normaliseSchemaProperties holds.
        if (node.isURIResource()) {
            final String nsURI = node.asResource().getURI();
            if (hostContains(nsURI, "schema.org")) {
                result = model.createResource("http://schema.org/" + getLocalName(node.asResource()));
            }
        } else if (node.isLiteral() && node.asLiteral().getDatatypeURI().equalsIgnoreCase("http://www.w3.org/2001/XMLSchema#string")) {
            final String originalStr = node.asLiteral().getString();
            String updatedStr = originalStr;
            if (hostContains(originalStr, "schema.org")) {
                final Matcher httpsMatcher = HTTPS_PATTERN.matcher(updatedStr);
                updatedStr = httpsMatcher.replaceFirst("http:");
            } else {
                updatedStr = StringEscapeUtils.unescapeHtml4(updatedStr);
            }
            if (!updatedStr.equals(originalStr)) {
                // The new literal is a plain string, the same type that the check above required.
                result = model.createLiteral(updatedStr);
            }
        }
        return result;
    }

    /**
     * Normalise schema.org properties and nodes in the given graph.
     * HTTPS is replaced by HTTP in schema.org strings, other strings are unescaped.
     * @param model The model to normalise.
     */
    private static void normaliseSchemaProperties(final Model model) {
        // Iterates over a snapshot list, so removing and adding statements inside the loop does
        // not disturb the iteration. Subjects are never rewritten.
        for (final Statement statement : model.listStatements().toList()) {
            final Resource subject = statement.getSubject();
            final Property predicate = statement.getPredicate();
            final RDFNode object = statement.getObject();

            final Property updatedPredicate = normaliseSchemaProperty(model, predicate);
            final RDFNode updatedObject = normaliseSchemaNode(model, object);

            // If nothing changed, skip rebuilding the model for this statement
            if (updatedPredicate == predicate && updatedObject == object) {
                continue;
            }
            // Replaces the old statement rather than adding the new one alongside it. If the
            // normalised statement already exists, the graph keeps one copy.
            model.remove(statement);
            model.add(model.createStatement(subject, updatedPredicate, updatedObject));
        }
    }

    // Retries the property creation once after a short pause and rethrows the second failure.
    private static Property createOgpTypeProperty() {
        // Makes two attempts in total, with a 200 ms pause between them. An interrupt during the
        // pause restores the interrupt flag and aborts with a RuntimeException.
        int attempt = 0;
        while (true) {
            attempt++;
            try {
                return ResourceFactory.createProperty("http://ogp.me/ns#type");
            } catch (final Throwable e) {
                if (attempt >= 2) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (final InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException("Interrupted during retry", ex);
                }
            }
        }
    }
}
