/*
 * Feeds the subclass hooks for title, header and description into one shared DashboardValue.
 * createContent runs refresh and then returns that same node, and refresh pushes the hooks'
 * current results into it and into the note.
 */
package uk.co.mivotor.utils.dashboard;

import javafx.scene.Node;

public abstract class DashboardWidget2 extends DashboardWidget {
  private final DashboardValue content = new DashboardValue();

  protected DashboardWidget2(final String styleClass) {
    super(styleClass);
  }

  protected abstract String getTitle2();

  protected WidgetHeader getHeader2() {
    return WidgetHeader.EMPTY;
  }

  protected String getDescription() {
    return "";
  }

  final DashboardValue getContent() {
    return content;
  }

  @Override
  protected final Node createContent() {
    refresh();
    return content;
  }

  @Override
  public final void refresh() {
    content.setValue(getTitle2());
    content.setData(getHeader2());
    setNote(getDescription());
  }
}
