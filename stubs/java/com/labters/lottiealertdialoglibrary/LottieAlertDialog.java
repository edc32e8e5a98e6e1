// Stand-in for com.labters.lottiealertdialoglibrary.LottieAlertDialog: an AlertDialog with a title,
// a description and a positive button (the type's Lottie animation is not drawn: no renderer).
package com.labters.lottiealertdialoglibrary;

import android.app.AlertDialog;
import android.content.Context;

public class LottieAlertDialog extends AlertDialog {
    private LottieAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title, description, positiveText;
        private ClickListener positiveListener;

        /**
         * The type is not kept, so TYPE_ERROR and TYPE_CUSTOM dialogs look alike here.
         */
        public Builder(Context context, int type) {
            this.context = context;
        }

        public Builder(Context context, int type, String animationFileName) {
            this(context, type);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveListener(ClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public LottieAlertDialog build() {
            LottieAlertDialog dialog = new LottieAlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(description);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, (d, which) -> {
                    if (positiveListener != null) positiveListener.onClick(dialog);
                });
            }
            return dialog;
        }
    }
}
