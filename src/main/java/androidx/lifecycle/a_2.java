// Stands for androidx.lifecycle.AndroidViewModel (lifecycle 2.3.1); c is its application.
package androidx.lifecycle;

import android.app.Application;

/**
 * A view model that holds the application it was created for, as {@link AndroidViewModel} does.
 */
public class a_2 extends AndroidViewModel {

    /** The application this view model belongs to; application and context name the same one. */
    public final Application c;
    /**
     * application and context are set from the same constructor argument as c, so all three and
     * getApplication() return one object.
     */
    public final Application application;
    public final Application context;

    public a_2(Application application) {
        super(application);
        this.c = application;
        this.application = application;
        this.context = application;
    }
}
