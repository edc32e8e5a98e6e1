// Stand-in for androidx.annotation (annotation-experimental): marks a use of an API that needs opt-in.
package androidx.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION)
annotation class OptIn(vararg val markerClass: KClass<out Annotation>)
