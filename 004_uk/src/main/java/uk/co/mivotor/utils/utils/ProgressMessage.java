package uk.co.mivotor.utils.utils;

import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Progress of a running task with its message, as passed to progress dialogs, status bars and
 * listeners. A message may carry the progress of the current sub-task as its detail.
 */
public final class ProgressMessage {
	private final boolean determinate;
	private final double percent;
	private final String message;
	private final Integer current;
	private final Integer total;
	private boolean wrapText = true;
	private boolean cancellable = true;
	private boolean update;
	private ProgressMessage detail;

	/**
	 * @param percent complete, between 0 (0%) and 1 (100%); only the upper bound is clamped
	 * @param message progress message
	 */
	public ProgressMessage(double percent, @Nullable String message) {
		this.percent = Math.min(1.0, percent);
		this.message = message;
		this.determinate = true;
		this.current = null;
		this.total = null;
	}

	/**
	 * Message only: the progress is 0 and the message is not determinate.
	 */
	public ProgressMessage(@Nullable String message) {
		this.percent = 0.0;
		this.message = message;
		this.determinate = false;
		this.current = null;
		this.total = null;
	}

	/**
	 * @param current items done
	 * @param total items in all; a total of zero or less counts as complete
	 * @param message progress message
	 */
	public ProgressMessage(int current, int total, String message) {
		this.percent = total > 0 ? Math.min(1.0, (double) current / total) : 1.0;
		this.message = message;
		this.determinate = true;
		this.current = current;
		this.total = total;
	}

	public boolean isDeterminate() {
		return determinate;
	}

	public boolean hasProgress() {
		return determinate;
	}

	/**
	 * A time remaining can be estimated only from a determinate progress.
	 */
	public boolean canEstimateTime() {
		return determinate;
	}

	/**
	 * @return progress between 0 (0%) and 1 (100%)
	 */
	public double getPercent() {
		return percent;
	}

	/**
	 * @return progress between 0 (0%) and 1 (100%)
	 */
	public double getProgress() {
		return percent;
	}

	public Optional<String> getMessage() {
		return Optional.ofNullable(message);
	}

	/**
	 * @return items done, or null when the message was not made from a count
	 */
	@Nullable
	public Integer getCurrent() {
		return current;
	}

	/**
	 * @return items in all, or null when the message was not made from a count
	 */
	@Nullable
	public Integer getTotal() {
		return total;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	/**
	 * @param cancellable false while the task may not be cancelled
	 * @return {@code this} for chaining
	 */
	public ProgressMessage withCancellable(boolean cancellable) {
		this.cancellable = cancellable;
		return this;
	}

	/**
	 * @param detail progress of the current sub-task, or null for none
	 * @return {@code this} for chaining
	 */
	public ProgressMessage withDetail(@Nullable ProgressMessage detail) {
		this.detail = detail;
		return this;
	}

	/**
	 * @return the progress of the current sub-task, shown as a second bar
	 */
	public Optional<ProgressMessage> getBarProgress() {
		return Optional.ofNullable(detail);
	}

	/**
	 * Marks this message as an update of the task already running rather than a new task.
	 *
	 * @return {@code this} for chaining
	 */
	public ProgressMessage asUpdate() {
		this.update = true;
		return this;
	}

	@Override
	public String toString() {
		return "ProgressMessage [determinate=" + determinate + ", percent=" + percent + ", current=" + current
				+ ", total=" + total + ", update=" + update + ", cancellable=" + cancellable + ", wrapText="
				+ wrapText + ", message=" + message + ", detail=" + detail + "]";
	}
}
