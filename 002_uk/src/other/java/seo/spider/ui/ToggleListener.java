/*
 * Single-method callback that receives the new toggled state as a boolean.
 */
package seo.spider.ui;

public interface ToggleListener {
	void onToggle(boolean isToggled);
}
