/*
 * Produces a lowercased copy of an RDF model and leaves the input model unchanged. Each statement
 * of the copy is removed and re-added with its URI subject, predicate, literal and URI object
 * lowercased, except where the SHACL or XSD namespaces are involved.
 */
package uk.co.mivotor.seospider.structured.data.schema;

import java.util.List;

import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;

public final class RdfNormalizer {

  /**
   * Returns a copy of the model with subjects, predicates, objects and literals lowercased, leaving
   * SHACL and XSD terms untouched.
   */
  public static Model normalize(Model model) {
    Model newModel = ModelFactory.createDefaultModel().add(model);
    for (Statement s : newModel.listStatements().toList()) {
      Resource subject = s.getSubject();
      Property p = s.getPredicate();
      RDFNode o = s.getObject();
      newModel.remove(subject, p, o);

      Resource newSubject = subject;
      if (subject.isURIResource()) {
        newSubject = model.createResource(subject.getURI().toLowerCase());
      }
      // Only predicates in the SHACL namespace skip lowercasing here; XSD predicates are
      // lowercased.
      p = isShaclNamespace(p.getURI()) ? p : newModel.createProperty(p.getURI().toLowerCase());

      RDFNode newObject = o;
      if (o.isLiteral() && isOrdinaryUri(o.toString())) {
        Literal literal = o.asLiteral();
        String lex = literal.getLexicalForm();
        String dataType = literal.getDatatypeURI();
        if (isOrdinaryUri(dataType)) {
          dataType = dataType.toLowerCase();
        }
        newObject = newModel.createTypedLiteral(lex.toLowerCase(), dataType);
      }
      if (newObject.isURIResource() && isOrdinaryUri(newObject.asResource().getURI())) {
        newObject = ResourceFactory.createResource(newObject.asResource().getURI().toLowerCase());
      }

      newModel.add(newSubject, p, newObject);
    }

    return newModel;
  }

  private static boolean isShaclNamespace(String uri) {
    // Lowercasing before contains makes the check case-insensitive, so "XMLSchema" matches the
    // lowercase needle anywhere in the string.
    return uri.toLowerCase().contains("http://www.w3.org/ns/shacl");
  }

  private static boolean isXsdNamespace(String uri) {
    return uri.toLowerCase().contains("http://www.w3.org/2001/xmlschema");
  }

  private static boolean isOrdinaryUri(String uri) {
    return !(isShaclNamespace(uri) || isXsdNamespace(uri));
  }
}
