package uk.co.mivotor.utils.ui.customisabletabs;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.stage.Stage;

/**
 * Store the change listeners for the coords of a detached tab. This is in its own class
 * so that garbage collection can manage them appropriately through weak listeners.
 */
final class DetachedTabListeners
{
    /**
     * @see Stage#xProperty()
     */
    private final ChangeListener<Number> xListener;

    /**
     * @see Stage#yProperty()
     */
    private final ChangeListener<Number> yListener;

    /**
     * @see Stage#widthProperty()
     */
    private final ChangeListener<Number> widthListener;

    /**
     * @see Stage#heightProperty()
     */
    private final ChangeListener<Number> heightListener;

    /**
     * @see Stage#maximizedProperty()
     */
    private final ChangeListener<Boolean> maximizedListener;

    /**
     * Create a new instance.
     *
     * @param tab   the tab.
     * @param stage the stage.
     * @param prefs the prefs instance.
     */
    DetachedTabListeners(final CustomisableTab tab, final Stage stage, final TabPrefs prefs)
    {
        // The lambdas are kept in fields because the stage only holds them through weak listeners;
        // without these fields they could be collected and updates would stop.
        this.xListener = (a, b, c) -> onXChanged(tab, stage, prefs, a, b, c);
        this.yListener = (a, b, c) -> onYChanged(tab, stage, prefs, a, b, c);
        this.widthListener = (a, b, c) -> onWidthChanged(tab, stage, prefs, a, b, c);
        this.heightListener = (a, b, c) -> onHeightChanged(tab, stage, prefs, a, b, c);
        this.maximizedListener = (a, b, c) -> onMaximizedChanged(tab, stage, prefs, a, b, c);

        stage.xProperty().addListener(new WeakChangeListener<>(this.xListener));
        stage.yProperty().addListener(new WeakChangeListener<>(this.yListener));
        stage.widthProperty().addListener(new WeakChangeListener<>(this.widthListener));
        stage.heightProperty().addListener(new WeakChangeListener<>(this.heightListener));
        stage.maximizedProperty().addListener(new WeakChangeListener<>(this.maximizedListener));
    }

    /**
     * Save the metrics.
     *
     * @param tab   the tab.
     * @param stage the stage.
     * @param prefs the prefs data.
     */
    private static void saveMetrics(final CustomisableTab tab, final Stage stage,
            final TabPrefs prefs)
    {
        // Coordinates and size are truncated to whole pixels, e.g. an x of 120.7 is stored as 120.
        final TabPrefsData data = new TabPrefsData(
                tab.getDevName(),
                (int) stage.getX(),
                (int) stage.getY(),
                (int) stage.getWidth(),
                (int) stage.getHeight(),
                stage.isMaximized(),
                tab.getIsOpen());
        data.setTabIdx(tab.getIndex());
        // Each change in position, size or maximised state replaces the tab's detached data and
        // reports it to the prefs.
        tab.setDetached(data);
        prefs.detachedTabMetricsUpdated(tab);
    }

    /**
     * @see Stage#maximizedProperty()
     */
    private static void onMaximizedChanged(final CustomisableTab tab, final Stage stage,
            final TabPrefs prefs, final ObservableValue a, final Boolean b, final Boolean c)
    {
        saveMetrics(tab, stage, prefs);
    }

    /**
     * @see Stage#heightProperty()
     */
    private static void onHeightChanged(final CustomisableTab tab, final Stage stage,
            final TabPrefs prefs, final ObservableValue a, final Number b, final Number c)
    {
        saveMetrics(tab, stage, prefs);
    }

    /**
     * @see Stage#widthProperty()
     */
    private static void onWidthChanged(final CustomisableTab tab, final Stage stage,
            final TabPrefs prefs, final ObservableValue a, final Number b, final Number c)
    {
        saveMetrics(tab, stage, prefs);
    }

    /**
     * @see Stage#yProperty()
     */
    private static void onYChanged(final CustomisableTab tab, final Stage stage,
            final TabPrefs prefs, final ObservableValue a, final Number b, final Number c)
    {
        saveMetrics(tab, stage, prefs);
    }

    /**
     * @see Stage#xProperty()
     */
    private static void onXChanged(final CustomisableTab tab, final Stage stage,
            final TabPrefs prefs, final ObservableValue a, final Number b, final Number c)
    {
        saveMetrics(tab, stage, prefs);
    }
}
