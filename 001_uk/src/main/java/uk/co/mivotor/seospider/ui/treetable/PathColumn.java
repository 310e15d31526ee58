/*
 * Holds the field id and translated header title that identify the tree table's path column.
 */
package uk.co.mivotor.seospider.ui.treetable;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PathColumn {
   public static final FieldId PATH_COLUMN = new FieldId("Path");
   public static final String pathTitle = Messages.translate("column.path");
}
