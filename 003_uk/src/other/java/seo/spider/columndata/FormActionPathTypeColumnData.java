/*
 * Column showing the action path type of one form on a page, picked by a zero-based index.
 * computeValue returns null when the page has fewer than index + 1 forms.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.htmlforms.HtmlForm;
import uk.co.mivotor.seospider.i18n.Messages;

public final class FormActionPathTypeColumnData extends AbstractColumnData {

    private final int index;

    public FormActionPathTypeColumnData(int idx) {
        super(String.format("Form %d Action Path Type", idx + 1),
              Messages.translate("table.column.form_action_path_type", idx),
              Messages.translate("table.column.form_action_path_type.base"),
              400,
              true);
        // Kept zero-based as passed; only the column name adds one, so index 0 is named "Form 1
        // Action Path Type".
        this.index= idx;
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        String result = null;

        List<?> forms = data.getForms().getList();
        if (index < forms.size()) {
            result = ((HtmlForm) forms.get(index)).getPathType().getValue();
        }
        // else nothing to report for this URI

        return result;
    }
}
