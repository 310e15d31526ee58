/*
 * Builds an over-time view of response code counts for rows matching the request's selection. The
 * base view receives the default response-code series. This class adds the count columns and the
 * match condition to the query, and keys its cached table on the time sample, the hashed selection
 * and the query's filters.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

public final class ResponseCodesOvertimeTable extends AbstractOverTimeView
{
	private final MatchProvider matchProvider;
	private final List<String> responseCodes;

	public ResponseCodesOvertimeTable(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest config) {
		super(connectionSupplier, config, buildDefaultResponseCodes(), "response_codes_for_url_overtime");
		// The condition is rebuilt from config by LogQueries on each call rather than stored as a
		// string.
		matchProvider = () -> uk.co.mivotor.analyser.db.tables.LogQueries.urlEquals(config.getSelection());
		responseCodes = config.getSelection();
	}

	@Override
	public final OptimisedTableViewsKey getTableDefinition() {
		// The custom part is the time-sample text followed by the SHA-1 of the joined selection,
		// so a new selection or sampling gives a new key.
		final String concatedResponseCodesWithViewType = query.timeSample().toString() + OptimisedTableViewsKey.joinAndHash(responseCodes);
		return OptimisedTableViewsKey.of(concatedResponseCodesWithViewType, "", "", query.userAgent(), query.dateRange(), query.displayType(), "response_codes_for_url_overtime");
	}

	@Override
	protected final void appendColumns(final StringBuilder whereSQL) {
		uk.co.mivotor.analyser.db.tables.LogQueries.appendResponseCodeCounts(whereSQL);
	}

	@Override
	protected final void appendFilter(final StringBuilder whereSQL) {
		// Joined with AND, so whereSQL is expected to already end in a condition.
		whereSQL.append(" AND ");
		whereSQL.append(matchProvider.getMatch());
	}

	private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData buildDefaultResponseCodes() {
		return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildDefaults(uk.co.mivotor.ui.a.Translations.translate("tab.responsecodes"));
	}
}
