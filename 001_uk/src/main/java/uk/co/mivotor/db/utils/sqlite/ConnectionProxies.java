/*
 * Wraps JDBC connections in dynamic proxies handled by BusyRetryHandler, optionally given a
 * TransactionLock. Before wrapping, a connection that is already a BusyRetryHandler proxy is
 * replaced by its target, so re-wrapping yields one proxy layer rather than nested ones.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ConnectionProxies {
    static final Logger LOG = LogManager.getLogger(ConnectionProxies.class);

    private ConnectionProxies() {}

    public static Connection wrap(Connection connection) {
        return (Connection) newProxy(connection, Connection.class, null);
    }

    public static Connection wrapWithTransactionLock(Connection connection) {
        // Unwrapped first so the lock and the new proxy share the same raw connection rather than
        // an earlier proxy.
        Connection delegate = (Connection) unwrap(connection);
        return (Connection) newProxy(delegate, Connection.class, new TransactionLock(delegate));
    }

    static Object newProxy(Object target, Class<?> intf, TransactionLock lock) {
        return Proxy.newProxyInstance(
                intf.getClassLoader(), new Class[] {intf}, new BusyRetryHandler(unwrap(target), lock));
    }

    /**
     * Removes one layer only, and only when the proxy's handler is a BusyRetryHandler; any other
     * object is returned as given.
     */
    private static Object unwrap(Object target) {
        Object result = target;
        if (Proxy.isProxyClass(target.getClass())) {
            InvocationHandler handler = Proxy.getInvocationHandler(target);
            if (handler instanceof BusyRetryHandler) {
                BusyRetryHandler retryHandler = (BusyRetryHandler) handler;
                result = retryHandler.target;
            }
        }

        return result;
    }
}
