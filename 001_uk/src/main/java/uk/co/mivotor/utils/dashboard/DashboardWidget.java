/*
 * A dashboard tile built on a StackPane: a VBox holding a header, a note line and a body, with one
 * resize handle per ResizeEdge value laid over it. The header holds the title and five buttons
 * whose actions call replaceable callbacks, which are no-ops until their setters run. Every header
 * button is hidden in presentation mode. The configure, duplicate and remove buttons also need
 * hover or a held-open header, and an unlocked widget. The open-tab button needs hover or a
 * held-open header and a callback set with setOnOpenTab. The lock button needs hover or a
 * held-open header, or a locked widget. The body is built once from the subclass's createContent
 * when ensureContent is first called. Text set with setUnavailableText hides the content, and
 * clearing that text shows it again.
 */
package uk.co.mivotor.utils.dashboard;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableBooleanValue;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.messages.UiStrings;

/** A widget shown on the Dashboard: a header with configure, duplicate, remove,
 * open-in-new-tab and lock buttons, resize handles, a subclass-built body, and an
 * optional note line beneath the header. Edit controls are shown on hover and
 * always hidden in presentation mode. */
public abstract class DashboardWidget extends StackPane
{
    /**
     * Bound to both the title label's text and its tooltip, so setTitle updates both.
     */
    private final StringProperty        title              = new SimpleStringProperty( this, "title" );
    private final BooleanProperty       presentationMode   = new SimpleBooleanProperty( this, "presentationMode", false );
    private final BooleanProperty       locked             = new SimpleBooleanProperty( this, "locked", false );
    /**
     * Lets the caller keep the header controls showing without hover; it is combined with hover in
     * hoverOrChromeHeld.
     */
    private final BooleanProperty       chromeHeldOpen     = new SimpleBooleanProperty( this, "chromeHeldOpen", false );
    /**
     * Drives every header button's visibility and the corner grip.
     */
    private final BooleanBinding        hoverOrChromeHeld  = hoverProperty().or( chromeHeldOpen );
    private final HBox                  header             = new HBox();
    private final Label                 noteLabel          = new Label();
    private final Pane                  contentPane        = new StackPane();
    /**
     * Shares the body StackPane with contentPane; the two are never visible together.
     */
    private final Label                 unavailableLabel   = new Label();

    /**
     * Keyed by edge in enum order and exposed only as an unmodifiable view.
     */
    private final Map<ResizeEdge, Region> resizeHandles = new EnumMap<>( ResizeEdge.class );

    /**
     * The no-op defaults let every button be clicked safely before its setter is called.
     */
    private Runnable              onRemove       = () -> {};
    private Runnable              onDuplicate    = () -> {};
    private java.util.function.Consumer<Node> onConfigure = n -> {};
    private java.util.function.Consumer<Boolean> onLockChanged = l -> {};
    private Runnable              onOpenTab       = () -> {};
    /**
     * Stays false until setOnOpenTab; nothing in this class sets it back.
     */
    private final BooleanProperty canOpen         = new SimpleBooleanProperty( this, "canOpen", false );

    protected DashboardWidget( final String widgetTitle )
    {
        getStyleClass().add( "dashboard-widget" );
        title.set( widgetTitle );
        Label titleLabel = new Label();
        titleLabel.getStyleClass().add( "dashboard-widget-title" );
        titleLabel.textProperty().bind( title );
        // A minimum width of 0 lets the title shrink, while the buttons keep their preferred size,
        // so the title gives way first when space is short.
        titleLabel.setMinWidth( 0 );
        /// The tooltip carries the full title, but only once the label is
        /// actually truncated.
        Tooltip titleTooltip = ControlFactory.tooltip( "" );
        titleTooltip.textProperty().bind( title );
        // prefWidth(-1) is the width the full title needs; for example, 180 needed against 120
        // available attaches the tooltip, and a wide enough label removes it. This runs on every
        // width or title change.
        InvalidationListener syncTooltip = observable ->
            titleLabel.setTooltip( titleLabel.prefWidth( -1 ) > titleLabel.getWidth() ? titleTooltip : null );
        titleLabel.widthProperty().addListener( syncTooltip );
        title.addListener( syncTooltip );

        Region headerSpacer = new Region();
        HBox.setHgrow( headerSpacer, Priority.ALWAYS );

        Button configureButton = createHeaderButton( "dashboard_widget_configure", Icon.COG, UiStrings.translate( "dashboard.widget.configure" ) );
        Button duplicateButton = createHeaderButton( "dashboard_widget_duplicate", Icon.COPY, UiStrings.translate( "dashboard.widget.duplicate" ) );
        Button removeButton    = createHeaderButton( "dashboard_widget_remove", Icon.TRASH_ALT, UiStrings.translate( "dashboard.widget.remove" ) );
        Button openTabButton   = createHeaderButton( "dashboard_widget_open_tab", Icon.EXTERNAL_LINK_ALT, UiStrings.translate( "dashboard.widget.open_tab" ) );
        duplicateButton.setOnAction( e -> onDuplicate.run() );
        removeButton.setOnAction( e -> onRemove.run() );
        openTabButton.setOnAction( e -> onOpenTab.run() );
        // The callback receives the configure button itself as its node.
        configureButton.setOnAction( e -> onConfigure.accept( configureButton ) );
        Button lockButton = createHeaderButton( "dashboard_widget_lock", Icon.UNLOCK, UiStrings.translate( "dashboard.widget.lock" ) );
        // Toggling goes through setLocked, so the listener below runs just as it does for an
        // outside call.
        lockButton.setOnAction( e -> setLocked( !locked.get() ) );
        // The listener runs only on an actual change. It swaps the icon and tooltip text, then
        // notifies onLockChanged; the UNLOCK icon set at creation matches the default unlocked
        // state.
        locked.addListener( ( o, a, b ) ->
        {
            var lockedNow = b.booleanValue();
            lockButton.setGraphic( IconFonts.iconOfSize( lockedNow ? Icon.LOCK : Icon.UNLOCK, ToolbarIconSize.EXTRA_SMALL ) );
            lockButton.setTooltip( ControlFactory.tooltip( UiStrings.translate( lockedNow ? "dashboard.widget.unlock" : "dashboard.widget.lock" ) ) );
            onLockChanged.accept( lockedNow );
        } );
        // Shared by the configure, duplicate and remove buttons: hovered or held open, and not
        // locked.
        BooleanBinding editControlsVisible = hoverOrChromeHeld.and( locked.not() );
        bindVisibility( configureButton, editControlsVisible );
        bindVisibility( duplicateButton, editControlsVisible );
        bindVisibility( removeButton, editControlsVisible );
        // The open-tab button ignores the lock and needs only hover or a held-open header, plus
        // canOpen.
        bindVisibility( openTabButton, hoverOrChromeHeld.and( canOpen ) );
        /// The lock button opts out of the shared edit visibility: locking makes
        /// the edit controls vanish, so while locked it must stay on screen to
        /// offer the way back out.
        bindVisibility( lockButton, hoverOrChromeHeld.or( locked ) );

        header.setAlignment( Pos.CENTER_LEFT );
        header.getStyleClass().add( "dashboard-widget-header" );
        header.getChildren().addAll( titleLabel, headerSpacer, configureButton, duplicateButton, removeButton, openTabButton, lockButton );

        /// Clip the content to its pane so anything larger does not spill
        /// outside it.
        Rectangle contentClip = new Rectangle();
        contentClip.widthProperty().bind( contentPane.widthProperty() );
        contentClip.heightProperty().bind( contentPane.heightProperty() );
        contentPane.setClip( contentClip );

        noteLabel.getStyleClass().add( "dashboard-widget-note" );
        // A note is managed and visible only while its text is non-empty, so an empty note takes
        // no space under the header.
        noteLabel.managedProperty().bind( noteLabel.textProperty().isNotEmpty() );
        noteLabel.visibleProperty().bind( noteLabel.managedProperty() );

        unavailableLabel.getStyleClass().add( "dashboard-widget-unavailable" );
        unavailableLabel.setWrapText( true );
        unavailableLabel.visibleProperty().bind( unavailableLabel.textProperty().isNotEmpty() );
        // Any unavailable text hides contentPane, and empty text shows it again.
        contentPane.visibleProperty().bind( unavailableLabel.visibleProperty().not() );
        StackPane bodyPane = new StackPane( contentPane, unavailableLabel );
        // The body pane takes all the vertical space left below the header and the note.
        VBox.setVgrow( bodyPane, Priority.ALWAYS );

        VBox body = new VBox( header, noteLabel, bodyPane );
        body.setFillWidth( true );

        // The body follows the widget's own size rather than the content's
        // preferred size.
        body.prefWidthProperty().bind( widthProperty() );
        body.prefHeightProperty().bind( heightProperty() );
        getChildren().add( body );

        // One handle is created for each edge, and its size follows the edge's kind.
        for ( ResizeEdge edge : ResizeEdge.values() )
        {
            Region handle;
            if ( edge == ResizeEdge.SOUTH_EAST )
            {
                // Only the south-east corner gets a visible grip. The grip appears on hover or a
                // held-open header, but it is still hidden whenever its handle is hidden.
                Label grip = new Label( "\u25E2" );
                grip.getStyleClass().add( "dashboard-widget-resize-grip-icon" );
                grip.visibleProperty().bind( hoverOrChromeHeld );
                handle = new StackPane( grip );
            }
            else
            {
                handle = new Region();
            }
            handle.getStyleClass().add( "dashboard-widget-resize-handle" );
            handle.setCursor( edge.cursor() );
            StackPane.setAlignment( handle, edge.alignment() );
            if ( edge.isCorner() )
            {
                // Corners are 14 wide; top corners are 6 high and bottom corners 14 high.
                handle.setPrefSize( 14, edge.alignment().getVpos() == VPos.TOP ? 6 : 14 );
                handle.setMaxSize( Region.USE_PREF_SIZE, Region.USE_PREF_SIZE );
            }
            else if ( edge.isVertical() )
            {
                // Side edges are a 6 px strip that stretches over the full height.
                handle.setPrefWidth( 6 );
                handle.setMaxWidth( Region.USE_PREF_SIZE );
            }
            else
            {
                // Top and bottom edges are a 6 px strip that stretches over the full width.
                handle.setPrefHeight( 6 );
                handle.setMaxHeight( Region.USE_PREF_SIZE );
            }
            /// Resizing is an edit operation: hidden in presentation mode, and
            /// hidden once locked.
            handle.visibleProperty().bind( presentationMode.not().and( locked.not() ) );
            resizeHandles.put( edge, handle );
            // Handles are added after the body, so they sit above it and receive the mouse first
            // at the edges.
            getChildren().add( handle );
        }
    }

    /// ------------------------------------------------------------------------
    /// Title
    /// ------------------------------------------------------------------------

    public final String getTitle() { return title.get(); }
    public final void setTitle( final String t ) { title.set( t ); }

    /// ------------------------------------------------------------------------
    /// Note line
    /// ------------------------------------------------------------------------

    /// Empty hides the line entirely.
    protected final void setNote( final String note ) { noteLabel.setText( note ); }

    /// Shown in place of the body while non-empty. Empty brings the body back.
    public final void setUnavailableText( final String text ) { unavailableLabel.setText( text ); }

    /// ------------------------------------------------------------------------
    /// Accessors
    /// ------------------------------------------------------------------------

    public final Node getHeader() { return header; }
    /**
     * Callers can read the handles, for example to attach resize gestures, but cannot change the
     * map.
     */
    public final Map<ResizeEdge, Region> getResizeHandles() { return Collections.unmodifiableMap( resizeHandles ); }

    /// ------------------------------------------------------------------------
    /// Mode and content
    /// ------------------------------------------------------------------------

    public final void setPresentationMode( final boolean presentation ) { presentationMode.set( presentation ); }

    /// A locked widget hides the resize handles and the remove, duplicate and
    /// configure buttons; the lock button remains.
    public final boolean isLocked() { return locked.get(); }
    public final void setLocked( final boolean lockedNow ) { locked.set( lockedNow ); }

    /// Keeps the header's controls shown as if the widget were hovered.
    public final void setChromeHeldOpen( final boolean held ) { chromeHeldOpen.set( held ); }

    public final void setOnRemove( final Runnable r ) { onRemove = r; }
    public final void setOnDuplicate( final Runnable r ) { onDuplicate = r; }
    public final void setOnConfigure( final java.util.function.Consumer<Node> c ) { onConfigure = c; }
    public final void setOnLockChanged( final java.util.function.Consumer<Boolean> c ) { onLockChanged = c; }

    /// Setting the callback also enables the open-in-new-tab header button.
    public final void setOnOpenTab( final Runnable open )
    {
        onOpenTab = open;
        // Once any callback is set, the open-tab button can appear for the rest of the widget's
        // life.
        canOpen.set( true );
    }

    /// Built on first call and reused.
    public final void ensureContent()
    {
        // A non-empty content pane means the body was already built, so createContent runs at most
        // once, as long as nothing else adds to the pane.
        if ( contentPane.getChildren().isEmpty() )
        {
            contentPane.getChildren().add( createContent() );
        }
    }

    /// ------------------------------------------------------------------------
    /// Subclass contract
    /// ------------------------------------------------------------------------

    /// The widget's body, built once by ensureContent().
    protected abstract Node createContent();

    /**
     * Subclasses reload their displayed data here.
     */
    public abstract void refresh();

    /**
     * A hook with an empty default, for subclasses that need to act when the widget is attached.
     */
    public void onAttached() {}

    /// ------------------------------------------------------------------------
    /// Internals
    /// ------------------------------------------------------------------------

    private static Button createHeaderButton( final String id, final Icon icon, final String tooltipText )
    {
        Button button = new Button();
        button.setId( id );
        button.setGraphic( IconFonts.iconOfSize( icon, ToolbarIconSize.EXTRA_SMALL ) );
        button.getStyleClass().add( "dashboard-widget-button" );
        button.setTooltip( ControlFactory.tooltip( tooltipText ) );
        // Header buttons stay out of keyboard focus traversal.
        button.setFocusTraversable( false );
        // Minimum size equal to preferred size keeps the icons from being squeezed when the header
        // narrows.
        button.setMinWidth( Region.USE_PREF_SIZE );
        button.setMinHeight( Region.USE_PREF_SIZE );
        return button;
    }

    private void bindVisibility( final Node node, final ObservableBooleanValue otherConditions )
    {
        // Presentation mode overrides every other condition, so no header control shows while it
        // is on.
        BooleanBinding visible = presentationMode.not().and( otherConditions );
        /// managed mirrors visible, so a hidden header button drops out of the
        /// HBox instead of leaving a gap.
        node.visibleProperty().bind( visible );
        node.managedProperty().bind( visible );
    }
}
