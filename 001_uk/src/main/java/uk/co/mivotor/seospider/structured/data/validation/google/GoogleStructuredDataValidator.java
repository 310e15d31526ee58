/*
 * Builds one in-memory RDF model from the bundled Google rule files when the class loads, then
 * validates page data against it with the TopBraid SHACL engine. Each Turtle rule file is read
 * through resourceLoader, has its #include lines expanded inline, and is parsed into the shared
 * model. That model is kept as is in ontologyModel and also passed through ModelCaseNormaliser to
 * give shapesModel. validate picks the shapes and data variants from isSchemaOrg, runs SHACL
 * validation, and hands the result graph to ValidationResultProcessor, which fills the returned
 * ValidationReport.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.sparql.engine.QueryEngineRegistry;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.validation.ValidationUtil;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import uk.co.mivotor.seospider.structured.data.google.rules.ValidationReport;
import uk.co.mivotor.seospider.structured.data.rdf.ModelCaseNormaliser;
import uk.co.mivotor.seospider.structured.data.google.rules.ValueListRegistry;
import uk.co.mivotor.utils.io.CipherUnobfuscator;
import uk.co.mivotor.utils.io.NullUnobfuscator;
import uk.co.mivotor.utils.io.Unobfuscator;

/** Loads Google's structured data rules */
public final class GoogleStructuredDataValidator {
	private static final Logger logger = LogManager.getLogger(GoogleStructuredDataValidator.class);
	/**
	 * Matches a whole line such as "  #include offers.ttl", capturing offers.ttl as group 1; the
	 * included name cannot contain whitespace.
	 */
	private static final Pattern includePattern = Pattern.compile("^\\s*#include\\s*(\\S+)\\s*$");
	/**
	 * Chosen once in the static block, and used by both loadTurtle and loadInclude to open rule
	 * files and include files.
	 */
	private static final Unobfuscator resourceLoader;
	/**
	 * loadTurtle looks up include text here by file name before it falls back to loading the
	 * include from the class path.
	 */
	private static final ValueListRegistry includeCache;
	/**
	 * Holds the merged rules exactly as parsed; validate uses it as the view graph on every call,
	 * and as the shapes graph for schema.org validation.
	 */
	private static final Model ontologyModel;
	/**
	 * The case-normalised rules, used as the shapes graph only when isSchemaOrg is false, paired
	 * with the normalised data model.
	 */
	private static final Model shapesModel;

	static {
		String structuredDataPath = "/structured_data";
		String resourcePath = structuredDataPath + "/ttl";

		// Enciphered rule files (their key stored beside them) take precedence over plain
		// class-path resources.
		if (CipherUnobfuscator.keyExists(resourcePath)) {
			resourceLoader = new CipherUnobfuscator(resourcePath);
		} else {
			resourceLoader = new NullUnobfuscator();
		}

		includeCache = ValueListRegistry.create();
		// Every rule file is parsed into this single model, so shapes from all files are checked
		// in one validation run; an exception while loading any file propagates out of the static
		// initialiser.
		Model model = JenaUtil.createMemoryModel();
		loadTurtle(model, "/structured_data/ttl/google_aggregate_rating.ttl");
		loadTurtle(model, "/structured_data/ttl/google_article.ttl");
		loadTurtle(model, "/structured_data/ttl/google_breadcrumb.ttl");
		loadTurtle(model, "/structured_data/ttl/google_book.ttl");
		loadTurtle(model, "/structured_data/ttl/google_carousel.ttl");
		loadTurtle(model, "/structured_data/ttl/google_course_list.ttl");
		loadTurtle(model, "/structured_data/ttl/google_dataset.ttl");
		loadTurtle(model, "/structured_data/ttl/google_educational_qa.ttl");
		loadTurtle(model, "/structured_data/ttl/google_employer_aggregate_rating.ttl");
		loadTurtle(model, "/structured_data/ttl/google_event.ttl");
		loadTurtle(model, "/structured_data/ttl/google_fact_check.ttl");
		loadTurtle(model, "/structured_data/ttl/google_image_metadata.ttl");
		loadTurtle(model, "/structured_data/ttl/google_job_posting.ttl");
		loadTurtle(model, "/structured_data/ttl/google_local_business.ttl");
		loadTurtle(model, "/structured_data/ttl/google_loyalty_program.ttl");
		loadTurtle(model, "/structured_data/ttl/google_organization.ttl");
		loadTurtle(model, "/structured_data/ttl/google_math_solvers.ttl");
		loadTurtle(model, "/structured_data/ttl/google_merchant_return_policy.ttl");
		loadTurtle(model, "/structured_data/ttl/google_merchant_shipping_policy.ttl");
		loadTurtle(model, "/structured_data/ttl/google_movie.ttl");
		loadTurtle(model, "/structured_data/ttl/google_product_merchant_listings.ttl");
		loadTurtle(model, "/structured_data/ttl/google_product_snippet.ttl");
		loadTurtle(model, "/structured_data/ttl/google_product_variant.ttl");
		loadTurtle(model, "/structured_data/ttl/google_profile_page.ttl");
		loadTurtle(model, "/structured_data/ttl/google_qa.ttl");
		loadTurtle(model, "/structured_data/ttl/google_recipe.ttl");
		loadTurtle(model, "/structured_data/ttl/google_review_snippet.ttl");
		loadTurtle(model, "/structured_data/ttl/google_software_app.ttl");
		loadTurtle(model, "/structured_data/ttl/google_speakable.ttl");
		loadTurtle(model, "/structured_data/ttl/google_subscription_paywall_content.ttl");
		loadTurtle(model, "/structured_data/ttl/google_vacation_rental.ttl");
		loadTurtle(model, "/structured_data/ttl/google_video.ttl");

		ontologyModel = model;
		// Normalisation runs only after the last file is loaded, so it sees the complete rule set.
		shapesModel = ModelCaseNormaliser.normalise(model);
	}

	private GoogleStructuredDataValidator() {}

	public static ValidationReport validate(Model model, boolean isSchemaOrg) {
		logger.debug("Performing Google Validation");
		ValidationReport report = new ValidationReport();
		StopWatchResult result;

		{
			StopWatch stopWatch = new StopWatch();
			stopWatch.start();

			try {
				Model viewModel = ontologyModel;
				// Schema.org validation uses the rules and the data unchanged; otherwise the
				// normalised rules are paired with the normalised data.
				Model shape = isSchemaOrg ? viewModel : shapesModel;
				Model fileModel = isSchemaOrg ? model : ModelCaseNormaliser.normalise(model);
				// The returned report resource's model holds the sh:ValidationResult statements
				// that processResults walks.
				Model resultModel = ValidationUtil.validateModel(fileModel, shape, true).getModel();

				// process the result model so we have nicely structured validation results
				ValidationResultProcessor.processResults(viewModel, model, resultModel, report, isSchemaOrg);
			} catch (NullPointerException e) {
				// A NullPointerException additionally logs the registered SPARQL query engine
				// factories; after any caught failure the report is returned holding whatever was
				// added before the exception, possibly nothing.
				logger.error(() -> "QueryEngineRegistry.get().factories(): " + QueryEngineRegistry.get().factories());
				logger.error(() -> "validateModel failed " + e, e);
			} catch (Exception e) {
				logger.error(() -> "validateModel failed " + e, e);
			}
			// Stop runs on success and after a caught exception, so the logged duration covers the
			// whole attempt.
			result = stopWatch.stop();
		}
		logger.debug("Google Validation duration: {}", result);
		return report;
	}

	/**
	 * Reads the include from /structured_data/ttl/includes/ as UTF-8 text; on an IOException it
	 * logs at fatal level and returns empty.
	 */
	private static Optional<String> loadInclude(String include) {
		Optional<String> result = Optional.empty();

		String includeFullPath = "/structured_data/ttl/includes/" + include;
		try {
			result = Optional.of(IOUtils.toString(resourceLoader.unobfuscate(includeFullPath), StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.fatal("Could not get include file: '{}'", includeFullPath);
		}
		return result;
	}

	/**
	 * Expands includes textually before parsing, so an included snippet must be valid Turtle at
	 * the spot where its #include line stood; the assembled text is re-encoded as UTF-8 and parsed
	 * with no base URI.
	 */
	private static void loadTurtle(Model model, String path) {
		InputStream stream = resourceLoader.unobfuscate(path);
		StringBuilder fileStringBuilder = new StringBuilder();

		// Replace each #include line with the contents of the included file
		//noinspection ImplicitDefaultCharsetUsage
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		br.lines().forEach(line -> {
			// Any line containing #include must be a standalone include directive; otherwise the
			// AssertionError escapes the static initialiser.
			if (line.contains("#include")) {
				Matcher matcher = includePattern.matcher(line);
				if (!matcher.find()) {
					throw new AssertionError("include line doesn't match regex");
				}
				String includeFile = matcher.group(1);
				// A cached value wins; only on a miss is the include read from the class path.
				Optional<String> include = includeCache.findValues(includeFile);
				if (include.isEmpty()) {
					include = loadInclude(includeFile);
				}
				// A missing include contributes nothing, so the rule file is parsed without it.
				fileStringBuilder.append(include.orElse(""));
			} else {
				// The separator is added back because lines() strips it.
				fileStringBuilder.append(line);
				fileStringBuilder.append(System.lineSeparator());
			}
		});

		String fileString = fileStringBuilder.toString();
		InputStream inputStream = IOUtils.toInputStream(fileString, StandardCharsets.UTF_8);
		model.read(inputStream, null, "TURTLE");
	}
}
