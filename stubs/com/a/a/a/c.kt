// Stand-in for an obfuscated reflection helper of an outside library (not served here): calls a
// public method of type on target, throwing when there is none.
package com.a.a.a

class c(private val type: Class<*>, private val target: Any) {
    fun a(name: String, parameterType: Class<*>?, argument: Any?): Any? =
            type.getMethod(name, parameterType).invoke(target, argument)
}
