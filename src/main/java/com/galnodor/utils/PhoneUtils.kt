/*
 * Phone helpers: a permission-gated direct call, a country list built from libphonenumber regions,
 * flag emoji from region codes, a background cloud call that registers a call and returns a
 * number, and a WhatsApp link that falls back to dialing. registerCall hands its outcome to the
 * callback on the main thread via runOnMain. openWhatsApp calls dialPhone when no WhatsApp app can
 * take the intent.
 */
package com.galnodor.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.models.CountryConfig
import com.parse.ParseCloud
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

object PhoneUtils {


    private fun showPermissionDeniedToast(activity: Activity, context: Context) {
        Toast.makeText(context, activity.getString(R.string.permission_denied), Toast.LENGTH_LONG).show()
    }

    private fun maskPhoneNumber(phone: String): String {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // The region's example number is formatted nationally and each digit becomes '#', so a
        // national form like "(12) 3456" yields "(##) ####".
        val number = phoneUtil.getExampleNumber(phone)
        val mask = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        return mask.replace("[0-9]".toRegex(), "#")
    }

    fun dialPhone(activity: Activity, phone: String?, requestCode: Int) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The toast only appears when the system asks for a rationale. The request is always
            // made and no call is placed on this pass, so the caller must retry after the result
            // arrives with requestCode.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                runIfAlive(activity) { showPermissionDeniedToast(activity, it) }
            }
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), requestCode)
        } else {
            val sendIntent = Intent(Intent.ACTION_CALL)
            sendIntent.data = Uri.parse("tel:$phone")
            activity.startActivity(sendIntent)
        }
    }

    fun getCountries(): List<CountryConfig> {
        val phoneUtils = PhoneNumberUtil.getInstance()
        val countries = phoneUtils.supportedRegions
        val container = arrayListOf<CountryConfig>()
        // Regions are sorted by code so the list order is stable.
        countries.toList().sorted().forEach { region ->
            var mask = maskPhoneNumber(region)
            val locale = Locale("", region)
            val phoneCode = phoneUtils.getCountryCodeForRegion(region)
            val isoCountryCode = try {
                locale.isO3Country
            } catch (e: Exception) {
                // When no three-letter code exists, the first three letters of the display name
                // are uppercased, e.g. "Kosovo" gives "KOS". That name depends on the default
                // locale.
                locale.displayCountry.slice(IntRange(0,2)).uppercase(Locale.getDefault())
            }
            val language = Locale.getDefault().toLanguageTag()
            val country = locale.country
            // The phoneCode field holds the flag plus the calling code, e.g. "BR" gives the
            // Brazilian flag followed by " +55".
            val flag = getFlagEmoji(region) + " +${phoneCode}"
            // Currency and taxpayer mask are the same for every region. Only Brazil overrides the
            // phone mask.
            val currencySign = "R$"
            val cpfMask = "###.###.###-##"
            if (locale.country == "BR"){
                mask = "(##)#####-####"
            }
            container.add(
                CountryConfig(
                    locale = language,
                    countryIsoCodeOne = country,
                    countryIsoCodeTwo = isoCountryCode,
                    phoneCode = flag,
                    maskPhone = mask,
                    currency = currencySign,
                    maskIndividualTaxpayer = cpfMask
                )
            )
        }
        return container
    }

    fun getFlagEmoji(regionCode: String): String {
        // Each letter maps to its regional indicator symbol
        return regionCode.uppercase()
            .map { it.code - 0x41 + 0x1F1E6 }
            .map { String(Character.toChars(it)) }
            .joinToString("")
    }

    fun registerCall(toNumber: String, phoneCode: String, toRegister: Boolean, onResult: (Result<String>) -> Unit) {
        // Without registration the callback runs at once on the caller's thread with the number
        // unchanged.
        if (!toRegister){
            onResult(Result.success(toNumber))
            return
        }
        // This will run on the IO (background) thread
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A missing client phone is thrown here so it reaches the callback as a failure,
                // like any cloud error.
                val fromNumber = ParseClient.client?.phone ?: throw Exception("client phone is invalid!")
                val params = mapOf("fromNumber" to "$phoneCode$fromNumber","toNumber" to "$phoneCode$toNumber")
                val result = ParseCloud.callFunction<String>("registerCallAndGetNumber", params)

                runOnMain { onResult(Result.success(result)) }

            } catch (e: Exception) {
                e.printStackTrace()

                runOnMain { onResult(Result.failure(e)) }
            }
        }
    }

    fun openWhatsApp(activity: Activity, phoneArg: String, message: String?) {
        val defaultText = ""
        val defaultAreaCode = "55"
        val validLength = 12
        val text = message ?: defaultText
        var phone = phoneArg
        // Numbers shorter than 12 characters get "55" prepended, e.g. the 11-digit "11987654321"
        // becomes "5511987654321".
        if (phone.length < validLength) {
            phone = "${defaultAreaCode}${phone}"
        }
        try {
            val url = "https://api.whatsapp.com/send?phone=$phone&text=${URLEncoder.encode(text,"UTF-8")}"
            val whatsappIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            whatsappIntent.`package` = "com.whatsapp"
            activity.startActivity(whatsappIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Falls back to a direct call with request code 20, using the number after the prefix
            // step.
            dialPhone(activity, phone, 20)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
}
