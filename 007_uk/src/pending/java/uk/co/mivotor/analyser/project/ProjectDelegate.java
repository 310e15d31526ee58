package uk.co.mivotor.analyser.project;

import java.sql.SQLException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Forwards every call to the wrapped delegate unchanged, except id(), which first invalidates the
 * optimised views.
 */
public class ProjectDelegate implements
        id1162298492
{
    private static final Logger LOG = LogManager.getLogger(ProjectDelegate.class);

    private final id1162298492 delegate;
    private final Project project;

    public ProjectDelegate(final id1162298492 delegate,
            final Project project)
    {
        this.delegate = delegate;
        this.project = project;
    }

    @Override public final void id1162298492(final Progress session)
    {
        this.delegate.id1162298492(session);
    }

    @Override public final void id1162298492()
    {
        this.delegate.id1162298492();
    }

    @Override public final void id()
    {
        // Views are invalidated before the delegate is told, so the delegate never sees views
        // built for the old data.
        this.invalidateOptimisedViews();
        this.delegate.id();
    }

    @Override public final void id1162298492(final String message)
    {
        this.delegate.id1162298492(message);
    }

    @Override public final void id1162298492(final Cancellable status)
    {
        this.delegate.id1162298492(status);
    }

    /**
     * The date range comes from the project's current configuration, so only views for that range
     * are invalidated.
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
        catch (final SQLException ex)
        {
            LOG.fatal("invalidateOptimisedViews failed {}", ex, ex);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, ex);
        }
    }
}
