/*
 * String constants shared by code that reads or writes Parse records and code that passes intents
 * or broadcasts. Several names alias another constant and share its value, so a query, extra or
 * action under either name uses the same key.
 */
package com.galnodor.utils

/**
 * Parse class and field names, intent extras and broadcast actions. Each broadcast action that a
 * screen listens for has the value its sender uses.
 */
object ParseClassNames {
    const val RIDE_CLASS = "Corrida"
    const val RIDE = RIDE_CLASS
    const val ACHIEVEMENTS = "Achievements"
    const val TAXISTA = "Taxista"
    const val AVALIACAO_CLASS = "Avaliacao"

    /**
     * Field keys of Parse objects; SERVICE_KEY is the field that SignatureUtils.parseSignature
     * reads the service pointer from.
     */
    const val USER_BLOCKED = "bloqueado"
    const val CITY = "cidade"
    const val CITY_POINTER_FIELD = CITY
    const val PENDING_FLAG = "pendingFlag"
    const val PENDING_FLAG_FIELD = PENDING_FLAG
    const val CPF = "cpf"
    const val NAME = "nome"
    const val EMAIL = "email"
    const val PHONE = "telefone"
    const val CENTRAL = "central"
    const val SERVICE_KEY = "servico"
    const val DRIVER_KEY = "taxista"
    const val VEHICLE_KEY = "veiculo"
    const val PAYMENT_METHOD_KEY = "metodoPagamento"
    const val STATUS_KEY = "status"
    const val AVALIACAO_MENSAGEM = "mensagem"
    const val AVALIACAO_NOTA = "avaliacao_passageiro_mototaxista"
    const val AVALIACAO_TIPS = "gorjeta"
    const val AVALIACAO_MOTORISTA = "avaliacao_motorista"
    const val AVALIACAO_CONQUISTAS = "conquistas"

    /**
     * EXTRA_TRAFFIC and EXTRA_OPEN_RIDE equal EXTRA_RESUME_RIDE, so all three read and write one
     * extra.
     */
    const val COMPANY_ID = "COMPANY_ID_ARG"
    const val PROMOTION_ID = "PROMOTION_ID_ARG"
    const val EXTRA_RIDE_ID = "idCorrida"
    const val EXTRA_RESUME_RIDE = "resumeRide"
    const val EXTRA_NEW_RIDE = "newRide"
    const val EXTRA_TRAFFIC = EXTRA_RESUME_RIDE
    const val EXTRA_OPEN_RIDE = EXTRA_RESUME_RIDE
    const val EXTRA_RIDE_CONFIRMED = "rideConfirmed"
    const val EXTRA_CONFIRM = "confirmRide"

    /**
     * PENDING_FLAG_KEY repeats the value of PENDING_FLAG as its own literal, so editing one leaves
     * the other unchanged.
     */
    const val RATE_APP_CALLED_KEY = "rateAppCalled"
    const val PENDING_FLAG_KEY = "pendingFlag"
    const val SAVED_ID_KEY = "savedId"

    /**
     * Each alias below shares the string of the constant it names, so a receiver filtering for
     * either name gets broadcasts sent under both.
     */
    const val ACTION_SESSION_LOADED = "com.galnodor.SESSION_LOADED"
    const val ACTION_CLOSE_CHAT = "com.galnodor.CLOSE_CHAT"
    const val ACTION_FINISH_CHAT = "com.galnodor.FINISH_CHAT"
    const val ACTION_PRICE_UPDATED = "com.galnodor.PRICE_UPDATED"
    const val ACTION_RIDE_CANCELED_BY_CLIENT = "com.galnodor.RIDE_CANCELED_BY_CLIENT"
    const val ACTION_NEW_RIDE = ACTION_RIDE_CANCELED_BY_CLIENT
    const val ACTION_RIDE_CANCELED_BY_DRIVER = "com.galnodor.RIDE_CANCELED_BY_DRIVER"
    const val ACTION_DRIVER_CANCEL = ACTION_RIDE_CANCELED_BY_DRIVER
    const val ACTION_RIDE_STARTED = "com.galnodor.RIDE_STARTED"
    const val ACTION_EMBARKED = ACTION_RIDE_STARTED
    const val ACTION_RIDE_REASSIGNED = "com.galnodor.RIDE_FINISHED"
    const val ACTION_RIDE_FINISHED = ACTION_RIDE_REASSIGNED
    const val ACTION_DRIVER_ON_SITE = "com.galnodor.DRIVER_ON_SITE"
    const val ACTION_RIDE_CONFIRMATION = ACTION_DRIVER_ON_SITE
    const val ACTION_RIDE_IN_PROGRESS = "com.galnodor.PIX_PAYMENT"
    const val ACTION_PIX_PAYMENT = ACTION_RIDE_IN_PROGRESS
}
