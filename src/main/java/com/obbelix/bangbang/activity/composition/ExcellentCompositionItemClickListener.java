package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AdapterView;

import com.obbelix.bangbang.model.CompositionCategoryList;
import com.obbelix.util.ToastUtil;

/**
 * Selects a child category from the category grid, unless the tap counts as a fast double click. A
 * newly chosen category updates the button text, resets pageNumber to 1, reloads the compositions
 * and redraws the grid. The panel is hidden afterwards.
 */
class ExcellentCompositionItemClickListener implements AdapterView.OnItemClickListener {
    final ExcellentCompositionListActivity activity;

    ExcellentCompositionItemClickListener(ExcellentCompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position,
                            long id) {
        if (!ToastUtil.isFastDoubleClick()) {
            // Positions at or past the child count skip the selection, but the panel is still
            // closed.
            if (position < this.activity.category.getChildren().size()) {
                CompositionCategoryList.CompositionChildCategory child =
                        this.activity.category.getChildren().get(position);
                // Tapping the category that is already selected reloads nothing.
                if (this.activity.categoryId == null
                        || !this.activity.categoryId.equals(child.getCatId())) {
                    this.activity.categoryId = child.getCatId();
                    this.activity.categoryButton.setText(child.getCatName());
                    this.activity.pageNumber = 1;
                    this.activity.loadCompositions();
                    ((ExcellentCompositionListActivity.CategoryAdapter)
                            this.activity.categoryGrid.getAdapter()).notifyDataSetChanged();
                }
            }
            this.activity.hideCategoryPanel();
        }
    }
}
