/*
 * Builds an id1434253325 issue for a SHACL datatype result. It reads the datatype the source shape
 * requires, renders the offending value as text, and asks id573624955.id1986286646 whether that
 * value is acceptable for the datatype. An accepted value yields null, so the result is dropped;
 * otherwise the issue carries readable forms of the datatype together with the value.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.d.a.id573624955;
import uk.co.mivotor.seospider.structured.data.d.c.id1434253325;

public final class DatatypeResultBuilder extends ResultBuilder {
    @Override
    public final uk.co.mivotor.seospider.structured.data.d.c.id1986286646 createResult(final Model shapesModel, final Model reportModel, final Model originalDataModel, final Resource result, final boolean ignoreGenericErrorMessage) {
        final Resource sourceShape = JenaUtil.getProperty(result, SH.sourceShape).asResource();
        // Precondition: the source shape carries sh:datatype with a URI object.
        String datatypeUri = shapesModel.getProperty(sourceShape, SH.datatype).getObject().asResource().getURI();

        // Because checkModel is false, a URI value is reported as the URI itself, never as its
        // rdf:type name.
        final String lastFocusNode = valueLabel(reportModel, result, false, ignoreGenericErrorMessage);

        id1434253325 rtrn = null;

        if (!id573624955.id1986286646(datatypeUri, lastFocusNode, ignoreGenericErrorMessage)) {
            String readableSpecifiedValue = id573624955.id142006137(datatypeUri);
            String readableDefinedValue = id573624955.id1986286646(datatypeUri);
            rtrn = new id1434253325(kindOf(shapesModel, result), focusNodeLabel(reportModel, result), resultPaths(reportModel, originalDataModel, result, ignoreGenericErrorMessage),
                    readableDefinedValue, lastFocusNode, readableSpecifiedValue, severityOf(result));
        }

        // Null tells the caller that this result produced no issue.
        return rtrn;
    }
}
