package uk.co.mivotor.utils.threading;

import java.util.concurrent.ThreadFactory;

/**
 * Names threads with the prefix, a space and a count starting at 1, e.g. "Worker 1", "Worker 2".
 */
public class NamedThreadFactory implements ThreadFactory {

    private String mName;
    private int mThreadCount;

    /**
     * Constructs a thread factory, a new thread factory will
     * produce threads with the name {progname} i.
     * where i is an incrementing integer.
     * Where progname is the name supplied to the constructor.
     * <p>
     * @param progname the name prefix to each constructed thread.
     */
    public NamedThreadFactory(String progname) {
        this.mName = progname;
        this.mThreadCount = 0;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter is neither synchronised nor atomic, so concurrent calls may produce
        // duplicate numbers.
        mThreadCount++;
        Thread result = new Thread(r);
        result.setName(mName + " " + mThreadCount);
        return result;
    }

}
