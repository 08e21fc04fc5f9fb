package com.melvonor.melvonor.kotlin.utils

/**
 * A closed range of `Float` values from [start] to [endInclusive], which can be stepped through
 * with the `step` extension.
 */
class FloatRange(override val start: Float, override val endInclusive: Float) : ClosedFloatingPointRange<Float> {
    override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b
}
