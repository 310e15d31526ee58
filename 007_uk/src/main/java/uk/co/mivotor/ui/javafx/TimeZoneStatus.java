/*
 * Keeps a status-bar label showing the project's time zone. On attach and on each config change,
 * it adds a change listener to the time-zone property and writes the current value. On detach, it
 * drops the project reference and shows the translated no-zone text.
 */
package uk.co.mivotor.ui.javafx;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * Updates the time zone label with the selected project time zone.
 */
public final class TimeZoneStatus extends ProjectBoundItem
{
    private final Label label;

    public TimeZoneStatus(
            MainWindow application,
            uk.co.mivotor.ui.javafx.u.ProjectContext owner )
    {
        super( application, owner );

        label = new Label();
        // Shows the no-zone text until a project is attached.
        this.label.setText( uk.co.mivotor.ui.a.Translations.translate( "label.statusbar.timezonenone" ) );
    }

    @Override
    protected final void onProjectAttached()
    {
        this.observeTimeZone();
    }

    @Override
    protected final void onProjectDetached()
    {
        // Clears the inherited project reference before resetting the label.
        this.project = null;
        this.label.setText( uk.co.mivotor.ui.a.Translations.translate( "label.statusbar.timezonenone" ) );
    }

    @Override
    protected final void onConfigChanged()
    {
        this.observeTimeZone();
    }

    @Override
    protected final Node getNode()
    {
        return this.label;
    }

    private void observeTimeZone()
    {
        // Listen for time zone changes and show the current time zone.
        project.getConfig().getFrontEndConfig().getDateRangeConfig().getTimeZoneProperty()
                .addChangeListener( (ChangeListener)(obs, oldv, newv) -> label.setText( newv.toString() ) );

        // A change listener only fires on later changes, so the current time zone is written right
        // away.
        this.label.setText( project.getConfig().getFrontEndConfig().getDateRangeConfig().getTimeZone().toString() );
    }
}
