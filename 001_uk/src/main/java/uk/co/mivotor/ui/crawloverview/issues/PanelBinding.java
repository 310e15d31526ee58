/*
 * Declares attaching to a SeoElementPanel, detaching from it and refreshing.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import seo.spider.ui.SeoElementPanel;

interface PanelBinding {

   void attach(SeoElementPanel panel);

   void detach();

   void refresh();
}
