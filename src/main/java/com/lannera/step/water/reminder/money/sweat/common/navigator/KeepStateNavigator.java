/*
 * Keeps one fragment per navigation destination and switches between them with hide/show in a
 * single reordered commit, so each tab keeps its views and state. pages remembers fragments by
 * destination id and current remembers the shown one; both are rebuilt after recreation from the
 * fragment tags and the primary navigation fragment. navigate always returns null, which tells
 * Navigation not to add an entry to the back stack.
 */
package com.lannera.step.water.reminder.money.sweat.common.navigator;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

/**
 * A fragment navigator that adds each destination's fragment once (tagged with the destination
 * id) and afterwards only hides the current one and shows the target. Nothing is put on the back
 * stack: the home screen's back goes to the background.
 */
@Navigator.Name("fragment")
public class KeepStateNavigator extends FragmentNavigator {

    public final Context context;
    public final FragmentManager manager;
    public final int containerId;
    /**
     * Empty after process recreation; findFragmentByTag then recovers the fragments the
     * FragmentManager restored.
     */
    public final Map<Integer, Fragment> pages = new HashMap<>();
    /**
     * Null at first and after recreation; navigate then reads it from the primary navigation
     * fragment.
     */
    public Fragment current;

    public KeepStateNavigator(@NonNull Context context, @NonNull FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    /**
     * navOptions and navigatorExtras are ignored, so animations and shared elements set in the
     * graph have no effect.
     */
    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        // Committing after state is saved would throw, so the switch is skipped and the current
        // tab stays.
        if (manager.isStateSaved()) {
            return null;
        }
        // The destination id as a string, e.g. "12", tags the fragment so it can be found again by
        // findFragmentByTag.
        String tag = String.valueOf(destination.getId());
        // Pages are remembered here, since a commit of the previous switch may still be pending.
        Fragment target = pages.get(destination.getId());
        if (target == null) {
            target = manager.findFragmentByTag(tag);
        }
        if (current == null) {
            current = manager.getPrimaryNavigationFragment();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Reselecting the shown tab hides nothing and only shows it again.
        if (current != null && current != target) {
            transaction.hide(current);
        }
        if (target == null) {
            // Created through the FragmentFactory and added once; args apply only here, and later
            // navigations to the same destination drop their args.
            target = manager.getFragmentFactory().instantiate(context.getClassLoader(), destination.getClassName());
            target.setArguments(args);
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }
        // Marking the target primary lets a recreated navigator find the shown tab again.
        transaction.setPrimaryNavigationFragment(target);
        transaction.setReorderingAllowed(true);
        transaction.commit();
        // Example: with tabs 1 and 2, going to 1 adds it, going to 2 hides 1 and adds 2, and going
        // back to 1 hides 2 and shows 1.
        pages.put(destination.getId(), target);
        current = target;
        return null;
    }
}
