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
            "double" -> Class.forName("java.lang.Double")
            "int" -> Class.forName("java.lang.Integer")
            "byte" -> Class.forName("java.lang.Byte")
            "char" -> Class.forName("java.lang.Character")
            "long" -> Class.forName("java.lang.Long")
            "void" -> Class.forName("java.lang.Void")
            "boolean" -> Class.forName("java.lang.Boolean")
            "float" -> Class.forName("java.lang.Float")
            "short" -> Class.forName("java.lang.Short")
            else -> thisJClass
        } as Class<T>
    }
