package com.galnodor.ui.chat

import com.labters.lottiealertdialoglibrary.b_2
import com.labters.lottiealertdialoglibrary.d

class ChatActivity {
    class ChatDialogListener(private val activity: ChatActivity) : b_2 {
        /**
         * Dismisses the dialog, then lets the presenter clear its explain-speech dialog state.
         */
        override fun a(dialog: d) {
            dialog.dismiss()
            activity.presenter.dismissExplainSpeechDialog()
        }
    }
}
