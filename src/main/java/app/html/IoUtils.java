/*
 * Holds small stream and binder helpers: an MD5 hex digest of a file, an identity string for an
 * object, a close that keeps a pending failure primary, and a retry with cleared calling identity.
 */
package app.html;

import android.os.Binder;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ipc.BinderCall;
import util.AdLogger;

public class IoUtils {

    /**
     * Streams the file through MD5 in 1024-byte chunks, skipping zero-length reads. Signum 1 and
     * %032x keep the result positive and zero-padded to 32 hex digits.
     */
    public static final String computeMd5(String filePath) throws IOException, NoSuchAlgorithmException {
        File file = new File(filePath);
        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file), 1024)) {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int bytesRead;
            do {
                bytesRead = inputStream.read(buffer);
                if (bytesRead > 0) {
                    algorithm.update(buffer, 0, bytesRead);
                }
            } while (bytesRead != -1);

            byte[] md5 = algorithm.digest();
            return String.format("%032x", new BigInteger(1, md5));
        }
    }

    /**
     * Appends the simple class name, an open brace and the identity hash in hex, leaving the brace
     * open; a null object appends only null.
     */
    public static void appendObjectId(Object object, StringBuilder output) {
        String simpleName;
        if (object == null) {
            simpleName = "null";
        } else {
            simpleName = object.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the text after the last dot of the
            // full name is used, e.g. Outer$1 from com.x.Outer$1.
            if (simpleName.length() <= 0) {
                simpleName = object.getClass().getName();
                int index = simpleName.lastIndexOf('.');
                if (index > 0) {
                    simpleName = simpleName.substring(index + 1);
                }
            }

            output.append(simpleName);
            output.append('{');
            simpleName = Integer.toHexString(System.identityHashCode(object));
        }
        output.append(simpleName);
    }

    /**
     * With no pending throwable, a close failure propagates. Otherwise it is handed with th to
     * AdLogger.addSuppressed instead of being thrown. A null closeable does nothing.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable th) throws IOException {
        if (closeable != null) {
            if (th == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable th2) {
                AdLogger.addSuppressed(th, th2);
            }
        }
    }

    // Retries the call with the caller's identity cleared when it is refused
    public static <V> V callClearingIdentity(BinderCall<V> callable) {
        V result;
        try {
            result = callable.call();
        } catch (SecurityException se) {
            // Only a SecurityException triggers the retry; the finally block restores the identity
            // even if the retry throws.
            long identityToken = Binder.clearCallingIdentity();
            try {
                result = callable.call();
            } finally {
                Binder.restoreCallingIdentity(identityToken);
            }
        }
        return result;
    }
}
