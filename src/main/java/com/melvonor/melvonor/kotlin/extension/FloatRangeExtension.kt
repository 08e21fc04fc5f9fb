/*
 * Adds a `step` infix for FloatRange. For example, 0f..1f step 0.5f yields a progression; a step
 * that is not positive throws IllegalArgumentException.
 */
package com.melvonor.melvonor.kotlin.extension

import com.melvonor.melvonor.kotlin.utils.FloatProgression
import com.melvonor.melvonor.kotlin.utils.FloatRange

infix fun FloatRange.step(step: Float): FloatProgression {
    require(step > 0.0f) { "Step must be positive, was: $step." }
    return FloatProgression.fromClosedRange(start, endInclusive, if(step > 0.0f) step else -step)
}
