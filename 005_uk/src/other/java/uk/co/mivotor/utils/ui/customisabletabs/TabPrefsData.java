/*
 * Holds one tab's saved layout: its dev name, window bounds, maximised and pinned flags, and its
 * position index. Gson reads and writes these fields directly. Only the pinned flag and the index
 * can change after construction.
 */
package uk.co.mivotor.utils.ui.customisabletabs;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
class TabPrefsData {
	
	private final String devName;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final boolean isMaximised;
	private boolean isPinned;
	private int tabIdx;
	
	TabPrefsData(String devName, int x, int y, int width, int height, boolean isMaximised
			, boolean isPinned) {
		this.devName = devName;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.isMaximised = isMaximised;
		this.isPinned = isPinned;
	}
	
	/**
	 * Every bound is zero and tabIdx keeps its default of 0, so the entry reports isUnset until it
	 * is replaced.
	 */
	TabPrefsData(String devName) {
		this(devName, 0, 0, 0, 0, false, false);
	}
	
	/**
	 * A width of 0 marks an entry that has no stored window bounds, such as one made by the
	 * one-argument constructor.
	 */
	boolean isUnset() {
		return width == 0;
	}
	
	// <editor-fold desc="Getters / Setters">
	String getDevName() {
		return devName;
	}
	int getX() {
		return x;
	}
	int getY() {
		return y;
	}
	int getWidth() {
		return width;
	}
	int getHeight() {
		return height;
	}
	boolean isMaximised() {
		return isMaximised;
	}
	boolean isPinned() {
		return isPinned;
	}
	void setIsPinned(boolean pinned) {
		isPinned = pinned;
	}
	int getTabIdx() {
		return tabIdx;
	}
	void setTabIdx(int tabIdx) {
		this.tabIdx = tabIdx;
	}
	// </editor-fold>
	
	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public boolean equals(Object o) {
		// Every field is compared, tabIdx and isPinned included, so the same tab at a new index is
		// a different entry.
		if (this == o) return true;
		if (!(o instanceof TabPrefsData)) return false;
		TabPrefsData that = (TabPrefsData) o;
		return x == that.x
				&& y == that.y
				&& width == that.width
				&& height == that.height
				&& isMaximised == that.isMaximised
				&& isPinned == that.isPinned
				&& tabIdx == that.tabIdx
				&& Objects.equals(devName, that.devName);
	}
	
	@Override
	public int hashCode() {
		// HashCodeBuilder requires both seeds to be odd. The fields appended are the same ones
		// equals compares, which keeps the two consistent.
		return new HashCodeBuilder(17, 37)
				.append(devName)
				.append(x).append(y).append(width).append(height)
				.append(isMaximised).append(isPinned).append(tabIdx)
				.toHashCode();
	}
	
	@Override
	public String toString() {
		return "TabPrefs [" +
				"devName:" + devName
				+ ", x:" + x
				+ ", y:" + y
				+ ", width:" + width
				+ ", height:" + height
				+ ", isMaximised:" + isMaximised
				+ ", isPinned:" + isPinned
				+ ", tabIdx:" + tabIdx
				+ "]";
	}
	
}
