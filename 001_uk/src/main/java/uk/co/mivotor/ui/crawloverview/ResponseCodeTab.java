package uk.co.mivotor.ui.crawloverview;

import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.ui.ElementIds;

/**

 A metric row for an SEO element.
 */
public final class ResponseCodeTab extends AbstractMetric {

  public ResponseCodeTab(AbstractSeoElement element) {
    super(element.getLocalizedName(), element.getDevName(), element);
  }

  @Override
  final String getValueText() {
    // The id is built from the element's dev name, passed to the row as its dev name.
    return ElementIds.seoElement(getDevName());
  }

  @Override
  final void applyFilter(SeoElementPanel toolbar) {
    toolbar.selectFilter(this.getElement().getDefaultKey());
  }

  @Override
  final String getNoValueText() {
    // A null result means this row has no text to show when there is no value.
    return null;
  }
}
