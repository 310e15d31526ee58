/*
 * Builds a BorderPane with a recent-projects list on the left and a dashed drop area in the
 * centre, which accepts dragged files or loads bundled demo data. Dropped files are passed to
 * importFiles on the FX thread, unless the first one is a project file, which goes to
 * context.saveFile instead. Demo data goes through tryImport; when no project is open, it stores
 * the files as pending and calls context.refresh, and importPendingFiles delivers them later. The
 * recents list follows the workspace's recent entries, and choosing an entry opens it or forgets
 * it if its path no longer exists. Subclasses supply the demo resource name and the import target.
 */
package uk.co.mivotor.ui.javafx;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.VBox;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.tools.Borders;

/**
 * Panel that displays data import information on the main window.
 */
public abstract class ProjectDropPane implements uk.co.mivotor.utils.W.i.ThemeListener
{
    private static final Logger LOG = LogManager.getLogger( ProjectDropPane.class );
    /**
     * A single static tracker shared by all instances; it logs the link text for demo clicks and a
     * fixed label for drops.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction DRAG_DROP_TRACKER = new uk.co.mivotor.utils.F.a.UserInteraction(
            "Drag & Drop" );

    protected final MainWindow context;

    private final uk.co.mivotor.ui.javafx.u.ProjectContext owner;
    private final String hyperlinkKey;
    /**
     * Receives the drag events; it is a separate node from the placeholder that getNode returns.
     */
    private final Node dropTarget;

    /**
     * Set by queueFiles while no project is open. importPendingFiles clears it after importing,
     * and showRecents discards it.
     */
    private List<File> pendingFiles;

    private final String title;
    private final String details;
    private final String linkText;
    private final BorderPane placeholder;

    /**
     * Backs the recents ListView; refreshRecents replaces all of its contents.
     */
    private final ObservableList<String> recentProjects;

    protected ProjectDropPane(
            final Node target,
            final MainWindow application,
            final uk.co.mivotor.ui.javafx.u.ProjectContext owner,
            final String hyperlinkKey,
            Consumer<uk.co.mivotor.utils.W.i.ThemeListener> initializer,
            final String title,
            final String details,
            final String linkText )
    {
        this.dropTarget = target;
        this.context = application;
        this.owner = owner;
        this.hyperlinkKey = hyperlinkKey;

        this.recentProjects = FXCollections.observableArrayList();

        this.title = title;
        this.details = details;
        this.linkText = linkText;

        this.placeholder = new BorderPane();
        this.placeholder.setId( "dnd-placeholder" );

        // Starts with the recents list visible.
        layout( true );

        // Hands this pane to the caller-supplied initializer as a ThemeListener.
        initializer.accept( this );

        // @formatter:off
        this.dropTarget.setOnDragOver( (event) -> this.onDragOver( event ) );
        this.dropTarget.setOnDragDropped( (event) -> this.onDragDropped( event ) );
        // @formatter:on
        this.owner.workspace().addListener( this::refreshRecents );
    }

    /**
     * Consume any files that had been pending before the project was fully
     * opened.
     */
    public void importPendingFiles()
    {
        // Does nothing when no files are pending; clearing the list afterwards means a second call
        // does not import the same files again.
        if ( pendingFiles != null )
        {
            importFiles( pendingFiles );

            pendingFiles = null;
        }
    }

    /**
     * @return the drop target node.
     */
    public final Node getNode()
    {
        // Returns the placeholder BorderPane, not the drop target passed to the constructor.
        return placeholder;
    }

    /**
     * Shift the layout to a state with no recents list.
     */
    public final void hideRecents()
    {
        this.layout( false );
    }

    /**
     * Shift the layout to a state with the recents list, dropping any pending
     * files.
     */
    public final void showRecents()
    {
        // Pending files are dropped, so a later importPendingFiles call does nothing.
        this.pendingFiles = null;
        this.layout( true );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onThemeChanged(
            uk.co.mivotor.utils.W.i.Theme theme )
    {
        String css = uk.co.mivotor.utils.W.f.b.ThemeResources.resourceUrl( theme );

        // Clearing before adding leaves exactly one theme stylesheet on the placeholder.
        placeholder.getStylesheets().clear();
        placeholder.getStylesheets().add( css );
    }

    /**
     * Callback for getting the demo data resource name.
     *
     * @return the name of the data resource.
     */
    protected abstract String getDemoResourceName();

    /**
     * Callback for importing files into the relevant UI subsystem.
     *
     * @param files the files to import
     */
    protected abstract void importFiles(
            List<File> files );

    /**
     * Create a demo file.
     *
     * @return the demo {@link File}.
     */
    private File createDemoFile()
    {
        // On IOException the error dialog is shown and output is returned as it stands: still null
        // if createTempFile itself failed.
        File output = null;
        try
        {
            String dataName = getDemoResourceName();
            InputStream resourceStream = getClass().getClassLoader().getResourceAsStream( dataName );

            // The temp file keeps the resource's extension; for example, a resource named
            // sample.csv gives a file named demo followed by random characters and .csv in the
            // product temp directory.
            output = Files.createTempFile( owner.productDirs().getTempDir(), "demo",
                    "." + FilenameUtils.getExtension( dataName ) ).toFile();

            uk.co.mivotor.utils.z.FileHelper.copyStreamToFile( resourceStream, output );
        }
        catch (IOException ioex)
        {
            LOG.warn( () -> "IOException in doGetDemoFile: " + ioex, ioex );

            showDemoError();
        }

        return output;
    }

    /**
     * Layout the drop target and recents area.
     *
     * @param mustShowRecentsView if true, the left of the pane displays the
     *        recents list.
     */
    private void layout(
            final boolean mustShowRecentsView )
    {
        // Without recents, an empty VBox fills the left region.
        Node recentsView = mustShowRecentsView ? createRecentsView() : new VBox();
        // The drop area is rebuilt on every layout call, so a new hyperlink and a new click
        // handler are created each time.
        Node dropPlaceholder = createDropPlaceholder();

        this.placeholder.setLeft( recentsView );
        this.placeholder.setCenter( dropPlaceholder );
    }

    /**
     * @return a node with a drop target and some text indicating what can be
     *         dropped.
     */
    private Node createDropPlaceholder()
    {
        Label placeholderLabel = new Label( this.title );
        placeholderLabel.setId( "dnd-label" );
        Label loadDemoLabel = new Label( this.details );
        loadDemoLabel.setId( "dnd-details-label" );

        Hyperlink loadDemoHL = new Hyperlink( this.linkText );
        loadDemoHL.setId( uk.co.mivotor.ui.UiIds.demoLogImportId( this.hyperlinkKey ) );
        loadDemoHL.setOnMouseClicked( (event) -> {
            DRAG_DROP_TRACKER.logAction( this.linkText );
            // The demo file is wrapped in a one-element list and goes through tryImport, so it is
            // queued when no project is open.
            tryImport( Arrays.asList( createDemoFile() ) );
            // Resets the visited state so the link does not keep the visited look after a click.
            loadDemoHL.setVisited( false );
        } );

        VBox dropArea = new VBox();
        dropArea.setAlignment( Pos.CENTER );
        dropArea.getChildren().add( placeholderLabel );
        dropArea.getChildren().add( loadDemoLabel );
        dropArea.getChildren().add( loadDemoHL );

        // Wraps the drop area in a dashed border 4 pixels thick.
        Node container = Borders.wrap( dropArea )
                .lineBorder()
                .strokeStyle( BorderStrokeStyle.DASHED )
                .thickness( 4 )
                .buildAll();

        return container;
    }

    /**
     * @return a UI with access to recent projects
     */
    private Node createRecentsView()
    {
        // Fills the list before the view is built; the fill itself is deferred to the FX thread by
        // refreshRecents.
        refreshRecents();

        ListView<String> recentProjectsView = new ListView<>( this.recentProjects );
        recentProjectsView.getSelectionModel().selectedItemProperty().addListener( (obs, old, t1) -> {
            // The selected item becomes null when the selection is cleared, for example when
            // refreshRecents empties the list, and that case is ignored.
            if ( t1 == null )
            {
                return;
            }

            if ( projectExists( t1 ) )
            {
                // Selecting an existing entry opens it at once; there is no separate confirm step.
                owner.stateMachine().openProject( t1 );
            }
            else
            {
                // For a missing location, the user is warned, the entry is forgotten in the
                // workspace and the list is reloaded, so the stale entry disappears.
                this.showMissingProjectWarning();
                owner.workspace().forget( t1 );
                this.refreshRecents();
            }
        } );
        recentProjectsView.setId( "recents" );

        Label recentLabel = new Label( uk.co.mivotor.ui.a.Translations.translate( "table.placeholder.recentprojects" ) );
        recentLabel.setId( "recents-header" );

        BorderPane recentsContainer = new BorderPane();
        recentsContainer.setTop( recentLabel );
        recentsContainer.setCenter( recentProjectsView );

        Node container = Borders.wrap( recentsContainer )
                .lineBorder()
                .strokeStyle( BorderStrokeStyle.SOLID )
                .thickness( 1 )
                .buildAll();

        return container;
    }

    /**
     * @param path the recent project entry
     * @return true if the project location exists.
     */
    private boolean projectExists(
            final String path )
    {
        // Returns false without touching the file system when the workspace has no path for the
        // entry.
        String projectPath = owner.workspace().pathFor( path );
        boolean exists = false;
        if ( projectPath != null )
        {
            exists = Files.exists( Path.of( owner.workspace().pathFor( path ) ) );
        }
        return exists;
    }

    /**
     * If no project is open, queue the files and start a new demo project
     * (unless one is already being created).
     *
     * @param files the files to import
     * @return true if the data can be imported in the current context
     */
    private boolean queueFiles(
            List<File> files )
    {
        boolean shouldImport = true;
        // Import is allowed only when the context already holds a project.
        if ( context.projectProperty().get() == null )
        {
            shouldImport = false;
            // With no project and a context that is not loaded, the files are queued and a refresh
            // is started; if the context is already loaded, the files are neither imported nor
            // queued.
            if ( !context.isLoaded() )
            {
                LOG.info( "Creating new demo project" );
                pendingFiles = files;
                context.refresh();
            }
        }
        return shouldImport;
    }

    /**
     * @param files the files to import
     */
    private void tryImport(
            List<File> files )
    {
        // Any exception from queueing or importing is logged and reported in the demo error
        // dialog, so it does not reach the click handler.
        try
        {
            if ( ( files != null ) && queueFiles( files ) )
            {
                this.importFiles( files );
            }
        }
        catch (Exception ex)
        {
            LOG.warn( () -> "Exception creating a new project: " + ex, ex );

            showDemoError();
        }
    }

    /**
     * Handler for drag over events.
     *
     * @param dragEvt the event.
     */
    private void onDragOver(
            final DragEvent dragEvt )
    {
        // data is dragged over the target
        Dragboard dragboard = dragEvt.getDragboard();
        // Drags that start on the drop target itself, and drags without files, are not accepted;
        // file drags are accepted as COPY only.
        if ( ( dragEvt.getGestureSource() != dropTarget ) && dragboard.hasFiles() )
        {
            dragEvt.acceptTransferModes( TransferMode.COPY );
        }

        dragEvt.consume();
    }

    /**
     * Handler for drag dropped events.
     *
     * @param dragEvt the event.
     */
    private void onDragDropped(
            final DragEvent dragEvt )
    {
        // data is dropped over the target
        boolean success = false;
        Dragboard dragboard = dragEvt.getDragboard();
        if ( ( dragEvt.getGestureSource() != dropTarget ) && dragboard.hasFiles() )
        {
            DRAG_DROP_TRACKER.logAction( "Drag/drop files" );

            success = true;
            // Only dropped files that exist are kept; success is still true when none are left, so
            // the drop reports completed.
            List<File> importFiles = dragboard.getFiles().stream().filter( File::exists ).toList();

            LOG.info( "Files: {}", importFiles );

            if ( !importFiles.isEmpty() )
            {
                // Only the first file decides the path; if it is a project file, the other dropped
                // files are ignored.
                File projectFile = importFiles.getFirst();
                boolean isProjectFile = FilenameUtils.isExtension( projectFile.getName(),
                        ".logfileanalyser".substring( 1 ) );
                if ( isProjectFile )
                {
                    // Both branches run later on the FX thread, so the handler can finish the drop
                    // before any loading work starts.
                    Platform.runLater( () -> {
                        context.saveFile( projectFile );
                    } );
                }
                else
                {
                    Platform.runLater( () -> {
                        // Dropped files go straight to importFiles, without the project check that
                        // tryImport applies to demo data.
                        this.importFiles( importFiles );
                    } );
                }
            }
        }
        dragEvt.setDropCompleted( success );

        dragEvt.consume();
    }

    /**
     * Refresh the "recents" view.
     */
    private void refreshRecents()
    {
        // Runs on the FX thread because recentProjects backs a ListView; clear followed by addAll
        // replaces the whole list.
        Platform.runLater( () -> {
            recentProjects.clear();
            recentProjects.addAll( owner.workspace().getRecentWorkspaces() );
        } );
    }

    private void showDemoError()
    {
        // Modal error dialog; showAndWait blocks until the user presses OK.
        uk.co.mivotor.utils.W.d.b.ErrorDialogs.create(
                context.getStage(),
                uk.co.mivotor.ui.a.Translations.translate( "error" ),
                uk.co.mivotor.ui.a.Translations.translate(
                        "demoimport.error.content" ) )
                .button( ButtonType.OK )
                .styleClass(
                        uk.co.mivotor.ui.a.Translations.translate(
                                "demoimport.error.heading" ) )
                .showAndWait();
    }

    private void showMissingProjectWarning()
    {
        // Modal warning that the chosen recent project no longer exists.
        uk.co.mivotor.utils.W.d.b.WarningDialogs.create(
                this.context.getStage(),
                uk.co.mivotor.ui.a.Translations.translate(
                        "warning" ),
                uk.co.mivotor.ui.a.Translations.translate( "dialog.projects.project_not_exists" ) )
                .button( ButtonType.OK )
                .showAndWait();
    }
}
