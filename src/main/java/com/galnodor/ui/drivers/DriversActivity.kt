/*
 * Asks a DriverPresenter for the configuration and waits for onDriverSelected. That callback
 * builds a pager adapter from the ConfigDriver and links it to the tab row, with each tab's label
 * taken from the adapter.
 */
package com.galnodor.ui.drivers

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.galnodor.R
import com.galnodor.ui.adapter.DriversPagerAdapter
import com.galnodor.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The client's favourite and blocked drivers, a tab each for the lists the config enables.
 */
class DriversActivity : BaseActivity(), DriverViewable {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drivers)
        findViewById<View>(R.id.driversBack).setOnClickListener { finish() }
        // The presenter is not stored; the screen only reacts to what the presenter calls back.
        DriverPresenter(this, mobApplication.sessionManager).loadConfig()
    }

    override fun onDriverSelected(configDriver: DriverPresenter.ConfigDriver) {
        val adapter = DriversPagerAdapter(this, configDriver)
        val pager = findViewById<ViewPager2>(R.id.driversPager)
        pager.adapter = adapter
        // attach must come after pager.adapter is set, because TabLayoutMediator throws when it is
        // attached to a ViewPager2 that has no adapter.
        TabLayoutMediator(findViewById(R.id.driversTabs), pager) { tab, position ->
            tab.text = adapter.getTitle(position)
        }.attach()
    }
}
