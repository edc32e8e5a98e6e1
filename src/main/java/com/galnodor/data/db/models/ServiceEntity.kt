/*
 * Holds one row of the Room table "services": a string id as primary key, size and value limits,
 * price components, display fields and optional flag and config objects. ServiceEntityKt turns a
 * row into a Service2 model.
 */
package com.galnodor.data.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galnodor.models.InDriveConfig
import com.galnodor.models.ServiceFlags

/**
 * showMessage, isDefault, isManualPrice and isInDriver default to false, inDrivePrice to 0.0, and
 * flags and inDriveConfig to null, so callers may leave them out.
 */
@Entity(tableName = "services")
data class ServiceEntity(
    @PrimaryKey var id: String,
    var name: String?,
    var description: String?,
    val maximumHeight: Double,
    val maximumWeight: Double,
    val maximumWidth: Double,
    val maximumValue: Double,
    val showMessage: Boolean = false,
    var type: String?,
    var vehicle: String?,
    var price: Double,
    var discount: Double,
    var paymentFee: Double,
    var farePerStop: Double,
    var finalPrice: Double,
    var returnToOriginTax: Double,
    var appFee: Double,
    var stops: Int,
    var flags: ServiceFlags? = null,
    var dynamicPrice: String?,
    var isDefault: Boolean = false,
    var iconUrl: String?,
    var isManualPrice: Boolean = false,
    var iconBase64: String?,
    var mapIcon: String?,
    var inDriveConfig: InDriveConfig? = null,
    var inDrivePrice: Double = 0.0,
    var isInDriver: Boolean = false
)
