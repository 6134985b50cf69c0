/*
 * Stores up to five untyped values whose meaning depends on which constructor or setter filled
 * them, and each method casts them back to the types of one layout. get asks five providers for
 * parts and builds a new TransportRuntime. f uses the or0 layout to start a task, publish its
 * wrapper to the holder and pass its result to the callback. b and c fill slots that e reads, and
 * build adds defaults for three slots before making an r70. Calling a method on an instance filled
 * for another layout fails at a cast or on an empty slot.
 */
package transport;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.c2_2;
import com.google.android.gms.internal.ads.j4_2;
import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.q1_2;
import com.google.android.gms.internal.ads.r1_2;
import com.google.android.gms.internal.ads.t3_2;
import com.google.android.gms.internal.ads.z1_2;

import j8.t_2;

import java.security.interfaces.ECPrivateKey;
import java.util.TreeMap;

import inject.ValueProvider;
import ads.wrappers.c70;
import ads.wrappers.c81;
import ads.wrappers.d60;
import ads.wrappers.hh0;
import ads.wrappers.hy0;
import ads.wrappers.i8_2;
import ads.wrappers.jc0;
import ads.wrappers.lc0;
import ads.wrappers.or0;
import ads.wrappers.ph0;
import ads.wrappers.pt0;
import ads.wrappers.qt0;
import ads.wrappers.r70;
import ads.wrappers.ra_2;
import ads.wrappers.ry0;
import ads.wrappers.s70;
import ads.wrappers.sp0;
import ads.wrappers.xy0;
import ads.wrappers.y90;
import ads.wrappers.yf0;
import storage.EventStorage;
import time.TimeSource;
import work.TaskScheduler;
import work.WorkSetup;

/*
 * Holds five untyped slots that the constructors and builder methods below fill for different uses.
 */
public final class RuntimeFactory implements ValueProvider, jc0, i8.d_2, c81 {
    public Object first;
    public Object value;
    public Object third;
    public Object fourth;
    public Object fifth;

    public RuntimeFactory() {}

    public RuntimeFactory(Context context, String value) {

        first = context.getApplicationContext();
        this.value = value;
        this.third = new TreeMap();
    }

    public RuntimeFactory(ECPrivateKey first, byte[] fourth, String third, int i, ra_2 fifth) {
        this.first = first;
        this.value = new y90(first);
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
    }

    public RuntimeFactory(r70 value) {
        this.fifth = value;
    }

    public RuntimeFactory(ValueProvider provider, ValueProvider provider2, ValueProvider third, ValueProvider fourth, ValueProvider fifth) {
        this.first = provider;
        this.value = provider2;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public RuntimeFactory(or0 loader, q1_2 callback, xy0 spec, ry0 params, t3_2 holder) {
        this.fifth = loader;
        this.first = callback;
        this.value = spec;
        this.third = params;
        this.fourth = holder;
    }

    @Override
    public void f(View view) {
        q1_2 callback = (q1_2) this.first;
        sp0 source = (sp0) ((or0) this.fifth).e;
        xy0 spec = (xy0) this.value;
        ry0 params = (ry0) this.third;
        t3_2 holder = (t3_2) this.fourth;
        qt0 options = new qt0(pt0.s);
        hh0 task = ((ph0) source.t).c(new d60(spec, params, null), options);
        y90 wrapper = new y90(task);
        // The holder is written under its own lock, so code synchronizing on the same holder sees
        // the new wrapper, and it is set before the callback runs.
        synchronized (holder) {
            holder.s = wrapper;
        }
        callback.a(task.i());
    }

    @Override
    public Object get() {
        // Every call queries each provider again, and the TransportRuntime constructor submits its
        // work setup to an executor, so each call schedules that work once more.
        return new TransportRuntime((TimeSource) ((ValueProvider) this.first).get(),
                (TimeSource) ((ValueProvider) this.value).get(),
                (EventStorage) ((ValueProvider) this.third).get(),
                (TaskScheduler) ((ValueProvider) this.fourth).get(),
                (WorkSetup) ((ValueProvider) this.fifth).get());
    }

    @Override
    public jc0 b(j4_2 j4) {
        // b and c return this so they can be chained before e, which reads what they stored.
        this.fourth = j4;
        return this;
    }

    @Override
    public jc0 c(hy0 hy) {
        this.third = hy;
        return this;
    }

    @Override
    public Object e() {
        i8_2.d((yf0) this.first, yf0.class);
        i8_2.d((lc0) this.value, lc0.class);
        return new c70((r70) this.fifth, new k1_2(3), new k4.g_2(6), new z1_2(3), new j8.j_2(3), (yf0) this.first, (lc0) this.value, new k4.h_2(4), null, (hy0) this.third, (j4_2) this.fourth);
    }

    @Override
    public void d() {
    }

    @Override
    public void a() {
    }

    public c2_2 build() {
        i8_2.d((d60) this.first, d60.class);
        i8_2.d((s70) this.value, s70.class);
        // Only the first two slots have to be filled by the caller; empty third, fourth and fifth
        // slots get default instances, which stay stored for later calls.
        if (((r1_2) this.third) == null) {
            this.third = new r1_2(4);
        }
        if (((t_2) this.fourth) == null) {
            this.fourth = new t_2(3);
        }
        if (((k4.b_2) this.fifth) == null) {
            this.fifth = new k4.b_2(3);
        }
        return new r70((d60) this.first, (s70) this.value, (r1_2) this.third, (t_2) this.fourth, (k4.b_2) this.fifth);
    }


}
