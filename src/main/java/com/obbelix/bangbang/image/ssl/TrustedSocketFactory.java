/*
 * An Apache SSLSocketFactory whose sockets come from a TLS context that trusts, through
 * ChainTrustManager, both the platform's certificates and one certificate read from the
 * constructor's stream. Layered sockets also go through the parent's hostname verifier before they
 * are returned.
 */
package com.obbelix.bangbang.image.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustedSocketFactory extends SSLSocketFactory {

    /**
     * This is created in the field initializer, so a NoSuchAlgorithmException from getInstance
     * comes out through the constructor's throws clause.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustedSocketFactory(InputStream inputStream) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(KeyStore.getInstance(KeyStore.getDefaultType()));
        ChainTrustManager trustManager = null;
        try {
            trustManager = new ChainTrustManager(inputStream, "");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            // Any failure while building the trust manager, including a bad certificate stream,
            // becomes a KeyManagementException.
            throw new KeyManagementException(e);
        }
        // With null key managers no client certificate is offered, and with a null random source
        // the default one is used.
        this.sslContext.init(null, new TrustManager[] {
            trustManager
        }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException,
            UnknownHostException {
        // The host name is checked as the parent class does for a layered socket.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, str, i, z);
        // A failed check throws out of this method, so the socket is returned only when the host
        // name matched.
        getHostnameVerifier().verify(str, sslSocket);
        return sslSocket;
    }
}
