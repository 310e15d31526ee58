/*
 * Single-method hook taking a StateListener; each implementation decides what to do with it.
 */
package seo.spider.ui.viewstate;

public interface StateVisitor {
	void accept(StateListener listener);
}
