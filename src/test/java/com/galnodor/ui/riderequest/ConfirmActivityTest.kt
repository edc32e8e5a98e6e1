package com.galnodor.ui.riderequest

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.AppNotificationManager
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Config
import com.galnodor.models.DeliveryForm
import com.galnodor.models.DriveProposal
import com.galnodor.models.PaymentMethods
import com.galnodor.models.Promotion
import com.galnodor.models.ProposalAction
import com.galnodor.models.Place2
import com.galnodor.models.Ride
import com.galnodor.models.RideRole
import com.galnodor.models.Service2
import com.galnodor.services.ForegroundService
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.services.realtime.RealTimeMessageClient
import com.galnodor.ui.coupons.CouponsActivity
import com.galnodor.ui.deliveries.DeliveriesActivity
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.ui.wallet.signInClient
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.ParseClassNames
import com.galnodor.tap
import com.galnodor.waitUntil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.SphericalUtil
import com.parse.ParseObject
import com.parse.ParseQuery
import com.rabbitmq.client.ConnectionFactory
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConfirmActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as MobAppsApplication
    private val session get() = app.sessionManager
    private val origin = Place2(name = "Rua Augusta, 100", address = "Consolação", position = LatLng(-23.5505, -46.6333))
    private val destination = Place2(name = "Av. Paulista, 1000", address = "Bela Vista", position = LatLng(-23.5614, -46.6559))

    private companion object {
        const val BROKER = "amqp://guest:guest@127.0.0.1:5672"
    }

    /** LocationIQ, where the pickup's address is looked up when the device geocoder has none. */
    private val server = MockWebServer().apply {
        dispatcher = QueueDispatcher().apply { setFailFast(MockResponse().setResponseCode(404)) }
    }

    @After
    fun stop() = server.shutdown()

    @Before
    fun seed() {
        RetrofitClient.LOCATION_IQ_BASE_URL = server.url("/v1/").toString()
        ParseObject.createWithoutData("MetodosPagamento", PaymentMethods.DEFAULT_METHOD_ID).apply { put("status", true) }.save()
        session.clientId = signInClient { name = "Ana"; phone = "11999990000" }.objectId
    }

    private fun service(type: String = "transporte") = ParseObject("Servicos").apply {
        put("nome", "Pop")
        put("ativo", true)
        put("tipo", hashMapOf("tipo" to type, "veiculo" to "carro"))
        put("basePrice", 4.0)
        put("pricePerKm", 2.0)
        put("minimumPrice", 8.0)
        save()
    }

    /** The request screen as the search screen opens it, with its services listed. */
    private fun open(to: Place2 = destination): ConfirmActivity {
        val intent = AbstractRideRequestActivity.createIntent(app, origin, to, arrayListOf(), Intent())
        return Robolectric.buildActivity(ConfirmActivity::class.java, intent).setup().get().also { screen ->
            waitUntil { screen.findViewById<RecyclerView>(R.id.service_list).childCount > 0 }
        }
    }

    private fun assertNear(expected: LatLng, actual: LatLng) {
        assertEquals(expected.latitude, actual.latitude, 1e-5)
        assertEquals(expected.longitude, actual.longitude, 1e-5)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> ConfirmActivity.field(name: String) =
        AbstractRideRequestActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun dialogText(id: Int = R.id.description) =
        ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(id).text.toString()

    private fun confirmDialog() = ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.button_positive).performClick()

    private fun request(screen: ConfirmActivity, button: Int = R.id.request_ride_button) {
        screen.findViewById<View>(button).performClick()
        confirmDialog()
    }

    private fun searching(screen: ConfirmActivity): Ride {
        request(screen)
        waitUntil { session.isRequestingRace }
        return ParseQuery.getQuery(Ride::class.java).first
    }

    @Test
    fun theRouteItsPricedServicesAndThePaymentMethodAreShownAndAMovedPickupIsLookedUp() {
        session.localConfig = Config(polylineVisibility = true)
        service()
        val screen = open()
        val km = SphericalUtil.computeDistanceBetween(origin.position, destination.position) / 1000
        val row = screen.findViewById<RecyclerView>(R.id.service_list).getChildAt(0)
        assertEquals(FormatUtils.formatCurrency(4.0 + 2.0 * km, screen), row.findViewById<TextView>(R.id.priceService).text.toString())
        assertEquals(screen.getString(PaymentMethods.getMethodNameResId(PaymentMethods.DEFAULT_METHOD_ID)),
            screen.findViewById<TextView>(R.id.tvPaymentMethodValue).text.toString())
        waitUntil { screen.field<Polyline?>("routePolyline") != null }
        val route = screen.field<Polyline>("routePolyline").points
        assertNear(origin.position!!, route.first())
        assertNear(destination.position!!, route.last())
        assertEquals(origin.position, screen.field<Marker>("pickupMarker").position)

        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
                .setBody("""{"display_name":"Rua ${request.requestUrl.queryParameter("lat")}, São Paulo","address":{"state":"SP"}}""")
        }
        screen.findViewById<View>(R.id.originAddress).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.originMaker).visibility)
        waitUntil { screen.findViewById<TextView>(R.id.tvFromAddress).text.toString() == origin.name }

        waitUntil { screen.field<Int>("addressUpdateCount") == 1 }
        screen.field<GoogleMap>("map").moveCamera(CameraUpdateFactory.newLatLng(LatLng(-23.552, -46.634)))
        waitUntil { screen.findViewById<TextView>(R.id.tvFromAddress).text.toString() == "Rua -23.552" }
    }

    @Test
    fun aConfirmedRideIsSavedSearchingAndTheRideScreenOpensWhenADriverAccepts() {
        service()
        val screen = open()
        val ride = searching(screen)
        assertEquals(RideStatusIds.STATUS_SEARCHING, ride.rideStatus)
        assertEquals(session.clientId, ride.getParseObject("cliente")!!.objectId)
        assertEquals(ride.objectId, session.lastRideId)
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.search_in_progress).visibility)

        AppNotificationManager.updateRideStatus(app, RideStatusIds.STATUS_ACCEPTED, ride.objectId)
        waitUntil { screen.isFinishing }
        assertEquals(TrafficCorrida::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        ride.apply { status = RideStatusIds.statusObjectD() }.save()
        session.lastRaceStatus = RideStatusIds.STATUS_SEARCHING
        session.isRequestingRace = true
        val restored = Robolectric.buildActivity(ConfirmActivity::class.java, ConfirmActivity.createRestoreIntent(app)).setup().get()
        waitUntil { restored.isFinishing }
    }

    @Test
    fun driversOffersArriveOverTheRealtimeLinkAndTheAnswersGoBackOnIt() {
        session.localConfig = Config(realTimeUrl = BROKER)
        service()
        val screen = open()
        val ride = searching(screen)
        screen.findViewById<View>(R.id.switchService).performClick()
        val service = Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1)
        waitUntil { RealTimeMessageClient.boundKey(ride.objectId) != null }
        val channel = RealTimeMessageClient.boundKey(ride.objectId)!!
        val broker = ConnectionFactory().apply { setUri(BROKER) }.newConnection().createChannel()
        val answers = broker.queueDeclare().queue.also { broker.queueBind(it, "amq.topic", channel) }
        fun offer(id: String) = DriveProposal(id, ride.objectId, session.clientId, RideRole.DRIVER, ProposalAction.ACTION_NEW_PROPOSAL, name = "Caio $id", price = 21.5)
        fun answer(): DriveProposal {
            var message: ByteArray? = null
            waitUntil { broker.basicGet(answers, true)?.body?.also { message = it } != null }
            return DriveProposal.fromJson(JSONObject(String(message!!)).getString("data"))
        }
        val offers = screen.findViewById<RecyclerView>(R.id.rvInDriverOptions)
        // Each offer is listed before the next comes, as drivers' offers come apart.
        listOf("p1", "p2", "p3").forEachIndexed { listed, it ->
            broker.basicPublish("amq.topic", channel, null, JSONObject().put("type", "IN_DRIVE").put("data", offer(it).toJson()).toString().toByteArray())
            assertEquals(offer(it), answer())
            waitUntil { offers.adapter?.itemCount == listed + 1 }
        }
        assertEquals("Caio p1", offers.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())

        offers.getChildAt(0).findViewById<View>(R.id.refuse_button).performClick()
        assertEquals(offer("p1").copy(role = RideRole.PASSENGER, action = ProposalAction.ACTION_PASSENGER_REFUSE), answer())
        waitUntil { offers.adapter?.itemCount == 2 }
        // The third offer lies below the list's room: scrolled to, its Accept is above the sheet and takes a tap.
        val accept = offers.getChildAt(1).findViewById<View>(R.id.accept_button)
        val at = Rect().also { accept.getDrawingRect(it); offers.offsetDescendantRectToMyCoords(accept, it) }
        offers.scrollBy(0, at.centerY() - offers.scrollY - offers.height / 2)
        screen.tap(accept)
        assertEquals(offer("p3").copy(role = RideRole.PASSENGER, action = ProposalAction.ACTION_PASSENGER_ACCEPT), answer())
        waitUntil { ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.in_drive_loading_container) != null }
        broker.connection.close()
        service.destroy()
        waitUntil { runBlocking { !RealTimeMessageClient.getInstance().isConnected() } }
    }

    @Test
    fun aScheduledRideIsBookedStoredAndConfirmed() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        service()
        val screen = open()
        screen.findViewById<View>(R.id.btn_schedule).performClick()
        request(screen, R.id.ride_schedule_button)
        waitUntil { ParseQuery.getQuery<ParseObject>("BookedRace").find().isNotEmpty() }
        val booked = ParseQuery.getQuery<ParseObject>("BookedRace").first
        assertEquals(session.clientId, booked.getString("clientId"))
        assertEquals(origin.name, booked.getString("originText"))
        waitUntil { dialogText().contains(FormatUtils.formatCurrency(booked.getDouble("estimatedPrice"), screen)) }
        val rides = AppRoomDatabase.getInstance(app).getScheduledRideDao()
        assertEquals(booked.objectId, rides.findById(booked.objectId)!!.id)
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        rides.delete(rides.findById(booked.objectId)!!)
    }

    @Test
    fun aCancelledRequestIsStoredAndItsReasonAskedAndEachRefusalEndsTheSearch() {
        session.localConfig = Config(showCancellationReasonDialog = true)
        service()
        val screen = open()
        val ride = searching(screen)
        screen.findViewById<View>(R.id.cancel_button).performClick()
        waitUntil { !session.isRequestingRace }
        assertEquals(RideStatusIds.STATUS_CANCELED_BY_CLIENT, ParseQuery.getQuery(Ride::class.java).get(ride.objectId).rideStatus)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.request_ride_button).visibility)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.radio_reason_one) != null)

        mapOf(
            AbstractRideRequestActivity.HAS_NO_DRIVERS to R.string.request_no_drivers_message,
            AbstractRideRequestActivity.DOES_NOT_ACCEPT_SERVICE to R.string.request_service_unavailable_message,
            AbstractRideRequestActivity.DOES_NOT_ACCEPT_PAYMENT_METHOD to R.string.request_payment_rejected_message,
            ParseClassNames.ACTION_RIDE_CANCELED_BY_DRIVER to R.string.request_expired_message,
        ).forEach { (action, message) ->
            searching(screen)
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action))
            waitUntil { dialogText() == screen.getString(message) }
            assertTrue(!session.isRequestingRace)
        }
    }

    @Test
    fun aDeliveryGoesThroughTheDeliveriesFormAndItsDetailsReachTheRide() {
        service(Service2.ServiceCategory.DELIVERY.value)
        val screen = open()
        screen.findViewById<View>(R.id.request_ride_button).performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val form = shadowOf(screen).nextStartedActivityForResult
        assertEquals(DeliveriesActivity::class.java.name, form.intent.component!!.className)
        assertEquals(ConfirmActivity.REQUEST_CODE_DELIVERIES, form.requestCode)
        shadowOf(screen).receiveResult(form.intent, Activity.RESULT_OK, Intent().putExtra(DeliveriesActivity.deliveryFormKey,
            DeliveryForm(requestRace = true, whatToGet = "Keys at the desk", namePassenger = "Bia")))
        confirmDialog()
        waitUntil { session.isRequestingRace }
        assertEquals("Keys at the desk\nBia", ParseQuery.getQuery(Ride::class.java).first.getNotes())
    }

    @Test
    fun aCouponTypedOnTheCouponScreenDiscountsThePricesAndRemovingItRestoresThem() {
        service()
        Promotion().apply { put("codigo", "GIFT"); put("titulo", "Gift"); put("porcentagem_desconto", 10); save() }
        val screen = open()
        val km = SphericalUtil.computeDistanceBetween(origin.position, destination.position) / 1000
        fun price() = screen.findViewById<RecyclerView>(R.id.service_list).getChildAt(0).findViewById<TextView>(R.id.priceService).text.toString()
        fun coupons(act: CouponsActivity.() -> Unit) {
            screen.findViewById<View>(R.id.coupon_button).performClick()
            val intent = shadowOf(screen).nextStartedActivityForResult.intent
            val coupons = Robolectric.buildActivity(CouponsActivity::class.java, intent).setup().get()
            coupons.act()
            shadowOf(screen).receiveResult(intent, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        }
        coupons {
            findViewById<EditText>(R.id.codebox_edittext).setText("GIFT")
            findViewById<View>(R.id.codebox_submit).performClick()
            waitUntil { session.couponSelected != null }
            findViewById<View>(R.id.back_press).performClick()
        }
        waitUntil { price() == FormatUtils.formatCurrency(0.9 * (4.0 + 2.0 * km), screen) }
        coupons {
            val list = findViewById<RecyclerView>(R.id.coupons_list)
            waitUntil { list.childCount == 1 }
            list.getChildAt(0).performClick()
        }
        waitUntil { price() == FormatUtils.formatCurrency(4.0 + 2.0 * km, screen) }
    }

    @Test
    fun theFareIsBasePlusDistanceAndTimeAtLeastTheMinimumLessTheCoupon() {
        val service = Service2().apply { basePrice = 4.0; pricePerKm = 2.0; pricePerMinute = 0.5; minimumPrice = 8.0 }
        assertEquals(4.0 + 2.0 * 3 + 0.5 * 10, ConfirmActivity.routePrice(service, 3.0, 10.0), 1e-9)
        assertEquals(8.0, ConfirmActivity.routePrice(service, 0.5, 1.0), 1e-9)
        assertEquals(2.0, ConfirmActivity.discount(20.0, 10.0, Service2.PROMOTION_PERCENTAGE_TYPE_KEY), 1e-9)
        assertEquals(5.0, ConfirmActivity.discount(20.0, 5.0, Service2.PROMOTION_FIXED_TYPE_KEY), 1e-9)
        assertEquals(20.0, ConfirmActivity.discount(20.0, 50.0, Service2.PROMOTION_FIXED_TYPE_KEY), 1e-9)
    }

    @Test
    fun aMovedPickupSnapsToTheRouteAndFarFromItAsksToGoBackAndWithoutRouteCurvesAreDrawn() {
        session.localConfig = Config(polylineVisibility = true)
        service()
        val screen = open()
        waitUntil { screen.field<Polyline?>("routePolyline") != null }
        val map = screen.field<GoogleMap>("map")
        screen.findViewById<View>(R.id.originAddress).performClick()
        waitUntil { screen.field<Marker?>("suggestedMarker") != null }
        val route = screen.field<Polyline>("routePolyline").points

        val offRoute = LatLng(origin.position!!.latitude + 0.002, origin.position!!.longitude)
        map.moveCamera(CameraUpdateFactory.newLatLng(offRoute))
        waitUntil { screen.field<Marker>("suggestedMarker").position == route.minBy { SphericalUtil.computeDistanceBetween(it, offRoute) } }
        assertEquals(screen.getString(R.string.request_pickup_far_message), dialogText())

        val nearPickup = LatLng(origin.position!!.latitude + 0.00002, origin.position!!.longitude)
        map.moveCamera(CameraUpdateFactory.newLatLng(nearPickup))
        waitUntil { screen.field<Place2>("origin").position == origin.position }

        session.localConfig = Config(polylineVisibility = false)
        val curved = open()
        waitUntil { !curved.field<List<*>?>("semiCirclePolygons").isNullOrEmpty() }
        assertNull(curved.field<Polyline?>("routePolyline"))
    }
}
