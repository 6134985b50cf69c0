/*
 * A Runnable that carries one of three jobs, chosen by the constructor that built it and recorded
 * in type: reporting a canceled precache, initializing an adapter, or fetching conditional
 * measurement properties. The five Object fields are shared by all three jobs, so each constructor
 * stores its arguments in a different layout and run casts them back according to type. The
 * precache job builds a string map of event details and hands it to the controller. The adapter
 * job calls the adapter's initialize and reports any failure to the listener. The properties job
 * fills a shared AtomicReference while holding its lock and then wakes a waiting thread.
 */
package ads.wrappers;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import dynamic.ObjectWrapper;
import logging.AdLogger;
import measurement.MeasurementManager;
import measurement.MeasurementService;

public final class ActionRunnable implements Runnable
{
    // The fields hold different values depending on the type.
    public final Object config;

    public final Object context;

    public final Object callback;
    public final Object listener;

    public final String adapterName;
    public final int type;

    /**
     * Precache-cancel job (type 0): context holds the controller, config the cached source,
     * callback the cancel reason and listener the optional message, while adapterName holds the
     * source.
     */
    public ActionRunnable(com.google.android.gms.internal.ads.w1_2 precacheController,
                   String adapterName, // source
                   String cachedSrc, // cached source
                   String eventReason, // reason the precache was canceled
                   String eventMessage) // optional message
    {
        type = 0;

        this.context = precacheController;
        this.adapterName = adapterName;
        this.config = cachedSrc;
        this.callback = eventReason;
        this.listener = eventMessage;
    }

    /**
     * Adapter-init job (type 1): the arguments land crosswise, with config taking the
     * AdapterConfig, callback the holder, listener the ResultListener, context the list and
     * adapterName the name used in the failure message.
     */
    public ActionRunnable(AdapterConfig target, AdapterHolder value, ResultListener context,
                   List<?> callback, String listener)
    {
        type = 1;

        this.config = target;
        this.callback = value;
        this.listener = context;
        this.context = callback;
        this.adapterName = listener;
    }

    /**
     * Properties job (type 2): callback holds the AtomicReference result slot, which is also the
     * lock run synchronizes on; adapterName and config hold the two strings passed to the service,
     * and listener holds the zzp.
     */
    public ActionRunnable(MeasurementManager value, AtomicReference context,
                   String callback, String listener, zzp config)
    {
        type = 2;

        this.context = value;
        this.callback = context;
        this.adapterName = callback;
        this.config = listener;
        this.listener = config;
    }

    @Override // java.lang.Runnable
    public final void run()
    {
        switch (type)
        {
            case 0:
            {
                HashMap<String, String> params = new HashMap<>();
                params.put("event", "precacheCanceled");
                params.put("src", adapterName);
                // An empty or null cached source is left out of the map instead of being sent as a
                // blank value.
                if (!TextUtils.isEmpty((String) this.config))
                {
                    params.put("cachedSrc", (String) this.config);
                }

                String nullCheck = (String) this.callback;
                String dimension = "internal";
                // The reason picks a coarse category. For example, "badUrl" gives "network",
                // "noCacheDir" gives "io", and any reason not listed keeps "internal". A null
                // reason makes this string switch throw NullPointerException, so the reason must
                // be set.
                switch (nullCheck)
                {
                    case "expireFailed":
                    case "noCacheDir":
                        dimension = "io";
                        break;
                    case "badUrl":
                    case "downloadTimeout":
                        dimension = "network";
                        break;
                    case "externalAbort":
                    case "sizeExceeded":
                        dimension = "policy";
                        break;
                }

                params.put("type", dimension);
                params.put("reason", (String) this.callback);

                if (!TextUtils.isEmpty((String) this.listener))
                {
                    params.put("message", (String) this.listener);
                }
                // Hands the finished map to the controller's static n method. The map holds event,
                // src, type and reason, plus cachedSrc and message when they are present.
                com.google.android.gms.internal.ads.w1_2.n((com.google.android.gms.internal.ads.w1_2) this.context, params);
                break;
            }
            case 1:
            {
                AdapterConfig result = (AdapterConfig) this.config;
                AdapterHolder adapterHolder = (AdapterHolder) this.callback;
                ResultListener listener = (ResultListener) this.listener;
                List config = (List) this.context;
                String adapterName = this.adapterName;
                Objects.requireNonNull(result);

                try
                {
                    // Prefers the context from contextRef and falls back to appContext when that
                    // yields null.
                    Context adapterContext = result.contextRef.get();
                    if (adapterContext == null)
                    {
                        adapterContext = result.appContext;
                    }

                    Objects.requireNonNull(adapterHolder);
                    // Any Throwable from initialize, including runtime errors, is wrapped so that
                    // the outer catch reports it through the listener instead of letting it escape
                    // run.
                    try
                    {
                        adapterHolder.adapter.initialize(new ObjectWrapper<>(adapterContext), listener, config);
                    }
                    catch (Throwable e)
                    {
                        throw new InitializationException(e);
                    }
                }
                catch (InitializationException initializationException)
                {
                    // Reporting the failure is itself a remote call; if that call fails, the
                    // exception is only logged and does not propagate.
                    try
                    {
                        listener.onInitializationFailed("Failed to initialize adapter. " +
                                adapterName + " does not implement the initialize() method.");
                    }
                    catch (RemoteException remoteException)
                    {
                        AdLogger.logException("", remoteException);
                    }
                }
                break;
            }
            // Handles type 2 and any other type value. The whole job runs while holding the
            // AtomicReference's monitor, which the notify in the finally block requires; without
            // the lock, notify would throw IllegalMonitorStateException.
            default:
                synchronized (callback)
                {
                    try
                    {
                        MeasurementManager manager = (MeasurementManager) context;
                        MeasurementService service = manager.service;
                        // With no connected service, the result is set to an empty list so the
                        // waiter sees a list instead of an unset value.
                        if (service == null)
                        {
                            ((com.google.android.gms.measurement.internal.d_2) manager.host).Y().x.f("(legacy) Failed to get conditional properties; not connected to service", null, adapterName, (String) config);
                            ((AtomicReference) callback).set(Collections.emptyList());
                        }
                        else
                        {
                            if (TextUtils.isEmpty(null))
                            {
                                // The zzp must be non-null here; a null one throws before the
                                // service is called.
                                Objects.requireNonNull((zzp) listener, "null reference");
                                ((AtomicReference) callback).set(service.getConditionalProperties(adapterName, (String) config, (zzp) listener));
                            }
                            else
                            {
                                ((AtomicReference) callback).set(service.getConditionalPropertiesForApp(null, adapterName, (String) config));
                            }

                            ((MeasurementManager) context).markServiceUsed();
                        }
                    }
                    catch (RemoteException e)
                    {
                        ((com.google.android.gms.measurement.internal.d_2) ((MeasurementManager) context).host).Y().x.f("(legacy) Failed to get conditional properties; remote exception", null, adapterName, e);
                        ((AtomicReference) callback).set(Collections.emptyList());
                    }
                    finally
                    {
                        // Wakes the caller waiting for the result.
                        ((AtomicReference) callback).notify();
                    }
                }
                break;
        }
    }
}
