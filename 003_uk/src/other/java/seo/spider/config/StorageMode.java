/*
 * Defines two crawler storage modes, each labelled with message text that is looked up once when
 * the enum initialises. getLabel returns that text and getName returns the constant's name.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum StorageMode
    implements Labeled2
{

    MEMORY(Messages.get("crawlerstoragemode.memory")),
    DB(Messages.get("crawlerstoragemode.db"));

    private final String key;

    private StorageMode(String key) {
        this.key = key;
    }

    @Override
    public final String getLabel() {
        return key;
    }

    @Override
    public final String getName() {
        return name();
    }
}
