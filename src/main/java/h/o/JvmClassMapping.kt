@file:JvmName("a_2")

package h.o

import kotlin.reflect.KClass

/**
 * Returns a Java wrapper class of the given Kotlin class if the class represents a primitive type, or the same class otherwise.
 *
 * This method will return a different class than [java] **only** if this Kotlin class
 * represents one of the Java primitive types: [Int], [Long], etc.
 */
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val thisJClass = java
        // Non-primitive classes are returned as they are.
        if (!thisJClass.isPrimitive) {
            return thisJClass
        }
        // Primitive class names are Java keywords, each mapped to its boxed class, for example int
        // to Integer. The cast holds because both represent T.
        @Suppress("UNCHECKED_CAST")
        return when (thisJClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> thisJClass
        } as Class<T>
    }
