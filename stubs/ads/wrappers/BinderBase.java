package ads.wrappers;

// Stand-in for Google Play services' BaseStub binder (transactions handed to handleTransaction) (SDK not served by any registry): only what the app's files call.
public abstract class BinderBase extends android.os.Binder implements android.os.IInterface {
    protected BinderBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    /** Handles a transaction; false for an unknown code. */
    public abstract boolean handleTransaction(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException;

    @Override
    protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        if (code > FIRST_CALL_TRANSACTION + 0xFFFFFF) {
            return super.onTransact(code, data, reply, flags);
        }
        return handleTransaction(code, data, reply, flags);
    }
}
