/*
 * Shows the action link of one form on a page, chosen by a zero-based index, or null when the page
 * has fewer forms than that.
 */
package seo.spider.columndata;

import java.util.List;

public final class FormActionLinkColumn extends ColumnDefinition {

    private final int index;

    public FormActionLinkColumn(int index) {
        // The column key adds one to the zero-based index, so index 0 gives the key Form 1 Action
        // Link.
        super(String.format("Form %d Action Link", index + 1), Messages.getString("table.column.form_action_link", index), Messages.getString("table.column.form_action_link.base"), 400, true);
        this.index = index;
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        String value = null;
        final List<FormAction> actions;

        if (index < (actions = urlData.getForms().getActions()).size()) {
            value = actions.get(index).getAction();
        }
        return value;
    }
}
