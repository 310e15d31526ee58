/*
 * Keeps AuthCredentials in a RevertableList: setEnabled switches its auto-commit, reset calls
 * commit and compact calls discardChanges. getItems returns a read-only view, and the list is
 * streamed as a version int followed by the entries.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.collections.RevertableList;
import uk.co.mivotor.utils.serialisation.ListSerialiser;

/**
 * A toggleable list of {@link AuthCredentials} entries, with its serialisation.
 */
public final class SpiderRuleList {

    private static final int VERSION = 1;

    /**
     * Not final because readFrom replaces it with a list built by RevertableList::new; the
     * auto-commit setting from setEnabled was applied to the previous instance.
     */
    private RevertableList<AuthCredentials> mItems;

    public SpiderRuleList() {
        mItems = new RevertableList<>();
    }

    public final void setEnabled(boolean enabled) {
        mItems.setAutoCommit(enabled);
    }

    public final void reset() {
        mItems.commit();
    }

    public final void compact() {
        mItems.discardChanges();
    }

    public final void add(AuthCredentials item) {
        mItems.add(item);
    }

    public final void remove(AuthCredentials item) {
        mItems.remove(item);
    }

    public final void clear() {
        mItems.clear();
    }

    public final List<AuthCredentials> getItems() {
        // The view follows later changes to mItems until readFrom swaps the list, after which a
        // view taken earlier still shows the old one.
        return Collections.unmodifiableList(mItems);
    }

    public final void writeTo(ObjectOutputStream stream) throws IOException {
        stream.writeInt(VERSION);
        ListSerialiser.writeList(mItems, stream, AuthCredentials::writeTo);
    }

    public final void readFrom(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.readInt();
        mItems = ListSerialiser.readListInto(stream, RevertableList::new, AuthCredentials::readFrom);
    }
}
