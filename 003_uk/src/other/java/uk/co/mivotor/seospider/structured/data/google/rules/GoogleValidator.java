/*
 * Loads a fixed set of SHACL shape files once, in the static initialiser, into one shared schema
 * model and a case-normalised copy, then validates RDF data against one of them. readTurtle
 * expands #include lines before parsing, taking the text from the value-list registry or, failing
 * that, from the includes folder through the chosen resource opener. validate uses the shapes as
 * loaded with untouched data for RDFa, and otherwise the normalised shapes with normalised data.
 * It runs the TopBraid validator and hands the report to ValidationResultProcessor, which fills
 * the returned ValidationReport.
 */
package uk.co.mivotor.seospider.structured.data.google.rules;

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
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.sparql.engine.QueryEngineRegistry;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.validation.ValidationUtil;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import uk.co.mivotor.seospider.structured.data.rdf.ModelCaseNormaliser;
import uk.co.mivotor.utils.io.CipherUnobfuscator;
import uk.co.mivotor.utils.file.PlainResourceOpener;
import uk.co.mivotor.utils.file.ResourceOpener;
import uk.co.mivotor.seospider.structured.data.validation.google.ValidationResultProcessor;

/**
 * Validates structured data against Google's SHACL shapes.
 */
public final class GoogleValidator
{
	private static final Logger LOGGER = LogManager.getLogger(GoogleValidator.class);

	/**
	 * Captures everything after the #include keyword up to the end of the line; readTurtle uses
	 * that group as the include name.
	 */
	private static final Pattern INCLUDE_PATTERN = Pattern.compile("^\\s*#include\\s*(.*)\\s*$");
	private static final ResourceOpener resourceLoader;
	private static final ValueListRegistry includeCache;
	private static final Model schemaModel;
	private static final Model inferredModel;

	static {
		final String path = "/structured_data/ttl";
		// Chooses between two openers by whether keyExists for the shape folder; the opener and
		// include cache must be set before the first readTurtle call, which reads through both.
		if (CipherUnobfuscator.keyExists(path)) {
			resourceLoader = new CipherUnobfuscator(path);
		} else {
			resourceLoader = new PlainResourceOpener();
		}
		// Include names are looked up here first; loadInclude reads a file only when this has
		// nothing for the name.
		includeCache = ValueListRegistry.create();

		// Load the SHACL shapes from the bundled turtle files
		final Model model = JenaUtil.createMemoryModel();
		schemaModel = model;
		readTurtle(model, path + "/google_aggregate_rating.ttl");
		readTurtle(model, path + "/google_article.ttl");
		readTurtle(model, path + "/google_breadcrumb.ttl");
		readTurtle(model, path + "/google_book.ttl");
		readTurtle(model, path + "/google_carousel.ttl");
		readTurtle(model, path + "/google_course_list.ttl");
		readTurtle(model, path + "/google_dataset.ttl");
		readTurtle(model, path + "/google_educational_qa.ttl");
		readTurtle(model, path + "/google_employer_aggregate_rating.ttl");
		readTurtle(model, path + "/google_event.ttl");
		readTurtle(model, path + "/google_fact_check.ttl");
		readTurtle(model, path + "/google_faq.ttl");
		readTurtle(model, path + "/google_image_metadata.ttl");
		readTurtle(model, path + "/google_job_posting.ttl");
		readTurtle(model, path + "/google_local_business.ttl");
		readTurtle(model, path + "/google_loyalty_program.ttl");
		readTurtle(model, path + "/google_organization.ttl");
		readTurtle(model, path + "/google_math_solvers.ttl");
		readTurtle(model, path + "/google_merchant_return_policy.ttl");
		readTurtle(model, path + "/google_movie.ttl");
		readTurtle(model, path + "/google_practice_problems.ttl");
		readTurtle(model, path + "/google_product_merchant_listings.ttl");
		readTurtle(model, path + "/google_product_snippet.ttl");
		readTurtle(model, path + "/google_product_variant.ttl");
		readTurtle(model, path + "/google_profile_page.ttl");
		readTurtle(model, path + "/google_qa.ttl");
		readTurtle(model, path + "/google_recipe.ttl");
		readTurtle(model, path + "/google_review_snippet.ttl");
		readTurtle(model, path + "/google_software_app.ttl");
		readTurtle(model, path + "/google_speakable.ttl");
		readTurtle(model, path + "/google_subscription_paywall_content.ttl");
		readTurtle(model, path + "/google_vacation_rental.ttl");
		readTurtle(model, path + "/google_video.ttl");

		// Built only after every file has been read, so the normalised copy covers the shapes from
		// all of them.
		inferredModel = ModelCaseNormaliser.normalise(model);
	}

	private GoogleValidator()
	{
	}

	public static ValidationReport validate(Model data, boolean useRDFa)
	{
		LOGGER.debug("Performing Google Validation");
		final ValidationReport results = new ValidationReport();
		final StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		final Model realSchemaModel = schemaModel;
		// RDFa input is checked against the shapes as loaded; other input is checked against the
		// normalised shapes, matching the normalised data below.
		final Model supportingModel = useRDFa ? realSchemaModel : inferredModel;

		// RDFa data is validated as is, other data is normalized first
		final Model effectiveData = useRDFa ? data : ModelCaseNormaliser.normalise(data);

		try {
			final Resource report = ValidationUtil.validateModel(effectiveData, supportingModel, true);

			// The processor gets the loaded shapes and the data as passed in, not the normalised
			// copies used for validation.
			ValidationResultProcessor.processResults(realSchemaModel, data, report.getModel(), results, useRDFa);
		} catch (NullPointerException ex) {
			// Log the registered query engine factories for diagnostics
			LOGGER.error(() -> "QueryEngineRegistry.get().factories(): " + QueryEngineRegistry.get().factories());
			LOGGER.error(() -> "validateModel failed " + ex, ex);
		} catch (Exception ex) {
			LOGGER.error(() -> "validateModel failed " + ex, ex);
		}

		final StopWatchResult result = stopWatch.stop();
		LOGGER.debug("Google Validation duration: {}", result);

		// The report is returned even after a failure, holding whatever issues were added before
		// it, possibly none.
		return results;
	}

	/**
	 * Loads an include file from the included resources.
	 *
	 * @param includeFile the file to load
	 */
	private static Optional<String> loadInclude(String includeFile)
	{
		Optional<String> rv = Optional.empty();
		final String fullPath = "/structured_data/ttl/includes/" + includeFile;
		try {
			rv = Optional.of(IOUtils.toString(resourceLoader.openStream(fullPath), StandardCharsets.UTF_8));
		} catch (IOException ex) {
			// A missing or unreadable include is logged and yields an empty Optional, so
			// readTurtle drops that include line rather than failing.
			LOGGER.fatal("Could not get include file: '{}'", fullPath);
		}

		return rv;
	}

	/**
	 * Reads a model from a turtle file. Does some pre-processing for custom handling of includes. Essentially just
	 * replaces the include lines with the included text as it goes along.
	 *
	 * @param model    the model to populate
	 * @param fileName the source file (loaded by the resource loader)
	 */
	private static void readTurtle(Model model, String fileName)
	{
		final InputStream stream = resourceLoader.openStream(fileName);

		final StringBuilder sb = new StringBuilder();
		// Ordinary lines keep a platform line separator, while included text is appended exactly
		// as loaded, with none added after it.
		new BufferedReader(new InputStreamReader(stream)).lines().forEach(line -> {
			// A line containing #include anywhere must also match INCLUDE_PATTERN, which needs it
			// at the start after optional whitespace; otherwise an AssertionError stops the static
			// loading.
			if (line.contains("#include")) {
				final Matcher matcher = INCLUDE_PATTERN.matcher(line);
				if (matcher.find()) {
					final String group = matcher.group(1);
					// A registry value wins over the file; the include file is read only when
					// findValues comes back empty.
					final Optional<String> inc = includeCache.findValues(group).or(() -> loadInclude(group));
					sb.append(inc.orElse(""));
				} else {
					throw new AssertionError("include line doesn't match regex");
				}
			} else {
				sb.append(line);
				sb.append(System.lineSeparator());
			}
		});

		final InputStream inputStream = IOUtils.toInputStream(sb.toString(), StandardCharsets.UTF_8);
		// Jena parses the expanded text, not the raw file, as Turtle into the shared model.
		model.read(inputStream, null, "TURTLE");
	}
}
