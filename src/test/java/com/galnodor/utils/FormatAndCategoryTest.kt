/*
 * Checks the lookups that map a service's vehicle and type to a code and an icon class, how
 * currency and distance are formatted, and the phone data kept per country, all against the
 * Robolectric application.
 */
package com.galnodor.utils

import categories.Bicycle
import categories.Car
import categories.Moped
import categories.Motorcycle
import com.galnodor.data.AppPreferences
import com.galnodor.models.Config
import com.galnodor.models.Service2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormatAndCategoryTest {

    private fun service(vehicle: String? = null, type: String? = null) = Service2().apply {
        this.vehicle = vehicle
        this.type = type
    }

    @Test
    fun vehicleTypeAndCategoryLookups() {
        val context = RuntimeEnvironment.getApplication()
        // Vehicle names map to codes: bicicleta 1, carro 4, moto 7.
        assertEquals(1, getVehicleTypeCode(service("bicicleta")))
        assertEquals(7, getVehicleTypeCode(service("moto")))
        assertEquals(4, getVehicleTypeCode(service("carro")))
        // For moto the type picks the icon: transporte gives Motorcycle, entrega Moped.
        assertTrue(SignatureUtils.createIconProvider(context, service("moto", "transporte")) is Motorcycle)
        assertTrue(SignatureUtils.createIconProvider(context, service("moto", "entrega")) is Moped)
        assertTrue(SignatureUtils.getCategory(context, 1) is Bicycle)
        // getCategory accepts a number or a dotted string such as "4.0.1".
        assertTrue(SignatureUtils.getCategory(context, "4.0.1") is Car)
    }

    @Test
    fun moneyFollowsTheCountryAndTheConfig() {
        val context = RuntimeEnvironment.getApplication()
        // The expected format is Brazilian: R$, dots for thousands and a comma for decimals.
        assertEquals("R$ 1.234,50", FormatUtils.formatCurrency(1234.5, context))
        AppPreferences(context).localConfig = Config(removeDecimalPlaces = true)
        // removeDecimalPlaces rounds rather than cuts off: 1234.5 is shown as 1.235.
        assertEquals("R$ 1.235", FormatUtils.formatCurrency(1234.5, context))
        // 2.36 is shown with one decimal as 2.4; the comma is swapped for a dot so the check holds
        // under either separator.
        assertEquals("2.4", formatKm(2.36).replace(',', '.'))
    }

    @Test
    fun phoneCountriesCarryTheirFlagCodeAndMask() {
        val brazil = PhoneUtils.getCountries().first { it.countryIsoCodeOne == "BR" }
        assertEquals("(##)#####-####", brazil.phoneMask)
        assertEquals("+55", brazil.firstPhoneToken)
        assertEquals("\uD83C\uDDE7\uD83C\uDDF7", brazil.countryFlagEmoji)
        // A second country shows the token differs by country, not fixed to +55.
        assertEquals("+351", PhoneUtils.getCountries().first { it.countryIsoCodeOne == "PT" }.firstPhoneToken)
    }
}
