package com.seldenor.company.ui.onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.seldenor.company.R;

/**
 * A message dialog with a title, a text and an OK button that closes it.
 */
public class PromptDialog extends Dialog {

    private String title;
    private String text;

    public PromptDialog(Activity activity, String title, String text) {
        super(activity);
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.promptTitle)).setText(title);
        ((TextView) findViewById(R.id.promptText)).setText(text);
        findViewById(R.id.promptOkButton).setOnClickListener(view -> dismiss());
    }

    public static class PromptDialogBuilder {
        private final Activity activity;
        private String title;
        private String text;

        public PromptDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public PromptDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PromptDialogBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public PromptDialog build() {
            return new PromptDialog(activity, title, text);
        }
    }
}
