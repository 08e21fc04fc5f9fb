package com.melvonor.melvonor.kotlin.utils

/**
 * A closed range of `Double` values from [start] to [endInclusive], which can be stepped through
 * with the `step` extension.
 */
class DoubleRange(override val start: Double, override val endInclusive: Double) : ClosedFloatingPointRange<Double> {
    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b
}
