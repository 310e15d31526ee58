/*
 * Wraps a project session so that saving first drops the optimised view tables that overlap the
 * logs date range from the project's configuration, then saves through the wrapped session. The
 * delegate and project are stored without null checks, so a null shows up only when a method first
 * uses it.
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
 * Forwards every call to the wrapped delegate unchanged, except save(), which first invalidates the
 * optimised views.
 */
public class ProjectDelegate implements
        ProjectSession
{
    private static final Logger LOG = LogManager.getLogger(ProjectDelegate.class);

    private final ProjectSession delegate;
    private final Project project;

    public ProjectDelegate(final ProjectSession delegate,
            final Project project)
    {
        this.delegate = delegate;
        this.project = project;
    }

    @Override public final void open(final Progress session)
    {
        this.delegate.open(session);
    }

    @Override public final void open()
    {
        this.delegate.open();
    }

    @Override public final void save()
    {
        this.invalidateOptimisedViews();
        this.delegate.save();
    }

    @Override public final void open(final String message)
    {
        this.delegate.open(message);
    }

    @Override public final void open(final Cancellable status)
    {
        this.delegate.open(status);
    }

    /**
     * The date range is read from the configuration at call time, so a changed range takes effect
     * on the next save.
     */
    private void invalidateOptimisedViews()
    {
        final DateRange dateRange =
                 project.getConfig()
                        .getFrontEndConfig()
                        .getDateRangeConfig()
                        .getLogsDateRange();
        try
        {
            uk.co.mivotor.analyser.db.operations.OptimisedViewTables.dropIntersecting(
                    this.project.getConnection(), dateRange);
        }
        catch (final Exception ex)
        {
            // Only SQLException is handled here. It is logged as fatal and passed to
            // handleSqlException, and save goes on to the delegate if that call returns. Any other
            // exception propagates, so save never reaches the delegate.
            if (!(ex instanceof SQLException sqlException))
            {
                throw ex;
            }
            LOG.fatal("invalidateOptimisedViews failed {}", ex, ex);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }
}
