package com.melvonor.melvonor.kotlin.utils

import kotlin.math.roundToLong

/**
 * An iterator over a progression of values of type `Double`, [last] being already aligned on the
 * step. Each value is computed as first + index * step, so rounding errors do not add up, and the
 * final value is [last] itself.
 */
internal class DoubleProgressionIterator(private val first: Double, private val last: Double, private val step: Double) : DoubleIterator() {
    private val count: Long = if (step > 0 && first > last || step < 0 && first < last) 0 else ((last - first) / step).roundToLong() + 1
    private var index = 0L

    override fun hasNext(): Boolean = index < count

    override fun nextDouble(): Double {
        if (index >= count) throw NoSuchElementException()
        return if (++index == count) last else first + (index - 1) * step
    }
}
