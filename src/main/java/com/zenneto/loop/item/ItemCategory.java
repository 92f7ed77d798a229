/*
 * One row of the categories list for PlaceHolderView, showing a PoiCategory's name, icon and
 * selected mark. When the row is bound, onResolved looks up the name string and icon drawable by
 * the resource names that the category supplies. A click flips the category's active flag in place
 * and updates the mark to match.
 */
package com.zenneto.loop.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.ar.model.PoiCategory;
import com.zenneto.loop.R;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * NonReusable keeps each row's view from being recycled for another item.
 */
@NonReusable
@Layout(R.layout.item_category)
public class ItemCategory {

  @View(R.id.item_category_name) TextView categoryName;
  @View(R.id.item_category_icon) ImageView categoryIcon;
  @View(R.id.item_category_selected_indicator) ImageView categorySelectedIndicator;

  private PoiCategory category;
  private Context mContext;

  public ItemCategory(Context context, PoiCategory category) {
    mContext = context;
    this.category = category;
  }

  @Resolve
  public void onResolved() {
    if (category != null) {
      // getIdentifier resolves resources by name at runtime, so getNameStringId and getValue must
      // match string and drawable names in this app's package.
      int resName =
          mContext.getResources().getIdentifier(category.getNameStringId(), "string", mContext.getPackageName());
      categoryName.setText(mContext.getString(resName));

      int resIcon = mContext.getResources()
          .getIdentifier(category.getValue(), "drawable", mContext.getPackageName());
      categoryIcon.setImageResource(resIcon);

      if (category.isActive()) {
        categorySelectedIndicator.setVisibility(android.view.View.VISIBLE);
      } else {
        categorySelectedIndicator.setVisibility(android.view.View.GONE);
      }
    }
  }

  @Click(R.id.item_category)
  public void onClickOnCategory() {
    // The flag changes on the shared PoiCategory object, which CategoriesDialog saves as it is
    // when the user taps save.
    category.setActive(!category.isActive());
    if (category.isActive()) {
      categorySelectedIndicator.setVisibility(android.view.View.VISIBLE);
    } else {
      categorySelectedIndicator.setVisibility(android.view.View.GONE);
    }
  }
}
