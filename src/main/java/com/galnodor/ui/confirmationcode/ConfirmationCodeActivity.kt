/*
 * Lets the user switch the confirmation-code setting on or off. The activity binds the layout,
 * hands the presenter the session preferences, and has the presenter push the stored flag into the
 * switch. Each later toggle goes back through the presenter to storage. Both the back and OK
 * buttons simply trigger the normal back navigation.
 */
package com.galnodor.ui.confirmationcode

import android.os.Bundle
import android.widget.CompoundButton
import com.galnodor.MobAppsApplication
import com.galnodor.databinding.ConfirmationCodeBinding
import com.galnodor.ui.base.BaseActivity

class ConfirmationCodeActivity : BaseActivity(), ConfirmationCodeView {

    private lateinit var binding: ConfirmationCodeBinding
    private lateinit var presenter: ConfirmationCodePresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConfirmationCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge(binding.root)
        presenter = ConfirmationCodePresenter(this, (application as MobAppsApplication).sessionManager)
        // Runs before setupListeners, so setting the switch from the stored value does not fire
        // onCodeToggled and write that same value back.
        presenter.checkConfirmationCode()
        setupListeners()
    }

    override fun setResendEnabled(enabled: Boolean) {
        binding.enableConfirmationCodeRide.isChecked = enabled
    }

    private fun setupListeners() {
        binding.backPress.setOnClickListener {onBackClicked() }
        binding.okPress.setOnClickListener { onCloseClicked() }
        binding.enableConfirmationCodeRide.setOnCheckedChangeListener { buttonView, isChecked ->
            onCodeToggled(buttonView, isChecked)
        }
    }

    private fun onBackClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onCloseClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onCodeToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Reads the button's current checked state, which matches the isChecked argument inside a
        // change callback.
        presenter.setConfirmationCode(buttonView.isChecked)
    }

}
