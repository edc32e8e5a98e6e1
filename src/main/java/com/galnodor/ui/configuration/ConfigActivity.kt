/*
 * Hosts the settings screen: it inflates the toolbar layout, pads it edge to edge, wires its back
 * button and places ConfigFragment in config_frame.
 */
package com.galnodor.ui.configuration

import android.os.Bundle
import android.util.Log
import android.view.View
import com.galnodor.R
import com.galnodor.databinding.ConfigToolbarBinding
import com.galnodor.ui.base.BaseActivity

class ConfigActivity : BaseActivity() {
    companion object {
        private const val TAG = "ConfigActivity"
    }

    private lateinit var binding: ConfigToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConfigToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        initViews()

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.config_frame, ConfigFragment.newInstance(), ConfigFragment::class.java.javaClass.simpleName)
                .commit()
        }
    }

    private fun initViews() {
        Log.d(TAG, "initViews:")

        binding.backPressConfig.setOnClickListener(this::onBackButtonClick)
    }

    /**
     * The toolbar's back button behaves like the system back.
     */
    private fun onBackButtonClick(callbackSource: View) {
        onBackPressed()
    }
}
