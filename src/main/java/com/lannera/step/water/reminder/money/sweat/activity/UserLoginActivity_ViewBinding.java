/*
 * Binds UserLoginActivity's three view fields to the views in a given layout, and clears them
 * again on unbind.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  public UserLoginActivity target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails with the quoted field name if the id is
   * missing or has the wrong view type.
   */
  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
    this.target = target;

    target.mPrivacySelect = Utils.findRequiredViewAsType(source, R.id.privacy_select, "field 'mPrivacySelect'", ImageView.class);
    target.mPrivacyValue = Utils.findRequiredViewAsType(source, R.id.privacy_value, "field 'mPrivacyValue'", TextView.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", TextView.class);
  }

  /**
   * A second unbind throws, because target is nulled on the first call. The fields are then set to
   * null so the activity no longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacySelect = null;
    target.mPrivacyValue = null;
    target.mLogin = null;
  }
}
