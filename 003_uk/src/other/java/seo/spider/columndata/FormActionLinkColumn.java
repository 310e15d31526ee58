/*
 * Column showing the action URL of one HTML form on a page, chosen by its zero-based position in
 * the link's form list.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.htmlforms.HtmlForm;
import uk.co.mivotor.seospider.i18n.Messages;

public final class FormActionLinkColumn
  extends AbstractColumnData
{
  private final int index;
  
  public FormActionLinkColumn(int paramInt)
  {
    // The internal name is one-based, so index 0 gives "Form 1 Action Link".
    super(String.format("Form %d Action Link", new Object[] { Integer.valueOf(paramInt + 1) }), 
      Messages.translate("table.column.form_action_link", Integer.valueOf(paramInt)), 
      Messages.translate("table.column.form_action_link.base"), 400, true);
    this.index = paramInt;
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return String.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    String str = null;
    List localList = paramAbstractCacheableData.getForms().getFormList();
    // Pages with fewer forms than index + 1 get null; for example index 2 on a page with two forms
    // yields no value.
    if (this.index < localList.size()) {
      str = ((HtmlForm)localList.get(this.index)).getActionUrl();
    }
    return str;
  }
}
