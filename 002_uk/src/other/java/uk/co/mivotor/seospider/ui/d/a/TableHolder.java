/*
 * Lets a section and its child tables be chosen interchangeably by title.
 */
package uk.co.mivotor.seospider.ui.d.a;

import javafx.scene.control.TableView;

import seo.spider.ui.id124064123;

public interface TableHolder {

    String getTitle();
    id124064123 id247932021();
    TableView<?> id234677204();

}
