/*
 * Binder stub that decodes incoming measurement-proxy transactions and forwards each one to the
 * measurement client or to the implementing object. handleTransaction reads each code's arguments
 * from the Parcel and makes the matching call. It then either writes a result into the reply or
 * falls through to a shared empty success reply. Several write-only codes wrap their arguments in
 * a task and hand it to the client's executor instead of calling the client directly.
 */
package ads.wrappers;

import android.os.Bundle;
import android.os.Parcel;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import appmeasurement.BeginExposureTask;
import appmeasurement.ClearBundleTask;
import appmeasurement.DefaultParamsTask;
import appmeasurement.EndExposureTask;
import appmeasurement.MeasurementClient;
import appmeasurement.SetBundleTask;
import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

public abstract class AppMeasurementProxyStub extends BinderBase implements AppMeasurementProxy
{
    public AppMeasurementProxyStub()
    {
        // Passes the interface descriptor string to BinderBase.
        super("com.google.android.gms.ads.measurement.IAppMeasurementProxy");
    }

    // Dispatches an incoming transaction by its code; returns false for unknown codes.
    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        // Shared holder for the string results of codes 10, 11, 16, 17 and 18.
        String value;

        // Every branch casts this to AppMeasurementProxyImpl, so the stub works only when the
        // concrete instance is that class. Arguments are read from data in the exact order the
        // caller wrote them, and reordering a read would misparse every later field.
        switch (code)
        {
            // Codes 1 and 2 both call performAction on the bundle: code 1 passes false and
            // discards the result, while code 2 passes true and writes the returned bundle back.
            case 1:
            {
                Bundle bundle = ParcelUtils.readTyped(data, Bundle.CREATOR);
                ((AppMeasurementProxyImpl) this).measurement.client.performAction(bundle, false);
                break;
            }
            case 2:
            {
                Bundle bundle = ParcelUtils.readTyped(data, Bundle.CREATOR);
                Bundle result = ((AppMeasurementProxyImpl) this).measurement.client.performAction(bundle, true);
                // Value-returning codes write the no-exception header and then their value, and
                // return at once, skipping the shared header at the end.
                reply.writeNoException();
                ParcelUtils.writeTyped(reply, result);
                return true;
            }
            case 3:
            {
                String origin = data.readString();
                String name = data.readString();
                Bundle bundle = ParcelUtils.readTyped(data, Bundle.CREATOR);
                ((AppMeasurementProxyImpl) this).measurement.client.logEvent(origin, name, bundle, true, true, null);
                break;
            }
            case 4:
            {
                String origin = data.readString();
                String name = data.readString();
                // A null binder becomes a null property value; otherwise the wrapped object is
                // unwrapped before setProperty is called.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ((AppMeasurementProxyImpl) this).measurement.setProperty(origin, name, wrapper != null ? ObjectWrapper.unwrap(wrapper) : null);
                break;
            }
            case 5:
            {
                String origin = data.readString();
                String name = data.readString();
                ClassLoader classLoader = ParcelUtils.classLoader;
                // The boolean travels as an int, and any nonzero value is read as true.
                boolean flag = data.readInt() != 0;
                Map<String, Object> map = ((AppMeasurementProxyImpl) this).measurement.client.getProperties(origin, name, flag);
                reply.writeNoException();
                reply.writeMap(map);
                return true;
            }
            case 6:
            {
                String name = data.readString();
                int maxLength = ((AppMeasurementProxyImpl) this).measurement.client.getMaxLength(name);
                reply.writeNoException();
                reply.writeInt(maxLength);
                return true;
            }
            case 7:
            {
                Bundle bundle = ParcelUtils.readTyped(data, Bundle.CREATOR);
                MeasurementClient client = ((AppMeasurementProxyImpl) this).measurement.client;
                // Codes 7, 8, 13, 14 and 19 hand their work to client.executor as a task instead
                // of calling the client inline. A null client fails here with NullPointerException
                // before any task is built.
                Objects.requireNonNull(client);
                SetBundleTask task = new SetBundleTask(client, bundle);
                client.executor.execute(task);
                break;
            }
            case 8:
            {
                String origin = data.readString();
                String name = data.readString();
                Bundle bundle = ParcelUtils.readTyped(data, Bundle.CREATOR);
                MeasurementClient client = ((AppMeasurementProxyImpl) this).measurement.client;
                Objects.requireNonNull(client);
                ClearBundleTask task = new ClearBundleTask(client, origin, name, bundle);
                client.executor.execute(task);
                break;
            }
            case 9:
            {
                String origin = data.readString();
                String name = data.readString();
                List<Bundle> list = ((AppMeasurementProxyImpl) this).measurement.client.getConditionalProperties(origin, name);
                reply.writeNoException();
                reply.writeList(list);
                return true;
            }
            case 10:
                value = ((AppMeasurementProxyImpl) this).getScreenName();
                reply.writeNoException();
                reply.writeString(value);
                return true;
            case 11:
                value = ((AppMeasurementProxyImpl) this).measurement.client.getInstanceId();
                reply.writeNoException();
                reply.writeString(value);
                return true;
            case 12:
            {
                long eventId = ((AppMeasurementProxyImpl) this).measurement.client.nextEventId();
                reply.writeNoException();
                reply.writeLong(eventId);
                return true;
            }
            case 13:
            {
                String name = data.readString();
                MeasurementClient client = ((AppMeasurementProxyImpl) this).measurement.client;
                Objects.requireNonNull(client);
                BeginExposureTask task = new BeginExposureTask(client, name);
                client.executor.execute(task);
                break;
            }
            case 14:
            {
                String name = data.readString();
                MeasurementClient client = ((AppMeasurementProxyImpl) this).measurement.client;
                Objects.requireNonNull(client);
                EndExposureTask task = new EndExposureTask(client, name);
                client.executor.execute(task);
                break;
            }
            case 15:
            {
                // Unlike the other codes, code 15 reads its binder before its two strings.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                String name = data.readString();
                String className = data.readString();
                ((AppMeasurementProxyImpl) this).setScreen(wrapper, name, className);
                break;
            }
            case 16:
                value = ((AppMeasurementProxyImpl) this).getScreenClass();
                reply.writeNoException();
                reply.writeString(value);
                return true;
            case 17:
                value = ((AppMeasurementProxyImpl) this).measurement.client.getAppId();
                reply.writeNoException();
                reply.writeString(value);
                return true;
            case 18:
                value = ((AppMeasurementProxyImpl) this).measurement.client.origin;
                reply.writeNoException();
                reply.writeString(value);
                return true;
            case 19:
            {
                Bundle bundle = ParcelUtils.readTyped(data, Bundle.CREATOR);
                MeasurementClient client = ((AppMeasurementProxyImpl) this).measurement.client;
                Objects.requireNonNull(client);
                DefaultParamsTask task = new DefaultParamsTask(client, bundle);
                client.executor.execute(task);
                break;
            }
            default:
                return false;
        }

        // Codes that break out of the switch share this empty success reply.
        reply.writeNoException();
        return true;
    }
}
