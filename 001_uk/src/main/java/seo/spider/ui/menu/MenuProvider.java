package seo.spider.ui.menu;

import javafx.scene.control.Menu;

import seo.spider.ui.CrawlViewApi;

/**
 * A menu controller exposing its JavaFX menu.
 */
public interface MenuProvider extends CrawlViewApi {

   /**
    * Callers place the returned menu directly in the menu bar.
    */
   Menu getMenu();             // the JavaFX menu
   
   SystemSettingsMenu getController();
}
