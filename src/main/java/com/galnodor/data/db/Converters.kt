package com.galnodor.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galnodor.models.InDriveConfig
import com.galnodor.models.ServiceFlags
import java.lang.reflect.Type

class Converters {

    // Serializar InDriveConfig em String ao salvar no banco
    @TypeConverter
    fun serializePaymentMethod(paymentMethod: InDriveConfig?): String {
        // A null config is stored as an empty string, and deserializePaymentMethod reads an empty
        // string back as null, so the two always round-trip.
        return paymentMethod?.serialize() ?: ""
    }

    @TypeConverter
    fun serializeRouteStops(serviceFlags: ServiceFlags?): String {
        // Gson writes a null ServiceFlags as the text "null", which fromJson turns back into null.
        return Gson().toJson(serviceFlags) // Converte ServiceFlags para JSON
    }

    @TypeConverter
    fun deserializeRouteStops(value: String?): ServiceFlags? {
        // A TypeToken for a type that is not generic gives the same result as
        // ServiceFlags::class.java.
        val listType: Type = object : TypeToken<ServiceFlags>() {}.type
        return Gson().fromJson(value, listType) // Converte o JSON de volta para ServiceFlags
    }

    // Desserializar String em InDriveConfig ao recuperar do banco
    @TypeConverter
    fun deserializePaymentMethod(paymentMethodString: String?): InDriveConfig? {
        return if (paymentMethodString.isNullOrEmpty()) null
        else InDriveConfig.Companion.deserialize(paymentMethodString)
    }
}
