/*
 * Collects the menu visibility and link settings into one value, built from the stored local
 * config in AppPreferences. fromSessionManager never sets isHiddenFastRace or
 * isCustomToolbarVisible, so they stay false unless a caller changes them later.
 */
package com.galnodor.models

import com.galnodor.data.AppPreferences
import com.galnodor.ui.retrospective.RetrospectivePresenter

data class MenuConfig(
    var isHiddenFastRace: Boolean = false,
    var isCustomToolbarVisible: Boolean = false,
    var showReferrerMenu: Boolean = false,
    var blackListDriverEnable: Boolean = false,
    var favoriteListDriverEnable: Boolean = false,
    var isShowDriverButton: Boolean = false,
    var showScheduleRides: Boolean = false,
    var showRetrospective: Boolean = false,
    var hideContactsButtons: Boolean = false,
    var contactIsIsWhatsapp: Boolean = false,
    var instagramLink: String? = null,
    var facebookLink: String? = null,
) {
    companion object {
        /**
         * Reads the local config once and copies its fields. Retrospective availability is the
         * only value taken from RetrospectivePresenter instead, given the same preferences.
         */
        fun fromSessionManager(sessionManager: AppPreferences): MenuConfig {
            val localConfig = sessionManager.getLocalConfig()
            val showReferrerMenu = localConfig.isEnabledReferrer
            val favoriteListDriverEnable = localConfig.isEnabledDriverFavoriteList
            val blackListDriverEnable = localConfig.isEnabledDriverBlackList
            val isShowDriverButton = localConfig.showDriverButton
            val showScheduleRides = localConfig.showSchedule
            val showRetrospective = RetrospectivePresenter.isRetrospectiveAvailable(sessionManager)
            // The contact buttons are hidden whenever the contact phone is null or empty.
            val hideContactsButtons = localConfig.contactPhone.isNullOrEmpty()
            // The WhatsApp flag is copied even when the phone is missing and the buttons are
            // hidden.
            val contactIsIsWhatsapp = localConfig.contactPhoneIsWhatsapp
            val instagramLink = localConfig.instagramLink
            val facebookLink = localConfig.facebookLink
            return MenuConfig(
                showReferrerMenu = showReferrerMenu,
                favoriteListDriverEnable = favoriteListDriverEnable,
                blackListDriverEnable = blackListDriverEnable,
                isShowDriverButton = isShowDriverButton,
                showScheduleRides = showScheduleRides,
                showRetrospective = showRetrospective,
                hideContactsButtons = hideContactsButtons,
                contactIsIsWhatsapp = contactIsIsWhatsapp,
                instagramLink = instagramLink,
                facebookLink = facebookLink
            )
        }
    }
}
