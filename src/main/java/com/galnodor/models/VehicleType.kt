package com.galnodor.models

import com.galnodor.R

enum class VehicleType(val type: String?, private val icon: Int) {
    Car(Service2.CAR_KEY, R.drawable.baseline_directions_car_24),
    Motorcycle(Service2.MOTORCYCLE_KEY, R.drawable.baseline_motorcycle_24),
    Bicycle(Service2.BICYCLE_KEY, R.drawable.baseline_pedal_bike_24);

    fun iconRes() = icon
}
