/*
 * Wires TutorialActivity's Butter Knife bindings. The constructor looks up the pager and indicator
 * in the given view tree and routes clicks on the skip button to onClickOnSkip; unbind clears them
 * again. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView.
 */
package com.zenneto.loop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View view2131230976;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.tutorial_pager, "field 'mPager'", ViewPager.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.tutorial_pager_indicator, "field 'mPagerIndicator'", CircleIndicator.class);
    // findRequiredView throws if the id is absent, and the quoted text names the field or method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tutorial_btn_skip, "method 'onClickOnSkip'");
    view2131230976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mPagerIndicator = null;

    // Detaching the listener stops the button from holding a reference to the activity.
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
  }
}
