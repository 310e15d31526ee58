/*
 * Serialises use of one connection across threads and keeps a thread's hold across all calls of a
 * transaction. Each proxied call takes the lock for its length. setAutoCommit(false) takes a
 * second hold that outlives the call; commit, rollback or setAutoCommit(true) drops it, and so
 * does a failure through abandonTransaction.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.locks.ReentrantLock;

final class TransactionLock {

    private final ReentrantLock lock = new ReentrantLock();
    private final Connection connection;
    /**
     * Read and written only while the lock is held.
     */
    private boolean inTransaction = false;

    TransactionLock(Connection connection) {
        this.connection = connection;
    }

    void acquire() {
        lock.lock();
    }

    void release() {
        lock.unlock();
    }

    void enterTransaction(Method method, Object[] args) {
        if (!inTransaction && isAutoCommitCall(method, args, false)) {
            lock.lock();
            inTransaction = true;
        }
    }

    void leaveTransaction(Method method, Object[] args) {
        if (!inTransaction) {
            return;
        }
        boolean leaving = "commit".equals(method.getName())
                || "rollback".equals(method.getName())
                || isAutoCommitCall(method, args, true);
        if (leaving) {
            inTransaction = false;
            lock.unlock();
        }
    }

    /**
     * Rolls back and restores autocommit only if the connection is open and still in manual
     * commit; a failed rollback is logged and the hold is released anyway.
     */
    void abandonTransaction() {
        if (!inTransaction) {
            return;
        }
        inTransaction = false;
        try {
            if (!connection.isClosed() && !connection.getAutoCommit()) {
                connection.rollback();
                connection.setAutoCommit(true);
            }
        } catch (SQLException e) {
            ConnectionProxies.LOG.warn("Failed to roll back after a transaction span was abandoned", e);
        }
        lock.unlock();
    }

    /**
     * Matches setAutoCommit called with exactly one Boolean argument equal to value.
     */
    private static boolean isAutoCommitCall(Method method, Object[] args, boolean value) {
        return "setAutoCommit".equals(method.getName())
                && args != null
                && args.length == 1
                && Boolean.valueOf(value).equals(args[0]);
    }

}
