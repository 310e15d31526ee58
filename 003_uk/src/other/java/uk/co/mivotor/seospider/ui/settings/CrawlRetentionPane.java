/*
 * Builds a settings page where the user picks a crawl retention mode from a drop-down and, only
 * when CUSTOM is selected, edits a limit between 1 and 180 in a spinner. createEditor builds the
 * controls from the current values in the given StorageConfig. validate later writes the
 * selections back into that same StorageConfig, together with the data path given at construction.
 * createEditor must therefore run before validate, because validate reads the controls that
 * createEditor assigns. canApply returns false, and changedProperty returns a constant false
 * property.
 */
package uk.co.mivotor.seospider.ui.settings;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.CrawlRetentionMode;
import seo.spider.config.StorageConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.config.section.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.layout.spacing.Spacers;

public final class CrawlRetentionPane extends ConfigPanel
{

    private final StorageConfig settings;
    /**
     * Not editable on this page; validate writes it back into settings unchanged each time it
     * runs.
     */
    private final Path           dataPath;

    /**
     * Null until createEditor assigns them; validate dereferences both without checks.
     */
    private DropDown<CrawlRetentionMode> retentionModeSelector;
    private Spinner<Integer>                     memoryLimitSpinner;

    public CrawlRetentionPane(Path dataPath, StorageConfig settings, List<Lockable> lockables)
    {
        super( lockables );
        this.dataPath = dataPath;
        this.settings = settings;
    }

    @Override
    public Node getIcon()
    {
        return IconFonts.iconOf( Icon.ERASER );
    }

    @Override
    protected String getTitle()
    {
        return Messages.translate( "system.configuration.crawlretention.intro" );
    }

    @Override
    protected Node createEditor()
    {
        final Label customLabel;
        // Builds two rows spaced 10 apart. The controls are assigned inside the constructor
        // arguments so they stay reachable for the bindings and for validate. The grow spacer
        // takes the leftover width in the first row.
        VBox container = new VBox(
                10,
                new HBox(
                        10,
                        new Label( Messages.translate( "configuration.system.crawlretention.mode" ) ),
                        ( retentionModeSelector = new DropDown<>(
                                Arrays.asList( CrawlRetentionMode.values() ),
                                CrawlRetentionMode::getName
                        ) ).getNode(),
                        Spacers.grow( Priority.ALWAYS )
                ),
                new HBox(
                        10,
                        ( customLabel = new Label( Messages.translate( "configuration.system.crawlretention.custom" ) ) ),
                        ( memoryLimitSpinner = new IntegerSpinnerBuilder()
                                .setElementId( "system_config_memory_spinner" )
                                .setMin( 1 )
                                .setMax( 180 )
                                .setInitial( settings.getMemoryLimit() )
                                .build()
                                .getSpinner() )
                )
        );

        // Passes the stored retention mode to the drop-down before the CUSTOM binding below is
        // created.
        retentionModeSelector.enableItem( settings.getRetentionMode() );
        // A preferred width of 80 sets the default size, and a maximum of Double.MAX_VALUE removes
        // any upper cap on the width.
        memoryLimitSpinner.setPrefWidth( 80 );
        memoryLimitSpinner.setMaxWidth( Double.MAX_VALUE );

        // True only while the selection equals CUSTOM; a null selection yields false. For example,
        // switching from CUSTOM to any other mode disables both the label and the spinner.
        final BooleanBinding binding = Bindings.equal( CrawlRetentionMode.CUSTOM, retentionModeSelector.selectedProperty() );
        memoryLimitSpinner.disableProperty().bind( Bindings.not( binding ) );
        // The label is bound to the same condition as the spinner, so the row greys out as a unit.
        customLabel.disableProperty().bind( Bindings.not( binding ) );

        return container;
    }

    @Override
    protected boolean validate()
    {
        // Copies all three values on every validation with no checks. The memory limit is stored
        // even when the mode is not CUSTOM, and the method always reports success.
        settings.setRetentionMode( retentionModeSelector.getSelectedItem() );
        settings.setMemoryLimit( memoryLimitSpinner.getValue() );
        settings.setDataPath( this.dataPath );
        return true;
    }

    @Override
    protected boolean canApply()
    {
        return false;
    }

    @Override
    protected BooleanExpression changedProperty()
    {
        return new SimpleBooleanProperty( false );
    }

    @Override
    public Optional<String> getDescription2()
    {
        return Optional.empty();
    }

    @Override
    public String getTitleForSearch()
    {
        // Uses the same key as getDisplayName, but through translate rather than translateRaw.
        return Messages.translate( "system.configuration.crawlretention.title" );
    }

    @Override
    public String getDisplayName()
    {
        return Messages.translateRaw( "system.configuration.crawlretention.title" );
    }

}
