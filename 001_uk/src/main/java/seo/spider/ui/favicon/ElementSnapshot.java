/*
 * Captures an element's title and meta description when built, so restore() can later write those
 * two values back through setText and setTarget.
 */
package seo.spider.ui.favicon;

import uk.co.mivotor.seospider.data.AbstractLink;

final class ElementSnapshot {
    private AbstractLink element;

    private String name;
    private String value;

    ElementSnapshot(AbstractLink element) {
        this.element = element;

        this.name = element.getTitle();
        this.value = element.getMetaDescription();
    }

    final void restore() {
        element.setText(name);
        element.setTarget(value);
    }
}
