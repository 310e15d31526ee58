package uk.co.mivotor.seospider.structured.data.schema;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;

/**
 * Helpers for parsing, normalising and pruning the N-Triples form of extracted structured data.
 */
public final class StructuredDataUtils {

  private static final Logger LOG = LogManager.getLogger(StructuredDataUtils.class);

  public static final Property OG_TYPE = ResourceFactory.createProperty("http://ogp.me/ns#type");
  private static final Charset UTF8 = StandardCharsets.UTF_8;
  private static final Pattern DATATYPE_SEPARATOR_PATTERN = Pattern.compile("\\^\\^");
  private static final Pattern HTTPS_PATTERN = Pattern.compile("https:");

  public static boolean isSchemaOrg(String uri) {
    return hostContains(uri, "schema.org");
  }

  public static boolean isDataVocabulary(String uri) {
    return hostContains(uri, "data-vocabulary.org");
  }

  public static List<Requirement> removeIgnoredNodes(List<Requirement> list) {
    List<Requirement> newList = new ArrayList<>(list);
    newList.removeIf(Requirement::isInfo);
    return newList;
  }

  // Parses an N-Triples string and checks whether an unreferenced resource with a single
  // property carries an rdf:type.
  public static boolean hasSingleTypedResource(String turtle) {
    boolean hasOne = false;
    Model model = parseNTriples(turtle);
    List<Resource> resources = model.listResourcesWithProperty(null).toList();
    for (Resource r : resources) {
      // Each matching resource overwrites the flag, so the result reflects the last unreferenced
      // single-property resource found, not whether any match.
      if (isUnreferenced(model, r) && r.listProperties().toList().size() == 1) {
        hasOne = r.hasProperty(RDF.type);
      }
    }
    return hasOne;
  }

  /** Returns the literal's string value, with xsd:double values formatted by Double.toString. */
  public static String literalValue(Literal literal) {
    String value = literal.getString();

    if (literal.getDatatype() == XSDDatatype.XSDdouble) {
      try {
        value = Double.toString(literal.getDouble());
      } catch (DatatypeFormatException ex) {
        LOG.warn(ex, ex);
        // An unparseable double is reported as "NaN" rather than its raw lexical form.
        value = Double.toString(Double.NaN);
      }
    }
    return value;
  }

  /** Normalises the schema.org namespace of the document's triples. */
  public static NTriplesDocument lowercaseDocument(NTriplesDocument document) {
    if (document.getNTriples().isPresent()) {
      Model model = parseNTriples(document.getNTriples().get());
      normaliseModel(model);
      document.setNTriples(serialize(model));
    }
    return document;
  }

  /**
   * Removes the microdata "http://www.w3.org/1999/xhtml/microdata#item" statements, keeping the
   * properties and their values.
   */
  public static NTriplesDocument removeMicrodataItems(NTriplesDocument document) {
    if (document.getNTriples().isPresent()) {
      Model model = parseNTriples(document.getNTriples().get());
      Property item = model.getProperty("http://www.w3.org/1999/xhtml/microdata#item");
      model.removeAll(null, item, null);
      normaliseModel(model);
      document.setNTriples(serialize(model));
    }
    return document;
  }

  /**
   * Removes unreferenced resources that have neither an rdf:type nor an og:type, then normalises
   * what is left.
   */
  public static NTriplesDocument pruneOrphans(NTriplesDocument document) {
    if (document.getNTriples().isPresent()) {
      Model model = parseNTriples(document.getNTriples().get());

      List<Resource> resources = model.listResourcesWithProperty(null).toList();
      for (Resource r : resources) {
        boolean isUnreferenced = isUnreferenced(model, r);
        // Resources with an og:type are kept, so Open Graph data survives pruning even when
        // nothing refers to it.
        if (isUnreferenced && !r.hasProperty(RDF.type) && !r.hasProperty(OG_TYPE)) {
          model.removeAll(r, null, null);
          // Removing the resource as an object too drops any self-reference, the only reference
          // isUnreferenced ignores.
          model.removeAll(null, null, r);
        }
      }
      // Normalisation is skipped on an empty model, but the empty serialisation is still written
      // back.
      if (!model.listResourcesWithProperty(null).toList().isEmpty()) {
        normaliseModel(model);
      }

      document.setNTriples(serialize(model));
    }
    return document;
  }

  /** Removes every "@keyword" occurrence from the string. */
  public static String removeKeywords(List<String> keywords, String file) {
    for (String keyword : keywords) {
      // The keyword goes into a regex, so keywords containing regex metacharacters match as
      // patterns.
      file = file.replaceAll("@" + keyword, "");
    }
    return file;
  }

  /** Do we have content. */
  public static boolean hasContent(AbstractCacheableData data) {
    var jsonLdList = data.getJsonLd();
    if (!jsonLdList.isEmpty()) {
      return true;
    }
    return false;
  }

  /** Strips a "^^datatype" suffix, formatting double values with Double.toString. */
  public static String normaliseDouble(String value) {
    if (value.contains("^^")) {

      // A limit of 2 splits only at the first "^^". For example, "1.50^^xsd:double" gives "1.5",
      // and "abc^^x" gives "abc".
      final String[] literal = DATATYPE_SEPARATOR_PATTERN.split(value, 2);
      if (literal.length == 2 && literal[1].contains("double")) {
        try {
          double d = Double.parseDouble(literal[0]);
          return Double.toString(d);
        } catch (Exception _ignored) {
          // not a number, fall back to the lexical part
        }
      }
      return literal[0];
    }

    return value;
  }

  /** Trims and collapses whitespace runs into single spaces. */
  public static String collapseWhitespace(String value) {
    String s = value.trim();
    // Whitespace runs become single spaces, so "a \n\t b" becomes "a b".
    return s.replaceAll("\\s+|" + System.lineSeparator(), " ");
  }

  /** Returns the part before the first '-' for ids marked as -input or -output. */
  public static String stripIoSuffix(String id) {
    String target = id;
    if (id.contains("-input") || id.contains("-output")) {
      // Splits on every '-', so "my-field-input" gives "my", not "my-field".
      String[] items = id.split("-");
      target = items[0];
    }

    return target;
  }

  /** Is the resource not referenced. */
  public static boolean isUnreferenced(Model model, Resource resource) {
    return !isReferenced(model, resource);
  }

  /** @return true if one of JSON-LD, microdata or RDFa extraction is enabled */
  public static boolean isAnyStructuredDataEnabled(SpiderConfigPersistableState config) {
    return (config.getSpiderStructuredDataConfig().getExtractJsonLd()
        || config.getSpiderStructuredDataConfig().getExtractMicrodata()
        || config.getSpiderStructuredDataConfig().getExtractRdfa());
  }

  /** Finds the resources, other than the given one, that reference it as an object. */
  public static List<Resource> findReferrers(Model model, Resource value) {
    List<Resource> resources = new ArrayList<>();

    // Any resource with some property pointing at the value counts; the isDifferentFrom filter
    // stops a self-loop from counting as a reference.
    for (Resource resource : model.listResourcesWithProperty(null, value).toList()) {
      boolean result = isDifferentFrom(resource, value);
      if (result) {
        resources.add(resource);
      }
    }

    return resources;
  }

  /** Is this resource referenced by a triple in the model. */
  private static boolean isReferenced(Model model, Resource resource) {
    return !findReferrers(model, resource).isEmpty();
  }

  /** Resources are different from each other. */
  public static boolean isDifferentFrom(Resource resource, RDFNode node) {
    boolean result = false;
    if (node.isResource()) {
      result = node.asResource().equals(resource);
    }
    return !result;
  }

  /** Returns the blank node id or the URI of the resource, or null. */
  public static String nodeIdentifier(Resource resource) {

    String nodeIdentifier = null;
    if (resource != null) {
      // Blank node
      if (resource.isAnon()) {
        // Blank nodes take precedence; a URI is used only when no blank node id was set.
        nodeIdentifier = resource.getId().toString();
      }
      // Uri
      if (nodeIdentifier == null) {
        if (resource.isURIResource()) {

          nodeIdentifier = resource.getURI();
        }
      }
    }
    return nodeIdentifier;
  }

  /** Are the graphs of these two N-Triples strings isomorphic. */
  public static boolean isIsomorphic(String source, String target) {
    Model sourceModel = parseNTriples(source);
    Model targetModel = parseNTriples(target);

    return sourceModel.isIsomorphicWith(targetModel);
  }

  /** Requires the internal flag, text content and a 2xx status. */
  public static boolean isTopLevelItem(AbstractCacheableData data) {
    if (!data.isInternal()) {
      return false;
    }
    // The casts assume every AbstractCacheableData passed here is a LinkRecord; anything else
    // throws ClassCastException.
    if (!ContentTypeChecks.isTextContent((LinkRecord) data)) {
      return false;
    }
    if (StatusCodes.statusClass((LinkRecord) data) != 2) {
      return false;
    }
    return true;
  }

  /** Parse a valid string into a model. */
  public static Model parseNTriples(String input) {
    Model model = ModelFactory.createDefaultModel();

    ByteArrayInputStream stream = new ByteArrayInputStream(input.getBytes(UTF8));
    try {
      // Malformed input is logged and the model parsed so far is returned, which may be partial or
      // empty, rather than an exception being thrown.
      model.read(stream, null, "N-Triples");
    } catch (RiotException ex) {
      LOG.info("Failed to create model");
    }

    return model;
  }

  public static boolean isValidJson(String json) {
    try {
      return !JsonParser.parseString(json).isJsonNull();
    } catch (JsonParseException e) {
      return true;
    }
  }

  public static String prettyPrintJson(String json) {
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    return gson.toJson(JsonParser.parseString(json));
  }

  /** Builds a JSON-LD playground link for the given JSON. */
  public static String playgroundUrl(String json) {
    return String.format(
        "https://json-ld.org/playground/#startTab=tab-expanded&json-ld=%s",
        URLEncoder.encode(json.trim(), StandardCharsets.UTF_8));
  }

  /** Local name of a URI resource, or null. */
  public static String localName(Resource resource) {
    if (resource.isURIResource()) {
      return SplitIRI.localname(resource.getURI());
    }
    return null;
  }

  /** Namespace of a URI resource, or null. */
  public static String namespace(Resource resource) {
    if (resource.isURIResource()) {
      return SplitIRI.namespace(resource.getURI());
    }
    return null;
  }

  private static String serialize(Model model) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    model.write(stream, "N-Triples");
    // Jena writes N-Triples as UTF-8, matching the charset used when parsing.
    return stream.toString(UTF8);
  }

  private static boolean hostContains(String uri, String host) {
    boolean result = false;
    try {
      URI fullUri = new URI(uri);
      String schemaHost = fullUri.getHost();
      if (schemaHost != null) result = schemaHost.toLowerCase().contains(host.toLowerCase());
    } catch (URISyntaxException e) {
      LOG.debug("{} not converted to URI", uri);
    }
    return result;
  }

  /** Maps a schema.org predicate onto the http://schema.org/ namespace. */
  private static Property normalisePredicate(Model model, Property predicate) {
    String oldValue = namespace(predicate);
    Property newPredicate = predicate;
    if (hostContains(oldValue, "schema.org"))
      newPredicate = model.createProperty("http://schema.org/" + localName(predicate));

    return newPredicate;
  }

  /**
   * Maps schema.org resources onto http://schema.org/; in string literals, schema.org URLs get
   * http and other values are HTML-unescaped.
   */
  private static RDFNode normaliseObject(Model model, RDFNode object) {
    RDFNode result = object;
    if (object.isURIResource() && hostContains(object.asResource().getURI(), "schema.org")) {
      result = model.createResource("http://schema.org/" + localName(object.asResource()));
    } else if (object.isLiteral()
        && object
            .asLiteral()
            .getDatatypeURI()
            .equalsIgnoreCase("http://www.w3.org/2001/XMLSchema#string")) {
      String oldValue = object.asLiteral().getString();
      String newValue = oldValue;

      if (hostContains(oldValue, "schema.org")) {
        // Only the first "https:" is replaced, turning an https schema.org URL in a literal into
        // http.
        newValue = HTTPS_PATTERN.matcher(newValue).replaceFirst("http:");
      } else {
        newValue = StringEscapeUtils.unescapeHtml4(newValue);
      }
      // A new literal is created only when the text changed, so normaliseModel can detect
      // "unchanged" by reference identity.
      if (!oldValue.equals(newValue)) {
        result = model.createLiteral(newValue);
      }
    }
    return result;
  }

  private static void normaliseModel(Model model) {
    List<Statement> statements = model.listStatements().toList();
    for (Statement statement : statements) {
      Resource subject = statement.getSubject();
      Property predicate = statement.getPredicate();
      RDFNode object = statement.getObject();
      Property newPredicate = normalisePredicate(model, predicate);
      RDFNode newObject = normaliseObject(model, object);

      // Reference comparison works because both normalisers return the original object whenever
      // nothing changed.
      if (newPredicate == predicate && newObject == object) {
        continue;
      }

      model.remove(statement);
      model.add(model.createStatement(subject, newPredicate, newObject));
    }
  }

  private StructuredDataUtils() {}
}
