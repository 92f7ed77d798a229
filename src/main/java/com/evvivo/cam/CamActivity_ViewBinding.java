/*
 * Connects CamActivity's tutorial views to its fields, wires the tutorial container's clicks to
 * onClickOnTutorialContainer, and undoes all of this in unbind. The one-argument constructor
 * searches the activity window's decor view. findRequiredView throws if an id is missing from that
 * hierarchy. The container is also kept in view2131230977 so that unbind can remove its click
 * listener.
 */
package com.evvivo.cam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenneto.loop.R;

public class CamActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CamActivity target;

  /**
   * Holds the container whose click listener unbind must clear.
   */
  private View view2131230977;

  @UiThread
  public CamActivity_ViewBinding(CamActivity target) {
    // Uses the whole window hierarchy, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CamActivity_ViewBinding(final CamActivity target, View source) {
    this.target = target;

    View view;
    target.mHintSettings = Utils.findRequiredView(source, R.id.tutorial_hint_settings, "field 'mHintSettings'");
    target.mHintMarker = Utils.findRequiredView(source, R.id.tutorial_hint_marker, "field 'mHintMarker'");
    target.mHintMarkerDiscard = Utils.findRequiredView(source, R.id.tutorial_hint_marker_discard, "field 'mHintMarkerDiscard'");
    target.mHintPoisList = Utils.findRequiredView(source, R.id.tutorial_hint_pois_list, "field 'mHintPoisList'");
    // The container is both a bound field and the click source, so it is looked up once and used
    // for both.
    view = Utils.findRequiredView(source, R.id.tutorial_hint_container, "field 'mTutorialContainer' and method 'onClickOnTutorialContainer'");
    target.mTutorialContainer = view;
    view2131230977 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach
    // onClickOnTutorialContainer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnTutorialContainer();
      }
    });
    target.mHintMarkerName = Utils.findRequiredView(source, R.id.tutorial_hint_marker_name, "field 'mHintMarkerName'");
    target.mHintMarkerTime = Utils.findRequiredView(source, R.id.tutorial_hint_marker_time, "field 'mHintMarkerTime'");
    target.mHintMarkerDistance = Utils.findRequiredView(source, R.id.tutorial_hint_distance, "field 'mHintMarkerDistance'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CamActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintSettings = null;
    target.mHintMarker = null;
    target.mHintMarkerDiscard = null;
    target.mHintPoisList = null;
    target.mTutorialContainer = null;
    target.mHintMarkerName = null;
    target.mHintMarkerTime = null;
    target.mHintMarkerDistance = null;

    // Removing the listener drops its reference to target along with the view reference.
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
  }
}
