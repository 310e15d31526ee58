/*
 * Turns a SHACL max-length result into a MaxValueIssue that carries the shape's type, the focus
 * predicate, the result paths, the limit and the severity. The limit is not in the result: it is
 * read from the shape named by the result's sh:sourceShape, looked up in shapeGraph.
 */
package uk.co.mivotor.seospider.structured.data.google.rules;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.issues.MaxValueIssue;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;

public final class MaxLengthResultFactory extends ResultFactory {

  @Override
  public ShapeIssue build(Model shapeGraph, Model data, Model shapeResult, Resource shapeResource,
      boolean cssStylePath) {
    StructuredDataType type = getShapeType(shapeGraph, shapeResource);
    String predicate = getFocusPredicate(data, shapeResource);
    List<String> paths = getResultPaths(data, shapeResult, shapeResource, cssStylePath);

    // The result must carry sh:sourceShape, and that shape must hold an integer sh:maxLength in
    // shapeGraph, or this lookup or getInt fails.
    Resource d = JenaUtil.getProperty(shapeResource, SH.sourceShape).asResource();

    int maxLength = shapeGraph.getProperty(d, SH.maxLength)
        .getObject().asLiteral().getInt();

    return new MaxValueIssue(type, predicate, paths, maxLength, getSeverity(shapeResource));
  }

}
