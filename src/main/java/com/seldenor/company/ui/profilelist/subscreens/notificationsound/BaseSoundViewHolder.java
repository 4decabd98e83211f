/*
 * Abstract base for sound list rows; the adapter binds rows through this type.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract public class BaseSoundViewHolder extends RecyclerView.ViewHolder {
    public BaseSoundViewHolder(View view) {
        super(view);
    }
}
