/*
 * Adapts a FlattenedMenuNode to the Attachment interface by passing each name lookup on to the
 * node.
 */
package uk.co.mivotor.seospider.scheduler;

import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

/**
 * Wraps a menu node as an Attachment.
 */
public record WrappedTaskType(FlattenedMenuNode taskType) implements Attachment {
	@Override
	public final String getLocalizedName() {
		return this.taskType.getLocalizedName();
	}

	@Override
	public final String getDevName() {
		return this.taskType.getDevName();
	}

	@Override
	public final String getSlug() {
		// The slug is the node's English name, not its dev name.
		return this.taskType.getEnglishName();
	}
}
