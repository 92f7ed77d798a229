/*
 * Full-screen dialog that lists the PoiCategory entries from the saved filters and lets the user
 * toggle them. onCreate sets up the window and a vertical list, and onStart refills the list from
 * FiltersManager each time the dialog is shown. Each row toggles its own PoiCategory. Save writes
 * the shown categories back into the filters and reports success through the callback, while
 * cancel reports failure; both then dismiss.
 */
package com.zenneto.loop.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenneto.ar.model.Filters;
import com.zenneto.ar.model.FiltersManager;
import com.zenneto.ar.model.PoiCategory;
import com.zenneto.ar.utils.Callback;
import com.zenneto.loop.R;
import com.zenneto.loop.item.ItemCategory;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.List;

public class CategoriesDialog extends Dialog {

  @BindView(R.id.categories_list) PlaceHolderView placeHolderView;

  private final Callback callback;
  private final Context context;
  private List<PoiCategory> categories;

  public CategoriesDialog(Context context, Callback callback) {
    super(context);
    this.context = context;
    this.callback = callback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because requesting a window feature after content is set
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.dialog_categories);
    // The dialog window fills the screen in both directions. Set after the content view, whose
    // decor resets a floating window to wrap its content.
    getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
    ButterKnife.bind(this);
    placeHolderView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Clearing first keeps a reopened dialog from appending a second copy of the rows.
    placeHolderView.removeAllViews();
    categories = FiltersManager.getFilters(context).getCategories();
    for (PoiCategory category : categories) {
      placeHolderView.addView(new ItemCategory(context, category));
    }
  }

  @OnClick(R.id.categories_btn_cancel)
  public void onClickOnCancel() {
    callback.onFailure();
    dismiss();
  }

  @OnClick(R.id.categories_btn_save)
  public void onClickOnSave() {
    Filters filters = FiltersManager.getFilters(context);
    // categories holds the same objects that the rows toggled, so their active flags carry the
    // user's choices into the saved filters.
    filters.setCategories(categories);

    FiltersManager.saveFilters(context, filters);
    callback.onSuccess();
    dismiss();
  }
}
