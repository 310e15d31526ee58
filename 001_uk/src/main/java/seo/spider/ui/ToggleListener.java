/*
 * Callback that receives the new boolean state through onToggled.
 */
package seo.spider.ui;

public interface ToggleListener
{

	void onToggled(boolean state);

}
