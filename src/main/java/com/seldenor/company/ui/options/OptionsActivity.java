/*
 * Concrete options activity; all of its behavior comes from BaseOptionsActivity.
 */
package com.seldenor.company.ui.options;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public class OptionsActivity extends BaseOptionsActivity {
}
