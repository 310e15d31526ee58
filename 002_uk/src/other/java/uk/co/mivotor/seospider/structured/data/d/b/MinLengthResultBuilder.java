/*
 * Builds an id945878610 issue for a SHACL minimum-length result. It reads the sh:minLength limit
 * from the source shape and passes it along with the kind, focus label, paths and severity; every
 * result produces an issue.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.d.c.id945878610;

public final class MinLengthResultBuilder extends ResultBuilder {

    @Override
    public final uk.co.mivotor.seospider.structured.data.d.c.id1986286646 createResult(final Model shapesModel, final Model reportModel, final Model originalDataModel, final Resource result, final boolean ignoreGenericErrorMessage) {
        Resource sourceShape = JenaUtil.getProperty(result, SH.sourceShape).asResource();
        
        // Precondition: the shape has an integer sh:minLength literal; for example, "3" gives a
        // minimum of 3.
        int minimum = shapesModel.getProperty(sourceShape, SH.minLength).getObject().asLiteral().getInt();
        return new id945878610(kindOf(shapesModel, result), focusNodeLabel(reportModel, result), resultPaths(reportModel, originalDataModel, result, ignoreGenericErrorMessage), minimum,
                severityOf(result));
    }
}
