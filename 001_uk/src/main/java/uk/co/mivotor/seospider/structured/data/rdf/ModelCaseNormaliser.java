package uk.co.mivotor.seospider.structured.data.rdf;

import java.util.List;
import java.util.Locale;

import org.apache.jena.enhanced.PersonalityConfigException;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** {@link #normalise(Model)} Jena's Models. */
public final class ModelCaseNormaliser {
    private static final Logger LOGGER = LogManager.getLogger(ModelCaseNormaliser.class);

    private ModelCaseNormaliser() {}

    /**
     * Normalise the given Jena {@link Model} by converting URIs to lowercase.
     * SHACL and XML Schema URIs are left unchanged, except in subjects.
     *
     * @param model The graph to be normalised.
     * @return The normalised graph.
     */
    public static Model normalise(final Model model) {
        // Works on a copy so the input model is left unchanged; statements are listed up front
        // because the loop removes and re-adds them.
        final Model dediped = ModelFactory.createDefaultModel().add(model);
        for (final Statement statement : dediped.listStatements().toList()) {
            try {
                Resource subject = statement.getSubject();
                Property predicate = statement.getPredicate();
                RDFNode object = statement.getObject();

                // Removing first means a statement whose lowercased form equals the original is
                // simply re-added, and lowercased duplicates collapse into one.
                dediped.remove(subject, predicate, object); // re-add later after changes

                if (subject.isURIResource()) {
                    // Subjects are lowercased even for SHACL and XML Schema URIs, unlike
                    // predicates and objects.
                    subject = model.createResource(subject.getURI().toLowerCase(Locale.ROOT));
                }

                if (predicate.isURIResource()) {
                    final String uri = predicate.getURI();
                    predicate = isNormalisableUri(uri) ? dediped.createProperty(uri.toLowerCase(Locale.ROOT)) : predicate;
                }

                // The check uses the literal's full string form, which includes its datatype, so
                // any literal typed with XML Schema is left as it is.
                if (object.isLiteral() && isNormalisableUri(object.asLiteral().toString())) {
                    final Literal literal = object.asLiteral();
                    final String lexicalForm = literal.getLexicalForm();
                    String datatype = literal.getDatatypeURI();
                    datatype = isNormalisableUri(datatype) ? datatype.toLowerCase(Locale.ROOT) : datatype;

                    // A language-tagged literal keeps its tag rather than getting a lowercased
                    // rdf:langString datatype.
                    object = literal.getLanguage().isEmpty()
                            ? dediped.createTypedLiteral(lexicalForm.toLowerCase(Locale.ROOT), datatype)
                            : dediped.createLiteral(lexicalForm.toLowerCase(Locale.ROOT), literal.getLanguage());
                }

                if (object.isURIResource() && isNormalisableUri(object.asResource().getURI())) {
                    final String uri = object.asResource().getURI();
                    object = ResourceFactory.createResource(uri.toLowerCase(Locale.ROOT));
                }

                dediped.add(subject, predicate, object);
            } catch (final PersonalityConfigException | NullPointerException e) {
                LOGGER.error("JenaModelCaseNormalisation.toLowerCase() exception: {}. Triple: {}", e.getMessage(), statement);
                // Rethrown after logging with the offending triple, so one bad statement aborts
                // the whole normalisation.
                throw e;
            }
        }

        return dediped;
    }

    /**
     * Check whether the given URI is related to SHACL or not.
     *
     * @param uri The URI to check.
     * @return True if the given URI is related to SHACL, otherwise false.
     */
    private static boolean isShaclUri(final String uri) {
        return uri.toLowerCase(Locale.ROOT).contains("http://www.w3.org/ns/shacl");
    }

    /**
     * Check whether the given URI is related to the W3C XML Schema vocabulary or not.
     *
     * @param uri {@link String} The URI to check.
     * @return True if the given URI is related to XML Schema, otherwise false.
     */
    private static boolean isXmlSchemaUri(final String uri) {
        return uri.toLowerCase(Locale.ROOT).contains("http://www.w3.org/2001/xmlschema");
    }

    /**
     * Check if a given URI is normalisable or not.
     *
     * @param uri The URI to check.
     * @return True if the given uri is normalisable, otherwise false.
     */
    private static boolean isNormalisableUri(final String uri) {
        return !isShaclUri(uri) && !isXmlSchemaUri(uri);
    }
}
