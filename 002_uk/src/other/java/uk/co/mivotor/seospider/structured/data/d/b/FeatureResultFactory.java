/*
 * Classifies a result by its paths after mapping them to the spellings used in the shapes model. A
 * path equal, ignoring case, to the deprecated marker URI gives an id247932021. Otherwise a path
 * equal to the feature marker URI gives an id499292051. Anything else gives an id896187477, which
 * also carries the result's severity.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import uk.co.mivotor.seospider.structured.data.google.rules.ResultFactory;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.d.c.id247932021;
import uk.co.mivotor.seospider.structured.data.d.c.id499292051;
import uk.co.mivotor.seospider.structured.data.d.c.id896187477;

final class FeatureResultFactory extends ResultFactory {
    @Override
    public final uk.co.mivotor.seospider.structured.data.issues.ShapeIssue createResult(final Model shapesModel, final Model reportModel, final Model originalDataModel, final Resource result, final boolean ignoreGenericErrorMessage) {
        // resolvedPaths is used rather than resultPaths, so case is matched against sh:path and
        // list entries in the shapes, not against the report's predicates.
        List<String> paths = resolvedPaths(shapesModel, originalDataModel, result);

        StructuredDataType kind = kindOf(shapesModel, result);

        final String reproductionPhrase = focusNodeLabel(reportModel, result);
        // The deprecated check runs first, so a result whose paths include both markers is treated
        // as deprecated.
        if (paths.stream().anyMatch(x -> "http://www.mivotor.co.uk/deprecated".equalsIgnoreCase(x))) {
            return new id247932021(kind, reproductionPhrase, paths);
        } else if (paths.stream().anyMatch(x -> "http://www.mivotor.co.uk/feature".equalsIgnoreCase(x))) {
            return new id499292051(kind, reproductionPhrase, paths);
        }

        return new id896187477(kind, reproductionPhrase, paths, severityOf(result));
    }
}
