package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import uk.co.mivotor.utils.dashboard.GridSpan;

/**
 * One placed widget on the dashboard grid: its instance id, widget type, placement and typed
 * configuration. Immutable.
 *
 * <p>Two placements of the same type are told apart by {@link #instanceId()}. A blank title
 * override means "no override".
 *
 * @param instanceId identity for this placement, never {@code null} or blank
 * @param widgetType which widget kind this block is
 * @param placement the grid span the block occupies
 * @param locked whether the block is locked
 * @param titleOverride user-set display title, blank when none is set
 * @param segment the block's own segment, or {@code 0} for none
 * @param config the block's typed payload
 */
public record WidgetInstance(
	@SerializedName("instance_id") String instanceId,
	@SerializedName("widget_type") WidgetTypeId widgetType,
	@SerializedName("placement") GridSpan placement,
	@SerializedName("locked") boolean locked,
	@SerializedName("title_override") String titleOverride,
	@SerializedName("segment") int segment,
	@SerializedName("config") WidgetConfig config
) {

	/** Canonical constructor: assigns a fresh instance id when the supplied one is
	 *  {@code null} or blank, and normalises a {@code null} title override to blank. */
	public WidgetInstance(String instanceId, WidgetTypeId widgetType, GridSpan placement,
			boolean locked, String titleOverride, int segment, WidgetConfig config) {
		// Every null or blank id gets its own random UUID. This means two blank-id constructions
		// never share an identity, which withNewInstance relies on.
		String normalizedId = (instanceId == null || instanceId.isBlank())
			? UUID.randomUUID().toString()
			: instanceId;
		// Normalising null here lets hasTitleOverride call isBlank with no null check.
		String normalizedTitle = titleOverride == null ? "" : titleOverride;
		this.instanceId = normalizedId;
		this.widgetType = widgetType;
		this.placement = placement;
		this.locked = locked;
		this.titleOverride = normalizedTitle;
		this.segment = segment;
		this.config = config;
	}

	/** Convenience factory: an unlocked block of {@code inType} carrying {@code inConfig}. */
	public static WidgetInstance create(WidgetTypeId inType, GridSpan inPlacement, WidgetConfig inConfig) {
		// A null id draws a fresh UUID. Segment 0 means the block has no segment of its own.
		return new WidgetInstance(null, inType, inPlacement, false, "", 0, inConfig);
	}

	/** {@code true} when the user has set an explicit display title. */
	public boolean hasTitleOverride() {
		return !titleOverride.isBlank();
	}

	/**
	 * {@code true} when the block carries a type, placement and config, the config is the variant
	 * that type requires, and the config itself is usable.
	 */
	public boolean isUsable() {
		// The null checks must come first: getConfigClass and isInstance would otherwise
		// dereference null. isInstance rejects a config of the wrong variant, such as a count
		// config on a chart type.
		return widgetType != null && placement != null && config != null
			&& widgetType.getConfigClass().isInstance(config)
			&& config.isUsable();
	}

	/** Returns a copy moved/resized to {@code inPlacement}, preserving identity and config. */
	public WidgetInstance withPlacement(GridSpan inPlacement) {
		return new WidgetInstance(instanceId, widgetType, inPlacement, locked, titleOverride, segment, config);
	}

	/** Returns a copy with the lock set to {@code inLocked}, preserving all other fields. */
	public WidgetInstance withLocked(boolean inLocked) {
		return new WidgetInstance(instanceId, widgetType, placement, inLocked, titleOverride, segment, config);
	}

	/** Returns a copy with the title override set to {@code inTitle}, preserving all other fields. */
	public WidgetInstance withTitleOverride(String inTitle) {
		// A null inTitle is normalised to blank, which clears the override.
		return new WidgetInstance(instanceId, widgetType, placement, locked, inTitle, segment, config);
	}

	/**
	 * Returns an unlocked copy carrying a fresh instance id at {@code inPlacement}, preserving the
	 * type, title, segment and config.
	 */
	public WidgetInstance withNewInstance(GridSpan inPlacement) {
		// Passing a null id forces a fresh UUID, so the copy is a distinct placement. The lock is
		// dropped as well.
		return new WidgetInstance(null, widgetType, inPlacement, false, titleOverride, segment, config);
	}

	/** Returns a copy carrying {@code inConfig} as its payload, preserving identity and placement. */
	public WidgetInstance withConfig(WidgetConfig inConfig) {
		return new WidgetInstance(instanceId, widgetType, placement, locked, titleOverride, segment, inConfig);
	}

	/**
	 * Returns a copy carrying segment {@code inSegment}, or {@code 0} for none.
	 */
	public WidgetInstance withSegment(int inSegment) {
		return new WidgetInstance(instanceId, widgetType, placement, locked, titleOverride, inSegment, config);
	}

	/** {@code true} when the block has its own segment. */
	public boolean hasOwnSegment() {
		// Any non-zero value counts as a segment of its own, including negatives.
		return segment != 0;
	}
}
