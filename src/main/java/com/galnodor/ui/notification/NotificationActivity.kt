/*
 * Shows one PushNotificationLog received as the parcelable "notification" extra: title, message,
 * optional link and coupon buttons, an optional image and a time-ago label. The back callback
 * decides where back leads using the "onBack" extra, which the notifications list sets. Without
 * that extra, back clears the task and restarts from the splash screen.
 */
package com.galnodor.ui.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galnodor.R
import com.galnodor.databinding.ActivityNotificationBinding
import com.galnodor.models.PushNotificationLog
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.coupons.CouponsActivity
import com.galnodor.ui.splash.SplashActivity
import com.galnodor.utils.visible

class NotificationActivity : BaseActivity() {
    private lateinit var binding: ActivityNotificationBinding
    private var finishOnBack: Boolean = false

    companion object {
        const val TAG = "NotificationActivity"

        fun createIntent(context: Context, notification: PushNotificationLog): Intent {
            return Intent(context, NotificationActivity::class.java).apply {
                putExtra("notification", notification)
            }
        }

        /**
         * CLEAR_TASK with NEW_TASK makes this screen the only activity in a fresh task. No
         * "onBack" extra is set, so back will restart from the splash screen.
         */
        fun createClearTopIntent(context: Context, notification: PushNotificationLog): Intent {
            return Intent(context, NotificationActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("notification", notification)
            }
        }
    }

    /**
     * onBackPressed goes through onBackPressedDispatcher, so the header button runs the same
     * callback as the system back gesture.
     */
    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun openCoupon(coupon: String) {
        if (coupon.isNotEmpty()) {
            this.startActivity(CouponsActivity.createIntentWithCoupon(this, coupon = coupon))
        }
    }

    /**
     * Empty URLs are ignored. A malformed link, or no app able to handle the view intent, lands in
     * the catch and shows the default error toast instead of crashing.
     */
    private fun openUrl(url: String) {
        if (url.isNotEmpty()) {
            try {
                val i = Intent()
                i.action = Intent.ACTION_VIEW
                i.addCategory(Intent.CATEGORY_BROWSABLE)
                i.data = Uri.parse(url)
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, R.string.default_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        // Enabled from the start, so it replaces the default back behaviour for every back press.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d(TAG, "handleOnBackPressed: onBack:${finishOnBack} ")

                // When not opened from the notifications list,
                // restart from the splash screen before finishing
                if (finishOnBack) {
                    finish()
                } else {
                    val intent = Intent(this@NotificationActivity, SplashActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, callback)

        // Without the extra, finishOnBack keeps its false default.
        if (intent.hasExtra("onBack")) {
            finishOnBack = intent.getBooleanExtra("onBack", false)
        }

        val notification =
            IntentCompat.getParcelableExtra(intent, "notification", PushNotificationLog::class.java)

        notification?.let {
            binding.titleText.text = it.title
            binding.messageText.text = it.message

            // Each action button is made visible only when its field is non-null and non-empty.
            // The click reads that field again from the notification.
            it.link?.let { link ->
                if (link.isNotEmpty()) {
                    it.link = link
                    visible(binding.btLink)
                    binding.btLink.setOnClickListener {
                        openUrl("${notification.link}")
                    }
                }
            }

            it.coupon?.let { coupon ->
                if (coupon.isNotEmpty()) {
                    binding.btCoupon.setOnClickListener {
                        openCoupon("${notification.coupon}")
                    }
                    visible(binding.btCoupon)
                }
            }

            it.getResolvedImageUrl()?.let { imageUrl ->
                if (imageUrl.isNotEmpty()) {
                    // Glide's disk caching is off below, so the image is downloaded again on each
                    // open. The spinner stays as placeholder until the image arrives, and tapping
                    // the image opens the same URL through openUrl.
                    visible(binding.imageCard)

                    // Create circular progress drawable with custom settings
                    val circularProgressDrawable = CircularProgressDrawable(binding.root.context).apply {
                        setColorSchemeColors(
                            ContextCompat.getColor(binding.root.context, R.color.secondaryButton)
                        )
                        strokeWidth = 2f
                        centerRadius = 80f
                        start()
                    }

                    // Load with Glide
                    Glide.with(this@NotificationActivity)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(circularProgressDrawable)
                        .into(binding.imageView)

                    binding.imageView.setOnClickListener {
                        openUrl(imageUrl)
                    }
                }
            }

            // The label is set only when both the value and the string resource id are positive,
            // with the value filling the resource's format argument. Otherwise timeAgoText keeps
            // its layout text.
            if (it.getTimeAgoValue() > 0 && it.getTimeAgoStringRes() > 0) {
                binding.timeAgoText.text = getString(it.getTimeAgoStringRes(), it.getTimeAgoValue())
            }
        }

        // Make text scrollable
        binding.messageText.movementMethod = ScrollingMovementMethod()
        setupBackButton()
    }
}
