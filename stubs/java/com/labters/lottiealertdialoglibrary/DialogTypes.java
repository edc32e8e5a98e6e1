// Stand-in for com.labters.lottiealertdialoglibrary.DialogTypes: the kinds of LottieAlertDialog.
package com.labters.lottiealertdialoglibrary;

public final class DialogTypes {
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_CUSTOM = 5;

    private DialogTypes() {
    }
}
