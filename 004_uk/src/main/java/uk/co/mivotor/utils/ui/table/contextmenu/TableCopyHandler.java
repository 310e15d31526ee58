/*
 * Contract for copying a table's current selection to the clipboard.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

public interface TableCopyHandler {
  void copySelectionToClipboard();
}
