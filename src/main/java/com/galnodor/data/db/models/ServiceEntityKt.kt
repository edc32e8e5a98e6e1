/*
 * Converts a ServiceEntity into a Service2 model by creating an empty Service2 and copying each
 * entity field into one of its properties. The JvmName annotation lets Java callers reach the
 * extension as ServiceEntityKt.toModel.
 */
@file:JvmName("ServiceEntityKt")

package com.galnodor.data.db.models

import com.galnodor.models.Service2

// Values are read from the entity explicitly, so the model's own properties never shadow them.
fun ServiceEntity.toModel(): Service2 {
    // apply runs the assignments on the new Service2 and returns it. Any Service2 property left
    // unassigned keeps its no-argument constructor value.
    return Service2().apply {
        id = this@toModel.id
        name = this@toModel.name
        description = this@toModel.description
        basePrice = this@toModel.maximumHeight
        pricePerKm = this@toModel.maximumWeight
        pricePerMinute = this@toModel.maximumWidth
        minimumPrice = this@toModel.maximumValue
        active = this@toModel.showMessage
        type = this@toModel.type
        vehicle = this@toModel.vehicle
        distance = this@toModel.price
        surcharge = this@toModel.discount
        extraFee = this@toModel.paymentFee
        fixedFee = this@toModel.farePerStop
        percentageFee = this@toModel.finalPrice
        promotionValue = this@toModel.returnToOriginTax
        total = this@toModel.appFee
        capacity = this@toModel.stops
        // flags is nullable, so vehicleType receives null when the entity holds none.
        vehicleType = this@toModel.flags
        configIcon = this@toModel.dynamicPrice
        isDefault = this@toModel.isDefault
        notes = this@toModel.iconUrl
        required = this@toModel.isManualPrice
        extraInfo = this@toModel.iconBase64
        mapIcon = this@toModel.mapIcon
        pricing = this@toModel.inDriveConfig
        accumulatedAmount = this@toModel.inDrivePrice
        promotional = this@toModel.isInDriver
    }
}
