package com.galnodor.models

import java.io.Serializable

/** The driver's app installation, as the chat reads it. */
class InstallationInfo(val platform: String?, val version: String?) : Serializable

/**
 * Installation is another name for InstallationInfo, not a separate type.
 */
typealias Installation = InstallationInfo
