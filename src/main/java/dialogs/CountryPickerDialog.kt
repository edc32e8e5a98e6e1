/*
 * Builds, without showing, a bottom sheet that asks for a contact's name and phone. build reads
 * the country config once, shows its phone code, masks the phone field with that config's single
 * mask, and hands the raw texts and the same config to onPicked.
 */
package dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.CountryPhoneFormBinding
import com.galnodor.models.CountryConfig
import com.galnodor.utils.MaskTextWatcher
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet asking for a contact's name and phone, under the phone code of the user's
 * country.
 */
class CountryPickerDialog(private val context: Context, private val inflater: LayoutInflater) {

    fun build(
        preferences: AppPreferences,
        isReceiverMode: Boolean,
        onPicked: (String, String, CountryConfig) -> Unit,
    ): BottomSheetDialog? {
        val config = preferences.countryConfig
        val dialog = BottomSheetDialog(context)
        val binding = CountryPhoneFormBinding.inflate(inflater)
        // isReceiverMode only picks the title, choosing between the receiver and sender strings.
        binding.textTitle.setText(if (isReceiverMode) R.string.card_title_who_receives else R.string.card_title_who_sender)
        binding.countrySelected.text = config.phoneCode
        binding.phoneInput.addTextChangedListener(MaskTextWatcher(listOf(config.phoneMask)))
        // The texts are read at click time; closing the sheet any other way calls nothing.
        binding.buttonPositive.setOnClickListener {
            onPicked(binding.nameInput.text.toString(), binding.phoneInput.text.toString(), config)
            dialog.dismiss()
        }
        dialog.setContentView(binding.root)
        return dialog
    }
}
