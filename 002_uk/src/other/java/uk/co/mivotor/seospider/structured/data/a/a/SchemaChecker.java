package uk.co.mivotor.seospider.structured.data.a.a;

import java.util.HashSet;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.rdf.model.StmtIterator;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.a.Node;
import uk.co.mivotor.seospider.structured.data.a.ValueList;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.c.id499292051;
import uk.co.mivotor.seospider.structured.data.d.c.id;
import uk.co.mivotor.seospider.structured.data.d.c.id1042291041;
import uk.co.mivotor.seospider.structured.data.d.c.id762949364;

/**
 * Utility class that can check names against schema information.
 */
public final class SchemaChecker {

    private static final Logger LOG = LogManager.getLogger(SchemaChecker.class);

    /**
     * Filled once when the class loads. If loading fails, the sets stay empty and every name is
     * reported as unknown.
     */
    private static final Set<String> CLASS_NAMES = loadNames(RDFS.Class, true);
    private static final Set<String> PROPERTY_NAMES = loadNames(RDF.Property, true);

    /**
     * Lower-cased copies for checks that ignore case. The value being checked must be lower-cased
     * too, and normalise does this.
     */
    private static final Set<String> CLASS_NAMES_LOWER = loadNames(RDFS.Class, false);
    private static final Set<String> PROPERTY_NAMES_LOWER = loadNames(RDF.Property, false);

    private SchemaChecker() {

    }

    /**
     * Go through the values array and check it for errors. The idea is that there is a single shared prefix. If the
     * property itself cannot be found that is a problem. In addition there may be values that are unrecognised.
     *
     * @return true if no issues were added
     */
    public static boolean checkValueList(final ValueList valueList, final boolean useCase) {
        // Issues are added to the list itself. An empty list adds nothing and gives true, unless
        // the list already has children.
        boolean nodeChecked = false;
        for (final String value : valueList.getValues()) {
            final String prefixedUri = valueList.getValuePrefix() + value;
            if (id1491090013.id1986286646(prefixedUri)) {
                // Checks the list's own name once, at the first matching value.
                if (!nodeChecked) {
                    checkNode(valueList, useCase);
                    nodeChecked = true;
                }
                if (!(useCase ? CLASS_NAMES : CLASS_NAMES_LOWER).contains(normalise(value, useCase))) {
                    valueList.addChild(new id1042291041(prefixedUri));
                }
            } else if (id1491090013.id142006137(prefixedUri)) {
                valueList.addChild(new id(prefixedUri));
            }
        }
        // True only if the list has no children at all. Children added before this call also make
        // it return false.
        return !valueList.hasChildren();
    }

    /**
     * Check the name of a node against the known property names, adding any issue found as a child.
     *
     * @return true if the node has no children
     */
    public static boolean checkNode(final Node node, final boolean useCase) {
        // The name is checked only when the prefix passes the id1986286646 test. Otherwise the
        // full name is tested with id142006137.
        if (id1491090013.id1986286646(node.getPrefix())
                && !containsName(id1491090013.id234677204(node.getLocalName()), useCase)) {
            node.addChild(new id762949364(node.getFullName()));
        } else if (id1491090013.id142006137(node.getFullName())) {
            node.addChild(new id(node.getFullName()));
        }
        // Also returns false when children were already there before the check.
        return !node.hasChildren();
    }

    /**
     * Always checks with case kept, whatever the useCase argument says. It also checks property
     * names, not class names.
     */
    public static boolean isKnownTypeNode(final Node node, final boolean useCase) {
        if (id1491090013.id1986286646(node.getPrefix())) {
            return containsName(id1491090013.id234677204(node.getLocalName()), true);
        }
        return false;
    }

    public static double getSchemaVersion() {
        return id499292051.id142006137();
    }

    private static Set<String> loadNames(final Resource type, final boolean keepCase) {
        final Set<String> names = new HashSet<>();
        try {
            final Model model = id499292051.id1986286646();
            final StmtIterator i = model.listStatements(null, RDF.type, type);
            while (i.hasNext()) {
                final Statement s = i.next();
                // The raw name is what gets stored, but the filter uses the simple name.
                final String rawResourceName = id1491090013.id142006137(s.getSubject());
                final String simpleResourceName = id1491090013.id185793919(s.getSubject());
                if (id1491090013.id1986286646(simpleResourceName)) {
                    names.add(normalise(rawResourceName, keepCase));
                }
            }
        } catch (final Exception e) {
            LOG.error(() -> "Unable to initialise schema names: " + e);
        }
        return names;
    }

    private static String normalise(final String value, final boolean keepCase) {
        if (keepCase) {
            return value;
        } else {
            return value.toLowerCase();
        }
    }

    private static boolean containsName(final String name, final boolean keepCase) {
        return (keepCase ? PROPERTY_NAMES : PROPERTY_NAMES_LOWER).contains(normalise(name, keepCase));
    }
}
