package com.galnodor.models

/**
 * Place is another name for Place2. Both names denote one type.
 */
typealias Place = Place2
