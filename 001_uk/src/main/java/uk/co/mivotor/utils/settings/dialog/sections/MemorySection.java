package uk.co.mivotor.utils.settings.dialog.sections;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.G.MemorySetting;
import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.utils.BinarySizeUnit;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Settings panel for the JVM heap size, edited in whole gigabytes and applied only after a
 * restart.
 */
public final class MemorySection extends ConfigPanel {
    private static final Logger logger = LogManager.getLogger(MemorySection.class);
    /**
     * Static so it outlives each panel: it holds the allocation first seen in this run, so
     * reopening the dialog after an unrestarted save still compares against the value actually in
     * effect.
     */
    private static final SimpleObjectProperty<Integer> savedAllocation = new SimpleObjectProperty<>();

    private final String introMessage;
    private final MemorySource memoryManager;
    private final Window window;

    /**
     * Allocation in GB; bound to the spinner once createEditor runs, after which calling set on it
     * would throw.
     */
    private final SimpleIntegerProperty allocationProperty = new SimpleIntegerProperty();

    private final String userGuideLink;

    public MemorySection(Window window, String introMessage, String userGuideLink, MemorySource memoryManager,
            List<ConfigEntry> entries) {
        super(entries);
        this.introMessage = introMessage;
        this.userGuideLink = userGuideLink;
        this.memoryManager = memoryManager;
        this.window = window;
        // Allocations not stored in GB are converted and floored at 1, so a sub-gigabyte setting
        // shows as 1 rather than 0.
        final var maxAllocationFromMemoryManager = this.memoryManager.read();
        // This is the stored value in its own unit; it is used as-is only when that unit is GIB.
        final var valueInGb = maxAllocationFromMemoryManager.getValue();
        final var value = maxAllocationFromMemoryManager.getUnit() == BinarySizeUnit.GIB ? valueInGb
                : Math.max(1, maxAllocationFromMemoryManager.convertTo(BinarySizeUnit.GIB).convertTo(BinarySizeUnit.GIB).getValue());
        // Set only once per process, by the first panel built.
        if (savedAllocation.isNull().get()) {
            savedAllocation.set(value);
        }
        allocationProperty.set(value);
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.MEMORY);
    }

    @Override
    protected final String getTitle() {
        return introMessage;
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.ofNullable(userGuideLink);
    }

    @Override
    protected final Node createEditor() {
        // The spinner runs from 1 to platform memory minus 2 GB; the minimum of 1 matches the
        // floor used in the constructor.
        final var spinner = new IntegerSpinnerBuilder()
                .setElementId("system_config_memory_spinner")
                .setMin(1)
                .setMax(maxSpinnerValue())
                .setInitial(allocationProperty.getValue())
                .build()
                .getSpinner();

        // The unbounded max width lets the spinner widen past its preferred 80 pixels.
        spinner.setPrefWidth(80.0);
        spinner.setMaxWidth(Double.MAX_VALUE);

        // From here the property follows the spinner, so validate and createValidProperty see the
        // user's current choice.
        allocationProperty.bind(spinner.valueProperty());

        // The label shows platform memory and the spinner maximum, both in whole GB.
        final var box = new HBox(5.0, spinner, new Label(UiStrings.translate("configuration.system.memory.mem_info",
                NumberFormat.USER.format(platformMemoryGb()), NumberFormat.USER.format(maxSpinnerValue()))));
        box.setAlignment(Pos.CENTER_LEFT);
        return box;
    }

    @Override
    protected final BooleanBinding createValidProperty() {
        // Compares against the value captured once at startup, not the last saved one.
        return allocationProperty.isNotEqualTo(savedAllocation.getValue());
    }

    @Override
    public final boolean validate() {
        // Always saved in GB, matching the spinner's unit.
        final var setting = new MemorySetting(allocationProperty.getValue(), BinarySizeUnit.GIB);
        logger.info(() -> "Saving memory: " + setting);
        boolean result = true;
        try {
            memoryManager.write(setting);
        } catch (IOException e) {
            // A failed write keeps the old allocation; the user is warned and false is returned.
            result = false;
            // The exception is passed into the message shown to the user.
            AlertDialogs2.showAndWait(window, UiStrings.translate("configuration.system.memory.unable_to_set.title"),
                    UiStrings.translate("configuration.system.memory.unable_to_set.message", e));
        }
        return result;
    }

    @Override
    public final String getLocalizedName() {
        return UiStrings.translate("configuration.system.memory.title");
    }

    @Override
    public final String getDevName() {
        return UiStrings.translateEnglish("configuration.system.memory.title");
    }

    private int maxSpinnerValue() {
        // Leaves 2 GB for the system, never going below 1; e.g. 16 GB of platform memory gives a
        // maximum of 14, and 2 GB gives 1.
        return Math.max(1, platformMemoryGb() - 2);
    }

    private int platformMemoryGb() {
        // Converted to GIB before the value is taken, so maxSpinnerValue and the label both work
        // in whole GB.
        return memoryManager.recommended().convertTo(BinarySizeUnit.GIB).getValue();
    }
}
