/*
 * Lets code that can't declare RemoteException pass it on unchecked, with the original kept as the
 * cause.
 */
package app.youtube.remote;

import android.os.RemoteException;

/**
 * Unchecked wrapper of a RemoteException from the embedded player, thrown where the caller can't
 * declare the checked one.
 */
public class PlayerRemoteException extends RuntimeException {

    public PlayerRemoteException(RemoteException cause) {
        super(cause);
    }
}
