/*
 * Intercepts each call on a proxied JDBC object, runs it on the real target with retries while
 * SQLite reports a busy or locked database, and wraps any Statement, PreparedStatement or
 * ResultSet it returns in another proxy with the same TransactionLock. When a lock is given, every
 * call holds it while it runs. The lock is also told of setAutoCommit, commit and rollback calls,
 * so a transaction keeps it between calls. A thrown failure abandons any open transaction before
 * the lock is released.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import lombok.SneakyThrows;

import org.sqlite.SQLiteErrorCode;
import org.sqlite.SQLiteException;

final class BusyRetryHandler implements InvocationHandler {

    /**
     * Five attempts in all with linear back-off: waits of 250, 500, 750 and 1000 ms, so at most
     * 2.5 s of sleeping before the last failure is thrown.
     */
    private static final int MAX_RETRIES = 5;
    private static final long RETRY_DELAY_MS = 250;

    /**
     * The real JDBC object every call is forwarded to by reflection.
     */
    final Object target;
    private final TransactionLock lock;

    BusyRetryHandler(Object target, TransactionLock lock) {
        this.target = target;
        this.lock = lock;
    }

    /**
     * The lock may be null; calls then run without serialising and no transaction tracking takes
     * place.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (lock != null) {
            lock.acquire();
        }
        try {
            Object result = invokeWithBusyRetry(method, args);
            // PreparedStatement must be tested before Statement since it is a subtype; results
            // that are already proxies are returned as they are, so they are not wrapped twice.
            if (result != null && !Proxy.isProxyClass(result.getClass())) {
                if (result instanceof PreparedStatement) {
                    result = ConnectionProxies.newProxy(result, PreparedStatement.class, lock);
                } else if (result instanceof Statement) {
                    result = ConnectionProxies.newProxy(result, Statement.class, lock);
                } else if (result instanceof ResultSet) {
                    result = ConnectionProxies.newProxy(result, ResultSet.class, lock);
                }
            }
            // Entering before leaving lets setAutoCommit(false) take its extra hold without the
            // same call dropping it straight away.
            if (lock != null) {
                lock.enterTransaction(method, args);
                lock.leaveTransaction(method, args);
            }
            return result;
        } catch (Throwable thrown) {
            // Any failure, including running out of retries, ends an open transaction so its extra
            // hold on the lock is not left behind.
            if (lock != null) {
                lock.abandonTransaction();
            }
            throw thrown;
        } finally {
            if (lock != null) {
                lock.release();
            }
        }
    }

    @SneakyThrows
    private Object invokeWithBusyRetry(Method method, Object[] args) {
        for (int attempt = 1; ; attempt++) {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (attempt < MAX_RETRIES && isRetryableSqliteBusy(cause)) {
                    try {
                        // If the thread was interrupted, the flag is restored and the loop goes
                        // on; sleep then throws at once while the flag is set, so the remaining
                        // attempts run without waiting.
                        Thread.sleep(RETRY_DELAY_MS * attempt);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                    continue;
                }
                // Reached once retries are used up or the error is not busy or locked; the cause,
                // not the reflective wrapper, is what the caller sees.
                if (cause instanceof SQLiteException sqle
                        && sqle.getResultCode() == SQLiteErrorCode.SQLITE_BUSY_SNAPSHOT) {
                    ConnectionProxies.LOG.fatal("{} failed with SQLITE_BUSY_SNAPSHOT and could not be retried. This connection is pinned by a read snapshot another connection has committed past - almost always a ResultSet left open part way through its rows on this connection. Close it (a try-with-resources round the iterator/cursor) or read it to the end.",
                            method.getName());
                }
                throw cause;
            }
        }
    }

    // Compares the primary result code so extended BUSY/LOCKED codes also qualify
    private static boolean isRetryableSqliteBusy(Throwable cause) {
        if (cause instanceof SQLiteException sqle) {
            return (sqle.getResultCode().code & 0xff) == SQLiteErrorCode.SQLITE_BUSY.code
                    || (sqle.getResultCode().code & 0xff) == SQLiteErrorCode.SQLITE_LOCKED.code;
        }
        return false;
    }

}
