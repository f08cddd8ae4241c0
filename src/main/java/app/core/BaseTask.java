package app.core;

/**
 * Base type of the app's components (app.base.BaseComponent); it declares no members.
 */
public abstract class BaseTask {
}
