/*
 * Declares a class whose constructor takes firstName but never stores it.
 */
package com.galvedex.pass.textkotlin

class TextKotlin(firstName: String)
