package com.galnodor.data

/** The session's preferences: one object, reached under this name too. */
typealias SessionManager = AppPreferences
