/*
 * A UrlSet whose every operation forwards to the item collection of the shared context manager. It
 * keeps no queue state of its own: emptiness, ordering, counts and the behaviour of poll on an
 * empty set all come from that collection, which is fetched anew on each call.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.Iterator;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.QueueURL;
import uk.co.mivotor.seospider.storage.UrlSet;

@SuppressWarnings("java:S106")
public final class DbItemCollection implements UrlSet {

    private final uk.co.mivotor.seospider.data.DbContextManager database;

    /**
     * The constructor is package-private, so only code in this package creates these wrappers.
     */
    DbItemCollection(uk.co.mivotor.seospider.data.DbContextManager database) {
        this.database = database;
    }

    @Override
    public void add(QueueURL queueUrl) {
        this.database.getItemCollection().add(queueUrl);
    }

    @Override
    public QueueURL poll() {
        // Whatever poll returns for an empty collection is passed back to the caller unchanged.
        return this.database.getItemCollection().poll();
    }

    @Override
    public boolean contains(String item) {
        return this.database.getItemCollection().contains(item);
    }

    @Override
    public void removeIf(Predicate<String> removeIfSupplier) {
        this.database.getItemCollection().removeIf(removeIfSupplier);
    }

    @Override
    public boolean containsUrl(String st) {
        return this.database.getItemCollection().containsUrl(st);
    }

    @Override
    public boolean isEmpty() {
        return this.database.getItemCollection().isEmpty();
    }

    @Override
    public int size() {
        // size and getTotalCount are separate calls on the collection, and this class does not
        // relate the two.
        return this.database.getItemCollection().size();
    }

    @Override
    public boolean remove(QueueURL other) {
        return this.database.getItemCollection().remove(other);
    }

    @Override
    public Iterator<QueueURL> urlIterator() {
        return this.database.getItemCollection().urlIterator();
    }

    @Override
    public int getTotalCount() {
        return this.database.getItemCollection().getTotalCount();
    }
}
