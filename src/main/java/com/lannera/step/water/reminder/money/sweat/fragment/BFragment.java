/*
 * Base fragment that inflates the layout from getLayoutId and binds ButterKnife views, then calls
 * initData before initView. It turns visibility-hint changes into onVisible or onInvisible calls,
 * but only while the fragment is resumed.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BFragment extends Fragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view to the
    // container itself.
    View view = inflater.inflate(getLayoutId(), container, false);
    ButterKnife.bind(this, view);
    initData();
    initView(view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public void onVisible() {

  }

  public void onInvisible() {

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // A hint change that arrives while the fragment is not resumed calls neither hook; only the
      // stored hint changes.
      if (isResumed()) {
        onVisible();
      }
    } else {
      if (isResumed()) {
        onInvisible();
      }
    }

  }

  public abstract int getLayoutId();

  public abstract void initData();

  public abstract void initView(View view);


}
