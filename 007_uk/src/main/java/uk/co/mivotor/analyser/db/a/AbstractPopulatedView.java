/*
 * Builds a time series for a view by streaming matching log lines from the database, grouping them
 * by sampled date range, and writing one row per range to a destination table. populate runs the
 * steps in order: pick the sample ranges, start one worker that drains a bounded queue into its
 * partial map, run the query on the calling thread to fill that queue, then merge, sort and
 * batch-insert. The ranges, queue, partial maps and done flag are shared between those two
 * threads.
 */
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

import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.analyser.project.api.responsecodes.DateRangeSampler;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentSelection;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.utils.utils.DateRange;

public abstract class AbstractPopulatedView<T extends TimestampedRecord<T>>
  extends AbstractOverTimeView
{
  private static final Logger logger = LogManager.getLogger(AbstractPopulatedView.class);
  /**
   * Bounded hand-off between the query thread and the worker; put blocks once 10000 rows are
   * waiting, so a slow worker holds back the reader instead of letting memory grow.
   */
  private final BlockingQueue<LogLineRow> rows = new ArrayBlockingQueue(10000);
  private final List<Map<LocalDateTime, T>> partials = new ArrayList();
  private List<DateRange> ranges;
  private ExecutorService executor;
  private volatile boolean done = false;
  
  protected AbstractPopulatedView(Supplier<Connection> connectionSupplier, UserAgentSelection definition, TimeSeriesData header, String table)
  {
    super(connectionSupplier, definition, header, table);
  }
  
  @Override
  public final int populate(String destinationTable)
  {
    StopWatch watch = new StopWatch();
    
    this.ranges = DateRangeSampler.selectSamples(this.query.dateRange(), this.query.timeSample(), this.timeSeries);
    
    watch.start();
    
    logger.debug(() -> "Populating base table for view " + this.tableName);
    
    // The worker must be running before the query starts, otherwise a result with more than 10000
    // rows would block forever on a full queue.
    startPartials();
    consume(buildQuery());
    logger.debug(() -> "Got results in " + watch.snapshot());
    Map<LocalDateTime, T> results = mergePartials();
    logger.debug(() -> "Got merged results in " + watch.snapshot());
    
    List<T> sortedResults = sortResults(results);
    logger.debug(() -> "Sorted results in " + watch.snapshot());
    
    int rowsAffected = insertResults(destinationTable, sortedResults);
    
    logger.info(() -> "Populated table for view " + this.tableName + " in " + watch.snapshot());
    return rowsAffected;
  }
  
  // Drains the row queue into the given map until the producer is finished and the queue is empty
  private void consume(Map<LocalDateTime, T> results)
  {
    try
    {
      for (;;)
      {
        // done is read before the queue is checked; since done is set only after the last put, an
        // empty queue seen once done is true means no further row is coming.
        boolean finished = (this.done) && (this.rows.isEmpty());
        if ((Thread.currentThread().isInterrupted()) || (finished)) {
          return;
        }
        // The timeout brings the loop back to re-check done and the interrupt flag instead of
        // waiting on a queue that may stay empty.
        LogLineRow row = this.rows.poll(50L, TimeUnit.MILLISECONDS);
        if (row != null)
        {
          // Maps the row to the start of the sampled range holding its timestamp; a row outside
          // every sampled range gets null and is dropped.
          LocalDateTime range = DateRange.findStartOf(this.ranges, row.timestamp());
          if (range != null) {
            results.computeIfAbsent(range, r -> createEntry()).accept(row);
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
    // A single-thread pool; the loop below runs once, so there is exactly one worker and one
    // partial map.
    this.executor = Executors.newFixedThreadPool(1);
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
    // The timestamp column comes first, then the subclass columns in selectColumns order, then the
    // FROM log_file_line part and the where clause.
    DbUtils.appendFormatted(builder, "{0}, ", LogColumn.TIMESTAMP.columnName());
    builder.append(String.join(", ", selectColumns()));
    DbUtils.appendFormatted(builder, " FROM {0} ", "log_file_line");
    appendWhereClause(this.query, builder);
    return builder.toString();
  }
  
  private void consume(String query)
  {
    try
    {
      try (PreparedStatement statement = this.connectionSupplier.get().prepareStatement(query); 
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
      this.done = true;
      
      this.executor.shutdown();
      // Waits for the worker so its partial map is complete before mergePartials reads it.
      this.executor.awaitTermination(10L, TimeUnit.MINUTES);
    }
    catch (Throwable t)
    {
      // On failure the worker is still released: done lets its loop end once the queue is empty,
      // and the error reaches the caller unchecked.
      this.done = true;
      this.executor.shutdown();
      throw rethrow(t);
    }
  }
  
  private Map<LocalDateTime, T> mergePartials()
  {
    Map<LocalDateTime, T> results = new HashMap();
    // Seeds an empty entry for every sampled range, so ranges that matched no rows still get a
    // row; with seven daily samples and rows on only two days, all seven days are written.
    this.ranges.forEach(r -> results.computeIfAbsent(r.getStartDate(), k -> createEntry()));
    for (Map<LocalDateTime, T> partial : this.partials) {
      for (Map.Entry<LocalDateTime, T> entry : partial.entrySet()) {
        results.computeIfAbsent(entry.getKey(), k -> createEntry())
        
          .merge(entry.getValue());
      }
    }
    return results;
  }
  
  private static <T extends TimestampedRecord<T>> List<T> sortResults(Map<LocalDateTime, T> results)
  {
    // Each record takes its map key, the range start, as its timestamp, so both the sort and the
    // inserted timestamp use the range start.
    results.forEach((a, b) -> b.setTimestamp(a));
    List<T> allResults = new ArrayList(results.values());
    allResults.sort(Comparator.comparing(TimestampedRecord::getTimestamp));
    return allResults;
  }
  
  protected abstract List<String> selectColumns();
  
  protected abstract LogLineRow readRow(ResultSet paramResultSet)
    throws SQLException;
  
  protected abstract T createEntry();
  
  protected abstract void bindEntry(PreparedStatement paramPreparedStatement, List<UserAgent> paramList, T paramT)
    throws SQLException;
  
  protected abstract int paramCount(List<UserAgent> paramList);
  
  private int insertResults(String table, List<T> results)
  {
    try
    {
      List<UserAgent> userAgents = this.query.userAgents().expandAgent(this.query.userAgent());
      // Column one is the timestamp and the rest come from paramCount; with paramCount 3 this
      // gives VALUES (?,?,?,?).
      String sql = 
        "INSERT INTO " + table + " VALUES (" + String.join(",", Collections.nCopies(paramCount(userAgents) + 1, "?")) + ")";
      this.connectionSupplier.get().setAutoCommit(false);
      int batchSize = 0;
      try (PreparedStatement statement = this.connectionSupplier.get().prepareStatement(sql))
      {
        for (T result : results)
        {
          statement.setTimestamp(1, DbUtils.toTimestamp(result.getTimestamp()));
          bindEntry(statement, userAgents, result);
          statement.addBatch();
          batchSize++;
          // Flushes and commits every 200 rows; 450 results go out as batches of 200 and 200, then
          // a final 50 after the loop.
          if (batchSize == 200)
          {
            statement.executeBatch();
            this.connectionSupplier.get().commit();
            batchSize = 0;
          }
        }
        statement.executeBatch();
        this.connectionSupplier.get().commit();
      }
      this.connectionSupplier.get().setAutoCommit(true);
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
    // The unchecked cast lets a checked exception pass out undeclared; the RuntimeException return
    // type lets callers write throw rethrow(t) so the compiler sees the branch end.
    throw (E)thrown;
  }
}
