/*
 * Overrides only the creation of the fragment navigator, so the host uses KeepStateNavigator with
 * its child fragment manager and container id.
 */
package com.lannera.step.water.reminder.money.sweat.common.navigator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

/**
 * The home screen's nav host. Its fragment navigator keeps every tab's fragment and switches by
 * hide/show, so a tab keeps its state and gets onHiddenChanged when it is shown again.
 */
public class NavHostFragment extends androidx.navigation.fragment.NavHostFragment {

    @NonNull
    @Override
    protected Navigator<? extends FragmentNavigator.Destination> createFragmentNavigator() {
        // The id this fragment was added under is used as the container for the tab fragments.
        int id = getId();
        if (id == 0 || id == View.NO_ID) {
            // With no usable id, the library's default nav host container id is used instead.
            id = androidx.navigation.fragment.R.id.nav_host_fragment_container;
        }
        return new KeepStateNavigator(requireContext(), getChildFragmentManager(), id);
    }
}
