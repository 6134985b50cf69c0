/*
 * Android-specific TLS platform layer that hands per-socket work to an ordered list of socket
 * adapters. The constructor builds candidate adapters and keeps those whose b() returns true. d
 * and f then both search that list for the first adapter whose a(sslSocket) returns true: d hands
 * that adapter the socket, hostname and protocol list, and f returns its c(sslSocket) string. b
 * prefers a vf.b_2 built on X509TrustManagerExtensions and otherwise uses the superclass result. h
 * answers with Android's network security policy for cleartext traffic to a host.
 */
package tls;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import mf.c0_2;
import tls.e_2;
import app.ssl.f_2;
import app.ssl.g_2;
import app.ssl.i_2;
import app.ssl.j_2;
import app.ssl.k_2;
import w1.l_2;

public final class AndroidPlatform extends e_2 {
    public static final AndroidPlatform Companion = null;

    public static final boolean isSupported;
    public final List<k_2> socketAdapters;

    static {
        // Both the superclass check and API level 29 or higher are required.
        isSupported = e_2.c.c() && Build.VERSION.SDK_INT >= 29;
    }

    public AndroidPlatform() {
        // The first candidate is created only when the VM name is "Dalvik" and the API level is 29
        // or higher; the other three candidates are always listed.
        List socketAdapters = x0.a_2.e(new k_2[]{
                l_2.e("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29 ? new vf.a_2() : null,
                new j_2(f_2.f),
                new j_2(i_2.a),
                new j_2(g_2.a)});
        // Keeps only candidates whose b() returns true, in their original order, so earlier
        // adapters win the searches in d and f.
        Collection arrayList = new ArrayList();
        for (Object t : socketAdapters) {
            if (((k_2) t).b()) {
                arrayList.add(t);
            }
        }
        this.socketAdapters = (List) arrayList;
    }

    @Override
    public xf.c_2 b(X509TrustManager trustManager) {
        vf.b_2 trustManagerExtensions;

        X509TrustManagerExtensions x509TrustManagerExtensions = null;
        try {
            x509TrustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException ignored) {
            // trust manager not supported by X509TrustManagerExtensions; fall back to the default cleaner
        }
        if (x509TrustManagerExtensions != null) {
            trustManagerExtensions = new vf.b_2(trustManager, x509TrustManagerExtensions);
        } else {
            trustManagerExtensions = null;
        }

        // When the extensions could not be created, the superclass decides the result.
        return trustManagerExtensions != null ? trustManagerExtensions : super.b(trustManager);
    }

    @Override
    public void d(SSLSocket sslSocket, String hostname, List<? extends c0_2> protocols) throws IOException, NoSuchMethodException {
        l_2.i(protocols, "protocols");
        Iterator it = this.socketAdapters.iterator();
        Object obj;
        // Stops at the first adapter whose a(sslSocket) is true; if the list runs out, obj is set
        // to null and the loop exits.
        do {
            if (it.hasNext()) {
                obj = it.next();
            } else {
                obj = null;
                break;
            }
        } while (!((k_2) obj).a(sslSocket));

        k_2 socketAdapter = (k_2) obj;
        // With no matching adapter, the method does nothing and raises no error.
        if (socketAdapter != null) {
            socketAdapter.d(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String f(SSLSocket sslSocket) throws NoSuchMethodException {
        Iterator socketAdapter = this.socketAdapters.iterator();
        Object obj;
        String selectedProtocol;

        // Same first-match search as in d.
        do {
            if (socketAdapter.hasNext()) {
                obj = socketAdapter.next();
            } else {
                obj = null;
                break;
            }
        } while (!((k_2) obj).a(sslSocket));

        k_2 socketAdapter2 = (k_2) obj;
        // Returns null when no adapter matches the socket.
        if (socketAdapter2 != null) {
            selectedProtocol = socketAdapter2.c(sslSocket);
        } else {
            selectedProtocol = null;
        }
        return selectedProtocol;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean h(String hostname) {
        l_2.i(hostname, "hostname");
        // Uses the per-host form of Android's cleartext policy check, which is why the NewApi lint
        // warning is suppressed.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
