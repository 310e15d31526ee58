/*
 * Shared static helpers that turn one SHACL validation result resource into the pieces each
 * builder needs. These are the kind (found by walking up the shapes graph to a node with the
 * feature property), a focus node label, result paths with case aligned to the data, the sh:or and
 * sh:in list values, the message, a value label and the severity. Subclasses implement
 * createResult and combine these helpers. The helpers only read the models and keep no state, so
 * they can be called in any order. Case-insensitive URI matching recurs throughout so that a URI
 * spelled differently in the report still finds its statements.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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

import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.d.id1986286646;
import uk.co.mivotor.seospider.structured.data.d.c.id2070281971;

public abstract class ResultBuilder {

    /**
     * Returns the issue for one result, or null where a subclass decides the result produces none.
     */
    abstract uk.co.mivotor.seospider.structured.data.d.c.id1986286646 createResult(Model shapesModel, Model reportModel, final Model originalDataModel, Resource result, final boolean ignoreGenericErrorMessage);

    /**
     * The label is the readable name of the focus node's rdf:type. An untyped node falls back to
     * the predicate that points at it in the report, and a literal or missing focus node gives the
     * empty string.
     */
    static String focusNodeLabel(final Model reportModel, final Resource result) {
        String reproductionPhrase = "";

        final RDFNode focusNode = JenaUtil.getProperty(result, SH.focusNode);
        if (focusNode != null && focusNode.isResource()) {
            final Resource resource = focusNode.asResource();
            final Statement stmt = reportModel.getProperty(resource, RDF.type);
            if ((stmt != null) && stmt.getObject().isResource()) {
                reproductionPhrase = id1491090013.id142006137(stmt.getObject().asResource());

            } else {
                reproductionPhrase = getType(reportModel, resource, reproductionPhrase);
            }
        }
        return reproductionPhrase;
    }

    /**
     * The kind is found from the result's source shape, which must be present.
     */
    static id1986286646 kindOf(Model shapesModel, Resource result) {
        return kindFor(shapesModel, JenaUtil.getProperty(result, SH.sourceShape).asResource());
    }
    
    /**
     * Paths come from sh:resultPath in the original data model and then get their case aligned
     * with the report.
     */
    static List<String> resultPaths( final Model reportModel, final Model originalDataModel, final Resource result, final boolean ignoreGenericErrorMessage ) {
        List<String> defined_values = resultPathOf(originalDataModel, result);
        return resultPaths(reportModel, ignoreGenericErrorMessage, result, defined_values);
    }

    /**
     * For each path, adopts the spelling of a focus node predicate that equals it ignoring case;
     * for example, a path ending in "Name" becomes "name" when the focus node uses "name". Paths
     * with no such predicate are kept as they are. A new list is built only when the focus node is
     * a resource; otherwise the given list is returned.
     */
    static List<String> resultPaths(final Model reportModel, final boolean ignoreGenericErrorMessage, final Resource result, List<String> defined_values) {
        final RDFNode focusNode = JenaUtil.getProperty(result, SH.focusNode);
        if (focusNode != null && focusNode.isResource()) {
            final Resource resource = resolveNode(reportModel,focusNode.asResource(), ignoreGenericErrorMessage);

            defined_values = new ArrayList<>(defined_values.stream().map(x -> {
                String pathMatch = x;
                Model m = reportModel;
                // take the focus node's predicate spelling for a path that matches ignoring case
                final List<Statement> statements = m.listStatements(resource, null, (RDFNode) null).toList();
                for (final Statement rawStatement : statements) {
                    if (rawStatement != null) {
                        Statement stmt = rawStatement;
                        String propertyUri = stmt.getPredicate().getURI();
                        if (propertyUri.equalsIgnoreCase(pathMatch)) {
                            pathMatch = propertyUri;
                            // The first matching predicate wins, so the model's statement order
                            // decides between predicates that differ only in case.
                            break;
                        }
                    }
                }
                return pathMatch;
            }).toList());
        }
        return defined_values;
    }
    
    /**
     * Like resultPaths, but corrects case against the shapes: a path is matched first against any
     * sh:path object, then against any rdf:first list entry, and kept as it is when neither
     * matches.
     */
    static List<String> resolvedPaths(final Model shapesModel, final Model originalDataModel, final Resource result) {
        return resultPathOf(originalDataModel, result).stream().map(x -> {
            String matchUri = x;
            // The assignment inside the test overwrites matchUri, which is why the list fallback
            // and the final default use the original x.
            if ( (matchUri = matchingUri(shapesModel, SH.path, matchUri)) == null) {
                matchUri = matchingUri(shapesModel, RDF.first, x); // Lists
            }
            if (matchUri == null) {
                matchUri = x;
            }
            return matchUri;
        }).toList();
    }

    /**
     * Collects the items of the source shape's sh:or list followed by those of its sh:in list,
     * each rendered by rdfFirstLiteral; a shape with neither gives an empty list.
     */
    static List<String> orAndInValues(final Model shapesModel, final Resource result) {
        List<String> defined_values = new ArrayList<>();

        final Resource sourceShape = JenaUtil.getProperty(result, SH.sourceShape).asResource();
        addListItems(shapesModel, sourceShape, SH.or, defined_values);
        addListItems(shapesModel, sourceShape, SH.in, defined_values);
        return defined_values;
    }

    /**
     * Prefers the sh:message of the source constraint in the shapes model, unless
     * ignoreGenericErrorMessage is set. When that flag is set, or no message exists, it uses the
     * text of the result's sh:resultMessage.
     */
    static String message(final Model shapesModel, final Resource result, final boolean ignoreGenericErrorMessage) {
        String specificMessage = null;
        if (!ignoreGenericErrorMessage) {
            final RDFNode constraint = JenaUtil.getProperty(result, SH.sourceConstraint);
            if (constraint != null && constraint.isResource()) {
                final Resource r = constraint.asResource();
                final StmtIterator iter = shapesModel.listStatements(r, SH.message, (RDFNode) null);

                // Only one sh:message is taken when several exist, for example one per language.
                specificMessage = iter.hasNext() ? iter.next().getObject().asLiteral().getLexicalForm() : null;
            }
        }
        String message = specificMessage;
        if (message == null) {
            // A Jena literal's toString can include a language tag or datatype, unlike the lexical
            // form used above.
            message = JenaUtil.getProperty(result, SH.resultMessage).toString();
        }
        return message;
    }

    /**
     * Renders the result's sh:value. A literal goes through id1491090013.id1986286646 and a URI
     * gives its URI. A blank node gives the readable name of its rdf:type, as does a URI that has
     * statements in the report when checkModel is set. A missing value, or an untyped node on the
     * type branch, gives "".
     */
    static String valueLabel(final Model reportModel, final Resource result, final boolean checkModel, final boolean ignoreGenericErrorMessage) {
        String lastFocusNode = "";

        final RDFNode value = JenaUtil.getProperty(result, SH.value);
        if (value != null) {
            if (value.isLiteral()) {
                lastFocusNode = id1491090013.id1986286646(value.asLiteral());
            } else {
                Resource resourceNode = resolveNode(reportModel,value.asResource(), ignoreGenericErrorMessage);
                if (resourceNode.isURIResource() && !(checkModel && reportModel.contains(resourceNode, null))) {
                    // The URI is taken from the original value rather than the resolved node, so
                    // its case stays as written in the result.
                    lastFocusNode = value.asResource().getURI();
                } else {
                    final Statement stmt = reportModel.getProperty(resourceNode, RDF.type);
                    if (stmt != null) {
                        lastFocusNode = id1491090013.id142006137(stmt.getObject().asResource());
                    }
                }
            }
        }
        return lastFocusNode;
    }

    /**
     * sh:Violation maps to ERROR; every other severity, such as sh:Warning or sh:Info, maps to
     * WARNING.
     */
    static id2070281971 severityOf(Resource result) {
        return JenaUtil.getProperty(result, SH.resultSeverity).equals(SH.Violation) ? id2070281971.ERROR : id2070281971.WARNING;
    }

    /**
     * Scans every statement with the given predicate. It returns the first URI object equal to
     * matchUri ignoring case, spelled as in the model, or null when none matches.
     */
    private static String matchingUri(final Model shapesModel, Property property, String matchUri) {
        String fullUri = null;
        List<Statement> statements = shapesModel.listStatements(null, property, (RDFNode) null).toList();
        for (Statement rawPathStatement : statements) {
            Statement pathStatement = rawPathStatement;
            final RDFNode pathObj = pathStatement.getObject();
            String uri;
            if (pathObj.isURIResource() && (uri = pathObj.asResource().getURI()).equalsIgnoreCase(matchUri)) {
                fullUri = uri;
                break;
            }
        }
        return fullUri;
    }

    /**
     * Finds a label for an untyped node from the statements that point at it. For a blank node,
     * the predicate of the last such statement in list order wins, and type comes back unchanged
     * if there is none. For a URI node, the whole report is scanned and the first statement whose
     * URI object matches ignoring case wins.
     */
    private static String getType(final Model reportModel, Resource resource, String type) {
        if (resource.isAnon()) {
            // a blank node has no URI; use the predicate of the last statement pointing at it
            for (final Statement stmt : reportModel.listStatements(null, null, resource).toList()) {
                type = stmt.getPredicate().getURI();
            }
            return type;
        }

        final String resourceUri = resource.getURI();

        final List<Statement> statements = reportModel.listStatements().toList();
        Iterator<Statement> iter = statements.iterator();
        while (iter.hasNext()) {
            Statement stmt = iter.next();

            RDFNode objectNode = stmt.getObject();
            if (objectNode.isResource() && !objectNode.asResource().isAnon()) {
                String cmpr = objectNode.asResource().getURI();
                if (cmpr.equalsIgnoreCase(resourceUri)) {
                    type = stmt.getPredicate().getURI();
                    break;
                }
            }
        }

        return type;
    }

    private static List<String> resultPathOf(final Model originalDataModel, final Resource result) {
        List<String> defined_values = new ArrayList<>();

        final RDFNode resultPath = JenaUtil.getProperty(result, SH.resultPath);
        if (resultPath != null && resultPath.isResource()) {
            Resource resultPathResource = resultPath.asResource();
            if (resultPathResource.isURIResource()) {
                defined_values.add(resultPathResource.toString());
            } else {
                Statement alternativePath = originalDataModel.getProperty(resultPathResource, SH.alternativePath);
                if (alternativePath != null) {
                    Resource rdfLstResource = alternativePath.getObject().asResource();
                    addRdfList(originalDataModel, rdfLstResource, defined_values);
                }
            }
        }
        return defined_values;
    }

    /**
     * Finds the node equal to resource (blank nodes by id, URI nodes by URI ignoring case) among
     * those carrying the feature property, and returns that statement or null.
     */
    private static Statement findGoogleFeature(final Model m, final Resource resource) {
        Statement resultStatement = null;

        final Property GOOGLE_FEATURE = ResourceFactory.createProperty("http://www.mivotor.co.uk/GoogleFeature");

        for (final Resource s : m.listResourcesWithProperty(GOOGLE_FEATURE).toList()) {
            if ((s.isAnon() && resource.isAnon() && s.getId().equals(resource.getId())) || (s.isURIResource() && resource.isURIResource() && s.getURI().equalsIgnoreCase(resource.getURI()))) {
                Resource googleResource = s.asResource();
                resultStatement = m.getProperty(googleResource, GOOGLE_FEATURE);
                break;
            }
        }
        return resultStatement;
    }

    /**
     * Recurses up through the subjects pointing at the shape until one has a feature; shapes
     * already visited on the walk are skipped.
     */
    private static id1986286646 kindFor(Model m, final Resource res) {
        return kindFor(m, res, new HashSet<>());
    }

    /**
     * Depth-first search: a node with the feature property gives the kind parsed from that
     * property's object. Otherwise each subject referencing the node is tried in turn until one
     * yields a kind other than NONE. The visited set stops cycles, such as shapes that refer to
     * each other, and a revisited node returns NONE.
     */
    private static id1986286646 kindFor(Model m, final Resource res, final Set<Resource> visited) {
        Resource subjResource;
        RDFNode nd;
        id1986286646 rtrn = id1986286646.NONE;
        Statement triple;
        if (!visited.add(res)) {
            return rtrn;
        }
        if ((triple=findGoogleFeature(m, res)) != null) {
            nd = triple.getObject();

            // toString of a URI resource gives its URI, and for a literal object it gives the
            // literal's text form.
            String uri = nd.toString();

            rtrn = id1986286646.id1986286646(uri);
        } else {
            // walk up to the shapes that reference this one
            List<Statement> statements = m.listStatements(null, null, res).toList();
            for (final Statement statement : statements) {
                triple = statement;
                subjResource = triple.getSubject();
                rtrn = kindFor(m, subjResource, visited);
                if (rtrn != id1986286646.NONE) {
                    break;
                }
            }
        }
        return rtrn;
    }

    /**
     * Appends the items of the RDF list that is the property's object on subject; nothing is added
     * when subject is null or the property is absent.
     */
    private static void addListItems(Model shapesModel, Resource subject, Property property, List<String> defined_values) {
        Statement stmt;
        if ((subject != null) && ((stmt = shapesModel.getProperty(subject, property)) != null)) {
            Resource rdfList = stmt.getObject().asResource();
            addRdfList(shapesModel, rdfList, defined_values);
        }
    }

    /**
     * Returns rtrn unchanged when it is already non-empty, so chained calls keep the first
     * property found.
     */
    private static String valueOrProperty(String rtrn, Resource subject, Model shapesModel, Property property) {
        Statement stmt;
        if ((rtrn == null || rtrn.isEmpty()) && ((stmt = shapesModel.getProperty(subject, property)) != null)) {
            rtrn = stmt.getObject().toString();
        }
        return rtrn;
    }

    /**
     * Renders one list cell's rdf:first. A literal or URI gives its text, and a blank node gives
     * its sh:class, else its sh:datatype. Failing both, a blank node gives the length when
     * sh:minLength and sh:maxLength render equally through id1491090013.id406866189. Returns null
     * when the cell has no rdf:first or nothing can be rendered.
     */
    private static String rdfFirstLiteral(Model shapesModel, Resource orList) {
        String rtrn = null;
        final Statement stmt = shapesModel.getProperty(orList, RDF.first);
        if (stmt != null) {
            final RDFNode nd = stmt.getObject();
            if (nd.isLiteral() || nd.isURIResource()) {
                rtrn = stmt.getObject().toString();
            } else if (nd.isResource()) {
                String rtrn1 = null, rtrn2 = null;
                Resource r = nd.asResource();
                rtrn1 = valueOrProperty(rtrn1, r, shapesModel, SH.class_);
                rtrn1 = valueOrProperty(rtrn1, r, shapesModel, SH.datatype);
                rtrn = rtrn1;
                if (rtrn == null || rtrn.isEmpty()) {
                    // a fixed length (equal min and max length) stands in for the type
                    Statement stmtMinLength = shapesModel.getProperty(r, SH.minLength);
                    Statement stmtMaxLength = shapesModel.getProperty(r, SH.maxLength);
                    if (stmtMinLength != null && stmtMaxLength != null) {
                        rtrn1 = id1491090013.id406866189(stmtMinLength.getObject().toString());
                        rtrn2 = id1491090013.id406866189(stmtMaxLength.getObject().toString());
                        if (rtrn1.equals(rtrn2)) {
                            rtrn = rtrn1;
                        }
                    }
                }
            }
        }
        return rtrn;
    }

    /**
     * Walks the list cell by cell through rdf:rest, appending each rendered item. The walk stops
     * at the first item that renders as null, and items after it are not visited; it also stops at
     * a cell without a resource rdf:rest. At rdf:nil there is no rdf:first, which ends the walk.
     */
    private static void addRdfList(Model shapesModel, Resource orList, List<String> defined_values) {
        String value;

        while ((value = rdfFirstLiteral(shapesModel, orList)) != null) {
            defined_values.add(value);
            Statement stmt = shapesModel.getProperty(orList, RDF.rest);
            if (stmt == null || !stmt.getObject().isResource()) {
                break;
            }
            orList = stmt.getObject().asResource();
        }
    }

    /**
     * For a URI resource, returns the report subject whose URI equals it ignoring case; for
     * example, a value written "Offer" resolves to the report's subject spelled "offer". The
     * resource itself is returned when nothing matches or ignoreGenericErrorMessage is set, and
     * blank nodes are returned unchanged.
     */
    protected static Resource resolveNode(final Model reportModel, final Resource resource, final boolean ignoreGenericErrorMessage) {
        if (!resource.isAnon() && !ignoreGenericErrorMessage) {
            // use the model's own node whose URI matches ignoring case
            return reportModel.listResourcesWithProperty(null).toList().stream().filter(x -> !x.isAnon())
                    .filter(x -> resource.getURI().equalsIgnoreCase(x.getURI())).findFirst().orElse(resource);
        }
        return resource;
    }
}
