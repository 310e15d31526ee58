package uk.co.mivotor.utils.utils;

import java.util.Optional;

import javax.annotation.Nullable;

import javafx.util.Pair;

/** Simple progress message that can be used by GUI components 
 * 
 */
public class Progress {
	private final boolean progressEnabled;
	private final String msg;
	private final float percentComplete;
	private boolean wrapMsg = true;
	private Integer current;
	private Integer total;
	private boolean cancellable = true;
	private boolean update;
	private Progress detail;

	/**
	 *
	 * @param percent to complete between 0f (0%) and 1f (100%).
	 * @param msg progress message
	 */
	public Progress(double percent, String msg) {
		// Only the upper bound is clamped; negative values pass through unchanged.
		this.percentComplete = (float) Math.min(1.0, percent);
		this.msg = msg;
		this.progressEnabled = true;
	}

	/**
	 *
	 * @param msg progress message
	 */
	public Progress(String msg) {
		// Message-only progress reports 0 and hasProgress false, so callers should check
		// hasProgress before showing a percentage.
		this.percentComplete = 0f;
		this.msg = msg;
		this.progressEnabled = false;
	}

	/**
	 * @param current items done
	 * @param total items in all; a total of zero or less counts as complete
	 * @param msg progress message
	 */
	public Progress(int current, int total, String msg) {
		this(total > 0 ? (double) current / total : 1.0, msg);
		this.current = current;
		this.total = total;
	}

	public static Progress create(String msg) {
		return new Progress(msg);
	}

	/**
	 * @return true if a progress percentage has been set
	 * 		   false if {@link Progress#Progress(String)} was used
	 */
	public boolean hasProgress() {
		return progressEnabled;
	}

	/**
	 * @return float between 0f (0%) and 1f (100%) 
	 */
	public float getProgressAsFloat() {
		return percentComplete;
	}

	/**
	 * @return int between 0 (0%) and 100 (100%) 
	 */
	public int getProgressAsInt() {
		// Truncates, so 0.999 reports 99.
		return(int) (percentComplete * 100f);
	}

	public String getMsg() {
		return msg;
	}

	public Optional<String> getMessage() {
		return Optional.ofNullable(msg);
	}

	/**
	 * @return true if the {@link #msg} should be wrapped in the GUI component
	 */
	public boolean shouldWrapMsg() {
		return wrapMsg;
	}

	/**
	 * @param wrapMsg set true if the {@link #msg} should be wrapped in the GUI component
	 * @return {@code this} for chaining setters
	 */
	public Progress setWrapMsg(boolean wrapMsg) {
		this.wrapMsg = wrapMsg;
		return this;
	}

	/**
	 * @return items done, or null when this progress was not made from a count
	 */
	@Nullable
	public Integer getCurrent() {
		return current;
	}

	/**
	 * @return items in all, or null when this progress was not made from a count
	 */
	@Nullable
	public Integer getTotal() {
		return total;
	}

	/**
	 * @return items done and items in all, or empty when this progress was not made from a count
	 */
	public Optional<Pair<Integer, Integer>> getCurrentAndTotal() {
		if (current == null || total == null) {
			return Optional.empty();
		}
		return Optional.of(new Pair<>(current, total));
	}

	/**
	 * @param cancellable false while the task may not be cancelled
	 * @return {@code this} for chaining setters
	 */
	public Progress withCancellable(boolean cancellable) {
		this.cancellable = cancellable;
		return this;
	}

	/**
	 * @param detail progress of the current sub-task, or null for none
	 * @return {@code this} for chaining setters
	 */
	public Progress withDetail(@Nullable Progress detail) {
		this.detail = detail;
		return this;
	}

	/**
	 * @return the progress of the current sub-task, shown as a second bar
	 */
	public Optional<Progress> getBarProgress() {
		return Optional.ofNullable(detail);
	}

	/**
	 * Marks this progress as an update of the task already running rather than a new task.
	 *
	 * @return {@code this} for chaining setters
	 */
	public Progress asUpdate() {
		this.update = true;
		return this;
	}

	@Override
	public String toString() {
		return "Progress [mHasProgress=" + progressEnabled + ", mPercentComplete=" + percentComplete + ", mWrapMsg=" + wrapMsg + ", mMsg=" + msg
				+ ", current=" + current + ", total=" + total + ", cancellable=" + cancellable + ", update=" + update
				+ ", detail=" + detail + "]";
	}
}
