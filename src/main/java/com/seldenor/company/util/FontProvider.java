package com.seldenor.company.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Provides the font loaded from fonts/applefont.otf via getTypeface().
 */
public class FontProvider {
	
	private Typeface typeface;
	
	public FontProvider(Context context) {
	    // Each instance reads the asset again, and getTypeface always returns that instance's
	    // loaded object.
	    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/applefont.otf");
	}
	
	public Typeface getTypeface() {
		return typeface;
	}
	

}
