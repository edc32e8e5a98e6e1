package com.galnodor.models

/** Flags of a service, stored as JSON in the services table. */
class ServiceFlags
