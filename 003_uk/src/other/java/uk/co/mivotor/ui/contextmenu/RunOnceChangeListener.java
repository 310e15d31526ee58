/*
 * Change listener used to export a details tab's view once a boolean property changes. It removes
 * itself on the first notification it receives. It then schedules work on the JavaFX thread that
 * looks up the tab's current view option, closes the progress dialog and passes the option's
 * results to the export chooser.
 */
package uk.co.mivotor.ui.contextmenu;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import seo.spider.ui.DetailsTab;
import seo.spider.ui.DetailsViewModel;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.ViewOption;

import uk.co.mivotor.utils.V.c.progress.ProgressDialog;

// Detaches itself on the first change, then closes the progress dialog and exports the tab's view
final class RunOnceChangeListener
    implements ChangeListener<Boolean>
{
    /**
     * All five fields are set only in the constructor and are read later, when the listener fires.
     */
    private DetailsViewModel view;
    private DetailsTab       tab;
    private ProgressDialog   progress;
    private String           tabName;
    private ExportLocationChooser chooser;

    RunOnceChangeListener(final DetailsViewModel view,
                          final DetailsTab tab,
                          final ProgressDialog progress,
                          final ExportLocationChooser chooser,
                          final String tabName)
    {
        this.view = view;
        this.tab = tab;
        this.progress = progress;
        this.chooser = chooser;
        this.tabName = tabName;
    }

    /**
     * Any change fires it, whether the new value is true or false, because newValue is never
     * inspected.
     */
    @Override
    public final void changed(final ObservableValue<? extends Boolean> observable,
                            final Boolean oldValue,
                            final Boolean newValue)
    {
        // Removing the listener before doing anything means a second change cannot start a second
        // export.
        observable.removeListener(this);
        Platform.runLater(() ->
                          {
                              // The view option is looked up inside runLater, so it reflects the
                              // tab's view key at run time, not at registration time.
                              final ViewOption option = view.getOption(tab.getViewKey());
                              // The progress dialog is closed before the export starts, so it does
                              // not sit on top of anything the chooser shows.
                              progress.close();
                              // The tab name is used for three separate arguments of exportView.
                              chooser.exportView(option.getResults(), tabName, tabName, tabName, option.getKey());

                          });
    }
}
