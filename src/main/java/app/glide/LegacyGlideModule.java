/*
 * Combines both deprecated hooks with Glide's own GlideModule interface.
 */
package app.glide;

@Deprecated
public interface LegacyGlideModule extends ComponentRegistrar, OptionsConfigurator,
        com.bumptech.glide.module.GlideModule {}
