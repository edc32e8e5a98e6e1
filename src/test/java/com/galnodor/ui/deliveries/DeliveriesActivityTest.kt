package com.galnodor.ui.deliveries

import android.app.Activity
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.galnodor.R
import com.galnodor.models.DeliveryForm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeliveriesActivityTest {

    private fun open(form: DeliveryForm = DeliveryForm()): Activity {
        // The destination row shows the fourth argument ("Casa"), not the street address.
        val intent = DeliveriesActivity.newIntent(
            RuntimeEnvironment.getApplication(), "Rua A, 1", "", "Rua B, 2", "Casa", "Ana", "11999990000", form
        )
        return Robolectric.buildActivity(DeliveriesActivity::class.java, intent).setup().get()
    }

    private fun Activity.click(id: Int) {
        findViewById<android.view.View>(id).performClick()
        // Idling the main looper lets the dialogs and views a click opens or changes appear before
        // the next step.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Fills the newest dialog's input, plus an optional second field, then confirms with its
     * positive button.
     */
    private fun fillLatestDialog(inputId: Int, text: String, extra: Pair<Int, String>? = null) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(inputId).text = text
        extra?.let { dialog.findViewById<TextView>(it.first).text = it.second }
        dialog.findViewById<android.view.View>(R.id.button_positive).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun Activity.pickContact() {
        click(R.id.receiverContactRow)
        fillLatestDialog(R.id.txt_name_input, "Bia", R.id.txt_phone_input to "11988887777")
    }

    private fun Activity.enterInstructions(rowId: Int, text: String) {
        click(rowId)
        fillLatestDialog(R.id.type_qr_dialog_text_input, text)
    }

    @Test
    fun filledFormGoesBackToTheRideRequest() {
        val activity = open()
        assertEquals("Rua A, 1", activity.findViewById<TextView>(R.id.originText).text.toString())
        assertEquals("Casa", activity.findViewById<TextView>(R.id.destinationText).text.toString())

        activity.pickContact()
        activity.enterInstructions(R.id.whatToLeaveRow, "Uma caixa")
        assertEquals("Bia", activity.findViewById<TextView>(R.id.receiverNameText).text.toString())
        activity.click(R.id.confirmButton)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the contact from the dialog; the phone is checked only for being
        // non-blank.
        val form = shadowOf(activity).resultIntent.getParcelableExtra<DeliveryForm>(DeliveriesActivity.deliveryFormKey)!!
        assertTrue(form.requestRace)
        assertTrue(form.isReceiving)
        assertEquals("Bia", form.namePassenger)
        assertTrue(form.phonePassenger.isNotBlank())
        assertEquals("Uma caixa", form.whatToLeave)
    }

    @Test
    fun confirmNeedsTheContactAndTheInstructionsOfTheActiveMode() {
        val activity = open()
        val required = activity.getString(R.string.validation_required_fields)

        // With nothing filled in, confirm shows the required-fields toast.
        activity.click(R.id.confirmButton)
        assertEquals(required, ShadowToast.getTextOfLatestToast())

        activity.pickContact()
        // Instructions for the other mode's row don't count: the contact plus these still leave
        // the screen open.
        activity.enterInstructions(R.id.whatToGetRow, "Chaves")
        activity.click(R.id.confirmButton)
        assertFalse(activity.isFinishing)

        // A mode switch drops the contact and the instructions entered for the other side.
        activity.enterInstructions(R.id.whatToLeaveRow, "Uma caixa")
        activity.click(R.id.senderCard)
        activity.click(R.id.confirmButton)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backReturnsTheFormUnsaved() {
        // Opened with a sender form, so the sender row shows the name passed in.
        val activity = open(DeliveryForm(namePassenger = "Caio", phonePassenger = "11977776666", isSending = true))
        assertEquals("Caio", activity.findViewById<TextView>(R.id.senderNameText).text.toString())
        // Back still returns the form, but with requestRace false.
        activity.click(R.id.backButton)
        val form = shadowOf(activity).resultIntent.getParcelableExtra<DeliveryForm>(DeliveriesActivity.deliveryFormKey)!!
        assertFalse(form.requestRace)
        assertTrue(form.isSending)
    }
}
