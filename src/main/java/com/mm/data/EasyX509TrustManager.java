/*
 * Wraps the first X509 trust manager that the platform's default TrustManagerFactory builds for
 * the given key store. Client checks, server checks and issuer queries all pass straight to it, so
 * this class accepts exactly what that standard manager accepts.
 */
package com.mm.data;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager{
	private X509TrustManager standardTrustManager = null;
	 
	public EasyX509TrustManager(KeyStore keystore)
	throws NoSuchAlgorithmException, KeyStoreException {
	TrustManagerFactory factory = TrustManagerFactory
	.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	// A null keystore makes the factory use the platform's default trust store.
	factory.init(keystore);
	TrustManager[] trustmanagers = factory.getTrustManagers();
	// The constructor throws rather than leave the delegate null when the factory yields no
	// managers.
	if (trustmanagers.length == 0) {
	throw new NoSuchAlgorithmException("no trust manager found");
	}
	this.standardTrustManager = (X509TrustManager) trustmanagers[0];
	}
	 

	public void checkClientTrusted(X509Certificate[] certificates,String authType)
	throws CertificateException {
		standardTrustManager.checkClientTrusted(certificates, authType);
	}
	 
	public void checkServerTrusted(X509Certificate[] certificates, String authType)
	throws CertificateException {
	standardTrustManager.checkServerTrusted(certificates, authType);
	}
	 
	public X509Certificate[] getAcceptedIssuers() {
	return this.standardTrustManager.getAcceptedIssuers();
	}

	}
