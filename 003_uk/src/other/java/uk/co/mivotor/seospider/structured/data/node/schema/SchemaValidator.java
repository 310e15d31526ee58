package uk.co.mivotor.seospider.structured.data.node.schema;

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

import uk.co.mivotor.seospider.structured.data.node.MultiValueNode;
import uk.co.mivotor.seospider.structured.data.node.Node;
import uk.co.mivotor.seospider.structured.data.schema.SchemaTypes;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;
import uk.co.mivotor.seospider.structured.data.issues.OutdatedFormatIssue;
import uk.co.mivotor.seospider.structured.data.issues.UndefinedPropertyIssue;
import uk.co.mivotor.seospider.structured.data.issues.UndefinedTypeIssue;

/*
 * Class for retrieving names of types and properties from schema.org schema,
 * also does a basic check of a node / multi value node against the schema,
 * raising issues if corresponding property or type is not recognized.
 */
public final class SchemaValidator {

	private static final Logger LOG = LogManager.getLogger(SchemaValidator.class);

	/**
	 * Loaded once when the class initialises; if loading fails the sets stay empty and every
	 * schema.org name is then reported as undefined.
	 */
	private static final Set<String> knownClassNamesCaseSensitive = loadNames(RDFS.Class, true);
	private static final Set<String> knownPropertyNamesCaseSensitive = loadNames(RDF.Property, true);
	private static final Set<String> knownClassNamesLower = loadNames(RDFS.Class, false);
	private static final Set<String> knownPropertyNamesLower = loadNames(RDF.Property, false);


	private SchemaValidator() {
	}


	// used to check a multi value node against schema:
	// issues are raised for property and class names which are not in schema,
	// and for data-vocabulary values
	public static boolean checkMultiValue(MultiValueNode mlv, boolean caseSensitive) {
		// Each value is checked on its own, so a node with several unknown types collects one
		// issue per value.
		for (String value : mlv.getValues()) {
			String valuePrefix = mlv.getValuePrefix() + value;
			if (StructuredDataUtils.isSchemaOrg(valuePrefix)) {
				// checkNode runs once for every schema.org value, so a node with two such values
				// can get its undefined-property issue twice.
				checkNode(mlv, caseSensitive);
				// make sure values exist in schema
				Set<String> knownClassNames = caseSensitive ? knownClassNamesCaseSensitive : knownClassNamesLower;
				if (!knownClassNames.contains(normalizeName(value, caseSensitive))) {
					mlv.addFact(new UndefinedTypeIssue(valuePrefix));
				}
			} else if (StructuredDataUtils.isDataVocabulary(valuePrefix)) {
				mlv.addFact(new OutdatedFormatIssue(valuePrefix));
			}
		}

		// Returns false if the node already had facts before this call, not just ones added here.
		return !mlv.hasFacts();
	}


	// used to check a single node against schema:
	// issues are raised for property names which are not in schema,
	// and for data-vocabulary names
	public static boolean checkNode(Node n, boolean caseSensitive) {
		// make sure names exist in schema
		if (StructuredDataUtils.isSchemaOrg(n.getPrefix())
				&& !isKnownName(StructuredDataUtils.stripIoSuffix(n.getLocalName()), caseSensitive)) {
			n.addFact(new UndefinedPropertyIssue(n.getQualifiedName()));
		} else if (StructuredDataUtils.isDataVocabulary(n.getQualifiedName())) {
			n.addFact(new OutdatedFormatIssue(n.getQualifiedName()));
		}

		return !n.hasFacts();
	}


	// true if the node is schema.org and its local name is a known property name,
	// always compared case-sensitively
	public static boolean isKnownType(Node n, boolean caseSensitive) {
		if (StructuredDataUtils.isSchemaOrg(n.getPrefix())) {
			String strippedLocalName = StructuredDataUtils.stripIoSuffix(n.getLocalName());
			return isKnownName(strippedLocalName, true);
		}

		return false;
	}

	
	// schema version reported by the schema model
	public static double getSchemaVersion() {
		return SchemaTypes.getSchemaVersion();
	}
	
	// loads the local names of schema.org resources of the given RDF type
	private static Set<String> loadNames(Resource resource, boolean caseSensitive) {
		Set<String> names = new HashSet<>();

		try {
			Model m = SchemaTypes.loadSchemaModel();
			StmtIterator i = m.listStatements(null, RDF.type, resource);
			while (i.hasNext()) {
				Statement s = i.next();
				Resource r = s.getSubject();
				String localName = StructuredDataUtils.localName(r);
				String namespace = StructuredDataUtils.namespace(r);
				if (StructuredDataUtils.isSchemaOrg(namespace)) {
					names.add(normalizeName(localName, caseSensitive));
				}
			}
		} catch (Exception e) {
			LOG.error(() -> "Unable to initialise schema names: " + e);
		}

		return names;
	}


	// converted to lower-case unless case-sensitive
	private static String normalizeName(String value, boolean caseSensitive) {
		// Uses the default locale's lower-casing; both the stored names and the lookups go through
		// this method, so they stay consistent.
		return caseSensitive ? value : value.toLowerCase();
	}


	/**
	 * Checks against property names only; class names are checked in checkMultiValue.
	 */
	private static boolean isKnownName(String name, boolean caseSensitive) {
		Set<String> knownPropertyNames = caseSensitive ? knownPropertyNamesCaseSensitive : knownPropertyNamesLower;
		return knownPropertyNames.contains(normalizeName(name, caseSensitive));
	}

}
