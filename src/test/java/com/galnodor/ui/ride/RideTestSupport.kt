package com.galnodor.ui.ride

import com.galnodor.data.RideStatusIds
import com.galnodor.models.Ride
import com.galnodor.ui.wallet.signInClient
import com.parse.ParseGeoPoint
import com.parse.ParseObject

/** A signed-in passenger's ride with [status], accepted by a driver 1 km from the pickup. */
fun seedRide(status: String = RideStatusIds.STATUS_ACCEPTED, shape: Ride.() -> Unit = {}): Ride {
    // Contact data the ride screens show for the passenger.
    signInClient { phone = "11955554444"; email = "ana@mail.test"; name = "Ana" }
    val driver = ParseObject("Taxista").apply {
        put("nome", "Bruno Lima"); put("celular", "11988887777"); put("modeloMoto", "Onix"); put("placa", "ABC1D23")
        // Same longitude as the pickup, 0.009° of latitude away: 0.009 × 111.2 km ≈ 1.0 km.
        put("cor_carro", "Red"); put("localizacao", ParseGeoPoint(-23.551, -46.640))
        put("avaliacao", mapOf("averageDriver" to 4.8, "finished" to 120)); save()
    }
    val service = ParseObject("Servicos").apply {
        put("nome", "Car"); put("tipo", mapOf("tipo" to "transporte", "veiculo" to "carro")); save()
    }
    return Ride().apply {
        // The status is a pointer built from the id, with no fetch.
        put("status", ParseObject.createWithoutData("StatusCorrida", status))
        put("taxista", driver); put("servico", service); put("total", 23.5); put("codigo", "R-81")
        put("localizacaoOrigem", ParseGeoPoint(-23.560, -46.640)); put("enderecoOrigem", "Rua A, 1")
        put("localizacaoDestino", ParseGeoPoint(-23.580, -46.660)); put("enderecoDestino", "Rua B, 2")
        // shape runs before save, so its changes are stored with the ride.
        shape(); save()
    }
}
