/*
 * Holds the app's remote settings as one immutable value: feature flags, search and real-time
 * connection settings, cancellation-rate, cashback and referral options, contact data and terms
 * documents. Each has a default, so a Config can be built from any subset of values. The nested
 * BoardingFee is a mutable holder whose fields carry Gson key names, and the companion supplies
 * the default search API type.
 */
package com.galnodor.models

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * As a data class, equals, hashCode and copy cover every constructor property. Copy is shallow, so
 * a copied Config shares the same BoardingFee, JSONObject and list instances, and a change to the
 * mutable BoardingFee shows in both. BoardingFee is not a data class, so two Configs whose fees
 * hold equal values in different objects are unequal. Default expressions such as JSONObject() and
 * BoardingFee() run on each construction, so Configs built with defaults get separate instances.
 */
data class Config(
  val hasGoogleAutocompleteSearch: Boolean = false,
  val searchApiName: String? = null,
  val searchApiType: String = DEFAULT_SEARCH_API_TYPE,
  val searchApiToken: String? = null,
  val hasSecondRace: Boolean = false,
  val blockDirections: Boolean = false,
  val polylineVisibility: Boolean = false,
  val realTimeIsEnable: Boolean = true,
  val realTimeUrl: String? = null,
  val realTimeHeartbeatInterval: Int = 5,
  val realTimeNetworkRecoveryInterval: Long = 15000L,
  val showCancellationReasonDialog: Boolean = false,
  val isEnableAccelerateSearch: Boolean = false,
  val versionToForceUpdate: Int = 280,
  val forceUpdate: String = "off",
  val enableAllCountries: Boolean = false,
  val showDriveRouteForm: Boolean = false,
  val showDriversActive: Boolean = false,
  val showDriversTotal: Int = 0,
  val removeDecimalPlaces: Boolean = false,
  val removeEmailOnRegister: Boolean = false,
  val instagramLink: String? = null,
  val facebookLink: String? = null,
  val appDriverLink: String = "",
  val facebookApiKey: String = "",
  val facebookClientToken: String = "",
  val showDistanceTimeToClient: Boolean = false,
  val blockProfileEdit: Boolean = false,
  val hideFastTravel: Boolean = true,
  val hideRideCancel: Boolean = false,
  val hideDriversNearby: Boolean = false,
  val hideDriverPhoneNumber: Boolean = false,
  val isRequiredCpf: Boolean = false,
  val isRequiredProfilePhoto: Boolean = false,
  val isEnablePayInApp: Boolean = false,
  val isOverwriteVehicleIcon: Boolean = false,
  val isEnabledNumberMaskingApi: Boolean = false,
  val isEnabledRateCancel: Boolean = false,
  val rateCancelValue: Double = 0.0,
  val rateCancelTime: Int = 0,
  val hideClientPhone: Boolean = false,
  val isRequiredBirthDate: Boolean = false,
  val isRequiredGender: Boolean = false,
  val isEnabledReferrer: Boolean = false,
  val isEnableSmsIntegration: Boolean = false,
  val isRequiredMotherName: Boolean = false,
  val isEnabledCashBack: Boolean = false,
  val cashbackMinValue: Double = 0.0,
  val cashBackPercentValue: Double = 0.0,
  val cashBackDescription: String = "",
  val isEnabledDriverBlackList: Boolean = false,
  val isEnabledDriverFavoriteList: Boolean = false,
  val hideAppRegistration: Boolean = false,
  val isRequiredPreApproveRegistration: Boolean = false,
  val registrationMessage: String = "",
  val termsPrivacy: JSONObject = JSONObject(),
  val termsUse: JSONObject = JSONObject(),
  val countriesConfigs: List<CountryConfig> = listOf(),
  val payInAppPlayerIsStripe: Boolean = false,
  val contactPhone: String = "",
  val contactEmail: String = "",
  val contactPhoneIsWhatsapp: Boolean = false,
  val showSpotlight: Boolean = false,
  val showQrCodeOnOfflineRide: Boolean = false,
  val showPinConfirmationCode: Boolean = false,
  val showDriverButton: Boolean = false,
  val referrer: Referral? = null,
  val referred: Referral? = null,
  val boardingFee: BoardingFee = BoardingFee(),
  val hiddenRequestRideForFriend: Boolean = false,
  val isOnlySchedule: Boolean = false,
  val showSchedule: Boolean = false,
  val retrospectiveIsActive: Boolean = false,
  val hideShareTrip: Boolean = false,
  val inDriveProposalTime: Long = 10000L,
  val backgroundSplash: CustomFile? = null,
  val duplicateRideOnDriverCancel: Boolean = false,
  val enableAlertPriceMayChange: Boolean = false,
  val showWebformShareLink: Boolean = false,
  val enableColoredIconsOnHome: Boolean = false
) {

  companion object {
    /**
     * This is also the default of searchApiType, so a match with this constant cannot tell an
     * unset value from one explicitly set to the same text.
     */
    const val DEFAULT_SEARCH_API_TYPE = "SAMPLE"
  }

  // A new instance is inactive, with zero value and zero time. Its properties are var, so any code
  // holding the instance can change them after construction.
  class BoardingFee {
    /**
     * Each key name matches its property name, so renaming a property still reads and writes the
     * same JSON key.
     */
    @SerializedName("active")
    var active = false
    @SerializedName("value")
    var value: Double = 0.0
    @SerializedName("time")
    var time: Int = 0
  }
}
