/*
 * Runs an overview statistics load as a task through the inherited execute() and passes the
 * resulting StatsTableData to a caller-supplied consumer. One OptimisedViewResolver, built in the
 * constructor, is shared by every request, while each request gets a fresh OverviewStatsTable
 * bound to its own OverviewRequest.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.a.OverviewStatsTable;
import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

public class OverviewStatsTableRequester extends AbstractRequester {
   private final OptimisedViewResolver mStatsTable;
   private static final Logger LOG = LogManager.getLogger(OverviewStatsTableRequester.class);

   public OverviewStatsTableRequester(Supplier<Connection> connectionSupplier, TaskQueue taskRunner) {
      super(connectionSupplier, taskRunner, "OverviewStatsTableRequester");
      this.mStatsTable = new OptimisedViewResolver(connectionSupplier);
   }

   public final void request(CancelPolicy context, OverviewRequest overviewRequest, Consumer<uk.co.mivotor.ui.javafx.overview.StatsTableData> consumer) {
      StopWatch watch;
      (watch = new StopWatch()).start();
      this.execute(context, () -> {
         OverviewStatsTable statsRequest = new OverviewStatsTable(this.connectionSupplier, overviewRequest);
         uk.co.mivotor.ui.javafx.overview.StatsTableData stats = statsRequest.loadOverview(this.mStatsTable);
         LOG.info(() -> {
            return this.name + " request completed " + watch.snapshot();
         });
         // Reached only if loading returns normally; an exception skips both the log line and the
         // consumer.
         consumer.accept(stats);
      }, TaskQueue.NO_OP, "OverviewStatsTableRequester OverviewRequest");
   }
}
