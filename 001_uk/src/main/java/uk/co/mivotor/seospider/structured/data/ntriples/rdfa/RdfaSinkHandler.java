package uk.co.mivotor.seospider.structured.data.ntriples.rdfa;

import org.apache.jena.datatypes.TypeMapper;
import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.semarglproject.rdf.ProcessorGraphHandler;
import org.semarglproject.sink.TripleSink;

import uk.co.mivotor.seospider.structured.data.ntriples.NTriplesWriter;
import uk.co.mivotor.seospider.structured.data.rdf.ParseError;
import uk.co.mivotor.seospider.structured.data.rdf.ParseResult;

/**
 * Receives the triples and processor messages of the RDFa parser: triples go to the writer,
 * processor errors to the parse result.
 */
final class RdfaSinkHandler implements TripleSink, ProcessorGraphHandler {
	private static final Logger log = LogManager.getLogger(RdfaSinkHandler.class);

	RdfaSinkHandler(NTriplesWriter writer, ParseResult result) {
		this.writer = writer;
		this.result = result;
	}

	@Override
	public final void addNonLiteral(String subject, String predicate, String object) {
		// The predicate is always an IRI, while subject and object may be blank nodes.
		writer.addTriple(resource(subject), NodeFactory.createURI(predicate), resource(object));
	}

	/**
	 * A missing or empty language gives a plain string literal.
	 */
	@Override
	public final void addPlainLiteral(String subject, String predicate, String content, String lang) {
		Node literal = lang == null || lang.isEmpty()
				? NodeFactory.createLiteralString(content)
				: NodeFactory.createLiteralLang(content, lang);
		writer.addTriple(resource(subject), NodeFactory.createURI(predicate), literal);
	}

	@Override
	public final void addTypedLiteral(String subject, String predicate, String content, String type) {
		// getSafeTypeByName gives a datatype even for an unknown type URI, so such literals are
		// still added instead of failing.
		writer.addTriple(resource(subject), NodeFactory.createURI(predicate),
				NodeFactory.createLiteralDT(content, TypeMapper.getInstance().getSafeTypeByName(type)));
	}

	/**
	 * The parser resolves every IRI against the base before it reaches this sink, so the base is
	 * only logged.
	 */
	@Override
	public final void setBaseUri(String baseUri) {
		log.debug("RDFa base: {}", baseUri);
	}

	@Override
	public final void startStream() {
		log.debug("RDFa stream started");
	}

	@Override
	public final void endStream() {
		log.debug("RDFa stream ended");
	}

	/**
	 * This sink takes no properties.
	 */
	@Override
	public final boolean setProperty(String key, Object value) {
		return false;
	}

	@Override
	public final void info(String infoClass, String message) {
		log.debug("RDFa {}: {}", infoClass, message);
	}

	@Override
	public final void warning(String warningClass, String message) {
		// Warnings are only logged and never reach the parse result; only errors do.
		log.debug("RDFa {}: {}", warningClass, message);
	}

	/**
	 * Processor errors have no position, so they are recorded at -1/-1.
	 */
	@Override
	public final void error(String errorClass, String message) {
		// For example errorClass "X" and message "bad" print as "X: bad (-1, -1)".
		result.addError(new ParseError(errorClass + ": " + message, -1L, -1L));
	}

	/** Blank nodes come as "_:label"; anything else is an IRI. */
	private static Node resource(String value) {
		// For example "_:b0" becomes a blank node labelled "b0".
		return value.startsWith("_:") ? NodeFactory.createBlankNode(value.substring(2)) : NodeFactory.createURI(value);
	}

	private final NTriplesWriter writer;
	private final ParseResult result;
}
