/*
 * Builds the issue for a SHACL minCount result. It first checks the result paths, spelled as the
 * shape graph declares them, for the deprecated and the feature marker URIs, and for those it
 * returns a deprecated or a detected issue instead of a count issue. Otherwise it reads
 * sh:minCount from the result's source shape and returns a MinCountIssue with the result's
 * severity.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.issues.DeprecatedFeatureIssue;
import uk.co.mivotor.seospider.structured.data.issues.DetectedIssue;
import uk.co.mivotor.seospider.structured.data.issues.MinCountIssue;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;

/**
 * Has no fields, so one instance can handle any number of results.
 */
final class MinCountHandler extends ConstraintHandler {

  @Override
  public ShapeIssue createConstraint(Model shapeGraph, Model data, Model shapeResult, Resource shapeResource,
      boolean cssStylePath) {
    // Here the paths come from the shape graph's declarations, so the marker URIs below can be
    // recognised.
    List<String> paths = getRawValues(shapeGraph, shapeResult, shapeResource);
    StructuredDataType type = getItemType(shapeGraph, shapeResource);
    // getPath gets the data model, so the focus node's type, or the predicate pointing at it, is
    // looked up in the data rather than in the shapes.
    String predicate = getPath(data, shapeResource);

    // Check for deprecated
    final boolean isDeprecated = paths.stream().anyMatch(p -> "http://www.mivotor.co.uk/deprecated"
        .equalsIgnoreCase(p));
    // The deprecated marker takes precedence over the feature marker. Both are compared ignoring
    // case.
    if (isDeprecated) {
      return new DeprecatedFeatureIssue(type, predicate, paths);
    }

    // Check for feature detection
    final boolean isFeature = paths.stream().anyMatch(p -> "http://www.mivotor.co.uk/feature"
        .equalsIgnoreCase(p));
    if (isFeature) {
      return new DetectedIssue(type, predicate, paths);
    }

    // Defaults to 1 when the source shape gives no literal minCount.
    int minCount = 1;

    Property sourceShapeProperty = ResourceFactory.createProperty("http://www.w3.org/ns/shacl#sourceShape");
    // Assumes the result carries sh:sourceShape, which getItemType above also needs.
    RDFNode sourceShape = shapeResult.getProperty(shapeResource, sourceShapeProperty).getObject();
    if (sourceShape.isResource()) {

      Property minCountProperty = ResourceFactory.createProperty("http://www.w3.org/ns/shacl#minCount");
      // Assumes the source shape declares sh:minCount. If it is absent, getObject is called on
      // null.
      RDFNode minCountObj = shapeGraph.getProperty(sourceShape.asResource(), minCountProperty).getObject();
      if (minCountObj.isLiteral()) {
        // getInt converts the literal. For example, a source shape with sh:minCount 2 reports 2,
        // and without a literal the default of 1 stays.
        minCount = minCountObj.asLiteral().getInt();
      }
    }

    // Severity comes from sh:resultSeverity, so the same minCount can be reported as ERROR or as
    // WARNING.
    return new MinCountIssue(type, predicate, paths, getSeverity(shapeResource), minCount);
  }

}
