/*
 * Callback run by CopyMenuItem; TreeTableCopyHandler implements it.
 */
package uk.co.mivotor.utils.bg.contextmenu;

public interface CopyAction {

	void perform();

}
