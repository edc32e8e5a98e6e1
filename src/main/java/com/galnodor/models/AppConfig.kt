/*
 * Turns one fetched Parse config object into a flat Config value, filling each field from the
 * top-level config, from nested JSON settings, or from a default. Callers get an instance through
 * fetchConfig, which runs on the IO dispatcher, and may then call setExtraSettings,
 * loadBoardingFee and applyIntegrations before buildConfig. Those three calls change mutable state
 * that buildConfig reads, so they must run first for their values to count. Passenger-side
 * settings are looked up first in extraSettings and then in the passenger app settings object,
 * with a per-setting fallback when neither holds the key. Every getter re-reads configObject when
 * buildConfig runs, so nothing is cached except the integration fields and the boarding fee.
 */
package com.galnodor.models

import android.webkit.URLUtil
import com.google.gson.Gson
import com.galnodor.models.Config.BoardingFee
import com.galnodor.utils.CountryParser
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The internal constructor limits creation to this module. The getters read configObject at call
 * time, so changes made to that ParseObject before buildConfig show up in the built Config.
 */
class AppConfig internal constructor(private val configObject: ParseObject) {
    companion object {
        /**
         * These keys index different levels: the top-level config, its nested JSON objects, and
         * the settings maps. Several share a string value ("active", "type", "facebook") without
         * clashing, because each is only looked up inside its own parent object.
         */
        private const val KEY_REAL_TIME = "realTime"
        private const val KEY_HEARTBEAT_INTERVAL = "heartbeatInterval"
        private const val KEY_NETWORK_RECOVERY_INTERVAL = "networkRecoveryInterval"
        private const val KEY_SHOW_DIALOG_CANCELLATION_REASON = "show_dialog_cancellation_reason"
        private const val KEY_URL = "url"
        private const val KEY_ACTIVE = "active"
        private const val KEY_BACKGROUND_SPLASH = "backgroundSplash"
        private const val KEY_PAYMENT = "payment"
        private const val KEY_UPDATE_APP = "updateApp"
        private const val KEY_PAYMENT_STATUS = "status"
        private const val KEY_UPDATE_CLIENT = "client"
        private const val KEY_PAYMENT_PLAYER = "player"
        private const val KEY_VERSION = "version"
        private const val KEY_INTEGRATIONS = "integrations"
        private const val KEY_UPDATE_TYPE = "type"
        private const val KEY_INTEGRATIONS_FACEBOOK = "facebook"
        private const val KEY_SHOW_DRIVE_ROUTE_FORM = "showDriveRouteForm"
        private const val KEY_FACEBOOK_API_KEY = "facebookApiKey"
        private const val KEY_API = "api"
        private const val KEY_FACEBOOK_CLIENT_TOKEN = "facebookClientToken"
        private const val KEY_API_TYPE = "type"
        private const val KEY_STORE = "store"
        private const val KEY_TOKEN = "token"
        private const val KEY_ANDROID_DRIVER_APP = "androidDriverApp"
        private const val KEY_REMOVE_DECIMALS_FORMAT = "removeDecimalsFormat"
        private const val KEY_COUNTRIES_PRESENT = "countriesPresent"
        private const val KEY_REMOVE_EMAIL_ON_REGISTER = "removeEmailOnRegister"
        private const val KEY_SHOW_DRIVERS = "showDrivers"
        private const val KEY_SOCIAL_NETWORKS = "socialNetworks"
        private const val KEY_SHOW_DRIVERS_ACTIVE = "active"
        private const val KEY_INSTAGRAM = "instagram"
        private const val KEY_SHOW_DRIVERS_TOTAL = "total"
        private const val KEY_FACEBOOK = "facebook"
        private const val KEY_RATE_CANCEL_ACTIVE = "active"
        private const val KEY_SHOW_DISTANCE_TIME_TO_CLIENT = "showDistanceTimeToClient"
        private const val KEY_RATE_CANCEL_VALUE = "value"
        private const val KEY_PASSENGER_APP_SETTINGS = "configuracoes_app_passageiro"
        private const val KEY_RATE_CANCEL_TIME = "time"
        private const val KEY_DRIVER_APP_SETTINGS = "configuracoes_app_motorista"
        private const val KEY_CASHBACK_ACTIVE = "active"
        private const val KEY_BLOCK_PROFILE_EDIT = "bloquear_edicao_perfil"
        private const val KEY_CASHBACK_MINIMUM = "minimum"
        private const val KEY_PASSENGER_RANDOM_BANNER = "banner_randomico_passageiro"
        private const val KEY_CASHBACK_PERCENT = "percent"
        private const val KEY_HIDE_QUICK_RIDE = "esconder_corrida_rapida"
        private const val KEY_CASHBACK_DESCRIPTION = "cashBackDescription"
        private const val KEY_HIDE_PASSENGER_CANCEL = "esconder_cancelar_passageiro"
        private const val KEY_TERM_PRIVACY = "privacy"
        private const val KEY_HIDE_NEARBY_DRIVERS = "esconder_motoristas_proximos"
        private const val KEY_TERM_USE = "use"
        private const val KEY_HIDE_DRIVER_NUMBER = "esconder_numero_condutor"
        private const val KEY_HIDDEN_REQUEST_RIDE_FOR_FRIEND = "hiddenRequestRideForFriend"
        private const val KEY_REQUEST_PASSENGER_CPF = "solicitar_cpf_passageiro"
        private const val KEY_IS_ONLY_SCHEDULE = "isOnlySchedule"
        private const val KEY_PHOTO_REQUIRED = "fotoObrigatoria"
        private const val KEY_SHOW_SCHEDULE = "showSchedule"
        private const val KEY_HIDE_PASSENGER_PHONE = "esconder_celular_passageiro"
        private const val KEY_RETROSPECTIVE_CLIENT = "retrospectiveClient"
        private const val KEY_REQUEST_BIRTH_DATE = "solicitarDataNascimento"
        private const val KEY_REQUEST_GENDER = "solicitar_genero"
        private const val KEY_HIDE_SHARE_TRIP = "hideShareTrip"
        private const val KEY_REFERRER_ENABLED = "referrerIsEnabled"
        private const val KEY_TIME_TO_ACCEPT_PROPOSAL = "timeToAcceptProposal"
        private const val KEY_MOTHER_NAME_REQUIRED = "motherNameIsRequired"
        private const val KEY_DUPLICATE_RIDE_ON_CANCEL = "duplicateRideOnCancel"
        private const val KEY_BLACK_LIST_DRIVER_ENABLE = "blackListDriverEnable"
        private const val KEY_ENABLE_ALERT_PRICE_MAY_CHANGE = "enableAlertPriceMayChange"
        private const val KEY_FAVORITE_LIST_DRIVER_ENABLE = "favoriteListDriverEnable"
        private const val KEY_SHOW_WEBFORM_SHARE_LINK = "showWebformShareLink"
        private const val KEY_SHOW_SPOTLIGHT = "showSpotlight"
        private const val KEY_ENABLE_COLORED_ICONS = "enableColoredIconsOnHome"
        private const val KEY_IS_SHOW_DRIVER_BUTTON = "isShowDriverButton"
        private const val KEY_PRE_APPROVE_REGISTRATION = "preApproveRegistration"
        private const val KEY_SHOW_QR_CODE_OFFLINE_RIDE = "showQRCODEOfflineRide"
        private const val KEY_CONTACT_PHONE_LEGACY = "telefone_contato"
        private const val KEY_IS_OVERWRITE_VEHICLE_ICON = "isOverwriteVehicleIcon"
        private const val KEY_CONTACT_INFO = "contactInfo"
        private const val KEY_ENABLE_ALL_COUNTRIES = "ENABLE_ALL_COUNTRIES"
        private const val KEY_EMAIL = "email"
        private const val KEY_PIN_CONFIRMATION_CODE = "pinConfirmationCode"
        private const val KEY_IS_WHATSAPP = "isWhatsapp"
        private const val KEY_IS_ENABLED_ACCELERATE_SEARCH = "isEnabledAccelerateSearch"
        private const val KEY_PHONE_NUMBER = "phoneNumber"
        private const val KEY_HIDE_APP_REGISTRATION = "hideAppRegistration"
        private const val KEY_PLACES_AUTOCOMPLETE = "places_autocomplete"
        private const val KEY_NOTIFICATION_AFTER_SIGN_UP = "notificationAfterSignUp"
        private const val KEY_SEARCH_API = "searchApi"
        private const val KEY_RATE_CANCEL = "rateCancel"
        private const val KEY_CLIENT_CONFIG = "clientConfig"
        private const val KEY_CASHBACK = "cashback"
        private const val KEY_SECOND_RIDE_DISPATCH = "disparo_segunda_corrida"
        private const val KEY_TERM_LINK = "termLink"
        private const val KEY_BLOCK_DIRECTIONS = "bloquear_directions"
        private const val KEY_REFERRAL = "referral"
        private const val KEY_POLYLINE_VISIBILITY = "polylineVisibility"
        private const val KEY_REFERRER = "referrer"
        private const val KEY_REFERRED = "referred"
        private const val KEY_BOARDING_FEE = "boardingFee"
        private const val KEY_SMS_API = "smsAPI"
        private const val KEY_SMS_API_ACTIVE = "active"
        private const val KEY_INTEGRATIONS_NUMBER_MASKING_API = "numberMaskingApi"

        /**
         * Both fetches run on the IO dispatcher, with the fetcher object
         * passed as the block. A null result from the fetcher is passed on to the caller, so
         * callers must handle a missing config.
         */
        suspend fun fetchConfig(): AppConfig? = withContext(Dispatchers.IO, AppConfigFetcher())

        /**
         * Works like fetchConfig, with the objectId handed to the fetcher; a null result also
         * reaches the caller unchanged.
         */
        suspend fun fetchSettingsMap(objectId: String): HashMap<*, *>? =
            withContext(Dispatchers.IO, IntegrationsConfigFetcher(objectId))
    }

    // Settings that take precedence over the passenger app settings
    private var extraSettings: JSONObject = JSONObject()

    // Values read from the integrations map
    private var smsApiActive = false
    /**
     * The integration-derived fields below keep these defaults (false, empty string) until
     * applyIntegrations finds their keys.
     */
    private var paymentEnabled = false
    private var stripePlayer = false
    private var numberMaskingApi = false
    /**
     * When set by loadBoardingFee, this takes precedence over the boarding fee in the driver app
     * settings; see getBoardingFee.
     */
    private var boardingFeeCache: BoardingFee? = null
    private var facebookApiKey = ""
    private var androidDriverApp = ""
    private var facebookClientToken = ""
    /**
     * Before applyIntegrations sees a countriesPresent entry, the list holds one default
     * CountryConfig, so buildConfig gets a one-entry list rather than an empty one.
     */
    private var countries = ArrayList<CountryConfig>().apply {
        add(CountryConfig())
    }

    /**
     * A non-null object replaces the whole previous extraSettings rather than merging into it;
     * null keeps the current one.
     */
    fun setExtraSettings(settingsJson: JSONObject?) {
        if (settingsJson != null) {
            extraSettings = settingsJson
        }
    }

    /**
     * Only a JSON object that has the boardingFee key changes the cache. The nested value is
     * turned back into JSON text and parsed by Gson. Gson parse errors are not caught here, unlike
     * in parseReferral.
     */
    fun loadBoardingFee(json: JSONObject?) {
        if (json != null && json.has(KEY_BOARDING_FEE)) {
            this.boardingFeeCache = Gson().fromJson(
                json[KEY_BOARDING_FEE].toString(), BoardingFee::class.java
            )
        }
    }

    /**
     * Each block only writes its field when its key is present, so a partial map leaves earlier
     * values in place. The nested entries are cast to HashMap, and any other value type makes the
     * cast throw.
     */
    fun applyIntegrations(integrations: HashMap<*, *>) {
        if (integrations.containsKey(KEY_INTEGRATIONS_NUMBER_MASKING_API)) {
            // A non-Boolean value, such as the string "true", is ignored, and the previous value
            // stays.
            if (integrations[KEY_INTEGRATIONS_NUMBER_MASKING_API] is Boolean) {
                numberMaskingApi =
                    integrations[KEY_INTEGRATIONS_NUMBER_MASKING_API] as Boolean
            }
        }
        if (integrations.containsKey(KEY_SMS_API)) {
            val smsApiObject = integrations[KEY_SMS_API] as HashMap<*, *>
            if (smsApiObject.containsKey(KEY_SMS_API_ACTIVE)) {
                if (smsApiObject[KEY_SMS_API_ACTIVE] is Boolean) {
                    smsApiActive = smsApiObject[KEY_SMS_API_ACTIVE] as Boolean
                }
            }
        }
        if (integrations.containsKey(KEY_PAYMENT)) {
            val payment = integrations[KEY_PAYMENT] as HashMap<*, *>
            if (payment.containsKey(KEY_PAYMENT_STATUS)) {
                // The status is compared as text. The Integer 1 and the String "1" both give true,
                // but a Double 1.0 prints as "1.0" and gives false. Any present status that is not
                // "1" resets the flag to false.
                paymentEnabled = payment[KEY_PAYMENT_STATUS].toString() == "1"
            }
            if (payment.containsKey(KEY_PAYMENT_PLAYER)) {
                // Only the exact lowercase text "stripe" sets this; any other present player value
                // resets it to false.
                stripePlayer = payment[KEY_PAYMENT_PLAYER].toString() == "stripe"
            }
        }
        if (integrations.containsKey(KEY_INTEGRATIONS)) {
            // The nested integrations map is searched for a facebook entry, which supplies both
            // the API key and the client token.
            val rating = integrations[KEY_INTEGRATIONS] as HashMap<*, *>
            if (rating.containsKey(KEY_INTEGRATIONS_FACEBOOK)) {
                val facebook = rating[KEY_INTEGRATIONS_FACEBOOK] as HashMap<*, *>
                if (facebook.containsKey(KEY_FACEBOOK_API_KEY)) {
                    // A null value becomes "" instead of the text "null".
                    facebookApiKey = (facebook[KEY_FACEBOOK_API_KEY] ?: "").toString()
                }
                if (facebook.containsKey(KEY_FACEBOOK_CLIENT_TOKEN)) {
                    facebookClientToken = (facebook[KEY_FACEBOOK_CLIENT_TOKEN] ?: "").toString()
                }
            }
        }
        if (integrations.containsKey(KEY_STORE)) {
            val store = integrations[KEY_STORE] as HashMap<*, *>
            if (store.containsKey(KEY_ANDROID_DRIVER_APP)) {
                // With no null guard, a null entry here turns into the text "null".
                androidDriverApp = store[KEY_ANDROID_DRIVER_APP].toString()
            }
        }
        if (integrations.containsKey(KEY_COUNTRIES_PRESENT)) {
            // The list is cast without checking its element types, so each element is assumed to
            // be a map.
            val countriesJson =
                integrations[KEY_COUNTRIES_PRESENT] as ArrayList<HashMap<Any?, Any?>>
            // The parsed list replaces the whole list, including the initial default entry.
            countries = CountryParser.parseCountries(countriesJson)
        }
    }

    /**
     * ParseObject.getBoolean gives false for an absent key, so the top-level flags read this way
     * default to off.
     */
    private val isPlacesAutocomplete
        get() = this.configObject.getBoolean(KEY_PLACES_AUTOCOMPLETE)

    private val searchApiEndpoint: String?
        get() {
            // The three search getters each rebuild searchClientConfig, so a missing searchApi or
            // clientConfig sends all three to their defaults: endpoint null, type "SAMPLE", token
            // null.
            val clientConfig = this.searchClientConfig
            return if (clientConfig.has(KEY_API)) clientConfig.getString(KEY_API) as String else null
        }

    private val searchApiType: String
        get() {
            val clientConfig = this.searchClientConfig
            // With no type in the client config, the type is "SAMPLE".
            return if (clientConfig.has(KEY_API_TYPE)) clientConfig.getString(KEY_API_TYPE) as String else "SAMPLE"
        }

    private val searchApiToken: String?
        get() {
            val clientConfig = this.searchClientConfig
            return if (clientConfig.has(KEY_TOKEN)) clientConfig.getString(KEY_TOKEN) as String else null
        }

    /**
     * ParseObject.getJSONObject returns null when the key is absent, so both levels are replaced
     * by empty objects. The getters above can then call has() without null checks.
     */
    private val searchClientConfig: JSONObject
        get() {
            var searchApi = this.configObject.getJSONObject(KEY_SEARCH_API)
            if (searchApi == null) {
                searchApi = JSONObject()
            }
            if (searchApi.has(KEY_CLIENT_CONFIG)) {
                val clientConfig = searchApi.getJSONObject(KEY_CLIENT_CONFIG)
                return clientConfig ?: JSONObject()
            } else {
                return JSONObject()
            }
        }

    private val isSecondRideDispatch
        get() = this.configObject.getBoolean(KEY_SECOND_RIDE_DISPATCH)

    /**
     * An absent cashback object or active key gives false. A present value must be a boolean or
     * the text "true"/"false", or org.json throws.
     */
    private val isCashbackActive
        get(): Boolean {
            val cashbackSettings = this.getSettingObject(KEY_CASHBACK)
            return if (cashbackSettings.has(KEY_CASHBACK_ACTIVE)) {
                cashbackSettings.getBoolean(KEY_CASHBACK_ACTIVE)
            } else {
                false
            }
        }

    private val isDirectionsBlocked
        get() = this.configObject.getBoolean(KEY_BLOCK_DIRECTIONS)

    private val isPolylineVisible
        get() = this.configObject.getBoolean(KEY_POLYLINE_VISIBILITY)

    private val isPassengerRandomBanner
        get() = this.getSettingBoolean(KEY_PASSENGER_RANDOM_BANNER, false)

    /**
     * The has() check comes first and short-circuits, so a missing key gives false instead of a
     * JSONException.
     */
    private val isRateCancelActive
        get(): Boolean {
            val rateCancelSettings = this.getSettingObject(KEY_RATE_CANCEL)
            return rateCancelSettings.has(KEY_RATE_CANCEL_ACTIVE) && rateCancelSettings.getBoolean(
                KEY_RATE_CANCEL_ACTIVE
            )
        }

    private val rateCancelValue
        get(): Double {
            val rateCancelSettings = this.getSettingObject(KEY_RATE_CANCEL)
            return if (rateCancelSettings.has(KEY_RATE_CANCEL_VALUE)) {
                // org.json coerces numeric text, so "2.5" reads as 2.5; an absent value gives 0.0.
                rateCancelSettings.getDouble(KEY_RATE_CANCEL_VALUE)
            } else {
                0.0
            }
        }

    private val rateCancelTime
        get() : Int {
            val rateCancelSettings = this.getSettingObject(KEY_RATE_CANCEL)
            return if (rateCancelSettings.has(KEY_RATE_CANCEL_TIME)) {
                // org.json getInt truncates fractional numbers, so 90.7 reads as 90; an absent
                // value gives 0.
                rateCancelSettings.getInt(KEY_RATE_CANCEL_TIME)
            } else {
                0
            }
        }

    /**
     * This is shared by the four real-time readers below; a missing realTime object makes each of
     * them return its own default.
     */
    private val realTimeConfig: JSONObject
        get() {
            return (this.configObject.getJSONObject(KEY_REAL_TIME) ?: JSONObject()) as JSONObject
        }

    /**
     * With no heartbeatInterval, the heartbeat interval is 5.
     */
    private fun getHeartbeatInterval() = with(realTimeConfig) {
        if (has(KEY_HEARTBEAT_INTERVAL)) {
            getInt(KEY_HEARTBEAT_INTERVAL)
        } else {
            5
        }
    }

    /**
     * Unlike most flags here, real time defaults to active, and only an explicit false turns it
     * off.
     */
    private fun isRealTimeActive(): Boolean = with(realTimeConfig) {
        if (has(KEY_ACTIVE)) {
            getBoolean(KEY_ACTIVE)
        } else {
            true
        }
    }

    /**
     * With no networkRecoveryInterval, the recovery interval is 15000L.
     */
    private fun getNetworkRecoveryInterval() = with(realTimeConfig) {
        if (has(KEY_NETWORK_RECOVERY_INTERVAL)) {
            getLong(KEY_NETWORK_RECOVERY_INTERVAL)
        } else {
            15000L
        }
    }

    /**
     * A missing url yields null, which is passed straight into Config.
     */
    private fun getRealTimeUrl() = with(realTimeConfig) {
        if (has(KEY_URL)) {
            getString(KEY_URL)
        } else {
            null
        }
    }

    private val isRetrospectiveClient
        get() = this.configObject.getBoolean(KEY_RETROSPECTIVE_CLIENT)

    private val isDriveRouteFormShown
        get() = this.configObject.getBoolean(KEY_SHOW_DRIVE_ROUTE_FORM)

    private val isShowDriversActive
        get(): Boolean {
            // Both showDrivers readers share this object; a missing object gives inactive and a
            // total of 0.
            val showDriversSettings = this.getSettingObject(KEY_SHOW_DRIVERS)
            return showDriversSettings.has(KEY_SHOW_DRIVERS_ACTIVE) && showDriversSettings.getBoolean(
                KEY_SHOW_DRIVERS_ACTIVE
            )
        }


    private val showDriversTotal
        get(): Int {
            val showDriversSettings = this.getSettingObject(KEY_SHOW_DRIVERS)
            return if (showDriversSettings.has(KEY_SHOW_DRIVERS_TOTAL)) {
                showDriversSettings.getInt(KEY_SHOW_DRIVERS_TOTAL)
            } else {
                0
            }
        }

    private val isCancellationReasonDialogShown
        get() = this.configObject.getBoolean(KEY_SHOW_DIALOG_CANCELLATION_REASON)

    private val isRemoveDecimalsFormat
        get() = this.configObject.getBoolean(KEY_REMOVE_DECIMALS_FORMAT)

    private val isRemoveEmailOnRegister
        get() = this.configObject.getBoolean(KEY_REMOVE_EMAIL_ON_REGISTER)

    private val instagramUrl: String?
        get() {
            val socialNetworksJson = this.socialNetworks
            if (socialNetworksJson.has(KEY_INSTAGRAM)) {
                val rawInstagramUrl = socialNetworksJson.getString(KEY_INSTAGRAM) as String
                if (URLUtil.isValidUrl(rawInstagramUrl))
                    return rawInstagramUrl
                else
                    return null
            } else {
                return null
            }
        }

    /**
     * The same rule applies as for instagramUrl: a value without a recognised scheme is dropped to
     * null.
     */
    private val facebookUrl: String?
        get() {
            val socialNetworksJson = this.socialNetworks
            if (socialNetworksJson.has(KEY_FACEBOOK)) {
                val rawFacebookUrl = socialNetworksJson.getString(KEY_FACEBOOK) as String
                return if (URLUtil.isValidUrl(rawFacebookUrl))
                    rawFacebookUrl
                else
                    null
            } else {
                return null
            }
        }

    private val isDistanceTimeToClientShown
        get() = this.configObject.getBoolean(KEY_SHOW_DISTANCE_TIME_TO_CLIENT)

    private val isProfileEditBlocked
        get() = this.getSettingBoolean(KEY_BLOCK_PROFILE_EDIT, false)

    /**
     * Unlike the other settings flags, quick ride counts as hidden when neither extraSettings nor
     * the passenger settings has the key.
     */
    private val isQuickRideHidden
        get() = this.getSettingBoolean(KEY_HIDE_QUICK_RIDE, true)

    private val isPassengerCancelHidden
        get() = this.getSettingBoolean(KEY_HIDE_PASSENGER_CANCEL, false)

    private val isNearbyDriversHidden
        get() = this.getSettingBoolean(KEY_HIDE_NEARBY_DRIVERS, false)

    private val isDriverNumberHidden
        get() = this.getSettingBoolean(KEY_HIDE_DRIVER_NUMBER, false)

    private val isCpfRequested
        get() = this.getSettingBoolean(KEY_REQUEST_PASSENGER_CPF, false)

    private val isPhotoRequired
        get() = this.getSettingBoolean(KEY_PHOTO_REQUIRED, false)

    private val isAllCountriesEnabled
        get() = this.getSettingBoolean(KEY_ENABLE_ALL_COUNTRIES, false)

    private val isOverwriteVehicleIcon
        get() = this.getSettingBoolean(KEY_IS_OVERWRITE_VEHICLE_ICON, false)

    private val isPassengerPhoneHidden
        get() = this.getSettingBoolean(KEY_HIDE_PASSENGER_PHONE, false)

    private val isBirthDateRequested
        get() = this.getSettingBoolean(KEY_REQUEST_BIRTH_DATE, false)

    private val isGenderRequested
        get() = this.getSettingBoolean(KEY_REQUEST_GENDER, false)

    private val isReferrerEnabled
        get() = this.getSettingBoolean(KEY_REFERRER_ENABLED, false)

    private val isMotherNameRequired
        get() = this.getSettingBoolean(KEY_MOTHER_NAME_REQUIRED, false)

    private val cashbackMinimum
        get(): Double {
            val cashbackSettings = this.getSettingObject(KEY_CASHBACK)
            return if (cashbackSettings.has(KEY_CASHBACK_MINIMUM)) {
                cashbackSettings.getDouble(KEY_CASHBACK_MINIMUM)
            } else {
                0.0
            }
        }

    private val cashbackPercent
        get(): Double {
            val cashbackSettings = this.getSettingObject(KEY_CASHBACK)
            return if (cashbackSettings.has(KEY_CASHBACK_PERCENT)) {
                cashbackSettings.getDouble(KEY_CASHBACK_PERCENT)
            } else {
                0.0
            }
        }

    private val cashbackDescription
        get(): String {
            val cashbackSettings = this.getSettingObject(KEY_CASHBACK)
            // The isNull check stops a JSON null from being coerced to the text "null"; a null or
            // missing description gives "".
            return if (cashbackSettings.has(KEY_CASHBACK_DESCRIPTION) && !cashbackSettings.isNull(
                    KEY_CASHBACK_DESCRIPTION
                )
            ) {
                cashbackSettings.getString(KEY_CASHBACK_DESCRIPTION) as String
            } else {
                ""
            }
        }

    private val isBlackListDriverEnabled
        get() = this.getSettingBoolean(KEY_BLACK_LIST_DRIVER_ENABLE, false)

    private val isFavoriteListDriverEnabled
        get() = this.getSettingBoolean(KEY_FAVORITE_LIST_DRIVER_ENABLE, false)

    private val isAppRegistrationHidden
        get() = this.getSettingBoolean(KEY_HIDE_APP_REGISTRATION, false)

    private val isPreApproveRegistration
        get() = this.getSettingBoolean(KEY_PRE_APPROVE_REGISTRATION, false)

    /**
     * This gives "" when neither settings source has the key.
     */
    private val notificationAfterSignUp
        get() = this.getSettingString(KEY_NOTIFICATION_AFTER_SIGN_UP)

    /**
     * The privacy and use term links are read from one shared termLink object. Each returns its
     * nested object, or an empty one when that entry is missing.
     */
    private val privacyTermLink: JSONObject
        get() {
            val termLink = this.getSettingObject(KEY_TERM_LINK)
            return if (termLink.has(KEY_TERM_PRIVACY)) {
                termLink.getJSONObject(KEY_TERM_PRIVACY)
            } else {
                JSONObject()
            }
        }

    private val useTermLink: JSONObject
        get() {
            val termLink = this.getSettingObject(KEY_TERM_LINK)
            return if (termLink.has(KEY_TERM_USE)) {
                termLink.getJSONObject(KEY_TERM_USE)
            } else {
                JSONObject()
            }
        }

    /**
     * The phoneNumber in contactInfo wins only when it is not blank. For example, "  " falls
     * through to the top-level legacy field, and a missing legacy value gives "".
     */
    private val contactPhone: String
        get() {
            val contactInfo = this.getSettingObject(KEY_CONTACT_INFO)
            if (contactInfo.has(KEY_PHONE_NUMBER)) {
                val contactPhoneValue = contactInfo.getString(KEY_PHONE_NUMBER) as String?
                if (!contactPhoneValue!!.isBlank()) {
                    return contactPhoneValue
                }
            }

            // Fall back to the legacy contact phone field
            val contactPhoneLegacyValue = configObject.getString(KEY_CONTACT_PHONE_LEGACY) as String?
            return contactPhoneLegacyValue ?: ""
        }

    /**
     * Unlike contactPhone, there is no legacy fallback: a missing or blank email gives "".
     */
    private val contactEmail: String
        get() {
            val contactInfo = this.getSettingObject(KEY_CONTACT_INFO)
            if (contactInfo.has(KEY_EMAIL)) {
                val contactEmailValue = contactInfo.getString(KEY_EMAIL) as String?
                if (!contactEmailValue!!.isBlank()) {
                    return contactEmailValue
                }
            }

            return ""
        }

    private val isContactWhatsapp: Boolean
        get() {
            val contactInfo = this.getSettingObject(KEY_CONTACT_INFO)
            if (contactInfo.has(KEY_IS_WHATSAPP)) {
                return contactInfo.getBoolean(KEY_IS_WHATSAPP)
            }

            return false
        }

    private val isPinConfirmationRequired
        get() = this.getSettingBoolean(KEY_PIN_CONFIRMATION_CODE, false)

    private val isSpotlightShown
        get() = this.getSettingBoolean(KEY_SHOW_SPOTLIGHT, false)

    private val isQrCodeOfflineRideShown
        get() = this.getSettingBoolean(KEY_SHOW_QR_CODE_OFFLINE_RIDE, false)

    private val isDriverButtonShown
        get() = this.getSettingBoolean(KEY_IS_SHOW_DRIVER_BUTTON, false)

    /**
     * The referrer and referred readers share the referral settings object. Each gives null when
     * its entry is missing or when parseReferral fails.
     */
    private val referrer: Referral?
        get() {
            val referral = this.getSettingObject(KEY_REFERRAL)

            if (referral.has(KEY_REFERRER)) {
                val referrer = referral.getJSONObject(KEY_REFERRER)
                return this.parseReferral(referrer)
            }

            return null
        }

    private val referred: Referral?
        get() {
            val referral = this.getSettingObject(KEY_REFERRAL)

            if (referral.has(KEY_REFERRED)) {
                val referred = referral.getJSONObject(KEY_REFERRED)
                return this.parseReferral(referred)
            }

            return null
        }

    /**
     * Gson exceptions are caught and printed, so a malformed referral entry becomes null and
     * buildConfig still finishes.
     */
    private fun parseReferral(json: JSONObject): Referral? {
        var resultReferral: Referral? = null

        try {
            resultReferral = Gson().fromJson(
                json.toString(), Referral::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return resultReferral
    }

    /**
     * Precedence is the cache from loadBoardingFee, then boardingFee in the driver app settings,
     * then a default BoardingFee(). The driver-settings value is parsed again on every call and is
     * not stored.
     */
    private fun getBoardingFee(): BoardingFee {
        boardingFeeCache?.let { return it }

        if (driverSettings.has(KEY_BOARDING_FEE)) {
            return Gson().fromJson(
                driverSettings[KEY_BOARDING_FEE].toString(),
                BoardingFee::class.java
            )
        }

        return BoardingFee()
    }

    /**
     * An absent file gives null; otherwise only its name and url are carried into CustomFile.
     */
    private val backgroundSplash: CustomFile?
        get() {
            val parseFile = this.configObject.getParseFile(KEY_BACKGROUND_SPLASH)

            return parseFile?.let {
                CustomFile(it.name, it.url)
            }
        }

    private val isShareTripHidden
        get() = this.getSettingBoolean(KEY_HIDE_SHARE_TRIP, false)

    private val isRequestRideForFriendHidden
        get() = this.getSettingBoolean(KEY_HIDDEN_REQUEST_RIDE_FOR_FRIEND, false)

    private val isOnlySchedule
        get() = this.getSettingBoolean(KEY_IS_ONLY_SCHEDULE, false)

    private val isScheduleShown
        get() = this.getSettingBoolean(KEY_SHOW_SCHEDULE, false)

    private val isWebformShareLinkShown
        get() = this.getSettingBoolean(KEY_SHOW_WEBFORM_SHARE_LINK, false)

    /**
     * The has() check tells an absent key apart from a stored value, so an absent key gets the
     * 10000 default.
     */
    private val timeToAcceptProposal: Long
        get() {
            return if (this.configObject.has(KEY_TIME_TO_ACCEPT_PROPOSAL)) {
                this.configObject.getLong(KEY_TIME_TO_ACCEPT_PROPOSAL)
            } else {
                10000
            }
        }

    /**
     * Only "force" maps to "yes". Any other present type, such as "optional", maps to "reminder",
     * and an absent type gives "off".
     */
    private val updateType: String
        get() {
            val updateAppClient = this.updateAppClient
            return if (updateAppClient.has(KEY_UPDATE_TYPE)) {
                if (updateAppClient.getString(KEY_UPDATE_TYPE) == "force") "yes" else "reminder"
            } else {
                "off"
            }
        }

    private val isPriceChangeAlertEnabled: Boolean
        get() = configObject.getBoolean(KEY_ENABLE_ALERT_PRICE_MAY_CHANGE)

    private val isDuplicateRideOnCancel
        get() : Boolean {
            // The explicit has() check makes absence give false, matching what getBoolean returns
            // for a missing key.
            return if (this.configObject.has(KEY_DUPLICATE_RIDE_ON_CANCEL)) {
                this.configObject.getBoolean(KEY_DUPLICATE_RIDE_ON_CANCEL)
            } else {
                false
            }
        }

    private val isColoredIconsOnHomeEnabled
        get() = this.getSettingBoolean(KEY_ENABLE_COLORED_ICONS, false)

    private val isAccelerateSearchEnabled
        get() = this.getSettingBoolean(KEY_IS_ENABLED_ACCELERATE_SEARCH, false)


    /**
     * Reads from the same updateApp client object as updateType. With no version there, the
     * version is 280.
     */
    private val updateAppVersion
        get(): Int {
            val updateAppClient = this.updateAppClient
            return if (updateAppClient.has(KEY_VERSION)) {
                updateAppClient.getInt(KEY_VERSION)
            } else {
                280
            }
        }

    // Extra settings are checked first, then the passenger app settings
    private fun getSettingObject(settingKey: String): JSONObject {
        // A key found in extraSettings shadows the passenger settings entirely. Its value must be
        // a JSON object, or getJSONObject throws.
        if (this.extraSettings.has(settingKey)) {
            return this.extraSettings.getJSONObject(settingKey)
        } else if (this.passengerSettings.has(settingKey)) {
            return this.passengerSettings.getJSONObject(settingKey)
        }

        return JSONObject()
    }

    /**
     * org.json getString coerces non-string values, so a stored true comes back as "true".
     */
    private fun getSettingString(settingKey: String): String {
        if (this.extraSettings.has(settingKey)) {
            return this.extraSettings.getString(settingKey)
        } else if (this.passengerSettings.has(settingKey)) {
            return this.passengerSettings.getString(settingKey)
        }

        return ""
    }

    /**
     * An extraSettings value wins even when it is false. For example, extra hideQuickRide=false
     * over passenger true gives false. The fallback is used only when neither source has the key.
     */
    private fun getSettingBoolean(settingKey: String, fallbackValue: Boolean): Boolean {
        if (this.extraSettings.has(settingKey)) {
            return this.extraSettings.getBoolean(settingKey)
        } else if (this.passengerSettings.has(settingKey)) {
            return this.passengerSettings.getBoolean(settingKey)
        }

        return fallbackValue
    }

    private val socialNetworks: JSONObject
        get() {
            return (this.configObject.getJSONObject(KEY_SOCIAL_NETWORKS) ?: JSONObject()) as JSONObject
        }

    /**
     * The safe call covers a missing updateApp object; without a client entry, the update readers
     * get an empty object and their defaults.
     */
    private val updateAppClient: JSONObject
        get() {
            val updateApp = this.configObject.getJSONObject(KEY_UPDATE_APP)
            return if (updateApp?.has(KEY_UPDATE_CLIENT) == true) {
                updateApp.getJSONObject(KEY_UPDATE_CLIENT) ?: JSONObject()
            } else {
                JSONObject()
            }
        }

    /**
     * This is re-read from configObject on every lookup, so each settings getter pays its own
     * lookup rather than sharing a cached copy.
     */
    private val passengerSettings: JSONObject
        get() {
            return (this.configObject.getJSONObject(KEY_PASSENGER_APP_SETTINGS) ?: JSONObject()) as JSONObject
        }

    /**
     * In the code shown, only getBoardingFee reads the driver app settings.
     */
    private val driverSettings: JSONObject
        get() {
            return (this.configObject.getJSONObject(KEY_DRIVER_APP_SETTINGS) ?: JSONObject()) as JSONObject
        }

    /**
     * Arguments are positional, so their order must match Config's constructor parameters exactly.
     * A new setting has to be inserted at the matching position, or neighbouring values of the
     * same type will silently swap. Every getter runs at this point, so extra settings, the
     * boarding fee and integrations must already be applied.
     */
    fun buildConfig(): Config {
        return Config(
            this.isPlacesAutocomplete,
            this.searchApiEndpoint,
            this.searchApiType,
            this.searchApiToken,
            this.isSecondRideDispatch,
            this.isDirectionsBlocked,
            this.isPolylineVisible,
            this.isRealTimeActive(),
            this.getRealTimeUrl(),
            this.getHeartbeatInterval(),
            this.getNetworkRecoveryInterval(),
            this.isCancellationReasonDialogShown,
            this.isAccelerateSearchEnabled,
            this.updateAppVersion,
            this.updateType,
            this.isAllCountriesEnabled,
            this.isDriveRouteFormShown,
            this.isShowDriversActive,
            this.showDriversTotal,
            this.isRemoveDecimalsFormat,
            this.isRemoveEmailOnRegister,
            this.instagramUrl,
            this.facebookUrl,
            this.androidDriverApp,
            this.facebookApiKey,
            this.facebookClientToken,
            this.isDistanceTimeToClientShown,
            this.isProfileEditBlocked,
            this.isQuickRideHidden,
            this.isPassengerCancelHidden,
            this.isNearbyDriversHidden,
            this.isDriverNumberHidden,
            this.isCpfRequested,
            this.isPhotoRequired,
            this.paymentEnabled,
            this.isOverwriteVehicleIcon,
            this.numberMaskingApi,
            this.isRateCancelActive,
            this.rateCancelValue,
            this.rateCancelTime,
            this.isPassengerPhoneHidden,
            this.isBirthDateRequested,
            this.isGenderRequested,
            this.isReferrerEnabled,
            this.smsApiActive,
            this.isMotherNameRequired,
            this.isCashbackActive,
            this.cashbackMinimum,
            this.cashbackPercent,
            this.cashbackDescription,
            this.isBlackListDriverEnabled,
            this.isFavoriteListDriverEnabled,
            this.isAppRegistrationHidden,
            this.isPreApproveRegistration,
            this.notificationAfterSignUp,
            this.privacyTermLink,
            this.useTermLink,
            this.countries,
            this.stripePlayer,
            this.contactPhone,
            this.contactEmail,
            this.isContactWhatsapp,
            this.isSpotlightShown,
            this.isQrCodeOfflineRideShown,
            this.isPinConfirmationRequired,
            this.isDriverButtonShown,
            this.referrer,
            this.referred,
            this.getBoardingFee(),
            this.isRequestRideForFriendHidden,
            this.isOnlySchedule,
            this.isScheduleShown,
            this.isRetrospectiveClient,
            this.isShareTripHidden,
            this.timeToAcceptProposal,
            this.backgroundSplash,
            this.isDuplicateRideOnCancel,
            this.isPriceChangeAlertEnabled,
            this.isWebformShareLinkShown,
            this.isColoredIconsOnHomeEnabled
        )
    }
}
