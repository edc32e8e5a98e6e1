/*
 * Holds shared view, permission, keyboard, lifecycle, timing and download helpers. Visibility
 * setters back the fade helpers, which animate alpha. zoomIntoView grows an expanded image from a
 * thumbnail's on-screen bounds to a root view's bounds. A click on the expanded image runs
 * animateZoomBack, which shrinks it back and hands cleanup to ImageRevertListener. All three share
 * one Ref.ObjectRef that holds the running animator.
 */
package com.galnodor.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

/**
 * Only the first character is uppercased, so "hello world" becomes "Hello world". An empty string
 * is returned unchanged.
 */
fun String.capitalize(): String {
    return replaceFirstChar {
        it.toString().uppercase(Locale.ROOT)
    }
}

@UiThread
fun View.fadeIn(duration: Long = 500L) {
    // Alpha drops to 0 before the view becomes visible, so it never flashes at full opacity.
    // setListener(null) clears a listener that an earlier fadeOut left on the view's animator,
    // which would otherwise run gone() when this fade ends.
    alpha = 0f
    visible()
    animate()
        .alpha(1f)
        .setDuration(duration)
        .setListener(null)
}

@UiThread
fun View.fadeOut(duration: Long = 500L, func: () -> Unit = this::gone) {
    animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                func()
                alpha = 1f
            }
        })
}

fun Int.dpToPx(): Int {
    // Uses system density and truncates the result. At density 2.625, 3 dp gives 7.875, which
    // becomes 7.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun View.gone() {
    visibility = View.GONE
}

fun View.showAnimated() = fadeIn()

/** The address at a point, or null when the geocoder finds none or fails. */
fun Geocoder.reverseGeocode(latitude: Double, longitude: Double, onResult: (Address?) -> Unit) {
    // Asks for at most one result and blocks on the calling thread. onResult runs on that same
    // thread before the function returns.
    val address = try {
        @Suppress("DEPRECATION")
        getFromLocation(latitude, longitude, 1)?.firstOrNull()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    onResult(address)
}

/**
 * all() on an empty array returns true.
 */
fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Checks the context that is passed in, not the receiving activity.
 */
fun AppCompatActivity.hasPermissionsWithContext(context: Context, permissions: Array<String>): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

fun FragmentActivity.hideKeyboard() {
    // Uses the content root's window token, so the keyboard hides whichever view in the window has
    // focus.
    val view: View? = findViewById(android.R.id.content)

    view?.let {
        val imm: InputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * A non-Activity context never runs the callback, whereas isActivityAlive returns true for one.
 */
fun Context.runIfAlive(callback: (Context) -> Unit) {
    if (this is Activity) {
        if (!isFinishing && !isDestroyed) {
            callback(this)
        }
    }
}

fun Context.isActivityAlive(): Boolean {
    return this !is Activity || !isDestroyed && !isFinishing
}

/**
 * Creates a new main-looper Handler on each call. Returns false if the runnable could not be
 * queued.
 */
fun postOnMainDelayed(delay: Long, runnable: Runnable): Boolean =
    Handler(Looper.getMainLooper()).postDelayed(runnable, delay)

/**
 * Buffers the whole body in memory. Any exception in URL parsing, connecting or reading is printed
 * and turns into null.
 */
fun downloadBytes(src: String): ByteArray? = try {
    val conn = FirebasePerfUrlConnection.instrument(URL(src).openConnection()) as HttpURLConnection
    conn.doInput = true
    conn.connect()
    val output = ByteArrayOutputStream()
    conn.inputStream.use { input ->
        output.use {
            input.copyTo(it)
        }
    }
    output.toByteArray()
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Suspends the caller until block has finished on the main dispatcher.
 */
suspend fun runOnMain(block: () -> Unit) = withContext(Dispatchers.Main) {
    block()
}


/**
 * Multiplying by 1000L keeps the product in Long, so a large seconds value cannot overflow Int.
 * For example, 60 seconds with a date 90,000 ms ago gives 90000 >= 60000, which is true. A future
 * date gives a negative difference and so false.
 */
fun isOlderThanMillis(seconds: Int, date: Long): Boolean =
    (System.currentTimeMillis() - date) >= seconds * 1000L

fun isOlderThan(seconds: Int, date: Date): Boolean =
    (System.currentTimeMillis() - date.time) >= seconds * 1000L

fun FragmentActivity.toggleKeyboard() {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
        // Shows the keyboard if it is hidden and hides it if it is shown.
        toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun ImageView.zoomIntoView(expandedImageView: ImageView, rootView: View, imageResId: Uri) {
    // Glide loads the image into the expanded view asynchronously, circle-cropped, while the
    // bounds below are measured at once.
    val duration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    Glide
        .with(context)
        .load(imageResId)
        .circleCrop()
        .into(expandedImageView)

    val startBounds = Rect()
    val finalBounds = Rect()
    val globalOffset = Point()

    // Both rects are shifted by the root's global offset, so they share the root's coordinates. X
    // and Y of the expanded view are animated in that space.
    getGlobalVisibleRect(startBounds)
    rootView.getGlobalVisibleRect(finalBounds, globalOffset)
    startBounds.offset(-globalOffset.x, -globalOffset.y)
    finalBounds.offset(-globalOffset.x, -globalOffset.y)

    val startBoundsF = RectF(startBounds)
    val finalBoundsF = RectF(finalBounds)

    // Compares aspect ratios so that one uniform scale can map the final box onto the start box.
    val widthRatio = finalBoundsF.width() / finalBoundsF.height()
    val startRatio = startBoundsF.width() / startBoundsF.height()

    val scaleX: Float
    val scaleY: Float



    // When the final box is relatively wider, the start box is widened on both sides to match its
    // ratio. In the other branch it grows in height. For a 200x100 start and a 1080x1920 final:
    // scaleX is about 0.185, extraHeight is (355.6-100)/2, about 127.8, which truncates to 127,
    // and top and bottom each move out by 127.
    if (widthRatio > startRatio) {
        scaleY = startBoundsF.height() / finalBoundsF.height()
        val extraWidth = (scaleY * finalBoundsF.width() - startBoundsF.width()) / 2
        startBoundsF.left -= extraWidth.toInt()
        startBoundsF.right += extraWidth.toInt()
        scaleX = scaleY
    } else {
        scaleX = startBoundsF.width() / finalBoundsF.width()
        val extraHeight = (scaleX * finalBoundsF.height() - startBoundsF.height()) / 2
        startBoundsF.top -= extraHeight.toInt()
        startBoundsF.bottom += extraHeight.toInt()
        scaleY = scaleX
    }

    /** Hide original ImageView.  */
    alpha = 0f
    expandedImageView.visible()

    /** Ensure expanded ImageView is topmost.  */
    expandedImageView.bringToFront()

    /** Ensure expanded ImageView sits on top  */
    expandedImageView.elevation = 30f

    /** Position the expanded ImageView at the starting bounds and scale from there  */
    expandedImageView.pivotX = 0f
    // Scaling pivots on the top-left corner, matching X and Y, which place that corner at the
    // start bounds.
    expandedImageView.pivotY = 0f

    /** Hold a reference to the currently running animation so we can implement 2-way transition */
    val currentAnimator = Ref.ObjectRef<Animator?>()

    /** Animate the four positioning/sizing properties in parallel  */
    currentAnimator.element = AnimatorSet().apply {
        play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBoundsF.left, finalBoundsF.left))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBoundsF.top, finalBoundsF.top))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, scaleX, 1f))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, scaleY, 1f))
        this.duration = duration
        interpolator = DecelerateInterpolator()
        // Clearing the reference on end or cancel lets a later cancel() call find nothing to stop.
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                currentAnimator.element = null
            }

            override fun onAnimationCancel(animation: Animator) {
                currentAnimator.element = null
            }
        })
        start()
    }
    // Only scaleX is passed, because both branches set scaleY equal to it.
    expandedImageView.setOnClickListener { clickView ->
        animateZoomBack(currentAnimator, expandedImageView, startBoundsF, duration, scaleX, this, clickView)
    }
}

/** Animate the expanded ImageView back to the start bounds and scale  */
private fun animateZoomBack(
    currentAnimator: Ref.ObjectRef<Animator?>,
    expandedImage: ImageView,
    startBoundsFinal: RectF,
    duration: Long,
    scale: Float,
    originalImage: ImageView,
    clickView: View
) {
    /** Cancel possible running animation  */
    currentAnimator.element?.cancel()

    /** Animate the expanded ImageView back to the start bounds and scale  */
    currentAnimator.element = AnimatorSet().apply {
        // animateZoomBack first cancels any running animator. Each ObjectAnimator here has a
        // single target value, so it starts from the view's current values, and a zoom-back begun
        // mid-zoom-in continues smoothly from that point.
        play(ObjectAnimator.ofFloat(expandedImage, View.X, startBoundsFinal.left))
            .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBoundsFinal.top))
            .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, scale))
            .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, scale))
        this.duration = duration
        interpolator = DecelerateInterpolator()
        // Once this animation ends or is cancelled, the listener restores the thumbnail and hides
        // the expanded view.
        addListener(ImageRevertListener(originalImage, expandedImage, currentAnimator))
        start()
    }
}
