package com.galnodor.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galnodor.R
import com.galnodor.models.Country
import com.galnodor.ui.account.signin.SignInFragment
import com.galnodor.ui.account.signin.countries.CountriesBottomSheet
import com.galnodor.ui.base.BaseActivity

/**
 * Hosts sign-in and sign-up (res/xml/login_navigation); the country picked in the sheet and the
 * results of the screens they start go to the one showing.
 */
class LoginActivity : BaseActivity(), CountriesBottomSheet.CountrySelectionListener {

    private val currentFragment
        get() = supportFragmentManager.findFragmentById(R.id.login_nav_host)?.childFragmentManager?.findFragmentById(R.id.login_nav_host)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }

    override fun onCountrySelected(country: Country) {
        when (val fragment = currentFragment) {
            is SignInFragment -> fragment.setCountry(country)
            is CountriesBottomSheet.CountrySelectionListener -> fragment.onCountrySelected(country)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, LoginActivity::class.java)
    }
}
