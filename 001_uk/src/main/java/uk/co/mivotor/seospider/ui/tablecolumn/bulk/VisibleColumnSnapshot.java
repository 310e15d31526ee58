/*
 * Captures the table's visible leaf columns at construction, together with each column's display
 * name, found through the rule builder from the FieldId in its user data.
 */
package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumnBase;

import seo.spider.ui.ConfigActionItem;
import seo.spider.ui.table.SpiderTable;

import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.utils.fields.FieldId;

final class VisibleColumnSnapshot extends ConfigActionItem {

    VisibleColumnSnapshot(SpiderTable table, RuleBuilder ruleBuilder) {
        // Both lists follow visible column order; orElseThrow raises NoSuchElementException when a
        // column's field id has no entry.
        super(table, new ArrayList<>(table.getVisibleLeafColumns()),
                ((List<? extends TableColumnBase<?, ?>>) table.getVisibleLeafColumns()).stream()
                        .map(TableColumnBase::getUserData)
                        .map(FieldId.class::cast)
                        .map(id -> (FieldDefinition) ruleBuilder.getEntry().findField(id).orElseThrow())
                        .map(FieldDefinition::getName)
                        .toList());
    }
}
