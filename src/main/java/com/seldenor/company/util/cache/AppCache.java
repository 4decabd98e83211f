/*
 * Keeps one application-wide AppCache, created on the first getInstance call, which stores the
 * application context rather than the one passed in.
 */
package com.seldenor.company.util.cache;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppCache extends ItemList{
	
	private static AppCache instance;
	private Context context;
	
	private AppCache(Context context) {
		this.context = context;
	}
	
	public static AppCache getInstance(Context context) {
		if(instance == null) {

			// The view-change notifier is cleared while the instance is built and set up.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

			instance = new AppCache(context.getApplicationContext());

			instance.setup();
			
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}
	
	private void setup() {
		
	}
	

}
