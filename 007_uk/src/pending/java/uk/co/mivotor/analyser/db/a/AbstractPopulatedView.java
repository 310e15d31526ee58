package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.tables.Tables;
import uk.co.mivotor.analyser.project.api.responsecodes.DateRanges;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.ViewDefinition;
import uk.co.mivotor.analyser.project.api.responsecodes.ViewHeader;
import uk.co.mivotor.db.utils.SqlUtils;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Streams log lines from the database into one consumer thread, buckets them by date range, merges
 * and writes one row per range.
 */
public abstract class AbstractPopulatedView<T extends Mergeable<T>>
  extends AbstractView
{
  private static final Logger logger = LogManager.getLogger(AbstractPopulatedView.class);
  /**
   * Bounded at 10000 rows, so the reader blocks when the consumer falls behind.
   */
  private final BlockingQueue<ViewRow> rows = new ArrayBlockingQueue(10000);
  private final List<Map<LocalDateTime, T>> partials = new ArrayList();
  private List<DateRange> ranges;
  private ExecutorService executor;
  /**
   * Volatile so the consumer thread sees the flag the reader sets after the last row.
   */
  private volatile boolean done = false;
  
  protected AbstractPopulatedView(Supplier<Connection> connectionSupplier, ViewDefinition definition, ViewHeader header, String table)
  {
    super(connectionSupplier, definition, header, table);
  }
  
  @Override
  public final int populate(String destinationTable)
  {
    StopWatch watch = new StopWatch();
    
    // Ranges must be built before the consumer starts, because consume looks every row up in them.
    this.ranges = DateRanges.create(this.config.startDate(), this.config.dateRange(), this.granularity);
    
    watch.start();
    
    logger.debug(() -> "Populating base table for view " + this.definition);
    
    startPartials();
    consume(buildQuery());
    logger.debug(() -> "Got results in " + watch.elapsed());
    Map<LocalDateTime, T> results = mergePartials();
    logger.debug(() -> "Got merged results in " + watch.elapsed());
    
    List<T> sortedResults = sortResults(results);
    logger.debug(() -> "Sorted results in " + watch.elapsed());
    
    int rowsAffected = insertResults(destinationTable, sortedResults);
    
    logger.info(() -> "Populated table for view " + this.definition + " in " + watch.elapsed());
    return rowsAffected;
  }
  
  // Drains the row queue into the given map until the producer is finished and the queue is empty
  private void consume(Map<LocalDateTime, T> results)
  {
    try
    {
      for (;;)
      {
        // Exits only once the reader is done and the queue is drained, so no queued row is lost.
        boolean finished = (this.done) && (this.rows.isEmpty());
        if ((Thread.currentThread().isInterrupted()) || (finished)) {
          return;
        }
        ViewRow row = (ViewRow)this.rows.poll(50L, TimeUnit.MILLISECONDS);
        if (row != null)
        {
          LocalDateTime range = DateRange.find(this.ranges, row.getDate());
          // Rows outside every range are dropped.
          if (range != null) {
            results.computeIfAbsent(range, r -> createEntry()).merge(row);
          }
        }
      }
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
  
  private void startPartials()
  {
    this.executor = Executors.newFixedThreadPool(1);
    // Runs exactly once: one consumer thread with one partial map.
    for (int i = 0; i <= 0; i++)
    {
      Map<LocalDateTime, T> results = new HashMap();
      this.partials.add(results);
      this.executor.submit(() -> consume(results));
    }
  }
  
  protected String buildQuery()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("SELECT ");
    SqlUtils.appendFormat(builder, "{0}, ", new Object[] { Tables.timeColumn.name() });
    builder.append(String.join(", ", selectColumns()));
    SqlUtils.appendFormat(builder, " FROM {0} ", new Object[] { "log_file_line" });
    appendFilter(this.config, builder);
    return builder.toString();
  }
  
  private void consume(String query)
  {
    try
    {
      try (PreparedStatement statement = ((Connection)this.connectionSupplier.get()).prepareStatement(query); 
          ResultSet cursor = statement.executeQuery())
      {
        while (cursor.next()) {
          try
          {
            this.rows.put(readRow(cursor));
          }
          catch (InterruptedException e)
          {
            Thread.currentThread().interrupt();
            
            break;
          }
        }
      }
      // Set only after the cursor is exhausted or interrupted; the wait allows up to 10 minutes
      // for the consumer to drain.
      this.done = true;
      
      this.executor.shutdown();
      this.executor.awaitTermination(10L, TimeUnit.MINUTES);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  private Map<LocalDateTime, T> mergePartials()
  {
    Map<LocalDateTime, T> results = new HashMap();
    // Every range gets an entry even with no rows, so the output has no gaps in time.
    this.ranges.forEach(r -> results.computeIfAbsent(r.getStart(), k -> createEntry()));
    for (Map<LocalDateTime, T> partial : this.partials) {
      for (Map.Entry<LocalDateTime, T> entry : partial.entrySet()) {
        results.computeIfAbsent(entry.getKey(), k -> createEntry())
        
          .merge(entry.getValue());
      }
    }
    return results;
  }
  
  private static <T extends Mergeable<T>> List<T> sortResults(Map<LocalDateTime, T> results)
  {
    // Each entry takes its range start as its time before sorting.
    results.forEach((a, b) -> b.setTime(a));
    List<T> allResults = new ArrayList(results.values());
    allResults.sort(Comparator.comparing(Mergeable::getTime));
    return allResults;
  }
  
  protected abstract List<String> selectColumns();
  
  protected abstract ViewRow readRow(ResultSet paramResultSet)
    throws SQLException;
  
  protected abstract T createEntry();
  
  protected abstract void bindEntry(PreparedStatement paramPreparedStatement, List<UserAgent> paramList, T paramT)
    throws SQLException;
  
  protected abstract int paramCount(List<UserAgent> paramList);
  
  private int insertResults(String table, List<T> results)
  {
    try
    {
      List<UserAgent> userAgents = this.config.spec().columnsFor(this.config.sortOrder());
      String sql = 
        "INSERT INTO " + table + " VALUES (" + String.join(",", Collections.nCopies(paramCount(userAgents) + 1, "?")) + ")";
      ((Connection)this.connectionSupplier.get()).setAutoCommit(false);
      int batchSize = 0;
      try (PreparedStatement statement = ((Connection)this.connectionSupplier.get()).prepareStatement(sql))
      {
        for (T result : results)
        {
          statement.setTimestamp(1, SqlUtils.toTimestamp(result.getTime()));
          bindEntry(statement, userAgents, result);
          statement.addBatch();
          batchSize++;
          // Commits every 200 rows; the final executeBatch flushes the remainder, even if it is
          // empty.
          if (batchSize == 200)
          {
            statement.executeBatch();
            ((Connection)this.connectionSupplier.get()).commit();
            batchSize = 0;
          }
        }
        statement.executeBatch();
        ((Connection)this.connectionSupplier.get()).commit();
      }
      ((Connection)this.connectionSupplier.get()).setAutoCommit(true);
      return results.size();
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws E
  {
    throw (E)thrown;
  }
}
