package com.galnodor.models

import com.galnodor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {

    @Test
    fun inDriveFareFollowsDistanceAndSurvivesStorage() {
        val config = InDriveConfig(isEnabled = true, amount = 2.5)
        assertEquals(25.0, config.calculate(10.0), 0.0)
        val stored = InDriveConfig.deserialize(config.serialize())!!
        assertEquals(true, stored.isEnabled)
        assertEquals(2.5, stored.amount, 0.0)
        assertNull(InDriveConfig.deserialize("not json"))
    }

    @Test
    fun serviceFareHasItsFloorAndAnOfferNeverGoesBelowIt() {
        val service = Service2().apply {
            distance = 4.0
            pricing = InDriveConfig(isEnabled = true, amount = 2.0)
        }
        assertEquals(8.0, service.calculatePrice(), 0.0)
        service.minimumCharge = 10.0
        assertEquals(10.0, service.calculatePrice(), 0.0)
        service.accumulate(3.0)
        assertEquals(10.0, service.accumulatedAmount, 0.0)
        assertEquals(false, service.isOverAccumulated())
        service.accumulate(1.0)
        assertEquals(true, service.isOverAccumulated())
        assertEquals(2.0, service.pricingAmount, 0.0)
        service.pricing!!.isEnabled = false
        assertEquals(0.0, service.pricingAmount, 0.0)
        assertEquals(VehicleType.Motorcycle, Service2.findVehicleType("moto"))
        assertNull(Service2.findVehicleType("Moto"))
    }

    @Test
    fun proposalSentAsJsonIsTheSameProposal() {
        val proposal = DriveProposal("p1", "r1", "c1", RideRole.DRIVER, ProposalAction.ACTION_NEW_PROPOSAL)
        assertEquals(proposal, DriveProposal.fromJson(proposal.toJson()))
    }

    @Test
    fun cancelReasonsAreLookedUpByIdAndTopic() {
        val late = JustificationCancel.createWithId(CancelReason.DRIVER_LATE.id)
        assertEquals(R.string.cancel_reason_courier_late, late.getTopicDescription(isDelivery = true))
        assertEquals(R.string.cancel_reason_driver_late, late.getTopicDescription())
        assertEquals(R.string.cancel_reason_other, JustificationCancel.createWithId("unknown").getTopicDescription())
        late.put("topic", ReasonGroup.VEHICLE_DRIVER_GROUP.label)
        assertEquals(ReasonGroup.VEHICLE_DELIVERY_GROUP, late.getReasonGroup(isDelivery = true))
        assertEquals(ReasonGroup.PERSONAL_REASONS_GROUP, JustificationCancel.createWithId("x").getReasonGroup())
    }

    @Test
    fun bookedRideRemindsHalfAnHourBeforeAndAtItsTime() {
        val ride = ScheduledRide("r1", Date(3_600_000), "Rua A", "Rua B", 20.0)
        assertEquals(listOf(1_800_000L, 3_600_000L), ride.getReminderIds().map { it.whenToCallInMillis })
    }

    @Test
    fun rideHistoryPagesTheClientsRidesNewestFirst() {
        val client = Client().apply { save() }
        Ride().apply { put("cliente", Client()); save() }
        val ids = (1..12).map { i ->
            Ride().apply { put("cliente", client); put("total", i); save(); Thread.sleep(2) }.objectId
        }
        val first = Ride.FACTORY.fetchRides(0, client)
        assertEquals(ids.reversed().take(10), first.map { it.objectId })
        assertEquals(12.0, first[0].price!!.toDouble(), 0.0)
        assertEquals(ids.take(2).reversed(), Ride.FACTORY.fetchRides(10, client).map { it.objectId })
    }
}
