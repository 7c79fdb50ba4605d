package app.service.ext

import kotlin.reflect.KClass

/**
 * Find the service provider bound for [T].
 *
 * @param T The service type.
 * @return The bound service provider, or null if none is bound.
 */
inline fun <reified T: Any> Class<T>.getServiceOrNull(): T? {
    val manager = ServiceManager.get()
    // The receiver's value is never read; the lookup key is the reified T, which the receiver's
    // type fixes to the same class.
    return manager.getService(T::class.java)
}
/**
 * Find the service provider bound for [T].
 *
 * @param T The service type.
 * @return The bound service provider, or null if none is bound.
 */
inline fun <reified T: Any> KClass<T>.getServiceOrNull(): T? {
    // The manager is fetched on every call; nothing is cached here.
    val manager = ServiceManager.get()
    return manager.getService(T::class.java)
}
/**
 * Find the service providers bound for [T].
 *
 * @param T The service type.
 * @return A set containing each bound service provider instance.
 */
inline fun <reified T: Any> Class<T>.getServices(): Set<T> {
    val manager = ServiceManager.get()
    // As above, only T is used, so every provider bound for T is returned.
    return manager.getServices(T::class.java)
}
/**
 * Find the service providers bound for [T].
 *
 * @param T The service type.
 * @return A set containing each bound service provider instance.
 */
inline fun <reified T: Any> KClass<T>.getServices(): Set<T> {
    val manager = ServiceManager.get()
    return manager.getServices(T::class.java)
}
