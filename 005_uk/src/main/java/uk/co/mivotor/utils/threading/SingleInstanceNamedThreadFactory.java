/*
 * Creates threads that all carry the one fixed name given at construction, so every thread from a
 * factory shares that name.
 */
package uk.co.mivotor.utils.threading;

import java.util.concurrent.ThreadFactory;

public class SingleInstanceNamedThreadFactory implements ThreadFactory {

    private String mName;

    public SingleInstanceNamedThreadFactory(String progname) {
        this.mName = progname;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread result = new Thread(r);
        result.setName(mName);
        return result;
    }

}
