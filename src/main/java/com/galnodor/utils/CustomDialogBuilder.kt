/*
 * Wraps an AlertDialog.Builder around a view inflated from the alert dialog layout, letting
 * callers set the title, message and two buttons through chained calls that each return the same
 * instance. One of the two build methods then creates the dialog. Button listeners read the dialog
 * field only when clicked, so they dismiss whatever dialog the latest build stored. Both build
 * methods make the dialog non-cancelable.
 */
package com.galnodor.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.galnodor.R

class CustomDialogBuilder(context: Context, inflater: LayoutInflater) {

    private var contentView: View
    private var dialog: AlertDialog? = null
    private var builder: android.app.AlertDialog.Builder? = null

    init {
        contentView = inflater.inflate(R.layout.dialog_alert, null)
        builder = AlertDialog.Builder(context)
    }

    fun self() = this

    fun withFirstButtonDismiss(): CustomDialogBuilder {
        // Replaces any listener set earlier on this button, including one from
        // setFirstButtonAction, since a view holds a single click listener.
        contentView.findViewById<Button>(R.id.dialog_btn_ack).setOnClickListener{ dialog?.dismiss() }
        return this
    }

    fun buildDialogDismissable(): AlertDialog? {
        builder?.setView(contentView)
        dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)

        // Any listener added before building is overwritten, so the back button here always just
        // dismisses.
        contentView.findViewById<Button>(R.id.dialog_btn_back).setOnClickListener { dialog?.dismiss() }
        return dialog
    }

    fun hideSecondButton(): CustomDialogBuilder {
        contentView.findViewById<View>(R.id.dialog_btn_back).gone()
        return this
    }

    fun buildDialog(): AlertDialog {
        builder?.setView(contentView)
        dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        // The button row is hidden and only the continue button is shown, before the dialog is
        // ever displayed.
        updateButtonVisibility()
        return dialog!!
    }

    fun setFirstButtonAction(action: (dismiss: () -> Unit) -> Unit): CustomDialogBuilder {
        contentView.findViewById<Button>(R.id.dialog_btn_ack).setOnClickListener{
            // Each click swaps the button row for the continue button before running the action,
            // which receives a lambda that dismisses the dialog.
            updateButtonVisibility()
            action { dialog?.dismiss() }
        }
        return this
    }

    fun setFirstButtonText(@StringRes textId: Int): CustomDialogBuilder {
        contentView.findViewById<Button>(R.id.dialog_btn_ack).setText(textId)
        return this
    }

    fun setCancelable(cancelable: Boolean): CustomDialogBuilder {
        // Only affects a dialog that is already built; calling it after a build method overrides
        // the non-cancelable setting applied there.
        dialog?.setCancelable(cancelable)
        return this
    }

    private fun updateButtonVisibility() {
        contentView.findViewById<View>(R.id.dialog_layout_buttons).gone()
        contentView.findViewById<View>(R.id.dialog_btn_continue).visible()
    }

    fun setMessage(@StringRes messageId: Int): CustomDialogBuilder {
        // The nullable lookup means a layout without this view leaves the message unset without
        // error.
        contentView.findViewById<TextView?>(R.id.dialog_error_message)?.setText(messageId)
        return this
    }

    fun setMessage(message: String): CustomDialogBuilder {
        contentView.findViewById<TextView?>(R.id.dialog_error_message)?.text = message
        return this
    }

    fun setSecondButtonText(@StringRes textId: Int): CustomDialogBuilder {
        contentView.findViewById<Button>(R.id.dialog_btn_back).setText(textId)
        return this
    }

    fun setTitle(@StringRes titleId: Int): CustomDialogBuilder {
        contentView.findViewById<TextView?>(R.id.dialog_title)?.setText(titleId)
        return this
    }

    fun setTitle(title: String): CustomDialogBuilder {
        contentView.findViewById<TextView?>(R.id.dialog_title)?.text = title
        return this
    }

    fun enableSecondButtonDismiss(): CustomDialogBuilder {
        contentView.findViewById<Button>(R.id.dialog_btn_back).apply {
            visible()
            setOnClickListener { dialog?.dismiss() }
        }
        return this
    }

}
