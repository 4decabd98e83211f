package com.seldenor.company.util;

import android.content.Context;

import com.seldenor.company.R;

public class ListItemDimens {

  /**
   * Difference of the two heights, e.g. 72 − 56 = 16 px. It is negative if the bottom item is
   * shorter.
   */
  public int getFabSpacing(Context context) {
    return context.getResources().getDimensionPixelSize(R.dimen.list_bottom_item_height)
        - context.getResources().getDimensionPixelSize(R.dimen.list_item_height);
  }

  public int getBottomItemHeight(Context context) {
    return context.getResources().getDimensionPixelSize(R.dimen.list_bottom_item_height);
  }

  public int getItemHeight(Context context) {
    return context.getResources().getDimensionPixelSize(R.dimen.list_item_height);
  }
}
