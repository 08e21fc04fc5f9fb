/*
 * Adds a `step` infix for DoubleRange. For example, 0.0..1.0 step 0.25 yields a progression; a
 * zero, negative or NaN step throws IllegalArgumentException.
 */
package com.melvonor.melvonor.kotlin.extension

import com.melvonor.melvonor.kotlin.utils.DoubleProgression
import com.melvonor.melvonor.kotlin.utils.DoubleRange

infix fun DoubleRange.step(step: Double): DoubleProgression {
    require(step > 0.0) { "Step must be positive, was: $step." }
    return DoubleProgression.fromClosedRange(start, endInclusive, if(step > 0.0) step else -step)
}
