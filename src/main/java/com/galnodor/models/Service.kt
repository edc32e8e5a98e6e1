package com.galnodor.models

typealias Service = Service2
