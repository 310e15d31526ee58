/*
 * Shows two icon buttons that step the project's custom date range back and forward through a
 * HistoryList. When a project attaches, a fresh history and a NavigationHistoryListener are
 * created and the listener is attached to the date-range property. Each navigation detaches that
 * listener, applies the history entry, saves the config, refreshes the buttons and then reattaches
 * it. The buttons start disabled, and they are disabled again when the project detaches.
 */
package uk.co.mivotor.ui.javafx;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Displays previous/next buttons for navigating between states.
 */
public final class NavigationBar extends ProjectBoundItem
{
    /**
     * Navigation history; it stays null until onProjectAttached runs, and a new one is created on
     * every attach.
     */
    HistoryList state;

    private NavigationHistoryListener stateListener;

    private final Button previousButton;
    private final Button nextButton;
    private final HBox container;

    public NavigationBar(
            MainWindowController application,
            final MainWindowController owner )
    {
        super( application, owner );

        previousButton = new Button();
        nextButton = new Button();
        // Lays the two buttons out side by side with 5 pixels between them.
        container = new HBox( 5, previousButton, nextButton );

        configureButton( previousButton, (evt) -> goPrevious(), FontAwesome.Glyph.ANGLE_LEFT );
        configureButton( nextButton, (evt) -> goNext(), FontAwesome.Glyph.ANGLE_RIGHT );
        previousButton.setPrefHeight( 32 );
        nextButton.setPrefHeight( 32 );

        this.container.setAlignment( Pos.CENTER );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onProjectAttached()
    {
        state = new HistoryList();

        // The listener receives this bar, and updateButtons is package-visible so that it can be
        // called from outside this class.
        stateListener = new NavigationHistoryListener( this );

        addStateListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onProjectDetached()
    {
        previousButton.setDisable( true );
        nextButton.setDisable( true );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onConfigChanged()
    {
        // After a config change, the listener is added to the date-range property of the current
        // config.
        addStateListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Node getNode()
    {
        return container;
    }

    private void goPrevious()
    {
        // The listener is detached first, so it is not notified of the date-range change that
        // navigation itself makes.
        this.removeStateListener();

        project.getConfig().getFrontEndConfig().getDateRangeConfig().setCustomDateRange( state.back() );
        // Saves the config right away, so the date range taken from the history is persisted.
        project.saveConfig();

        this.updateButtons();

        // Reattached only after the buttons are updated, so later user changes to the date range
        // reach the listener again.
        this.addStateListener();
    }

    private void goNext()
    {
        this.removeStateListener();

        project.getConfig().getFrontEndConfig().getDateRangeConfig().setCustomDateRange( state.forward() );
        project.saveConfig();

        this.updateButtons();

        this.addStateListener();
    }

    private void addStateListener()
    {
        project.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRangeProperty()
                .addChangeListener( (ChangeListener)stateListener );
    }

    private void removeStateListener()
    {
        project.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRangeProperty().removeListener( stateListener );
    }

    /**
     * Enable the previous/next buttons depending on whether the state allows
     * going back or forward.
     */
    final void updateButtons()
    {
        // Each button is enabled only when the history has an entry in that direction.
        previousButton.setDisable( !state.hasBack() );
        nextButton.setDisable( !state.hasForward() );
    }

    private static void configureButton(
            final Button btn,
            final EventHandler<ActionEvent> evtHandler,
            final FontAwesome.Glyph icon )
    {
        btn.setText( "" );
        // Buttons start disabled and stay that way until updateButtons runs.
        btn.setDisable( true );
        btn.setOnAction( evtHandler );
        Node glyph = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph( icon,
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL );
        btn.setGraphic( glyph );
    }
}
