@file:JvmName("ServiceEntityKt")

package com.galnodor.data.db.models

import com.galnodor.models.Service2

// Values are read from the entity explicitly, so the model's own properties never shadow them.
fun ServiceEntity.toModel(): Service2 {
    // Values are copied by position into setters whose names differ from the entity's, such as
    // maximumHeight into setBasePrice; reordering or renaming either side silently changes which
    // value lands where.
    return Service2().apply {
        setId(this@toModel.id)
        setName(this@toModel.name)
        setDescription(this@toModel.description)
        setBasePrice(this@toModel.maximumHeight)
        setPricePerKm(this@toModel.maximumWeight)
        setPricePerMinute(this@toModel.maximumWidth)
        setMinimumPrice(this@toModel.maximumValue)
        setActive(this@toModel.showMessage)
        setType(this@toModel.type)
        setVehicle(this@toModel.vehicle)
        setDistance(this@toModel.price)
        setSurcharge(this@toModel.discount)
        setExtraFee(this@toModel.paymentFee)
        setFixedFee(this@toModel.farePerStop)
        setPercentageFee(this@toModel.finalPrice)
        setPromotionValue(this@toModel.returnToOriginTax)
        setTotal(this@toModel.appFee)
        setCapacity(this@toModel.stops)
        setFlags(this@toModel.flags)
        setConfigIcon(this@toModel.dynamicPrice)
        setDefault(this@toModel.isDefault)
        setNotes(this@toModel.iconUrl)
        setRequired(this@toModel.isManualPrice)
        setExtraInfo(this@toModel.iconBase64)
        setMapIcon(this@toModel.mapIcon)
        // The nullable inDriveConfig passes through as is, so the model's pricing is null whenever
        // the entity has no config.
        setPricing(this@toModel.inDriveConfig)
        setAccumulatedAmount(this@toModel.inDrivePrice)
        setPromotional(this@toModel.isInDriver)
    }
}
