/*
 * Immutable settings for one usage panel; the compact constructor replaces sources with an
 * unmodifiable copy, and List.copyOf throws on null.
 */
package uk.co.mivotor.utils.usage.panel;

import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Configures what data a usage panel displays.
 */
public record UsageConfig(
		int maxRows,
		String idPrefix,
		String title,
		String keyPrefix,
		String barColor,
		List<SourceOption> sources,
		String filterPrefix,
		UnaryOperator<String> labelFormatter
) {

	public UsageConfig {
		sources = List.copyOf(sources);
	}
}
