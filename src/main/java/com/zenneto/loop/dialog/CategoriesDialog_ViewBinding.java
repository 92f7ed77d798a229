/*
 * Wires CategoriesDialog's Butter Knife bindings. It finds the category list and attaches
 * listeners that route the cancel and save buttons to onClickOnCancel and onClickOnSave. The
 * button views are kept in fields so unbind can detach their listeners. unbind also nulls the
 * dialog's list field and may run only once.
 */
package com.zenneto.loop.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenneto.loop.R;
import com.mindorks.placeholderview.PlaceHolderView;

public class CategoriesDialog_ViewBinding implements Unbinder {
  private CategoriesDialog target;

  private View view2131230771;

  private View view2131230772;

  @UiThread
  public CategoriesDialog_ViewBinding(CategoriesDialog target) {
    // Searches the dialog window's decor view, so this constructor must run after setContentView
    // has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoriesDialog_ViewBinding(final CategoriesDialog target, View source) {
    this.target = target;

    View view;
    target.placeHolderView = Utils.findRequiredViewAsType(source, R.id.categories_list, "field 'placeHolderView'", PlaceHolderView.class);
    view = Utils.findRequiredView(source, R.id.categories_btn_cancel, "method 'onClickOnCancel'");
    view2131230771 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.categories_btn_save, "method 'onClickOnSave'");
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesDialog target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeHolderView = null;

    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
