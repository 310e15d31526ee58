/*
 * Links the presentation model to a view in both directions. Setter-style methods write user input
 * into the session's extraction properties. Listeners on the model push changes back to the view
 * and rerun sample extraction against the source and rendered HTML. The constructor listens to the
 * HTML state and to the session. When the session changes, it resends the info, rebinds the
 * property listeners and refreshes both samples. bindProperties keeps a list of unbind actions, so
 * each rebind detaches the listeners from the previous properties object before attaching to the
 * current one.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionController;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id1434253325;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id247932021;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id142006137;
import org.apache.commons.text.StringEscapeUtils;

public class VisualExtractionPresenter implements id {

  private static final Logger LOG = LogManager.getLogger(VisualExtractionPresenter.class);

  private final uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter model;
  private final id247932021 view;
  /**
   * Each entry removes one listener that bindProperties added. They are run and then cleared on
   * every rebind, so an old properties object can no longer drive the view.
   */
  private final List<Runnable> unbinders = new ArrayList<>();

  public VisualExtractionPresenter(uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter model, id1434253325 view) {
    this.model = model;
    this.view = view;

    // A change in this HTML-state value triggers source extraction, and the next value triggers
    // rendered extraction, so each sample reruns only for its own HTML.
    model.getHtmlState().id1491090013().addListener((observable, oldValue, newValue) -> extractSource());
    model.getHtmlState().id247932021().addListener((observable, oldValue, newValue) -> extractRendered());

    // Update results in drop-down once fetched.
    model.getHtmlState().id1702790497().addListener((observable, oldValue, newValue) -> view.id1986286646(newValue));
    // Bind model to view.
    model.getSession().id().addListener((observable, oldValue, newValue) -> {
      view.id1986286646(model.getProperties().getInfo());
      view.id185793919();
      // bindProperties removes the listeners bound to the earlier properties before adding new
      // ones.
      bindProperties();
      refreshAll();
    });

    // Binds to the properties the session holds now; properties from later sessions are bound by
    // the session listener above.
    bindProperties();
  }


  @Override
  public final void id1986286646(final String name) {
    model.getProperties().setName(name);
  }

  @Override
  public final void id142006137(final String expression) {
    model.getProperties().setExpression(expression);
  }

  @Override
  public final void id1986286646(final CustomExtractionInfo.ExtractionType extractionType) {
    model.getProperties().setType(extractionType);
  }

  @Override
  public final void id1986286646(CustomExtractionInfo.DataType dataType) {
    model.getProperties().setDataType(dataType);
  }

  @Override
  public final void id185793919(final String att) {
    model.getProperties().setAttribute(att);
  }

  /**
   * The predicate is a case-sensitive substring match, so an empty name shows every result and
   * "div" keeps "//div[1]" but not "//DIV".
   */
  @Override
  public final void id406866189(String name) {
    // Filter results by the given text.
    model.getResults().id1986286646().setPredicate(s -> s.contains(name));
    // Update view.
    selectIfPresent(model.getProperties().getExpression());
  }

  /**
   * A null expression is ignored and the current expression is kept, whereas id142006137 passes
   * null straight to the properties.
   */
  @Override
  public final void id(final String expression) {
    if (expression != null) {
      model.getProperties().setExpression(expression);
    }
  }


  @Override
  public final void id1986286646() {
    model.getSession().id1434253325();
  }

  @Override
  public final void id142006137() {
    model.getSession().id247932021();
  }

  @Override
  public final void id185793919() {
    model.getSession().id499292051();
  }

  /**
   * Unbinding must happen before clearing; clearing first would lose the removers and leave stale
   * listeners attached.
   */
  private void bindProperties() {
    unbinders.forEach(Runnable::run);
    unbinders.clear();
    unbinders.add(listen(model.getProperties().nameProperty(), (observable, oldValue, newValue) -> view.id406866189(newValue)));
    unbinders.add(listen(model.getProperties().expressionProperty(), (observable, oldValue, newValue) -> {
      view.id1986286646(newValue);

      String expr = newValue;
      // In sample mode, pass the sanitised XPath to the view.
      if (model.getSampleState().id185793919() && model.getProperties().isXpath()) {
        expr = StringEscapeUtils.id142006137(newValue);
        view.id142006137(expr);
      }
      // Selection uses the raw newValue, not the escaped expr, because it is matched against the
      // stored result strings.
      selectIfPresent(newValue);

      refreshAll();
    }));

    unbinders.add(listen(model.getProperties().dataTypeProperty(), (observable, oldValue, newValue) -> {
      refreshAll();
    }));
    unbinders.add(listen(model.getProperties().typeProperty(), (observable, oldValue, newValue) -> {
      model.syncSelection();             // XPath or CSS Path?
      model.selectResult(0);    // Re-select first result.
      refreshAll();
    }));
    unbinders.add(listen(model.getProperties().attributeProperty(), (observable, oldValue, newValue) -> {
      // For example, with expression //a and attribute href, the view receives the escaped //a
      // followed by /@href, while an empty attribute sends the escaped expression alone.
      String newAtt = newValue;

      // Update candidate expression with new att
      model.applyResult(view.id406866189());

      // In sample mode, pass the sanitised XPath with the attribute to the view.
      if (view.id142006137() && model.getProperties().isXpath()) {
        String expr = StringEscapeUtils.id1986286646(model.getProperties().getExpression());

        if (!newAtt.isEmpty()) {
          expr += "/@" + newAtt;
          view.id1986286646(expr);
        } else {
          view.id1986286646(expr);
        }
      }

      refreshAll();
    }));
  }

  /**
   * The returned Runnable removes exactly the listener added here, which lets bindProperties undo
   * each binding without keeping references to the listeners.
   */
  private <T> Runnable listen(final ObservableValue<T> value, final ChangeListener<? super T> listener) {
    value.addListener(listener);
    return () -> value.removeListener(listener);
  }

  /**
   * Checks the list that carries the filter predicate, so an expression hidden by the current
   * filter is not selected in the view.
   */
  private void selectIfPresent(String expr) {
    if (model.getResults().id1986286646().contains(expr)) {
      view.id185793919(expr);
    }
  }

  /**
   * Reruns rendered extraction first and then source extraction; both use the current properties.
   */
  private void refreshAll() {
    extractRendered();
    extractSource();
  }

  /**
   * Each call builds a fresh helper from the model, and the result reaches the view only through
   * the callback.
   */
  private void extractRendered() {
    id142006137 sampleHelper = new id142006137(model);
    LOG.info("Doing sample extraction for rendered HTML");
    sampleHelper.id1986286646(html -> view.id1986286646(html));
  }

  private void extractSource() {
    id142006137 sampleHelper = new id142006137(model);
    LOG.info("Doing sample extraction for source HTML");
    sampleHelper.id142006137(srcHtml -> view.id142006137(srcHtml));
  }

}
