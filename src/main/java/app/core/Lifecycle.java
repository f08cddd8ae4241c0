package app.core;

/**
 * Marks a component that has a lifecycle (app.base.BaseComponent); it declares no members.
 */
public interface Lifecycle {
}
