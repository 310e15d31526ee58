package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.db.tables.QueryClauses;
import uk.co.mivotor.analyser.project.api.responsecodes.ViewConfig;
import uk.co.mivotor.analyser.project.api.responsecodes.ViewHeader;
import uk.co.mivotor.analyser.project.api.responsecodes.ViewHeaders;
import uk.co.mivotor.ui.a.Translations;

/**
 * Time series of events for the chosen referers.
 */
public final class EventsForRefererOverTimeView
  extends AbstractView
{
  private final MatchFilter matchFilter;
  private final List<String> columns;
  
  public EventsForRefererOverTimeView(Supplier<Connection> connectionSupplier, ViewConfig config)
  {
    super(connectionSupplier, config, headerOf(config), "events_for_referer_overtime");
    
    // Built lazily, so the match clause reflects the config columns when the query is made.
    this.matchFilter = (() -> QueryClauses.matchFilter(config.columns()));
    
    this.columns = config.columns();
  }
  
  @Override
  public final ViewDescriptor createDescriptor()
  {
    return ViewDescriptor.create(this.config.dateRange().toString() + 
    
      ViewDescriptor.sanitize(this.columns), "", "", this.config
      .sortOrder(), this.config
      .startDate(), this.config
      .endDate(), "events_for_referer_overtime");
  }
  
  @Override
  protected final void appendBaseFilter(StringBuilder builder)
  {
    List<String> columns = this.config.spec().columnsFor(this.config.sortOrder());
    QueryClauses.appendIn(columns, builder);
  }
  
  @Override
  protected final void appendExtraFilter(StringBuilder builder)
  {
    // Follows the base filter, so the base clause must already have opened the condition.
    builder.append(" AND ");
    builder.append(this.matchFilter.getMatch());
  }
  
  private static ViewHeader headerOf(ViewConfig config)
  {
    return ViewHeaders.create(Translations.translate("referers.time_series.events.title"), config);
  }
}
