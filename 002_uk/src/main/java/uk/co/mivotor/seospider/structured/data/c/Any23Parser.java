/*
 * Runs Apache Any23 with one named extractor (JSON-LD, RDFa 1.1 or microdata) over a page payload
 * and returns the extracted N-Triples text, with the extractor's issues as ParseErrors, in a
 * ParseResult. Each public entry point goes through parseWith, which skips Any23 for an empty
 * payload, and then extract, which builds the source, the filter chain and the writer. RDFa and
 * microdata output has language tags removed using the caller's list before RdfUtils normalises
 * it. JSON-LD output goes straight to schema normalisation.
 */
package uk.co.mivotor.seospider.structured.data.c;

import uk.co.mivotor.seospider.structured.data.rdf.ParseError;
import uk.co.mivotor.seospider.structured.data.rdf.ParseResult;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.any23.Any23;
import org.apache.any23.ExtractionReport;
import org.apache.any23.configuration.DefaultConfiguration;
import org.apache.any23.extractor.IssueReport.Issue;
import org.apache.any23.filter.IgnoreAccidentalRDFa;
import org.apache.any23.filter.IgnoreTitlesOfEmptyDocuments;
import org.apache.any23.source.StringDocumentSource;
import org.apache.any23.writer.NTriplesWriter;
import org.apache.any23.writer.ReportingTripleHandler;
import org.apache.any23.writer.TripleHandler;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Any23Parser {

	private static final Logger LOG = LogManager.getLogger();

	private Any23Parser() {
	}

	public static ParseResult parseJsonLd(String payload, String baseUri) {
		// JSON-LD is the only path that passes an explicit MIME type; the two HTML extractors pass
		// null.
		return RdfUtils.normaliseSchema(parseWith("rdf-jsonld", payload, "application/ld+json", baseUri));
	}

	public static ParseResult parseRdfa(List<String> actCtx, String payload, String baseUri) {
		ParseResult output = parseWith("html-rdfa11", payload, null, baseUri);
		// ifPresent skips tag removal when there is no output, which happens for an empty payload,
		// reported issues or a stack overflow; the result is still normalised.
		output.getOutput().ifPresent(
				ntriples -> output.setOutput(RdfUtils.removeLanguageTags(actCtx, ntriples)));
		return RdfUtils.normaliseRdfa(output);
	}

	public static ParseResult parseMicrodata(List<String> actCtx, String payload, String baseUri) {
		ParseResult output = parseWith("html-microdata", payload, null, baseUri);
		output.getOutput().ifPresent(
				ntriples -> output.setOutput(RdfUtils.removeLanguageTags(actCtx, ntriples)));
		return RdfUtils.normaliseMicrodata(output);
	}

	private static ParseResult parseWith(String extractorName, String payload, String mimeType, String baseUri) {
		// An empty payload returns a fresh ParseResult with no errors and no output. A null
		// payload throws NullPointerException here.
		if (payload.isEmpty()) {
			return new ParseResult();
		}
		return extract(extractorName, payload, mimeType, baseUri);
	}

	@SneakyThrows
	private static ParseResult extract(
			String extractorName,
			String document,
			String mimeType,
			String baseUri) {

		ParseResult output = new ParseResult();
		String enc = seo.spider.net.ResponseDecoder.charsetFromHtml(document);
		// The charset detected from the HTML is used when there is one; otherwise the name "UTF-8"
		// is used.
		String charset = (enc.isEmpty()) ? String.valueOf(StandardCharsets.UTF_8) : enc;
		StringDocumentSource source = new StringDocumentSource(document, baseUri, mimeType, charset);
		Any23 runner = new Any23(DefaultConfiguration.singleton(), new String[]{extractorName});

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		// Triples pass through both filters before NTriplesWriter writes them into os, and
		// ReportingTripleHandler wraps the whole chain.
		TripleHandler tripleHandler = new ReportingTripleHandler(
				new IgnoreAccidentalRDFa(
						new IgnoreTitlesOfEmptyDocuments(
								new NTriplesWriter(os)), true));
		try {
			ExtractionReport report = runner.extract(source, tripleHandler, String.valueOf(StandardCharsets.UTF_8));
			Collection<Issue> issues = report.getExtractorIssues(extractorName);
			// Each issue becomes a ParseError that keeps its row and column but only the first
			// line of its message; an empty message becomes "".
			issues.forEach(issue -> output.addError(
					new ParseError(
							issue.getMessage()
							.lines()
							.findFirst()
							.orElse(""),
							issue.getRow(),
							issue.getCol()
							)));
			String ntriples = os.toString(StandardCharsets.UTF_8);

			// triples are only kept when the extractor reported no issues
			if (!ntriples.isEmpty() && issues.isEmpty()) {
				output.setOutput(ntriples);
			}
		} catch (StackOverflowError e) {
			// A StackOverflowError from extraction is logged as a warning, and the result is
			// returned without output.
			LOG.warn(e, e);
		} finally {
			// The handler chain is closed on every path, including after a caught overflow.
			tripleHandler.close();
		}

		return output;
	}

}
