/*
 * Builds a vertical list of advertiser cards from the initial-offers LiveData of the view model
 * that OfferWallActivity shares with its tabs. The observer is registered first, then the load is
 * requested, so the adapter gets the data when it arrives.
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

import app.offerwall2.AdvertiserCardAdapter;
import bs.offer.OfferWallViewModel;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Task tab of the offer wall: the advertisers not started yet, as cards.
 */
public class OfferWallTaskFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.offer_wall_fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        AdvertiserCardAdapter adapter = new AdvertiserCardAdapter(getActivity());
        list.setAdapter(adapter);
        // Only works under OfferWallActivity; any other host activity makes this cast throw
        // ClassCastException.
        OfferWallViewModel viewModel = ((OfferWallActivity) requireActivity()).getViewModel();
        // Tied to the view's lifecycle, so the adapter stops getting data once the view is gone;
        // recreating the view requests the offers again.
        viewModel.getInitLiveData().observe(getViewLifecycleOwner(), adapter::setData);
        viewModel.requestInitOffers(requireContext().getApplicationContext());
        return list;
    }
}
