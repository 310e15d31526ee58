/*
 * Extracts RDFa from an HTML string as N-Triples text. Jsoup parses the HTML while keeping case,
 * and RdfaNodeVisitor replays the tree as events into a Semargl RDFa sink. That sink's handler
 * writes triples to an NTriplesWriter and records problems in the ParseResult. Output is set only
 * when no errors were recorded.
 */
package uk.co.mivotor.seospider.structured.data.ntriples.rdfa;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.ParseSettings;
import org.jsoup.parser.Parser;
import org.semarglproject.rdf.rdfa.RdfaParser;
import org.semarglproject.sink.XmlSink;
import uk.co.mivotor.seospider.structured.data.ntriples.NTriplesWriter;
import uk.co.mivotor.seospider.structured.data.rdf.ParseError;
import uk.co.mivotor.seospider.structured.data.rdf.ParseResult;

public final class RdfaExtractor {
	public static ParseResult extract(String html, String baseUri) {
		ParseResult result = new ParseResult();
		NTriplesWriter writer = new NTriplesWriter();
		RdfaSinkHandler handler = new RdfaSinkHandler(writer, result);
		XmlSink sink = RdfaParser.connect(handler);
		// Registers the same handler for processor messages, so they reach the ParseResult it
		// fills.
		sink.setProperty("http://semarglproject.org/core/properties/processor-graph-handler", handler);
		sink.setProperty("http://semarglproject.org/rdfa/properties/version", (short) 2);
		sink.setProperty("http://semarglproject.org/rdfa/properties/enable-vocab-expansion", Boolean.FALSE);
		sink.setProperty("http://semarglproject.org/rdfa/properties/enable-processor-graph", Boolean.FALSE);
		sink.setBaseUri(baseUri);
		Document document = Jsoup.parse(html, baseUri, Parser.htmlParser().settings(ParseSettings.preserveCase));
		try {
			sink.startDocument();
			document.traverse(new RdfaNodeVisitor(sink));
			sink.endDocument();
		}
		catch (Exception ex) {
			// No position is known for a thrown failure, so -1 marks line and column.
			result.addError(new ParseError(ex.toString(), -1L, -1L));
		}

		// Errors can come from the handler as well as from the catch, and any error leaves the
		// output unset.
		if (result.getErrors().isEmpty())
			result.setOutput(writer.toNTriples());

		return result;
	}
}
