package com.galnodor.ui.qrcoderide

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.galnodor.R
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.dialogs.InputDialog

/**
 * Takes the code of a QR-code ride and hands it back to the main screen, which goes on to the
 * destination search with it. The scanner is a camera, which this host lacks: the code is typed
 * into the input dialog, or given by the caller in CODE_ARG.
 */
class QrCodeRideActivity : BaseActivity(), QrCodeRideView {
    private var scanner: InputDialog? = null
    private var code: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val given = intent.getStringExtra(CODE_ARG)
        if (given == null) showScanner() else startRace(given)
    }

    private fun startRace(scanned: String) {
        hideScanner()
        if (scanned.isBlank()) return showStartRaceError(R.string.qr_code_invalid)
        code = scanned.trim()
        onRaceStarted()
    }

    override fun showScanner() {
        scanner = InputDialog(this, layoutInflater).bindInput(::startRace) { finish() }.also { it.show() }
    }

    override fun hideScanner() {
        scanner?.dismiss()
        scanner = null
    }

    override fun showStartRaceError(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        showScanner()
    }

    override fun onRaceStarted() {
        setResult(RESULT_OK, Intent().putExtra(CODE_ARG, code))
        finish()
    }

    companion object {
        const val CODE_ARG = "CODE_ARG"
    }
}
