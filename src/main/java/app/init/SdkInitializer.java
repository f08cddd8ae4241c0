package app.init;

import android.content.Context;

import bs.fa.d;
import bs.fa.f;
import bs.ha.e;

public class SdkInitializer {
    public boolean initialized;

    public void initialize(Context context) {
        requireContext(context);

        if (!isInitialized()) {
            setInitialized(true);
            f.a().b(context);
            bs.fa.b.a().b(context);
            bs.ha.b.c(context);
            d.a().b(context);
        }
    }

    public void setInitialized(boolean isInit) {
        this.initialized = isInit;
    }

    public final void requireContext(Context context) {
        e.c(context, "Application Context cannot be null");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
