/*
 * Wraps the two kinds of item a task can attach to an email, a FlattenedMenuNode or a TabFilter,
 * and moves them to and from object streams.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.utils.utils.SizeUnit;

public sealed interface Attachment extends SizeUnit permits WrappedTaskType, ExportItem {
    String getSlug();

    /**
     * Picks the wrapper by the runtime type of t, and rejects any other SizeUnit with
     * IllegalArgumentException.
     */
    static <T extends SizeUnit> Attachment wrap(T t) {
        return switch (t) {
            case FlattenedMenuNode n -> new WrappedTaskType(n);
            case TabFilter t1 -> new ExportItem(t1);
            default -> throw new IllegalArgumentException("Unknown attachment type");
        };
    }

    static void write(Attachment attachment, ObjectOutputStream stream) throws IOException {
        switch (attachment) {
            case WrappedTaskType t -> FlattenedMenuNode.write(t.taskType(), stream);
            case ExportItem i -> TabFilter.serialize(i.taskType(), stream);
            default ->
                    throw new IllegalArgumentException("Unrecognised attachment type");
        }
    }

    static Attachment read(ObjectInputStream stream) throws
            IOException, ClassNotFoundException {
        // Reads back one object and rewraps it, so each writer used in write must leave a single
        // object that readObject returns as a FlattenedMenuNode or TabFilter.
        return wrap((SizeUnit) stream.readObject());
    }
}
