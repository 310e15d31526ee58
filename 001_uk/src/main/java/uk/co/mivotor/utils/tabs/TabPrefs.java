/*
 * Per-tab preference record whose fields map to fixed JSON keys through Gson's SerializedName
 * annotations. The window bounds and maximised flag are fixed at construction, while the pinned
 * flag and tab index can be changed afterwards. CustomisableTab reads its dev name, pin state and
 * index from one of these objects.
 */
package uk.co.mivotor.utils.tabs;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

class TabPrefs {
	@SerializedName("devName")
	private final String devName;
	@SerializedName("x")
	private final int x;
	@SerializedName("y")
	private final int y;
	@SerializedName("width")
	private final int width;
	@SerializedName("height")
	private final int height;
	@SerializedName("isMaximised")
	private final boolean maximised;
	@SerializedName("isPinned")
	private boolean pinned;
	@SerializedName("tabIdx")
	private int tabIdx;

	TabPrefs(String devName, int x, int y, int width, int height, boolean maximised, boolean pinned) {
		this.devName = devName;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.maximised = maximised;
		this.pinned = pinned;
	}

	/**
	 * Fresh tabs start with all-zero bounds, so isUnsized reports true; tabIdx is never set by
	 * either constructor and keeps its default of 0.
	 */
	TabPrefs(String devName) {
		this(devName, 0, 0, 0, 0, false, false);
	}

	/**
	 * Only the width is checked: a stored height of 0 with a non-zero width counts as sized.
	 */
	final boolean isUnsized() {
		return width == 0;
	}

	String getDevName() {
		return devName;
	}

	final int getX() {
		return x;
	}

	final int getY() {
		return y;
	}

	final int getWidth() {
		return width;
	}

	final int getHeight() {
		return height;
	}

	final boolean isMaximised() {
		return maximised;
	}

	final boolean isPinned() {
		return pinned;
	}

	final void setPinned(boolean isPinned) {
		this.pinned = isPinned;
	}

	final int getTabIdx() {
		return tabIdx;
	}

	final void setTabIdx(int idx) {
		this.tabIdx = idx;
	}

	/**
	 * Compares every field, including the mutable pinned flag and tab index, so two objects stop
	 * being equal once either is changed with a setter.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TabPrefs)) {
			return false;
		}
		TabPrefs other = (TabPrefs) obj;
		return Objects.equals(devName, other.devName) && x == other.x && y == other.y && width == other.width && height == other.height && maximised == other.maximised
				&& pinned == other.pinned && tabIdx == other.tabIdx;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37) //
				.appendSuper(super.hashCode()) //
				.append(devName) //
				.append(x) //
				.append(y) //
				.append(width) //
				.append(height) //
				.append(maximised) //
				.append(pinned) //
				.append(tabIdx) //
				.toHashCode();
	}

	/**
	 * Produces, for example, "TabPrefs [devName:log, x:0, y:0, width:0, height:0,
	 * isMaximised:false, isPinned:false, tabIdx:0]".
	 */
	@Override
	public String toString() {
		return "TabPrefs [devName:" + devName + ", x:" + x + ", y:" + y + ", width:" + width + ", height:" + height + ", isMaximised:" + maximised + ", isPinned:"
				+ pinned + ", tabIdx:" + tabIdx + "]";
	}
}
