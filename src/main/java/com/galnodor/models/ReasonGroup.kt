/*
 * Lists cancellation reason groups, each with a fixed label. Each constant overrides methods that
 * return its title string resource and its icon drawable.
 */
package com.galnodor.models

import com.galnodor.R

enum class ReasonGroup(val label: String) {
  PERSONAL_REASONS_GROUP("Motivos Pessoais") {
    override fun getTitleRes(): Int {
      return R.string.cancel_reason_group_personal_reasons
    }

    override fun getIconRes(): Int {
      return R.drawable.ic_personal_reasons
    }
  },

  /**
   * Both vehicle groups share the report icon and differ only in their titles.
   */
  VEHICLE_DRIVER_GROUP("Veículo/Condutor") {
    override fun getTitleRes(): Int {
      return R.string.cancel_reason_group_vehicle_driver
    }

    override fun getIconRes(): Int {
      return R.drawable.ic_report
    }
  },

  VEHICLE_DELIVERY_GROUP("Vehicle/Entregador") {
    override fun getTitleRes(): Int {
      return R.string.cancel_reason_group_delivery_driver
    }

    override fun getIconRes(): Int {
      return R.drawable.ic_report
    }

  };

  abstract fun getTitleRes(): Int

  abstract fun getIconRes(): Int
}
