/*
 * Defines an over-time view that counts log events per user agent for lines whose referer matches
 * the selected values. This class adds one count column per expanded agent and a referer filter to
 * the query. It keys its table by sample size, the hashed selection, agent, date range and display
 * type.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.db.tables.LogQueries;
import uk.co.mivotor.analyser.project.api.responsecodes.DetailsOverTimeRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.ResponseCodesFilters;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.ui.a.Translations;

public final class EventsForRefererOverTimeView
  extends AbstractOverTimeView
{
  private final MatchProvider matchFilter;
  private final List<String> columns;
  
  public EventsForRefererOverTimeView(Supplier<Connection> connectionSupplier, DetailsOverTimeRequest config)
  {
    super(connectionSupplier, config, headerOf(config), "events_for_referer_overtime");
    
    // Held as a provider, so the condition is built from the selection each time the filter is
    // appended.
    this.matchFilter = (() -> LogQueries.refererEquals(config.getSelection()));
    
    this.columns = config.getSelection();
  }
  
  @Override
  public final OptimisedTableViewsKey getTableDefinition()
  {
    return OptimisedTableViewsKey.of(this.query.timeSample().toString() + 
    
      OptimisedTableViewsKey.joinAndHash(this.columns), "", "", this.query
      .userAgent(), this.query
      .dateRange(), this.query
      .displayType(), "events_for_referer_overtime");
  }
  
  @Override
  protected final void appendColumns(StringBuilder builder)
  {
    List<uk.co.mivotor.analyser.project.api.responsecodes.UserAgent> columns = this.query.userAgents().expandAgent(this.query.userAgent());
    LogQueries.appendAgentCounts(columns, builder);
  }
  
  @Override
  protected final void appendFilter(StringBuilder builder)
  {
    // Prefixed with AND, so it extends a WHERE clause already begun in the builder.
    builder.append(" AND ");
    builder.append(this.matchFilter.getMatch());
  }
  
  private static TimeSeriesData headerOf(DetailsOverTimeRequest config)
  {
    return ResponseCodesFilters.buildFromRequest(Translations.translate("referers.time_series.events.title"), config);
  }
}
