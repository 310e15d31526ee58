/*
 * Sorts crawled rows into a fixed set of structured-data filters and keeps them current as rows
 * are added or removed. A row is first checked for inclusion and then always goes into the
 * all-rows filter. If it carries structured data, it is also routed by validation errors,
 * warnings, parse errors, source format and detected features. Otherwise it may land in the
 * missing filter, but only when a configuration check allows it. Adding and removing share one
 * routing path and differ only in the action applied to each chosen filter.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;
import uk.co.mivotor.seospider.structured.data.raw.id142006137;

public final class StructuredDataSeoElement extends id
{

	/**
	 * This name is handed to every filter calculator built in newFilterCalc.
	 */
	private static String structuredDataName = id1426977862.STRUCTURED_DATA.id1986286646();

	/**
	 * This key will be populated with all rows included in the structured data processing
	 */
	private static SeoElementFilterKey allKey = SeoElementFilterKey.STRUCTURED_DATA_ALL;

	public static final SeoElementFilterKey CONTAINS_STRUCTURED_DATA = SeoElementFilterKey.STRUCTURED_DATA_CONTAINS_STRUCTURED_DATA;

	private static SeoElementFilterKey missingStructuredData = SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA;

	public static final SeoElementFilterKey VALIDATION_ERRORS = SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_ERRORS;

	public static final SeoElementFilterKey VALIDATION_WARNINGS = SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_WARNINGS;

	public static final SeoElementFilterKey GOOGLE_VALIDATION_ERRORS = SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_ERRORS;

	public static final SeoElementFilterKey GOOGLE_VALIDATION_WARNINGS = SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_WARNINGS;

	public static final SeoElementFilterKey PARSE_ERRORS = SeoElementFilterKey.STRUCTURED_DATA_PARSE_ERRORS;

	public static final SeoElementFilterKey MICRODATA_URLS = SeoElementFilterKey.STRUCTURED_DATA_MICRODATA_URLS;

	public static final SeoElementFilterKey JSONLD_URLS = SeoElementFilterKey.STRUCTURED_DATA_JSONLD_URLS;

	public static final SeoElementFilterKey RDFA_URLS = SeoElementFilterKey.STRUCTURED_DATA_RDFA_URLS;

	private static SeoElementFilterKey googleFeatureDetected = SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_FEATURE_DETECTED;

	/**
	 * The all-rows key comes first; this fixed-size list both declares the element's keys and
	 * drives filter registration in the constructor.
	 */
	private static final List<SeoElementFilterKey> FILTER_KEYS = Arrays.asList(
					allKey,
					CONTAINS_STRUCTURED_DATA,
					missingStructuredData,
					VALIDATION_ERRORS,
					VALIDATION_WARNINGS,
					GOOGLE_VALIDATION_ERRORS,
					GOOGLE_VALIDATION_WARNINGS,
					PARSE_ERRORS,
					MICRODATA_URLS,
					JSONLD_URLS,
					RDFA_URLS,
					googleFeatureDetected
	);

	public StructuredDataSeoElement( final id1575318163 results ) {
		super( results, id1426977862.STRUCTURED_DATA, FILTER_KEYS, Collections.emptySet() );
		// Every key gets the same factory, so all twelve filters use one calculator type and
		// differ only by key.
		FILTER_KEYS.forEach( ( key ) -> this.id1986286646( key, this::newFilterCalc ) );
	}

	@Override
	public final id981921641 id185793919() {
		return id981921641.id1986286646();
	}

	@Override
	public final id981921641 id406866189() {
		return id981921641.id142006137();
	}

	@Override
	public final boolean id1986286646( final id995128248 row ) {
		return id1491090013.id142006137( row );
	}

	@Override
	public final void id1986286646( final id995128248 row, final id1088717679 consumerTarget ) {
		notifyFilters( row, filter -> filter.id185793919( row ));
	}

	@Override
	public final void id142006137(final id995128248 row ) {
		notifyFilters( row, filter -> filter.id406866189( row ));
	}

	@Override
	public final String id142006137(final SeoElementFilterKey filterKey ) {
		return uk.co.mivotor.seospider.w.id1986286646
				.id1986286646( "tab.structured_data.description" );
	}

	@Override
	public final boolean id1986286646( final id284993349 config ) {
		final SpiderStructuredDataConfig structuredDataConfig = this.id945878610()
				.id142006137()
				.id1248119542();

		return structuredDataConfig.id142006137() ||
				structuredDataConfig.id1986286646() ||
				structuredDataConfig.id185793919();
	}

	@Override
	public final SeoElementFilterKey id1432038781() {
		return allKey;
	}

	/**
	 * Rows that fail the inclusion test touch no filter at all, not even the all-rows filter.
	 */
	private void notifyFilters( final id995128248 row, final Consumer<id234677204> consumer ) {
		if( id1986286646( row )) {
			consumer.accept( id185793919( allKey ));
			if( hasStructuredData( row )) {
				consumer.accept( id185793919( CONTAINS_STRUCTURED_DATA ));
				notifyValidationErrors( row, consumer );
				notifyParseErrors( row, consumer );
				notifyValidationWarnings( row, consumer );
				notifyJsonLdUrls( row, consumer );
				notifyMicrodataUrls( row, consumer );
				notifyRdfaUrls( row, consumer );
				notifyGoogleFeatures( row, consumer );
			} else {
				// A row without structured data counts as missing only when this configuration
				// check passes, and then only if notifyMissingStructuredData's own guard also
				// holds.
				if (id1491090013.id1986286646( id142006137_2.id142006137() )) {
					notifyMissingStructuredData( row, consumer );
				}
			}
		}
	}

	private void notifyValidationErrors( final id995128248 rd, Consumer<id234677204> consumer ) {
		// Both counts are tested separately, so one row can join the general and the Google error
		// filters; a count of zero adds nothing.
		if (this.id499292051( rd )) {
			rd.id2070281971().ifPresent( structuredData -> {
				if (structuredData.id1986286646() != 0) {
					consumer.accept( id185793919( VALIDATION_ERRORS ));
				}

				if (structuredData.id185793919() != 0) {
					consumer.accept( id185793919( GOOGLE_VALIDATION_ERRORS ));
				}
			});
		}
	}

	private void notifyValidationWarnings( final id995128248 rd, Consumer<id234677204> consumer ) {
		// This mirrors notifyValidationErrors under the same guard, but tests the two warning
		// counts.
		if (this.id499292051( rd )) {
			final Optional<id142006137> structuredDataValue = rd.id2070281971();
			if (structuredDataValue.isPresent()) {
				final id142006137 structuredData = structuredDataValue.get();

				if (structuredData.id142006137() != 0) {
					consumer.accept( id185793919( VALIDATION_WARNINGS ));
				}

				if (structuredData.id406866189() != 0) {
					consumer.accept( id185793919( GOOGLE_VALIDATION_WARNINGS ));
				}
			}
		}
	}

	private void notifyParseErrors( final id995128248 rd, Consumer<id234677204> consumer ) {
		// Parse errors are detected from the row directly, so this can fire even when the row's
		// structured-data value is empty.
		if (id1491090013.id1986286646( rd )) {
			consumer.accept( id185793919( PARSE_ERRORS ));
		}
	}

	/**
	 * Each format filter is resolved by its caller before this runs; the filter is accepted only
	 * when a value is present and contains the given format.
	 */
	private static void notifyFormatUrls( final id995128248 rd,
											 final NTriplesDocumentFormat format,
											 final Consumer<id234677204> consumer,
											 final id234677204 filter ) {
		final Optional<id142006137> structuredDataValue = rd.id2070281971();
		structuredDataValue.ifPresent( ( st ) -> {
			if (st.id1986286646( format )) {
				consumer.accept( filter );
			}
		} );
	}

	private void notifyJsonLdUrls( final id995128248 rd, Consumer<id234677204> consumer ) {
		notifyFormatUrls( rd, NTriplesDocumentFormat.JSONLD, consumer, id185793919( JSONLD_URLS ) );
	}

	private void notifyMicrodataUrls( final id995128248 rd, Consumer<id234677204> consumer ) {
		notifyFormatUrls( rd, NTriplesDocumentFormat.MICRODATA, consumer, id185793919( MICRODATA_URLS ) );
	}

	private void notifyRdfaUrls( final id995128248 rd, Consumer<id234677204> consumer ) {
		notifyFormatUrls( rd, NTriplesDocumentFormat.RDFA, consumer, id185793919( RDFA_URLS ) );
	}

	private void notifyGoogleFeatures( final id995128248 rd, Consumer<id234677204> consumer ) {
		rd.id2070281971().ifPresent( ( value ) -> {
			// Any non-empty feature collection adds the row once, however many features it holds.
			if (value.id247932021().size() > 0) {
				consumer.accept( id185793919( googleFeatureDetected ));
			}
		} );
	}

	private void notifyMissingStructuredData( final id995128248 rd, Consumer<id234677204> consumer ) {
		if (this.id499292051( rd )) {
			consumer.accept( id185793919( missingStructuredData ));
		}
	}

	/**
	 * A row counts as having structured data if it holds a parsed value or passes the parse-error
	 * test, so rows that failed parsing still follow the structured-data path.
	 */
	private static boolean hasStructuredData( final id995128248 rd ) {
		return rd.id2070281971().isPresent() ||
				id1491090013.id1986286646( rd );
	}

	private seo.spider.c.id142006137 newFilterCalc( final SeoElementFilterKey key,
																						final seo.spider.results.id results ) {
		return new seo.spider.c.id2025925783( id142006137_2, key, structuredDataName );
	}

}
