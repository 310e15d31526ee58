/*
 * Builds and drives one row of the API section of the scheduling dialog. The row holds a checkbox
 * to use the API, a cog button that opens a settings popover for enabled APIs, a status pane and
 * an error label. The constructor only lays out the row and stores the bindings in the initializer
 * Action, so the checkbox drives nothing until that Action is called. Pressing the cog runs
 * reconnectIfNeeded, which may first apply stored options on a per-row background executor behind
 * a progress dialog. It then shows a popover whose hiding writes the entered account back to the
 * task data. Subclasses supply the content, value, selectability and option handling.
 */
package uk.co.mivotor.seospider.scheduler.account;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Manages the row which shows an API on the scheduling dialog.
 *
 * @param <T> the account configuration type of the API
 */
public abstract class ApiNodePanel<T>
{
	private static final Logger LOG = LogManager.getLogger( ApiNodePanel.class );
	/**
	 * Single-thread executor named after the API; only applyOptions runs on it, so reconnect
	 * attempts from this row run one after another.
	 */
	private final Executor executor;
	protected final ApiTaskData<T> node;
	protected final SpiderConfig options;
	protected final ApiManager apiNode;
	protected final Action initializer;
	private final Button settingsButton;
	private final HBox row = new HBox( 5 );
	private final ApiStatusPane<T> valueHolder;
	private Window owner;

	protected ApiNodePanel( final Window owner, final ApiTaskData<T> n,
	                        final PropertyBinder binder, final SpiderConfig options,
	                        final ApiManager apiNode )
	{
		executor =
		Executors.newSingleThreadExecutor( new NamedThreadFactory( "Scheduling tab API node " + n.getApi() ) );

		this.owner = owner;
		node = n;
		this.options = options;
		this.apiNode = apiNode;
		final ButtonBuilder buttonBuilder;
		buttonBuilder = new ButtonBuilder();
		settingsButton =
        buttonBuilder
        .id( ElementIds.schedulerApiNodeConfigureButton( node.getApi() ) )
        .graphic( Icon.COG )
        .eventHandler( this::reconnectIfNeeded )
        .build();

		final CheckBox apiCheckBox = new CheckBox( n.getApi().getName() );
		apiCheckBox.setId( ElementIds.schedulerApiNodeCheckbox( n.getApi() ) );
		// Only enabled APIs get the 200px checkbox width and, further down, the settings button;
		// disabled APIs show just the checkbox, status pane and label.
		if( n.getApi().isEnabled() )
		{
			apiCheckBox.setPrefWidth( 200 );
		}
		apiCheckBox.setSelected( n.getUseApi() );
		apiCheckBox.setTooltip( ControlFactory.tooltip( Messages.translate( "scheduling.apiopts.tooltip" ) ) );
		valueHolder = new ApiStatusPane<>( node );
		final Label label = new Label();
		label.setId( ElementIds.schedulerApiNodeConfigureErrorLabel( n.getApi() ) );
		// The label mirrors the status pane's message, so errors appear beside the row.
		valueHolder.messageProperty()
		           .addListener( ( observable, oldValue, newValue ) -> label.setText( newValue ) );
		row.setAlignment( Pos.CENTER_LEFT );
		row.setPrefHeight( 30 );
		row.getChildren().add( apiCheckBox );
		if( n.getApi().isEnabled() )
		{
			row.getChildren().add( settingsButton );
		}
		row.getChildren().add( valueHolder.getPane() );
		row.getChildren().add( label );

		// Once called, useApi is bound to the checkbox and can no longer be set directly, and the
		// cog is disabled while the box is unchecked.
		initializer =
        () ->
        {
	        n.useApiProperty().bind( apiCheckBox.selectedProperty() );
	        settingsButton.disableProperty().bind( apiCheckBox.selectedProperty().not() );

	        // While the API is used, the status pane is bound to the subclass's label function
	        // through the binder, and it is unbound otherwise. This runs once for the current
	        // state and again on every checkbox change.
	        final Consumer<Boolean> settingsBinder =
	        ( b ) ->
	        {
		        if( Boolean.TRUE.equals( b ) )
		        {
			        binder.bindValue( valueHolder, getNodeProperty() );
		        }
		        else
		        {
			        binder.unbind( valueHolder );
		        }
	        };
	        settingsBinder.accept( n.getUseApi() );
	        apiCheckBox.selectedProperty()
	                   .addListener( ( observable, oldValue, newValue ) -> settingsBinder
			                   .accept( newValue ) );
        };
	}

	/**
	 * Wraps popover content in a padded 550 by 400 pane with the popover style class.
	 * receivedValidHolder is bound to the inverse of valid, so it is true exactly while the
	 * content is invalid and cannot be set directly afterwards.
	 */
	protected static Node createPopoverPane( final Node content, final ReadOnlyBooleanProperty valid,
	                                         final BooleanProperty receivedValidHolder )
	{
		final BorderPane borderPane;
		borderPane = new BorderPane( content );
		borderPane.setPadding( new Insets( 10 ) );
		borderPane.setPrefSize( 550, 400 );
		borderPane.getStyleClass().add( "popover-content" );
		borderPane.setId( JavaFxIds.fromUserFacingString( "scheduler_apinode_popover_content" ) );

		receivedValidHolder.bind( valid.not() );

		return borderPane;
	}

	/**
	 * A convenience access point for the children of this component
	 */
	protected final Node getRow()
	{
		return row;
	}

	protected abstract LabelFunction<ApiTaskData<T>> getNodeProperty();

	/**
	 * Creates the content of the settings popover
	 */
	protected abstract Node createContent( BooleanProperty apiValidHandler );

	/**
	 * Returns the account configuration entered in the popover
	 */
	protected abstract T getValue();

	/**
	 * Called on the background executor from reconnectIfNeeded; any exception it throws is logged
	 * and shown in an alert.
	 */
	protected abstract void applyOptions();

	/**
	 * When false, hiding the popover clears the account config instead of storing getValue().
	 */
	protected abstract boolean isSelectable();

	private void reconnectIfNeeded()
	{
		// opens the settings popover and stores the entered account once it is hidden
		final Action reconnectAction =
        () ->
        {
	        // Runs when the popover hides: a selectable panel stores its entered value, otherwise
	        // the account config becomes null, and the status pane is refreshed in both cases.
	        final Action saveAndRefresh =
	        () ->
	        {
		        if( isSelectable() )
		        {
			        node.setAccountConfig( getValue() );
		        }
		        else
		        {
			        node.setAccountConfig( null );
		        }
		        valueHolder.refresh();
	        };

	        final var popOver = new uk.co.mivotor.utils.ui.components.PopOver();
	        // The popover's auto-hide property is handed to the content as its validity handler.
	        popOver.setContentNode( createContent( popOver.autoHideProperty() ) );
	        popOver.setArrowLocation( PopOver.ArrowLocation.BOTTOM_CENTER );
	        // The listener fires saveAndRefresh on the first hide and then detaches, so each
	        // opening saves once.
	        popOver.showingProperty().addListener( new DeselectListener( this, saveAndRefresh ) );
	        popOver.show( settingsButton );
        };

		// a used, valid but not selectable account has its options applied in the background first
		final boolean reconnectNeeded = node.getUseApi() && node.hasAccountConfig() && !isSelectable() &&
		                                valueHolder.validProperty().get();

		if( reconnectNeeded )
		{
			final ProgressDialog dialog = new ProgressDialog( owner,
					Messages.translate( "scheduling.startopts.dialog.reconnecting.title" ) );
			dialog.show( new Progress( Messages.translate( "scheduling.startopts.dialog.reconnecting.message" ) ) );
			// applyOptions runs off the FX thread, and the error alert and the dialog close are
			// both sent back with Platform.runLater. The close is queued after any alert, so the
			// popover still opens after a failure.
			executor.execute( () ->
					{
						try
						{
							applyOptions();
						}
						catch( Exception exception )
						{
							LOG.warn( exception, exception );
							Platform.runLater( () ->
							                   {
								                   final String msg =
								                   Messages.translate( "scheduling.startopts.dialog.error.reconnecting", exception );
								                   AlertDialogs.showAndWait( owner,
										                   Messages.translate( "scheduling.startopts.dialog.error" ),
										                   msg, new ButtonType[0] );
							                   } );
						}
						Platform.runLater( () ->
								           {
									           dialog.close();
									           reconnectAction.call();
								           } );
					}
			                 );
		}
		else
		{
			reconnectAction.call();
		}
	}
}
