/*
 * Final class declaring no fields, methods or constructors.
 */
package com.galnodor.services;

public final class ServiceHolder {

}
