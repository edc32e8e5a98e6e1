/*
 * Connects the confirmation-code view to the stored preference on AppPreferences.
 * checkConfirmationCode copies the saved useOfConfirmationCode flag into the view.
 * setConfirmationCode writes a new value straight back. The presenter holds no state of its own
 * beyond these two references.
 */
package com.galnodor.ui.confirmationcode

import android.util.Log
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences

class ConfirmationCodePresenter(private val view: ConfirmationCodeView,
                                private val sessionManager: AppPreferences):
    BasePresenter(){

    companion object{
        private const val TAG = "ConfirmationCodePre.."
    }

    fun checkConfirmationCode(){
        Log.d(TAG, "checkConfirmationCode: ")
        view.setResendEnabled(sessionManager.useOfConfirmationCode)
    }

    fun setConfirmationCode(useOfConfirmationCode: Boolean){
        Log.d(TAG, "setConfirmationCode: ")
        sessionManager.useOfConfirmationCode = useOfConfirmationCode
    }

}
