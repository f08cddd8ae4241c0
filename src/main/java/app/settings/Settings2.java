package app.settings;

/**
 * Settings handed to an app.base.BaseComponent; no member is read.
 */
public class Settings2 {
}
