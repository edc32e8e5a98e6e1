package com.galnodor.utils.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.galnodor.R
import com.galnodor.utils.gone

/**
 * Base of the app's dialogs: a content view whose title, description, icon and positive/negative
 * buttons (ids title, description, icon, button_positive, button_negative) the setters fill.
 * show() and its other names build the AlertDialog and show it.
 */
open class AppDialog(private val context: Context, private val inflater: LayoutInflater) {
    /**
     * show() uses whichever builder is current, so setTheme works any time before show but drops
     * nothing else.
     */
    private var builder = AlertDialog.Builder(context)
    private var view: View? = null
    private var dialog: AlertDialog? = null
    private var cancelable = true

    fun setTheme(@StyleRes style: Int) {
        builder = AlertDialog.Builder(context, style)
    }

    /**
     * View setters do nothing until a content view is set, so set the layout first.
     */
    fun setContentView(view: View) {
        this.view = view
    }

    fun setCustomView(view: View) = setContentView(view)

    /**
     * Inflated with no parent, so the root's layout params are dropped.
     */
    fun setLayoutRes(@LayoutRes layout: Int) = setContentView(inflater.inflate(layout, null))

    /**
     * Null when there is no view or the layout lacks the id.
     */
    private fun text(id: Int) = view?.findViewById<TextView>(id)

    /** A null or empty title hides the title view. */
    fun setTitle(title: CharSequence?) {
        text(R.id.title)?.apply { if (title.isNullOrEmpty()) gone() else text = title }
    }

    fun setTitleRes(@StringRes title: Int) = setTitle(string(title))

    fun setMessage(message: CharSequence?) {
        text(R.id.description)?.text = message
    }

    fun setMessageRes(@StringRes message: Int) = setMessage(string(message))

    fun setMessageText(message: String) = setMessage(message)

    fun setIconRes(@DrawableRes icon: Int) {
        view?.findViewById<ImageView>(R.id.icon)?.setImageResource(icon)
    }

    fun setButtonTextRes(@StringRes text: Int) {
        text(R.id.button_positive)?.setText(text)
    }

    fun setPositiveAction(action: () -> Unit) {
        view?.findViewById<View>(R.id.button_positive)?.setOnClickListener { action() }
    }

    fun setNegativeAction(action: () -> Unit) {
        view?.findViewById<View>(R.id.button_negative)?.setOnClickListener { action() }
    }

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /** Fills the two-button layout; a button whose text is 0 is hidden. Each button closes it. */
    protected fun confirm(
        title: CharSequence?,
        message: CharSequence?,
        @StringRes positive: Int,
        @StringRes negative: Int,
        onPositive: () -> Unit,
        onNegative: () -> Unit,
    ) {
        setLayoutRes(R.layout.confirm_dialog_2)
        setTitle(title)
        setMessage(message)
        // A text of 0 hides the button instead of leaving it blank.
        text(R.id.button_positive)?.apply { if (positive > 0) setText(positive) else gone() }
        text(R.id.button_negative)?.apply { if (negative > 0) setText(negative) else gone() }
        // The action runs before the dialog closes.
        setPositiveAction { onPositive(); dismiss() }
        setNegativeAction { onNegative(); dismiss() }
        // Back and outside taps no longer close it; only the buttons do.
        setCancelable(false)
    }

    /** The text of a resource; 0 or below (no title) gives null. */
    protected fun string(@StringRes res: Int) = if (res > 0) context.getString(res) else null

    /**
     * Each call creates and shows a new dialog; dismiss() reaches only the latest.
     */
    fun show(): AlertDialog = builder.setView(view).setCancelable(cancelable).create().also {
        dialog = it
        it.show()
    }

    /**
     * Every one of these names shows the dialog; none returns it unshown.
     */
    fun build() = show()
    fun create() = show()
    fun display() = show()
    fun showDialog() = show()
}
