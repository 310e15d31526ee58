/*
 * Holds the field id and translated header title that identify the tree table's child URL count
 * column.
 */
package uk.co.mivotor.seospider.ui.treetable;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class ChildCountColumn {
   public static final FieldId CHILD_COUNT_COLUMN = new FieldId("Child URL Count");
   public static final String childCountTitle = Messages.translate("column.urls");
}
