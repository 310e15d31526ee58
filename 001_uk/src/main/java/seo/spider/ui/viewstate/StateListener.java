/*
 * Notified with the mode-scoped config when a view is shown and when it is hidden.
 */
package seo.spider.ui.viewstate;

public interface StateListener {
	void onShow(ModeScopedConfig config);
	void onHide(ModeScopedConfig config);
}
