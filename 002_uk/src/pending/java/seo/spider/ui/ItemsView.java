package seo.spider.ui;

import java.util.List;

/**
 * Contract for a view that is handed a list of items with a callback and runs commands passed to
 * it.
 */
public interface ItemsView extends uk.co.mivotor.seospider.ui.b.id945878610<uk.co.mivotor.seospider.data.id995128248> {

   void setItems(List<uk.co.mivotor.seospider.data.id995128248> items, id414690076 callback);

   void execute(uk.co.mivotor.utils.q.id142006137 command);
}
