/*
 * Decorates another import sink so that successful completion first drops the optimised view
 * tables overlapping the project's logs date range. Every other callback is forwarded unchanged.
 * Database failures during the drop are logged and handled rather than thrown, so the delegate is
 * still told the import completed.
 */
package uk.co.mivotor.analyser.project;

import java.sql.SQLException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Passes every call to the delegate; onComplete() first invalidates the optimised views for the project's
 * current date range.
 */
public class InvalidatingImportSink implements ImportSink {

    private static final Logger LOG = LogManager.getLogger(InvalidatingImportSink.class);

    private final ImportSink delegate;
    private final Project projectData;

    public InvalidatingImportSink(ImportSink delegate, Project projectData) {
        this.delegate = delegate;
        this.projectData = projectData;
    }

    @Override
    public void onProgress(Progress crawlProgress) {
        delegate.onProgress(crawlProgress);
    }

    @Override
    public final void onCancel() {
        delegate.onCancel();
    }

    @Override
    public final void onComplete() {
        // Dropping runs before the delegate hears of completion, so any work the delegate starts
        // on completion runs after the drop attempt.
        invalidateOptimisedViews();
        delegate.onComplete();
    }

    @Override
    public final void onError(String message) {
        delegate.onError(message);
    }

    @Override
    public final void setCancellable(Cancellable cancellable) {
        delegate.setCancellable(cancellable);
    }

    private void invalidateOptimisedViews() {
        // The range is read at completion time, so it reflects the config as it stands then, not
        // when the sink was built.
        final DateRange dateRange = projectData.getConfig().getFrontEndConfig().getDateRangeConfig().getLogsDateRange();

        try {
            uk.co.mivotor.analyser.db.operations.OptimisedViewTables.dropIntersecting(projectData.getConnection(), dateRange);
        } catch (Exception e) {
            // Only SQLException is absorbed here; any other exception propagates and the
            // delegate's onComplete is then not called.
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            LOG.fatal("invalidateOptimisedViews failed {}", e, e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }


}
