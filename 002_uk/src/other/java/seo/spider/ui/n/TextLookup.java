/*
 * Function type that produces text from a config, a content string and a data item.
 */
package seo.spider.ui.n;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.data.id995128248;

@FunctionalInterface
public interface TextLookup {

    String get(id1193039905 config,
               String content,
               id995128248 item);

}
