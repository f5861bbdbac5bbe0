// Stand-in for androidx.databinding.DataBindingUtil (data binding runtime, not served).
package androidx.databinding;

import androidx.annotation.Nullable;

public final class DataBindingUtil {

    private static DataBindingComponent defaultComponent;

    private DataBindingUtil() {
    }

    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        // Always null in this stub, which has no setDefaultComponent; in the library it returns
        // what setDefaultComponent last stored.
        return defaultComponent;
    }
}
