/*
 * Validates an RDF model of extracted structured data against SHACL shapes that are built once,
 * when the class loads, and returns the issues found. The static initialiser picks a resource
 * loader and reads each listed Turtle shape file through loadOntology. That method replaces
 * #include lines with text from IncludeValues or from an include file, and merges everything into
 * one in-memory ontology model, from which a second shapes model is derived. validate runs the
 * TopBraid SHACL validator with one of the two shape models and hands the report to
 * ValidationResultProcessor, which fills the result object.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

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
import uk.co.mivotor.seospider.structured.data.c.id1986286646;
import uk.co.mivotor.utils.y.id;
import uk.co.mivotor.utils.y.id406866189;
import uk.co.mivotor.utils.y.id896187477;

public final class GoogleStructuredDataValidator {
	private static final Logger LOGGER = LogManager.getLogger(GoogleStructuredDataValidator.class);
	/**
	 * Captures everything after the #include keyword, up to the end of the line, as the include
	 * file name; leading whitespace is allowed, so an indented directive still matches.
	 */
	private static final Pattern INCLUDE_PATTERN = Pattern.compile("^\\s*#include\\s*(.*)\\s*$");
	private static final id896187477 resourceLoader;
	private static final IncludeValues includeValues;
	private static final Model ontologyModel;
	private static final Model shapesModel;

	static {
		final String basePath = "/structured_data/ttl";
		final id896187477 resourceLoader2;

		// The loader is chosen once, and every later read of a shape file or include file goes
		// through it.
		if (id406866189.id142006137(basePath)) {
			resourceLoader2 = new id406866189(basePath);
		} else {
			resourceLoader2 = new id();
		}
		resourceLoader = resourceLoader2;

		// Must be assigned before the loadOntology calls below, which look up include text in
		// includeValues; static initialisers run in textual order.
		includeValues = IncludeValues.create();

		// All listed shape files are merged into this single model, so shapes from every file are
		// checked in one validation pass.
		ontologyModel = JenaUtil.createMemoryModel();

		loadOntology(ontologyModel, "/structured_data/ttl/google_aggregate_rating.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_article.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_breadcrumb.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_book.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_carousel.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_course_info.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_course_list.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_special_announcements.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_dataset.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_educational_qa.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_employer_aggregate_rating.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_estimated_salary.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_event.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_fact_check.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_faq.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_image_metadata.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_job_posting.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_learning_video.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_local_business.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_organization.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_math_solvers.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_merchant_return_policy.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_movie.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_practice_problems.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_product_merchant_listings.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_product_snippet.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_product_variant.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_profile_page.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_qa.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_recipe.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_review_snippet.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_software_app.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_speakable.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_subscription_paywall_content.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_vacation_rental.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_vehicle_listing.ttl");
		loadOntology(ontologyModel, "/structured_data/ttl/google_video.ttl");

		// Derived from the complete ontology, so it must come after the last loadOntology call;
		// validate uses it when useRegularUri is false.
		shapesModel = id1986286646.id1986286646(ontologyModel);
	}

	private GoogleStructuredDataValidator() {
	}

	public static id1434253325 validate(final Model model, final boolean useRegularUri) {
		LOGGER.debug("Performing Google Validation");
		final id1434253325 results = new id1434253325();
		final StopWatch stopWatch = new StopWatch();
		stopWatch.id1986286646();

		// Both sides must use the same URI form: with useRegularUri the raw model is checked
		// against the ontology as loaded; otherwise the data goes through the same
		// id1986286646.id1986286646 conversion that produced shapesModel.
		final Model shapes = useRegularUri ? ontologyModel : shapesModel;
		final Model toValidate = useRegularUri ? model : id1986286646.id1986286646(model);

		try {
			// The true flag makes the validator also check the shapes model itself.
			final Resource report = ValidationUtil.validateModel(toValidate, shapes, true);
			// The report is read against the ontology and the original model, not the converted
			// copy, so handlers look up paths and value nodes in the untransformed data.
			ValidationResultProcessor.process(ontologyModel, model, report.getModel(), results, useRegularUri);
		} catch (final NullPointerException e) {
			// A NullPointerException here also logs the registered SPARQL query engine factories
			// as extra detail for the failure.
			LOGGER.error(() ->
					"QueryEngineRegistry.get().factories(): " + QueryEngineRegistry.get().factories());
			LOGGER.error(() -> "validateModel failed " + e, e);
		} catch (final Exception e) {
			// Failures are logged and not rethrown, so callers get whatever results were added
			// before the exception, possibly none.
			LOGGER.error(() -> "validateModel failed " + e, e);
		}

		// Timing covers conversion, validation and processing, and is only logged at debug level.
		final StopWatchResult stopWatchResult = stopWatch.id185793919();
		LOGGER.debug("Google Validation duration: {}", stopWatchResult);

		return results;
	}

	/**
	 * Reads an include file from the includes folder as UTF-8 text. An IOException is logged and
	 * yields an empty Optional, which loadOntology turns into an empty replacement.
	 */
	private static Optional<String> loadInclude(final String fileName) {
		Optional<String> include = Optional.empty();
		final String path = "/structured_data/ttl/includes/" + fileName;

		try {
			include = Optional.of(IOUtils.toString(resourceLoader.id1986286646(path),
					StandardCharsets.UTF_8));
		} catch (IOException e) {
			LOGGER.fatal("Could not get include file: '{}'", path);
		}

		return include;
	}

	/**
	 * Builds the Turtle text line by line, then parses it into the given model. For example, the
	 * line '#include carousel_values_include.ttl' becomes 'schema:Course schema:Movie
	 * schema:Recipe schema:Restaurant' from IncludeValues; names missing there are read through
	 * loadInclude.
	 */
	private static void loadOntology(final Model model, final String fileName) {
		final InputStream is = resourceLoader.id1986286646(fileName);
		final StringBuilder ontology = new StringBuilder();
		final BufferedReader textReader2;
		textReader2 = new BufferedReader(new InputStreamReader(is));

		textReader2.lines().forEach(line -> {
			if (line.contains("#include")) {
				final Matcher matcher = INCLUDE_PATTERN.matcher(line);

				// Any line containing #include must be a whole directive. A line with #include
				// after other text throws AssertionError, and during static initialisation that
				// stops the class from loading.
				if (!matcher.find()) {
					throw new AssertionError("include line doesn't match regex");
				}
				final String fileName2 = matcher.group(1);
				final Optional<String> include = includeValues.get(fileName2);

				// Prebuilt values take priority over include files, and the inserted text gets no
				// line separator after it.
				ontology.append(include.or(() -> loadInclude(fileName2)).orElse(""));
			} else {
				ontology.append(line);
				ontology.append(System.lineSeparator());
			}
		});

		// The text is parsed as Turtle in one go, so a syntax error anywhere in the file or in its
		// inserted includes fails the whole load.
		model.read(IOUtils.toInputStream(ontology.toString(), StandardCharsets.UTF_8),
				null, "TURTLE");
	}
}
