/*
 * Binds and releases TutorialPageFragment's three views for Butter Knife. The constructor looks up
 * each id in the fragment's inflated view and throws if a view is missing or of the wrong type.
 * unbind clears the fields so the fragment holds no views afterwards.
 */
package com.zenneto.loop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TutorialPageFragment_ViewBinding implements Unbinder {
  private TutorialPageFragment target;

  @UiThread
  public TutorialPageFragment_ViewBinding(TutorialPageFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.tutorial_page_image, "field 'mImageView'", ImageView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.tutorial_page_container, "field 'mContainer'");
    target.mText = Utils.findRequiredViewAsType(source, R.id.tutorial_page_text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialPageFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mContainer = null;
    target.mText = null;
  }
}
