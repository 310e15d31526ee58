package uk.co.mivotor.utils.usage.panel;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.layout.Region;
import javafx.stage.Window;

import uk.co.mivotor.utils.a.a.UsageEvent;

/**
 * An entry with a title, tooltip and a factory for its content.
 */
public record UsageMenuEntry(
		String title,
		String tooltip,
		Supplier<Region> contentFactory,
		String footer,
		UsageEvent defaultPeriod,
		String helpUrl,
		UsageConfig config,
		List<UsageConfig> configs,
		Consumer<Window> onOpen
) {

	/**
	 * Copies into an immutable list; a null configs list or any null element throws
	 * NullPointerException.
	 */
	public UsageMenuEntry {
		configs = List.copyOf(configs);
	}
}
