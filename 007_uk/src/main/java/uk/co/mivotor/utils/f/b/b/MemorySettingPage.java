package uk.co.mivotor.utils.f.b.b;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.BinarySizeUnit;
import uk.co.mivotor.utils.G.MemorySetting;
import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.W.d.b.ErrorDialogs;
import uk.co.mivotor.utils.W.e.Glyphs;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.f.LockableSetting;
import uk.co.mivotor.utils.f.b.a.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.x.Messages;

/**
 * The setting page for memory allocation to the SEO Spider.
 */
public final class MemorySettingPage extends uk.co.mivotor.utils.f.b.ConfigurationPage {

  private static final Logger LOG = LogManager.getLogger(MemorySettingPage.class);

  private final MemorySource memoryManager;
  private final Window owner;

  private final SimpleIntegerProperty selected = new SimpleIntegerProperty();
  /**
   * Static, so it is shared by every instance: the first page built in the process fixes the
   * baseline that dirty() compares against.
   */
  private static final SimpleObjectProperty<Integer> initialValue = new SimpleObjectProperty<>();

  private final String title;

  private final String helpLink;

  public MemorySettingPage(Window owner, String title, String helpLink, MemorySource memoryManager, List<LockableSetting> sections) {
    super(sections);
    this.title = title;
    this.helpLink = helpLink;
    this.memoryManager = memoryManager;
    this.owner = owner;

    // Obtain the current setting value associated with memory allocation and always allocate at least a single GiB for
    // the sake of the user interface
    int current = currentGib();

    // Set the initial value only if it has not been set before
    if (initialValue.isNull().get()) {
      initialValue.set(current);
    }
    // Set the selection to the current setting value
    selected.set(current);
  }

  @Override
  public final Node getHeaderGraphic() {
    return Glyphs.glyph(Icon.MEMORY);
  }

  @Override
  protected final String summaryText() {
    return title;
  }

  @Override
  public final Optional<String> getGuideKey() {
    return Optional.ofNullable(helpLink);
  }

  /**
   * Values not already in GiB are converted and raised to at least 1. For example, 512 MiB
   * converts to 0 GiB and is reported as 1.
   */
  private int currentGib() {
    MemorySetting current = memoryManager.read();
    int gib = current.getValue();
    if (current.getUnit() != BinarySizeUnit.GIB) {
      gib = Math.max(1, current.convertTo(BinarySizeUnit.GIB).convertTo(BinarySizeUnit.GIB).getValue());
    }
    return gib;
  }

  @Override
  protected final Node createContent() {
    var spinner = createSpinner();
    var box = new HBox(5, spinner, createMemoryLabel());
    box.setAlignment(Pos.CENTER_LEFT);
    return box;
  }

  private BooleanBinding dirtyBinding() {
    // Compares against the plain Integer read now, so later changes to initialValue do not affect
    // a binding already made.
    return selected.isNotEqualTo(initialValue.getValue());
  }

  @Override
  public final boolean validate() {
    boolean isSaved = true;
    var gib = selected.getValue();
    var info = new MemorySetting(gib, BinarySizeUnit.GIB);
    LOG.info(() -> "Saving memory: " + info);
    try {
      memoryManager.write(info);
    } catch (IOException e) {
      // On failure an error dialog is shown and false is returned so the caller knows the setting
      // was not stored.
      isSaved = false;
      ErrorDialogs.showAndWait(
          owner, Messages.getString("configuration.system.memory.unable_to_set.title"),
          Messages.getString("configuration.system.memory.unable_to_set.message", e)
      );
    }
    return isSaved;
  }

  @Override
  public final String getKey() {
    return Messages.getString("configuration.system.memory.title");
  }

  @Override
  public final String getLabel() {
    return Messages.getEnglishString("configuration.system.memory.title");
  }

  private Label createMemoryLabel() {
    int currentTotalGib = totalGib();
    int maxGib = maxGib();
    String text = Messages.getString("configuration.system.memory.mem_info",
        NumberFormat.USER.format(currentTotalGib), NumberFormat.USER.format(maxGib)
    );
    return new Label(text);
  }

  private Spinner<Integer> createSpinner() {
    var spinner = new IntegerSpinnerBuilder()
        .nodeId("system_config_memory_spinner")
        .min(1).max(maxGib()).initialValue(selected.getValue())
        .build()
        .getSpinner();
    spinner.setPrefWidth(80);
    spinner.setMaxWidth(Double.MAX_VALUE);
    // After this bind, selected follows the spinner and can no longer be set directly.
    selected.bind(spinner.valueProperty());
    return spinner;
  }

  /**
   * Obtain the maximum number of GiBs that can be allocated to the SEO Spider.
   *
   * @return maximum Gibs that can be allocated
   */
  private int maxGib() {
    // Leave 2 GiB for the rest of the system, but allow at least 1 GiB
    return Math.max(1, totalGib() - 2);
  }

  /**
   * Returns the total amount of memory in GiB.
   *
   * @return total memory
   */
  private int totalGib() {
    return memoryManager.recommended().convertTo(BinarySizeUnit.GIB).getValue();
  }

  @Override
  protected final BooleanExpression restartRequiredProperty() {
    return dirtyBinding();
  }

}
