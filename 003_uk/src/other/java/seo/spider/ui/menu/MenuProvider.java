/*
 * Tab content that also supplies a Menu and a SystemConfigMenu.
 */
package seo.spider.ui.menu;

import javafx.scene.control.Menu;

import seo.spider.ui.TabContent;

public interface MenuProvider extends TabContent {

   Menu hideProgress();

   SystemConfigMenu getOptions();
}
