/*
 * Wraps the platform's default SSL socket factory and adjusts sockets layered over an existing
 * connection: weak cipher suites are removed, and for hosts registered beforehand DHE suites are
 * also removed or no SNI server name is sent. Callers register hosts with disableSniFor or
 * disableDheFor before the connection is made. The host sets are synchronized, so they can be
 * added to while sockets are being created. The other createSocket overloads only log and
 * delegate, so none of these adjustments apply to them.
 */
package seo.spider.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;

public final class CipherSuiteSocketFactory extends SSLSocketFactory {

	private final static Logger logger = LogManager.getLogger(CipherSuiteSocketFactory.class);

	/**
	 * Captured once per instance when it is constructed, so a default factory installed later is
	 * not picked up.
	 */
	private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
	private final Set<String> sniDisabledHosts = Collections.synchronizedSet(new HashSet<>());
	private final Set<String> dheDisabledHosts = Collections.synchronizedSet(new HashSet<>());

	CipherSuiteSocketFactory() {

	}

	final void disableSniFor(String host) {

		sniDisabledHosts.add(host);
	}

	final void disableDheFor(String host) {

		dheDisabledHosts.add(host);
	}

	@Override
	final public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {

		var socket = delegate.createSocket(s, host, port, autoClose);
		if (socket instanceof SSLSocket) {
			
			var sslSocket = (SSLSocket) socket;
			List<String> supportedCiphers = new LinkedList<>();
			
			for (String c : sslSocket.getSupportedCipherSuites()) {
				
				// Enables every supported suite except anonymous, null-encryption and export ones,
				// which can be a wider set than the delegate enables by default.
				if (!c.contains("_anon_") && !c.contains("_NULL_") && !c.contains("_EXPORT")) {
					
					supportedCiphers.add(c);
				}
			}
			sslSocket.setEnabledCipherSuites(supportedCiphers.toArray(new String[0]));
		}
		// Runs after the weak-suite filter, so it narrows that already filtered list; the host
		// must match the registered string exactly.
		if (dheDisabledHosts.contains(host) && socket instanceof SSLSocket) {
			
			var sslSocket = (SSLSocket) socket;
			List<String> enabledCiphers = new LinkedList<>();
			
			for (String c : sslSocket.getEnabledCipherSuites()) {
				
				if (!c.contains("_DHE_")) {
					
					enabledCiphers.add(c);
				}
			}
			sslSocket.setEnabledCipherSuites(enabledCiphers.toArray(new String[0]));
		}
		if (sniDisabledHosts.contains(host) && socket instanceof SSLSocket) {
			
			// A fresh parameter object leaves cipher suites and protocols null, which the socket
			// ignores, so only the server-name list changes.
			var sslParams = new SSLParameters();
			sslParams.setServerNames(Collections.emptyList());
			var sslSocket = (SSLSocket) socket;
			sslSocket.setSSLParameters(sslParams);
		}
		return socket;
	}

	@Override
	final public String[] getDefaultCipherSuites() {

		return delegate.getDefaultCipherSuites();
	}

	@Override
	final public String[] getSupportedCipherSuites() {

		return delegate.getSupportedCipherSuites();
	}

	/**
	 * SneakyThrows lets the delegate's IOException propagate even though this signature does not
	 * declare it.
	 */
	@Override
	@SneakyThrows
	@SuppressWarnings("all")
	final public Socket createSocket(String host, int port) {

		logger.debug(() -> String.format("host:%s port: %d", host, port));
		return delegate.createSocket(host, port);
	}

	@Override
	@SneakyThrows
	@SuppressWarnings("all")
	final public Socket createSocket(InetAddress host, int port) {

		logger.debug(() -> String.format("host:%s port: %d", host, port));
		return delegate.createSocket(host, port);
	}

	@Override
	@SneakyThrows
	@SuppressWarnings("all")
	final public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {

		logger.debug(() -> String.format("host:%s port: %d localHost: %s localPort:%d", host, port, localHost, localPort));
		return delegate.createSocket(host, port, localHost, localPort);
	}

	@Override
	@SneakyThrows
	@SuppressWarnings("all")
	final public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {

		logger.debug(() -> String.format("address:%s port: %d localAddress: %s localPort:%d", address, port, localAddress, localPort));
		return delegate.createSocket(address, port, localAddress, localPort);
	}
}
