/*
 * Checks structured-data nodes against the schema.org class and property names found in the RDF
 * model from ModelHolder. The names are read once, when the class loads, into case-sensitive and
 * lower-cased sets, so lookups can run in either mode. resolveValues checks a list node's values
 * and, at the first schema.org value, checks its name through resolveNode. Both methods add issue
 * items for unknown schema.org names and for data-vocabulary URIs, and return true when the node
 * ends up with no items.
 */
package uk.co.mivotor.seospider.structured.data.nodes.schema;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.rdf.model.StmtIterator;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.issues.UndefinedTypeIssue;
import uk.co.mivotor.seospider.structured.data.issues.UndefinedPropertyIssue;
import uk.co.mivotor.seospider.structured.data.issues.OutdatedFormatIssue;

public final class SchemaTypes {

    /**
     * Declared before the name sets because static fields initialise in text order, and
     * collectNames logs through this logger when it fails.
     */
    private static final Logger logger = LogManager.getLogger(SchemaTypes.class);

    /**
     * If reading the model fails, these sets stay empty, so every schema.org name then gets an
     * undefined issue.
     */
    private static final Set<String> classNames = collectNames(RDFS.Class, true);
    private static final Set<String> propertyNames = collectNames(RDF.Property, true);
    private static final Set<String> lowerClassNames = collectNames(RDFS.Class, false);
    private static final Set<String> lowerPropertyNames = collectNames(RDF.Property, false);

    private SchemaTypes() { }

    // checks each value against the known schema.org class names; true when the node ends up without items
    public static boolean resolveValues(final ListNode node, final boolean caseSensitive) {
        // The node's own name is checked once, at the first schema.org value.
        boolean nodeResolved = false;
        for (final String value : node.getValues()) {
            // Each value is tested as a full URI, the prefix plus the value.
            final String uri = node.getValuePrefix() + value;
            if (RdfUtils.isSchemaOrgUri(uri)) {
                if (!nodeResolved) {
                    resolveNode(node, caseSensitive);
                    nodeResolved = true;
                }
                final Set<String> classNames = caseSensitive ? SchemaTypes.classNames : lowerClassNames;
                // In case-insensitive mode both sides are lower-cased, so a value written "thing"
                // matches a class named "Thing".
                if (!classNames.contains(normalizeName(value, caseSensitive))) {
                    node.addItem(new UndefinedTypeIssue(uri));
                }
            } else if (RdfUtils.isDataVocabularyUri(uri)) {
                node.addItem(new OutdatedFormatIssue(uri));
            }
        }
        // hasItems counts items of every severity, including any the node held before this call,
        // so true means the node has none at all.
        return !node.hasItems();
    }

    // checks the node's name against the known schema.org property names; true when the node has no items
    public static boolean resolveNode(final StructuredNode node, final boolean caseSensitive) {
        // The lookup uses the name after RdfUtils.stripIoSuffix, while the issue records the full
        // qualified name.
        if (RdfUtils.isSchemaOrgUri(node.getPrefix())
                && !isKnownProperty(RdfUtils.stripIoSuffix(node.getName()), caseSensitive)) {
            node.addItem(new UndefinedPropertyIssue(node.getQualifiedName()));
        } else if (RdfUtils.isDataVocabularyUri(node.getQualifiedName())) {
            node.addItem(new OutdatedFormatIssue(node.getQualifiedName()));
        }
        return !node.hasItems();
    }

    public static boolean isClassNode(final StructuredNode node, final boolean caseSensitive) {
        if (RdfUtils.isSchemaOrgUri(node.getPrefix())) {
            final String qualifiedName = RdfUtils.stripIoSuffix(node.getName());
            if (isKnownProperty(qualifiedName, true)) {
                return true;
            }
        }
        return false;
    }

    public static double getSchemaVersion() {
        return ModelHolder.getVersion();
    }

    private static Set<String> collectNames(final Resource type, final boolean caseSensitive) {
        final Set<String> names = new HashSet<>();
        try {
            final Model model = ModelHolder.getModel();
            // Selects every statement whose predicate is rdf:type and whose object is the given
            // type, that is, each declared class or property.
            final StmtIterator iterator = model.listStatements(null, RDF.type, type);
            while (iterator.hasNext()) {
                final Statement statement = iterator.next();
                final Resource subject = statement.getSubject();
                final String localName = RdfUtils.getLocalName(subject);
                final String uri = RdfUtils.getNamespace(subject);
                // Names from other namespaces are skipped, and the HashSet keeps one copy of each
                // name.
                if (RdfUtils.isSchemaOrgUri(uri)) {
                    names.add(normalizeName(localName, caseSensitive));
                }
            }
        } catch (final Exception e) {
            logger.error(() -> "Unable to initialise schema names: " + e);
        }
        return names;
    }

    private static String normalizeName(final String name, final boolean caseSensitive) {
        // Locale.ROOT keeps lower-casing the same whatever the default locale is.
        return caseSensitive ? name : name.toLowerCase(Locale.ROOT);
    }

    private static boolean isKnownProperty(final String name, final boolean caseSensitive) {
        final Set<String> propertyNames = caseSensitive ? SchemaTypes.propertyNames : lowerPropertyNames;
        return propertyNames.contains(normalizeName(name, caseSensitive));
    }
}
