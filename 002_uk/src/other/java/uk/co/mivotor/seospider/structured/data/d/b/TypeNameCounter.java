/*
 * Predicate over a list of structured data items that becomes true once more than one node is
 * typed with the given local name. For each item with serialized data, the text is parsed into a
 * model with RdfUtils.id1434253325. Every subject whose rdf:type URI has that local name, ignoring
 * case, is counted. The count lives in the instance and is never reset, so a second call adds to
 * the first; one instance should test one list.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;

import uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

public class TypeNameCounter implements Predicate<List<StructuredDataItem>> {
    private final String localName;
    int count = 0;

    TypeNameCounter(String localName) {
        this.localName = localName;
    }

    /**
     * True from the second match on, for example two matching nodes in one item or one in each of
     * two items.
     */
    boolean exceeded() {
        return count > 1;
    }

    /**
     * Called once per matched subject, and each call adds one.
     */
    void increment(Model m, Resource resource) {
        count++;
    }

    @Override
    public boolean test(List<StructuredDataItem> x) {
        for (StructuredDataItem SD : x) {
            Model m = null;
            List<Resource> res = null;
            // Determine if gone over maxcount

            Optional<String> optional = SD.id185793919(); // Each
                                                                           // structured
                                                                           // data
                                                                           // item
            if (optional.isPresent()) {
                m = RdfUtils.id1434253325(optional.get());
                res = new ArrayList<>();

                for (final Statement stmt : m.listStatements(null, RDF.type, (RDFNode) null).toList()) {
                    final RDFNode obj = stmt.getObject();
                    // Matching uses the local name only, so types with that name in different
                    // vocabularies all count, while blank-node types never match.
                    if (obj.isURIResource() && localName.equalsIgnoreCase(obj.asResource().getLocalName())) {
                        // A subject typed twice with matching names, for example names that differ
                        // only in case, is added twice.
                        res.add(stmt.getSubject());
                    }
                }
                for (final Resource rs : res) {
                    increment(m, rs);
                }
            }
        }
        return exceeded();
    }
}
