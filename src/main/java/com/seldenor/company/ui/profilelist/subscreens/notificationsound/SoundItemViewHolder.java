/*
 * Row holder for one sound. It looks up its title view once at construction and sets the text on
 * each bind.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.view.View;
import android.widget.TextView;

import com.seldenor.company.R;

public class SoundItemViewHolder extends BaseSoundViewHolder {

    private final TextView titleView;

    public SoundItemViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.soundTitle);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
