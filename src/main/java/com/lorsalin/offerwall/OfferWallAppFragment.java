/*
 * Builds a vertical list whose AppCardAdapter is fed by the host activity's shared
 * OfferWallViewModel. It subscribes to the ongoing-offers LiveData before asking the view model to
 * load, so the results arrive through the observer.
 */
package com.lorsalin.offerwall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.offerwall2.AppCardAdapter;
import bs.offer.OfferWallViewModel;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * App tab of the offer wall: the user's started and finished apps.
 */
public class OfferWallAppFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.offer_wall_fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        AppCardAdapter adapter = new AppCardAdapter(getActivity());
        list.setAdapter(adapter);
        // The cast requires the host to be OfferWallActivity; under any other activity it throws
        // ClassCastException.
        OfferWallViewModel viewModel = ((OfferWallActivity) requireActivity()).getViewModel();
        // Observing with the view's lifecycle stops updates once this view is destroyed; each new
        // view registers again and triggers a fresh request.
        viewModel.getOngoingLiveData().observe(getViewLifecycleOwner(), adapter::setAdvertisers);
        viewModel.requestOngoingOffers(requireContext().getApplicationContext());
        return list;
    }
}
