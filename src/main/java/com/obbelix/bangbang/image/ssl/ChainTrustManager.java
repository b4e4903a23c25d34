/*
 * A trust manager that accepts a server chain when any one of several X509 trust managers accepts
 * it. The platform defaults come first, then one built from a single certificate read from the
 * stream given to the constructor. checkServerTrusted tries them in list order and stops at the
 * first success, and getAcceptedIssuers merges the issuers of all of them.
 */
package com.obbelix.bangbang.image.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ChainTrustManager implements X509TrustManager {

    /**
     * The constructor fills this once: the default managers in the order the factory returns them,
     * then the certificate-based manager last. The list is never empty after construction, because
     * that last manager is either added or the constructor throws.
     */
    private ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

    public ChainTrustManager(InputStream inputStream, String str) throws GeneralSecurityException {
        TrustManagerFactory instance = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        instance.init((KeyStore) null);
        for (TrustManager trustManager : instance.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                this.trustManagers.add((X509TrustManager) trustManager);
            }
        }
        X509TrustManager a = findX509TrustManager(inputStream, str);
        if (a == null) {
            // This is reached when the factory built from the stream gives no X509 trust manager.
            throw new IllegalArgumentException(
                    "Keystore is valid but cannot find TrustManagerFactory of type X509TrustManager.");
        }
        this.trustManagers.add(a);
    }

    private X509TrustManager findX509TrustManager(InputStream inputStream, String str) throws GeneralSecurityException {
        TrustManager[] trustManagers = createTrustManagerFactory(inputStream, str).getTrustManagers();
        for (int i = 0; i < trustManagers.length; i++) {
            if (trustManagers[i] instanceof X509TrustManager) {
                return (X509TrustManager) trustManagers[i];
            }
        }
        return null;
    }

    private TrustManagerFactory createTrustManagerFactory(InputStream inputStream, String str) throws GeneralSecurityException {
        TrustManagerFactory instance;
        KeyStore instance2 = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            // load(null) creates an empty keystore; this must happen before an entry can be set.
            instance2.load(null);
            instance2.setCertificateEntry("ibest0", CertificateFactory.getInstance("").generateCertificate(inputStream));
            instance = TrustManagerFactory.getInstance("");
            instance.init(instance2);
        } catch (IOException e) {
            // I/O failures while loading are wrapped, so callers only have to handle
            // GeneralSecurityException.
            throw new GeneralSecurityException(e.toString(), e);
        }
        return instance;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        boolean z = false;
        Iterator it = this.trustManagers.iterator();
        while (it.hasNext()) {
            X509TrustManager x509TrustManager = (X509TrustManager) it.next();
            try {
                // A rejection is logged and the next manager is tried.
                x509TrustManager.checkServerTrusted(x509CertificateArr, str);
                z = true;
                break;
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }
        if (!z) {
            // This is thrown without a message when every manager rejected the chain.
            throw new CertificateException();
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.trustManagers.iterator();
        while (it.hasNext()) {
            arrayList.addAll(Arrays.asList(((X509TrustManager) it.next()).getAcceptedIssuers()));
        }
        return (X509Certificate[]) arrayList.toArray(new X509Certificate[arrayList.size()]);
    }
}
