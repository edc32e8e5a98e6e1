/*
 * Holds one ride service's pricing, vehicle and display fields, converts it into a Room
 * ServiceEntity, and offers lookups through a companion object. Price logic runs through
 * calculatePrice, which needs pricing to be set and treats minimumCharge as a floor; accumulate
 * and isOverAccumulated build on it. The companion reads services from the local Room database, or
 * fetches active default services from Parse once and keeps them in a companion-level cache that
 * later calls reuse. It also maps vehicle type strings to VehicleType and translates service type
 * names through two string arrays kept in the same order.
 */
package com.galnodor.models

import android.content.Context
import com.galnodor.R
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.ServiceEntity
import com.galnodor.data.db.models.toModel
import com.parse.ParseObject
import com.parse.ParseQuery
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Service2 : Serializable {

    var id: String? = null
    var name: String? = null
    var description: String? = null
    var basePrice: Double = 0.0
    var pricePerKm: Double = 0.0
    var pricePerMinute: Double = 0.0
    var minimumPrice: Double = 0.0
    var active: Boolean = false
    var type: String? = null
    var vehicle: String? = null
    var distance: Double = 0.0
    /**
     * A value of -1 turns the floor off in calculatePrice; any larger value becomes the lowest
     * price it returns.
     */
    var minimumCharge: Double = -1.0
    var surcharge: Double = 0.0
    var configIcon: String? = null
    var discountRate: Double = 0.0
    var promotionType: String = PROMOTION_PERCENTAGE_TYPE_KEY
    var extraFee: Double = 0.0
    var fixedFee: Double = 0.0
    var percentageFee: Double = 0.0
    var promotionValue: Double = 0.0
    var total: Double = 0.0
    var capacity: Int = 0
    var vehicleType: ServiceFlags? = null
    var isDefault: Boolean = false
    var pricing: InDriveConfig? = null
    var accumulatedAmount: Double = 0.0
    var promotional: Boolean = false
    var notes: String? = null
    var required: Boolean = false
    var extraInfo: String? = null
    var mapIcon: String? = null
    var color: String? = null
    var isIconHidden: Boolean = false

    /**
     * These read-only aliases expose other fields under different names: requiresConfirmation is
     * required, icon is extraInfo and iconUrl is notes.
     */
    val requiresConfirmation get() = required
    val icon get() = extraInfo
    val iconUrl get() = notes

    /**
     * Fields are passed by position, so their order must match the ServiceEntity constructor, and
     * a null id becomes an empty string. minimumCharge, discountRate, promotionType, color and
     * isIconHidden are not passed, so they are not carried into the entity.
     */
    fun toEntity(): ServiceEntity = ServiceEntity(
        id ?: "",
        name,
        description,
        basePrice,
        pricePerKm,
        pricePerMinute,
        minimumPrice,
        active,
        type,
        vehicle,
        distance,
        surcharge,
        extraFee,
        fixedFee,
        percentageFee,
        promotionValue,
        total,
        capacity,
        vehicleType,
        configIcon,
        isDefault,
        notes,
        required,
        extraInfo,
        mapIcon,
        pricing,
        accumulatedAmount,
        promotional
    )


    /**
     * Zero unless pricing exists and is enabled; amount is read only after that check shows
     * pricing is present.
     */
    val pricingAmount: Double
        get() = if (pricing?.isEnabled == true) pricing!!.amount else 0.0


    fun isDelivery(): Boolean {
        // Both the regular delivery and company delivery categories count, compared by their raw
        // string values; a null type gives false.
        return type == ServiceCategory.DELIVERY.value || type == ServiceCategory.DELIVERY_COMPANIES.value
    }


    fun isPromotionApplied(): Boolean {
        // Needs both the promotional flag and an enabled pricing config; a null pricing counts as
        // not applied.
        return promotional && pricing?.isEnabled == true
    }


    fun isOverAccumulated(): Boolean {
        // Pricing is checked first, so calculatePrice, which dereferences pricing, runs only when
        // pricing is present and enabled.
        return pricing?.isEnabled == true && accumulatedAmount > calculatePrice()
    }


    /**
     * Adds the amount, then raises the total to at least the current price. With a price of 10,
     * accumulated 3 plus amount 2 gives 10, while accumulated 9 plus amount 4 gives 13. Because
     * calculatePrice runs first, pricing must be set, and the result is true in every case.
     */
    fun accumulate(amount: Double): Boolean {
        val price = calculatePrice()
        this.accumulatedAmount += amount
        if (accumulatedAmount < price) {
            accumulatedAmount = price
        }
        return true
    }


    fun isCar(): Boolean {
        // The comparison ignores case, and a null vehicle gives false.
        return vehicle.equals(CAR_KEY, ignoreCase = true)
    }


    fun calculatePrice(): Double {
        // Pricing must not be null, or this throws; the config computes the raw price from
        // distance alone.
        val price = pricing!!.calculate(this.distance)
        // For example, a raw price of 4 with a minimum of 6 returns 6, while the default of -1
        // returns 4 unchanged.
        if (this.minimumCharge > -1 && price < this.minimumCharge) {
            return this.minimumCharge
        }
        return price
    }

    enum class ServiceCategory(val value: String) {
        TAXIMETER("taximeter"),
        CLASSIC("transporte"),
        DELIVERY("entrega"),
        DELIVERY_COMPANIES("delivery-empresas");

        companion object ServiceCategoryFactory {

        fun fromValue(value: String): ServiceCategory {
            // Unknown strings fall back to CLASSIC instead of failing, so any value yields a
            // category.
            return entries.find { it.value == value } ?: CLASSIC
        }

        }
    }

    companion object QUERIES {
        fun getServiceById(context: Context, id: String): Service2? {
            // Returns null when no row has this id.
            val entity = AppRoomDatabase.getDatabase(context).getServiceDao().findById(id)
            return entity?.toModel()
        }


        fun listServices(context: Context, type: String? = null): ArrayList<Service2> {
            // A null or empty type lists every row; otherwise only rows of that type are listed,
            // each converted to a model.
            if (!type.isNullOrEmpty()) {
                val services =
                    ArrayList(AppRoomDatabase.getDatabase(context).getServiceDao().findByType(type)
                        .map { it.toModel() })
                return services
            }
            val services =
                ArrayList(AppRoomDatabase.getDatabase(context).getServiceDao().getAll()
                    .map { it.toModel() })
            return services
        }


        /**
         * Matches exact strings against the three known VehicleType objects; any other value gives
         * null.
         */
        fun findVehicleType(type: String?): VehicleType? {
            if (type == VehicleType.Car.type) {
                return VehicleType.Car
            }

            if (type == VehicleType.Motorcycle.type) {
                return VehicleType.Motorcycle
            }

            if (type == VehicleType.Bicycle.type) {
                return VehicleType.Bicycle
            }

            return null
        }


        /**
         * Shared by every call to fetchAllServices; once it is set, it is returned without a new
         * query.
         */
        private var cachedServices: List<Service2>? = null

        // Loads the active default services from Parse once and keeps them cached
        suspend fun fetchAllServices(): List<Service2> = withContext(Dispatchers.IO) {
            // A cached list is returned as is, even an empty one from an earlier fetch.
            if (cachedServices != null) {
                return@withContext cachedServices!!
            }

            // Only the name, type, map icon and config icon fields are requested, so pricing stays
            // null on these services and calculatePrice must not be called on them.
            val query = ParseQuery.getQuery<ParseObject>(SERVICES_CLASS)
                .selectKeys(listOf(NAME_KEY, TYPE_KEY, MAP_ICON_KEY, CONFIG_ICON_KEY))
                .whereEqualTo(ACTIVE_KEY, true)
                .whereEqualTo(DEFAULT_KEY, true)
            // find blocks the calling thread, which is why the whole function runs on the IO
            // dispatcher.
            val serviceEntities = query.find()
            val services = ArrayList<Service2>()
            if (serviceEntities != null) {
                for (serviceEntity in serviceEntities) {
                    val service = Service2()
                    service.name = serviceEntity.getString(NAME_KEY)
                    // A missing or non-map field is treated as empty, so the service keeps its
                    // defaults for those values.
                    val type = serviceEntity.get(TYPE_KEY) as? HashMap<*, *> ?: HashMap<Any, Any>()
                    val icon = serviceEntity.get(CONFIG_ICON_KEY) as? HashMap<*, *> ?: HashMap<Any, Any>()

                    // Type and vehicle are read from keys inside the tipo map, not from top-level
                    // fields.
                    if (type.containsKey("tipo")) service.type = type["tipo"] as String?
                    if (type.containsKey(VEHICLE_KEY)) service.vehicle =
                        type[VEHICLE_KEY] as String?

                    if (serviceEntity.containsKey(MAP_ICON_KEY) && serviceEntity.getString(
                            MAP_ICON_KEY
                        ) != ""
                    ) {
                        // Set only when the field exists and is not an empty string, so otherwise
                        // mapIcon keeps null.
                        service.mapIcon = serviceEntity.getString(MAP_ICON_KEY)
                    }
                    // Color is read from inside the config icon map, not from the top level.
                    if (icon.containsKey("color")) service.color = icon["color"] as String?

                    services.add(service)
                }
            }
            // The list is cached even when the query returned nothing.
            cachedServices = services
            cachedServices!!
        }


        /**
         * Finds the type, ignoring case, in serviceTypes and returns the entry at the same index
         * in provider_work_service, so the second array must follow the same order and be at least
         * as long. An unmatched type is returned unchanged, and null gives null.
         */
        fun translateServiceName(context: Context, type: String?): String? {
            if (type == null) return null

            val createdTypes = context.resources.getStringArray(R.array.serviceTypes)
            val translatedTypes = context.resources.getStringArray(R.array.provider_work_service)
            val index = createdTypes.indexOfFirst { it.equals(type, ignoreCase = true) }
            if (index != -1) return translatedTypes[index]

            return type
        }

        /**
         * Names of fields in the Parse services class and of keys inside its nested maps.
         */
        const val NAME_KEY: String = "nome"
        const val TYPE_KEY: String = "tipo"
        const val MAP_ICON_KEY: String = "mapIcon"
        const val CONFIG_ICON_KEY: String = "configIcon"
        const val ACTIVE_KEY: String = "ativo"
        const val DEFAULT_KEY: String = "default"
        const val VEHICLE_KEY: String = "veiculo"
        const val COLOR_KEY: String = "color"

        const val VEHICLE_TYPE_KEY = "vehicleType"
        /**
         * PROMOTION_PERCENTAGE_TYPE_KEY is the default value of promotionType.
         */
        const val PROMOTION_PERCENTAGE_TYPE_KEY = "PROMOTION_PERCENTAGE_TYPE"
        const val PROMOTION_FIXED_TYPE_KEY = "PROMOTION_FIXED_TYPE"
        const val MINIMUM_PRICE_KEY = "minimumPrice"


        private const val SERVICES_CLASS = "Servicos"

        /**
         * Vehicle names to compare against vehicle; of these, only CAR_KEY is read here, by isCar.
         */
        const val CAR_KEY = "carro"
        const val MOTORCYCLE_KEY = "moto"
        const val BICYCLE_KEY = "bicicleta"

    }
}
