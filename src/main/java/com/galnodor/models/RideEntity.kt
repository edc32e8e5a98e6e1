package com.galnodor.models

typealias RideEntity = com.galnodor.data.db.models.ScheduledRideEntity
