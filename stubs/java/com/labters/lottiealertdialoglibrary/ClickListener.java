// Stand-in for com.labters.lottiealertdialoglibrary.ClickListener: a LottieAlertDialog button's action.
package com.labters.lottiealertdialoglibrary;

public interface ClickListener {
    void onClick(LottieAlertDialog dialog);
}
