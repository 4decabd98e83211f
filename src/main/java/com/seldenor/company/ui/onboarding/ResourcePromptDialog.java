package com.seldenor.company.ui.onboarding;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Locale;

/**
 * A one-time prompt whose title and text are the string resources named after its key in lower
 * case: prompt key ADD_FIRST_PROFILE_PROMPT reads add_first_profile_prompt_title and
 * add_first_profile_prompt_text.
 */
public class ResourcePromptDialog extends PromptDialog {

    public ResourcePromptDialog(Activity activity, String promptKey) {
        super(activity, text(activity, promptKey, "_title"), text(activity, promptKey, "_text"));
    }

    private static String text(Activity activity, String promptKey, String suffix) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(promptKey.toLowerCase(Locale.US) + suffix, "string", activity.getPackageName());
        return id == 0 ? "" : resources.getString(id);
    }
}
