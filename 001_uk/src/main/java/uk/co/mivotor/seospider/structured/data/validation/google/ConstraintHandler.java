/*
 * Turns one SHACL validation result into the values that a ShapeIssue needs. Subclasses implement
 * createConstraint, and the static helpers here read the result resource (focus node, result path,
 * sh:value, severity, message, source shape) and look up related nodes in the shape graph or the
 * data graph. Named nodes and predicate URIs are compared ignoring case, and the helpers return
 * the graph's own spelling, so reported paths and values keep the casing that the graph uses. The
 * item type is found by walking back from the source shape through every subject that references
 * it, until one subject carries the feature marker property. RDF lists under sh:or, sh:in and
 * sh:alternativePath are flattened into strings by collectList, which stops at the first member it
 * cannot summarise. The helpers hold no state between calls.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.rdf.model.StmtIterator;
import org.apache.jena.vocabulary.RDF;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

public abstract class ConstraintHandler {

  /**
   * Marker property placed on shapes that carry a structured data type. findGoogleFeatureStatement
   * looks for it, and findShapeType parses its object into a StructuredDataType.
   */
  private static final Property googleFeatureProperty =
      ResourceFactory.createProperty("http://www.mivotor.co.uk/GoogleFeature");

  /**
   * Builds one issue from a single SHACL result resource. shapeGraph, data and shapeResult are the
   * models that the static helpers below read, and the flag is meant for the helpers that take
   * cssStylePath.
   */
  abstract ShapeIssue createConstraint(Model shapeGraph, Model data, Model shapeResult, Resource resource, boolean cssPath);

  /**
   * Returns the type local name of the focus node if the graph types it. Otherwise it returns the
   * URI of a predicate that points at the node. Returns "" when there is no resource focus node or
   * no match.
   */
  static String getPath(Model shapeGraph, Resource shapeResult) {
    // The first parameter is the graph that is searched, whatever its name. MinCountHandler passes
    // the data model here. Any focus node that is not a resource, or that is missing, leaves the
    // result as "".
    String predicate = "";

    RDFNode node = JenaUtil.getProperty(shapeResult, SH.focusNode);
    if (node != null && node.isResource()) {

      Resource focusNode = node.asResource();

      // Is the focus node part of the shapeGraph
      Statement rdfType = shapeGraph.getProperty(focusNode, RDF.type);
      // Only a resource type counts. A literal rdf:type object falls through to the predicate
      // search below, as an untyped node does.
      if (rdfType != null && rdfType.getObject().isResource()) {
        predicate = RdfUtils.getLocalName(rdfType.getObject().asResource());
      } else {

        // If the focus node is not part of the shape graph, find what triple is associated
        Resource o = focusNode;
        Model m = shapeGraph;

        Statement focusNodePredicate;
        String predicateName = "";
        // For a named node, the first statement whose object URI matches ignoring case is used.
        // This is a full scan of the model.
        if (!o.isAnon()) {
          Optional<Statement> reduce = m.listStatements()
              .toList()
              .stream()
              .filter(stmt -> {
                RDFNode object = stmt.getObject();
                if (object.isResource() && !object.asResource().isAnon()) {
                  return object.asResource().getURI().equalsIgnoreCase(
                      o.getURI());
                }
                return false;
              })
              .findFirst();

          // When no statement points at the named node, predicateName stays "" and so does the
          // result.
          focusNodePredicate = reduce.orElse(null);
          if (focusNodePredicate != null) {
            String uri = focusNodePredicate.getPredicate().getURI();
            predicateName = uri;
          }
        } else {
          // The last statement pointing at the blank node wins
          for (Statement stmt : m.listStatements(null, null, o).toList()) {
            predicateName = stmt.getPredicate().getURI();
          }
        }

        predicate = predicateName;
      }

    }

    return predicate;
  }

  /**
   * Any shape from which no marker is reachable gives StructuredDataType.NONE.
   */
  static StructuredDataType getItemType(Model shapeGraph, Resource shapeResource) {
    // Assumes every result carries sh:sourceShape. Without it, asResource is called on null.
    Resource r = JenaUtil.getProperty(shapeResource, SH.sourceShape).asResource();

    return findShapeType(shapeGraph, r);
  }

  /**
   * Returns one entry per result path, in the order that collectResultPaths gives. With no
   * resource focus node, the collected paths are returned unchanged as the same list. For example,
   * a result path that ends in "Name", where the focus node has a predicate ending in "name", is
   * reported with the data's "name" spelling.
   */
  static List<String> getValues(Model shapeGraph, Model shapeResult, Resource shapeResource, boolean cssStylePath) {
    List<String> shaclResultPaths = collectResultPaths(shapeResult, shapeResource);
    List<String> resultPaths = new ArrayList<>();

    RDFNode node = JenaUtil.getProperty(shapeResource, SH.focusNode);
    if (node != null && node.isResource()) {

      // The focus node is first matched case-insensitively against the graph, unless CSS-style
      // paths are used.
      Resource focusNode = getValueNode(shapeGraph, node.asResource(), cssStylePath);

      // Convert ValueShape nodes to paths
      for (String path : shaclResultPaths) {
        String next = path; // If no match is found - passthrough
        // Each result path is replaced by the focus node's predicate URI that matches it ignoring
        // case, so the result keeps the casing used in the data.
        List<Statement> statements = shapeGraph.listStatements(focusNode, null, (RDFNode) null).toList();
        for (Statement stmt : statements) {
          String uri = stmt.getPredicate().getURI();
          if (uri.equalsIgnoreCase(path)) {
            next = uri;
            break;
          }
        }
        resultPaths.add(next);
      }
    } else {
      resultPaths = shaclResultPaths;
    }
    return resultPaths;
  }

  /**
   * Unlike getValues, this ignores the focus node. Each result path is matched against the sh:path
   * and rdf:first objects anywhere in the shape graph, so the entry keeps the spelling the shapes
   * declare. The output has one entry per result path, in the same order.
   */
  static List<String> getRawValues(Model shapeGraph, Model shapeResult, Resource shapeResource) {
    List<String> shaclResultPaths = collectResultPaths(shapeResult, shapeResource);
    List<String> resultPaths = new ArrayList<>();

    // Find the path associated with the value
    shaclResultPaths.forEach(path -> {
      String realPath = path;

      // sh:path declarations are tried first, then list members (rdf:first), and the raw path is
      // used as a last resort.
      String valueNode = findMatchingUri(shapeGraph, SH.path, realPath);
      if (valueNode == null) {
        valueNode = findMatchingUri(shapeGraph, RDF.first, realPath);
      }

      if (valueNode == null) {
        valueNode = realPath;
      }

      resultPaths.add(valueNode);
    });

    return resultPaths;
  }

  /**
   * sh:or members come first and sh:in members follow, all in one list. Each list is optional and
   * adds nothing when absent. A blank-node member of sh:or is summarised by getListItem as its
   * sh:class, its sh:datatype or a fixed length.
   */
  static List<String> getInUris(Model shapeGraph, Resource shapeResource) {
    List<String> values = new ArrayList<>();

    Resource graphs = JenaUtil.getProperty(shapeResource, SH.sourceShape).asResource();

    // Did not match or and constraints - contains list of types
    collectValues(shapeGraph, graphs, SH.or, values);

    // Allowed values - contains list of values
    collectValues(shapeGraph, graphs, SH.in, values);

    return values;
  }

  /**
   * With CSS-style paths off, the first sh:message that the iterator yields for the result's
   * sh:sourceConstraint is used. When there is no source constraint, or it has no message, the
   * code falls back to sh:resultMessage.
   */
  static String getMessage(Model shapeGraph, Resource shapeResource, boolean cssStylePath) {
    String message = null;
    // With CSS-style paths the constraint's own sh:message is skipped, and only the SHACL result
    // message is used.
    if (!cssStylePath) {
      Resource d = shapeResource;
      Model m = shapeGraph;
      Resource result = null;

      RDFNode n = JenaUtil.getProperty(d, SH.sourceConstraint);
      if (n != null && n.isResource()) {
        result = n.asResource();
      }
      if (result != null) {
        StmtIterator iterator = m.listStatements(result, SH.message, (Resource) null);
        if (iterator.hasNext()) {
          // asLiteral throws if that sh:message object is a resource, so constraint messages are
          // expected to be literals.
          message = iterator.next().getObject().asLiteral().getLexicalForm();
        }
      }
    }

    if (message == null) {
      // Assumes sh:resultMessage is present when no constraint message was found.
      message = JenaUtil.getProperty(shapeResource, SH.resultMessage).toString();
    }

    return message;
  }

  /**
   * Returns "" when the result has no sh:value, or when a blank node (or a validated, described
   * URI) has no rdf:type. A literal is turned into text by RdfUtils.literalToString. Resources go
   * through the case-matching lookup first, unless cssStylePath is set.
   */
  static String getComparisonValue(Model shapeGraph, Resource shapeResource, boolean validate, boolean cssStylePath) {
    String value = "";

    RDFNode property = JenaUtil.getProperty(shapeResource, SH.value);
    if (property != null) {
      if (property.isLiteral()) {
        value = RdfUtils.literalToString(property.asLiteral());
      } else { // The value is a resource
        Resource resource = getValueNode(shapeGraph, property.asResource(), cssStylePath);
        // A URI value is reported as-is, unless validating and the graph describes it. In that
        // case its rdf:type local name is reported instead.
        if (resource.isURIResource() && !(validate && shapeGraph.contains(resource, null))) {
          // The URI is read from the original sh:value node, not from the case-matched resource,
          // so this branch keeps the result graph's spelling.
          value = property.asResource().getURI();
        } else {
          // The type lookup uses the case-matched resource, so a URI that differs only in case
          // from a typed node in the graph still finds that node's type.
          Statement type = shapeGraph.getProperty(resource, RDF.type);
          if (type != null) {
            value = RdfUtils.getLocalName(type.getObject().asResource());
          }
        }
      }
    }

    return value;
  }

  /**
   * Reads the numeric value of the given shape property (for example sh:minInclusive) from the
   * shape that produced the result. Empty when the result names no source shape or the shape has
   * no literal for that property.
   */
  static Optional<Double> findDoubleValue(Model shapeGraph, Model shapeResult, Resource shapeResource, String propertyUri) {
    // Here sh:sourceShape is read from the shapeResult model given, while the other helpers read
    // properties through the result resource itself.
    Statement source = shapeResult.getProperty(shapeResource, SH.sourceShape);
    if (source == null || !source.getObject().isResource()) {
      return Optional.empty();
    }
    Statement limit = shapeGraph.getProperty(source.getObject().asResource(), shapeGraph.createProperty(propertyUri));
    if (limit == null || !limit.getObject().isLiteral()) {
      return Optional.empty();
    }
    // getDouble converts the literal's numeric value. For example, an integer limit of 5 gives
    // 5.0. A lexical form that is not numeric makes Jena throw here.
    return Optional.of(limit.getObject().asLiteral().getDouble());
  }

  static Severity getSeverity(Resource shapeResource) {
    RDFNode severity = JenaUtil.getProperty(shapeResource, SH.resultSeverity);
    // Only sh:Violation maps to ERROR. Any other severity, such as warning or info, becomes
    // WARNING. Assumes sh:resultSeverity is present.
    return severity.equals(SH.Violation) ? Severity.ERROR : Severity.WARNING;
  }

  /**
   * A URI path gives one entry. A blank-node path with sh:alternativePath gives one entry per list
   * member. A missing path, a literal, or any other blank-node path such as a sequence gives an
   * empty list.
   */
  private static List<String> collectResultPaths(Model shapeResult, Resource shape) {
    List<String> resultPaths = new ArrayList<>();
    RDFNode n = JenaUtil.getProperty(shape, SH.resultPath);

    if (n != null && n.isResource()) {
      Resource resultProperty = n.asResource();
      if (resultProperty.isURIResource()) {
        // toString of a URI resource is its full URI, so each entry is a complete predicate URI.
        resultPaths.add(resultProperty.toString());
      } else {
        // A blank-node result path is read as an sh:alternativePath list, and every alternative
        // becomes a path.
        Statement alternatives = shapeResult.getProperty(resultProperty, SH.alternativePath);
        if (alternatives != null) {
          collectList(shapeResult, alternatives.getObject().asResource(), resultPaths);
        }
      }
    }
    return resultPaths;
  }

  /**
   * Only subjects that have at least one statement in the model are candidates. The first named
   * one whose URI equals the subject's, ignoring case, is returned.
   */
  protected static Resource getValueNode(Model model, Resource subject, boolean cssStylePath) {
    // Blank nodes have no URI to compare, so they are returned unchanged. When nothing matches,
    // the subject itself is returned.
    if (subject.isAnon() || cssStylePath) {
      return subject;
    }
    // Every subject in the model is listed on each call, so the cost grows with the size of the
    // graph.
    return model.listResourcesWithProperty(null)
        .toList()
        .stream()
        .filter(resource -> !resource.isAnon())
        .filter(resource -> subject.getURI().equalsIgnoreCase(resource.getURI()))
        .findFirst().orElse(subject);
  }

  private static String findMatchingUri(Model graph, Property type, String lookingValue) {
    String uri = null;
    List<Statement> statements = graph.listStatements(null, type, (RDFNode) null).toList();
    for (Statement statement : statements) {
      RDFNode object = statement.getObject();
      // Blank nodes and literals are skipped, so only URI objects can match.
      if (object.isURIResource()) {
        uri = object.asResource().getURI();
      } else {
        continue;
      }

      // Returns the first URI equal to lookingValue ignoring case, keeping the graph's own casing.
      // Returns null if none match.
      if (uri.equalsIgnoreCase(lookingValue)) {
        break;
      } else {
        uri = null;
      }
    }
    return uri;
  }

  /**
   * Scans only the subjects that carry the marker property. If the matching subject has several
   * marker values, getProperty returns one of them, and the caller parses whichever it receives.
   */
  private static Statement findGoogleFeatureStatement(Model shapeGraph, Resource current) {
    Statement stmt = null;
    List<Resource> resources = shapeGraph.listResourcesWithProperty(googleFeatureProperty)
        .toList();
    for (Resource resource : resources) {
      // Blank nodes are matched by id, and named nodes by URI ignoring case.
      if ((resource.isAnon() && current.isAnon() && resource.getId().equals(current.getId())) ||
          (resource.isURIResource() && current.isURIResource() &&
              resource.getURI().equalsIgnoreCase(current.getURI()))) {

        stmt = shapeGraph.getProperty(resource, googleFeatureProperty);

        break;
      }
    }
    return stmt;
  }

  private static StructuredDataType findShapeType(Model shapeGraph, Resource current) {
    return findShapeType(shapeGraph, current, new HashSet<>());
  }

  /**
   * visited holds every shape reached so far. If the walk meets a shape again, for example around
   * a cycle A to B to A, that branch returns NONE instead of recursing forever.
   */
  private static StructuredDataType findShapeType(Model shapeGraph, Resource current, Set<Resource> visited) {
    StructuredDataType type = StructuredDataType.NONE;
    if (!visited.add(current)) {
      return type;
    }

    Statement stmt = findGoogleFeatureStatement(shapeGraph, current);

    if (stmt != null) {
      // When the shape has no feature marker, the search recurses through every subject that
      // references it until one yields a type; a shape already visited is not walked again.
      type = StructuredDataType.parse(stmt.getObject().toString());
    } else {
      List<Statement> predicates = shapeGraph.listStatements(null, null, (RDFNode) current).toList();

      for (Statement predicate : predicates) {
        Resource next = predicate.getSubject();
        type = findShapeType(shapeGraph, next, visited);
        if (type != StructuredDataType.NONE) {
          break;
        }
      }
    }

    return type;
  }

  /**
   * Appends the list found under prop on p to out. A null p, or a p without prop, leaves out
   * unchanged. The object of prop must be a resource, because asResource is called on it.
   */
  private static void collectValues(Model m, Resource p, Property prop, List<String> out) {
    if (p != null) {
      Statement s = m.getProperty(p, prop);
      if (s != null) {
        collectList(m, s.getObject().asResource(), out);
      }
    }

  }

  /**
   * Returns v as given when it already has text. Otherwise it returns the toString form of r's p
   * value, or v again (null or empty) when r has no p.
   */
  private static String valueOrProperty(String v, Resource r, Model m, Property p) {
    if (v == null || v.isEmpty()) {
      Statement s = m.getProperty(r, p);
      if (s != null) {
        // Only fills v when it is still null or empty, so an earlier property takes precedence
        // over a later one.
        v = s.getObject().toString();
      }
    }
    return v;
  }

  /**
   * Returns null when node has no rdf:first. This is how collectList detects rdf:nil, a node that
   * is not a list, or a member it cannot summarise.
   */
  private static String getListItem(Model m, Resource node) {
    String item = null;
    Statement s = m.getProperty(node, RDF.first);
    if (s != null) {
      RDFNode n = s.getObject();
      // A list member is either used directly, or, for a blank-node shape, summarised by sh:class,
      // then sh:datatype, then a fixed length.
      if (n.isURIResource() || n.isLiteral()) {
        // For a URI this is the full URI, and for a literal it is the literal's toString form.
        item = s.getObject().toString();
      } else if (n.isResource()) {
        node = n.asResource();
        String type = null;
        type = valueOrProperty(type, node, m, SH.class_);
        type = valueOrProperty(type, node, m, SH.datatype);
        if (type == null || type.isEmpty()) {
          // Both bounds must be present. A shape with only sh:minLength, or with differing bounds
          // such as 5 and 10, yields null and so ends the list.
          Statement minLength = m.getProperty(node, SH.minLength);
          Statement maxLength = m.getProperty(node, SH.maxLength);
          if (minLength != null && maxLength != null) {
            String min = RdfUtils.normaliseDoubleLiteral(minLength.getObject().toString());
            String max = RdfUtils.normaliseDoubleLiteral(maxLength.getObject().toString());
            // A fixed length is reported only when min equals max, for example minLength 10 and
            // maxLength 10 gives "10".
            if (min.equals(max)) {
              type = min;
            }
          }
        }
        item = type;
      }
    }
    return item;
  }

  /**
   * Walks rdf:first and rdf:rest from l, appending each member's summary to out in list order. An
   * empty list (rdf:nil) appends nothing.
   */
  private static void collectList(Model m, Resource l, List<String> out) {

    while (true) {
      String item = getListItem(m, l);
      // Stops at the first member that yields nothing, so the items after it are dropped.
      if (item == null) {
        break;
      }
      out.add(item);

      // The walk ends at rdf:nil because rdf:nil has no rdf:first, so getListItem returns null on
      // the next pass. A missing or literal rdf:rest ends it at once.
      Statement next = m.getProperty(l, RDF.rest);
      if (next != null) {
        RDFNode n = next.getObject();
        if (n.isResource()) {
          l = n.asResource();
          continue;
        }
      }
      break;
    }

  }
}
