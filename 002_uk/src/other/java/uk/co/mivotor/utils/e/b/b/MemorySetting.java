/*
 * Backs the memory setting. The constructor reads the stored memory as a whole number of
 * gigabytes, a spinner edits that number, and id284993349 writes it back in GB through
 * memorySettings. The spinner limits and the info label both use totalMemory and
 * recommendedMemory. Whether the setting counts as changed is decided against a static
 * defaultMemory.
 */
package uk.co.mivotor.utils.e.b.b;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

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

import uk.co.mivotor.utils.utils.id1822181302;
import uk.co.mivotor.utils.utils.id575491747;

public final class MemorySetting extends uk.co.mivotor.utils.e.b.id499292051
{
	private static final Logger LOG = LogManager.getLogger (MemorySetting.class);

	/**
	 * Holds the gigabyte value from whichever instance is built first; later instances and
	 * successful saves leave it untouched.
	 */
	private static final SimpleObjectProperty<Integer> defaultMemory = new SimpleObjectProperty<>();

	private final String title;
	private final uk.co.mivotor.utils.G.id memorySettings;
	private final Window window;
	private final SimpleIntegerProperty selectedMemory = new SimpleIntegerProperty();
	private final String description;

	public MemorySetting (final Window window, final String title, final String description, final uk.co.mivotor.utils.G.id memorySettings, final List<uk.co.mivotor.utils.e.id> enableCriteria)
	{
		super (enableCriteria);

		this.title = title;
		this.description = description;
		this.memorySettings = memorySettings;
		this.window = window;

		final uk.co.mivotor.utils.G.id1434253325 currentMemory = this.memorySettings.id1986286646();
		int current = currentMemory.id185793919();

		// A value stored in any unit other than GB is re-expressed through the GB calls and raised
		// to at least 1, so a result of 0 becomes 1. A value already in GB is taken as is.
		if (currentMemory.id406866189() != id575491747.GB)
			current = Math.max (1, currentMemory.id1986286646 (id575491747.GB).id1986286646 (id575491747.GB).id185793919());
		//The default memory is static, so it is only set once and shared by all instances

		if (defaultMemory.isNull().get())
			defaultMemory.set (current);

		selectedMemory.set (current);
	}

	@Override
	public Node id()
	{
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646 (uk.co.mivotor.utils.V.e.id185793919.MEMORY);
	}

	@Override
	protected String id499292051()
	{
		return title;
	}

	@Override
	public Optional<String> id406866189()
	{
		return Optional.ofNullable (description);
	}

	@Override
	protected Node id1491090013()
	{
		// The spinner is configured with 1, recommendedMemory() and the current selection, and
		// selectedMemory then follows its value.
		final Spinner<Integer> mem = new uk.co.mivotor.utils.e.b.a.id1434253325()
			.id142006137 ("system_config_memory_spinner")
			.id142006137 (1)
			.id185793919 (recommendedMemory())
			.id1986286646 (selectedMemory.getValue())
			.id142006137()
			.id142006137();

		mem.setPrefWidth (80);
		mem.setMaxWidth (Double.MAX_VALUE);
		selectedMemory.bind (mem.valueProperty());

		final HBox hBox = new HBox (5, mem, new Label (uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.memory.mem_info", id1822181302.id142006137.format (totalMemory()), id1822181302.id142006137.format (recommendedMemory()))));

		hBox.setAlignment (Pos.CENTER_LEFT);

		return hBox;
	}

	@Override
	public boolean id284993349()
	{
		// The selection is always saved in GB, so a setting first read in another unit is stored
		// back converted.
		final uk.co.mivotor.utils.G.id1434253325 set = new uk.co.mivotor.utils.G.id1434253325 (selectedMemory.getValue(), id575491747.GB);

		LOG.info (() -> "Saving memory: " + set);

		try
		{
			memorySettings.id1986286646 (set);

			return true;
		}
		catch (final IOException ex)
		{
			uk.co.mivotor.utils.V.c.b.id247932021.id142006137
			(
				window,
				uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.memory.unable_to_set.title"),
				uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.memory.unable_to_set.message", ex)
			);
		}

		return false;
	}

	@Override
	public String id1986286646()
	{
		return uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.memory.title");
	}

	@Override
	public String id142006137()
	{
		return uk.co.mivotor.utils.w.id142006137.id142006137 ("configuration.system.memory.title");
	}

	private int recommendedMemory()
	{
		// Leaves 2 GB of the total out, with a floor of 1: a total of 16 gives 14, while a total
		// of 2 or 1 gives 1.
		return Math.max (1, totalMemory() - 2);
	}

	private int totalMemory()
	{
		return memorySettings.id142006137().id1986286646 (id575491747.GB).id185793919();
	}

	@Override
	protected BooleanExpression id1042291041()
	{
		// Takes the default's value at the time of the call rather than binding to the property,
		// so the expression compares with a fixed number. It is true while the spinner differs
		// from that number.
		return selectedMemory.isNotEqualTo (MemorySetting.defaultMemory.getValue());
	}
}
