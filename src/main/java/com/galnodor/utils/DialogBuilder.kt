/*
 * Builds an AlertDialog around an inflated content view, which is dialog_base unless inflateLayout
 * swaps it. Callers fill in the title, message, animation and buttons through chained setters, and
 * each setter returns the same builder. create() attaches whatever contentView holds at that
 * moment. setBottomGravity and setCancelable act on the dialog that create() made, so they take
 * effect only when called after it. dismiss() closes the last dialog created.
 */
package com.galnodor.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView

import com.airbnb.lottie.LottieAnimationView
import com.galnodor.R

class DialogBuilder(
    private val context: Context,
    private val inflater: LayoutInflater,
) {
    private var dialog: AlertDialog? = null
    /**
     * Inflated once at construction with no parent, so every setter edits this one view tree until
     * inflateLayout replaces it.
     */
    private var contentView: View = inflater.inflate(R.layout.dialog_base, null)
    private var builder: AlertDialog.Builder? = AlertDialog.Builder(context)

    fun self() = this

    fun setTheme(@StyleRes style: Int): DialogBuilder {
        // Replaces the whole builder, which is safe because it holds no other settings until
        // create() adds the view.
        builder = AlertDialog.Builder(context, style)
        return self()
    }

    fun create(): AlertDialog? {
        builder?.setView(contentView)

        dialog = builder?.create()
        // A transparent window background hides the platform dialog frame, so only the layout's
        // own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Declared non-null, so the current layout must contain tvMessage.
     */
    fun getMessageView(): TextView {
        return contentView.findViewById(R.id.tvMessage)
    }

    fun hideMessage(): DialogBuilder {
        contentView.findViewById<TextView?>(R.id.tvMessage)?.gone()
        return self()
    }

    /**
     * Loads a raw Lottie resource into lavAnimation, and the non-null lookup requires that view in
     * the current layout. setAnimationImage targets the same view with a drawable instead.
     */
    fun setAnimation2(@RawRes animation: Int): DialogBuilder {
        contentView.findViewById<LottieAnimationView>(R.id.lavAnimation).setAnimation(animation)
        return self()
    }

    fun setAnimationVisible(isAnimationVisible: Boolean): DialogBuilder {
        contentView.findViewById<View>(R.id.lavAnimation).apply {
            if (isAnimationVisible) {
                visible()
            } else {
                gone()
            }
        }
        return self()
    }

    fun setBottomGravity(): DialogBuilder {
        // Before create() the dialog is null, so this does nothing.
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        return self()
    }

    /**
     * Makes the button visible, and a null listener leaves it with no click action.
     * setNegativeButton behaves the same way for tvNegativeButton.
     */
    fun setPositiveButton(messageButton: String, listener: View.OnClickListener?): DialogBuilder {
        contentView.findViewById<TextView?>(R.id.tvPositiveButton)?.apply {
            visible()
            text = messageButton
            setOnClickListener(listener)
        }

        return self()
    }

    fun setNegativeButton(messageButton: String, listener: View.OnClickListener?): DialogBuilder {
        contentView.findViewById<TextView?>(R.id.tvNegativeButton)?.apply {
            visible()
            text = messageButton
            setOnClickListener(listener)
        }

        return self()
    }

    fun setCancelable(isCancelable: Boolean): DialogBuilder {
        // Like setBottomGravity, this is a no-op unless create() has already run.
        dialog?.setCancelable(isCancelable)
        return self()
    }

    fun setAnimationImage(@DrawableRes image: Int): DialogBuilder {
        contentView.findViewById<LottieAnimationView>(R.id.lavAnimation).setImageResource(image)
        return self()
    }

    /**
     * Setters called afterwards search the new view. Any setter that uses ?. silently does nothing
     * when its id is absent from this layout.
     */
    fun inflateLayout(@LayoutRes layout: Int): View {
        contentView = inflater.inflate(layout, null)
        return contentView
    }

    fun setMessage(message: String): DialogBuilder {
        contentView.findViewById<TextView?>(R.id.tvMessage)?.apply {
            text = message
        }

        return self()
    }

    fun setCloseListener(listener: View.OnClickListener?): DialogBuilder {
        // The close icon is shown only once a listener is set. setIconListener does the same for
        // ivIcon.
        contentView.findViewById<AppCompatImageView?>(R.id.ivClose)?.apply {
            visible()
            setOnClickListener(listener)
        }

        return self()
    }


    fun setIconListener(listener: View.OnClickListener?): DialogBuilder {
        contentView.findViewById<AppCompatImageView?>(R.id.ivIcon)?.apply {
            visible()
            setOnClickListener(listener)
        }

        return self()
    }

    fun setTitle(@StringRes title: Int): DialogBuilder {
        contentView.findViewById<TextView?>(R.id.tvTitle)?.apply {
            setText(title)
        }

        return self()
    }
}
