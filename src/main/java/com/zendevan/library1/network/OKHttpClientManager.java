package com.zendevan.library1.network;

import com.zendevan.library1.UserCenterConfig;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client of the user centre. Certificates set by the host restrict the servers it
 * trusts (and a BKS key store, when given, supplies a client certificate).
 */
public class OKHttpClientManager {
    private static volatile OKHttpClientManager sInstance;
    private OkHttpClient client;

    private OKHttpClientManager() {
        client = baseBuilder().build();
    }

    public static OKHttpClientManager getInstance() {
        if (sInstance == null) {
            synchronized (OKHttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new OKHttpClientManager();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    private static OkHttpClient.Builder baseBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(UserCenterConfig.NETWORK_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(UserCenterConfig.NETWORK_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(UserCenterConfig.NETWORK_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManager[] trustManagers = null;
            if (certificates != null && certificates.length > 0) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    if (certificate == null) {
                        continue;
                    }
                    X509Certificate cert = (X509Certificate) factory.generateCertificate(certificate);
                    trustStore.setCertificateEntry("uc_cert_" + index++, cert);
                    certificate.close();
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
                trustManagers = tmf.getTrustManagers();
            }
            KeyManager[] keyManagers = null;
            if (bksFile != null && password != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            if (trustManagers == null && keyManagers == null) {
                return;
            }
            if (trustManagers == null) {
                // A client certificate alone: the system's trusted certificates still check the server.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                trustManagers = tmf.getTrustManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, trustManagers, new SecureRandom());
            OkHttpClient.Builder builder = baseBuilder();
            if (trustManagers != null && trustManagers.length > 0 && trustManagers[0] instanceof X509TrustManager) {
                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
            }
            client = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
