/*
 * Supplies SSL sockets to an Apache HTTP client scheme. Every socket comes from one TLS context,
 * built lazily on first use with EasyX509TrustManager as its only trust manager and with default
 * key managers and randomness. connectSocket reuses a socket it is given or makes one, binds a
 * local address if asked, then connects and sets the read timeout from the HTTP parameters.
 */
package com.mm.data;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory over an SSL context that trusts through EasyX509TrustManager.
 */
public class EasySSLSocketFactory implements SocketFactory {

	/**
	 * Null until the first getSSLContext call; every socket after that shares this context.
	 */
	private SSLContext sslcontext = null;

	private SSLContext getSSLContext() throws IOException {
		if (sslcontext == null) {
			try {
				sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null, new TrustManager[] { new EasyX509TrustManager(null) }, null);
			} catch (Exception e) {
				// A failure of getInstance or init comes out as an IOException carrying only the
				// message, since the SocketFactory methods can throw nothing else.
				throw new IOException(e.getMessage());
			}
		}
		return sslcontext;
	}

	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException {
		// A socket passed in must already be an SSLSocket, or the cast throws ClassCastException.
		SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
		if (localAddress != null || localPort > 0) {
			// A negative port becomes 0 so the system picks one, and a null address with a port
			// binds that port on the wildcard address.
			sslsock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		// A connection timeout of 0 from the parameters means connect waits with no limit.
		sslsock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		sslsock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return sslsock;
	}

	public boolean isSecure(Socket socket) {
		return true;
	}
}
