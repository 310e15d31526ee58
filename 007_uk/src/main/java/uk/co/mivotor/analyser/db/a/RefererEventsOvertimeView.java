/*
 * Over-time view with per-user-agent count columns for rows whose country code matches the
 * request's selection, stored under the type events_for_referer_overtime.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

public final class RefererEventsOvertimeView extends AbstractOverTimeView {
   private final MatchProvider matchClause;
   private final List<String> codes;

   public RefererEventsOvertimeView(Supplier<Connection> supplier,
         uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest codeFilter) {
      // The title comes from a static helper because no instance state can be used before super
      // returns.
      super(supplier, codeFilter, viewTitle(codeFilter), "events_for_referer_overtime");
      // The lambda builds the country-code condition from the request each time appendFilter runs,
      // not once here.
      this.matchClause = () -> uk.co.mivotor.analyser.db.tables.LogQueries.countryCodeEquals(codeFilter.getSelection());
      this.codes = codeFilter.getSelection();
   }

   @Override
   public final OptimisedTableViewsKey getTableDefinition() {
      // The custom key is the time sample's text followed by joinAndHash of the selected codes, so
      // each sample and code set gets its own table definition.
      StringBuilder key = new StringBuilder();
      key.append(query.timeSample().toString());
      key.append(OptimisedTableViewsKey.joinAndHash(this.codes));
      return OptimisedTableViewsKey.of(
         key.toString(), "", "", query.userAgent(), query.dateRange(), query.displayType(), "events_for_referer_overtime"
      );
   }

   @Override
   protected final void appendColumns(StringBuilder builder) {
      uk.co.mivotor.analyser.db.tables.LogQueries.appendAgentCounts(
         this.query.userAgents().expandAgent(this.query.userAgent()), builder);
   }

   @Override
   protected final void appendFilter(StringBuilder builder) {
      builder.append(" AND ");
      builder.append(this.matchClause.getMatch());
   }

   private static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData viewTitle(
         uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest codeFilter) {
      return uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters.buildFromRequest(
         uk.co.mivotor.ui.a.Translations.translate("countries.time_series.events.title"), codeFilter);
   }
}
