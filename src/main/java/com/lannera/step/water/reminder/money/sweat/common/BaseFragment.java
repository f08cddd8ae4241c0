/*
 * Base for the app's fragments. It logs lifecycle callbacks under the subclass's simple name and
 * keeps the Context it was attached to. onCreateView returns the superclass result, so any
 * subclass that shows UI must inflate its own view, as CoinFragment does.
 */
package com.lannera.step.water.reminder.money.sweat.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bs.offerwall5.Logger;

public class BaseFragment extends Fragment {

    public final String tag = getClass().getSimpleName();

    /**
     * Set in onAttach and never cleared on detach; null before the first attach.
     */
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.debug(tag, "onAttach");
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(tag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(tag, "onDestroyView");
    }

    @Override
    public void onPause() {
        // Unlike the other callbacks here, onPause does not log.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume");
    }
}
