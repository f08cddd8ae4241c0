/*
 * Abstract base that combines BaseTask with Lifecycle; the Settings2 constructor ignores its
 * argument and delegates to the no-argument constructor.
 */
package app.base;

import app.core.BaseTask;
import app.core.Lifecycle;
import app.settings.Settings2;

public abstract class BaseComponent extends BaseTask implements Lifecycle {

    public BaseComponent() {
    }

    public BaseComponent(Settings2 settings) {
        this();
    }
}
