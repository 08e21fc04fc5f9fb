package com.melvonor.melvonor.kotlin.utils

/**
 * A progression of values of type `Double`.
 */
public open class DoubleProgression
/**
 * Creates DoubleProgression within the specified bounds of a closed range.
 *
 * The progression starts with the [start] value and goes toward the [endInclusive] value not excluding it, with the specified [step].
 * In order to go backwards the [step] must be negative.
 *
 * [step] must be nonzero, otherwise [IllegalArgumentException] is thrown.
 *
 * The [last] element of the progression may be equal to the specified [endInclusive] value only
 * if [step] is an exact divider of `endInclusive - start`.
 * Otherwise the last element is the greatest value lesser than [endInclusive] for positive [step]
 * or the least value greater than [endInclusive] for negative [step].
 */
(start: Double, endInclusive: Double, step: Double) : Iterable<Double> {
    // Rejects a zero step, which would never move toward the end bound, and the exact value
    // Double.MIN_VALUE.
    init {
        if (step == 0.0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Double.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Double.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Double = start

    /**
     * The last element in the progression.
     */
    public val last: Double = getProgressionLastElement(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    public val step: Double = step

    // The iterator gets the aligned last value, not the raw end bound passed to the constructor.
    override fun iterator(): DoubleIterator = DoubleProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // All empty progressions are equal whatever their bounds or step. Non-empty ones must match
    // first, last and step.
    override fun equals(other: Any?): Boolean =
            other is DoubleProgression && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last && step == other.step)

    // Empty progressions share -1 to stay consistent with equals. The sum is computed in Double
    // and then truncated: first 1.0, last 9.0, step 2.0 gives 31*(31+9)+2 = 1242.
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * (31 * first + last) + step).toInt()

    // A negative step prints as downTo with its magnitude, e.g. "10.0 downTo 4.0 step 3.0".
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    /**
     * Calculates the final element of a bounded arithmetic progression.
     *
     * @param start first element of the progression
     * @param end ending bound for the progression
     * @param step increment, or difference of successive elements in the progression
     * @return the final element of the progression
     */
    private fun getProgressionLastElement(start: Double, end: Double, step: Double): Double = when {
        // If start is at or past end, last is end: isEmpty is true when start > end, and there is
        // one element when they are equal. Otherwise the overshoot is trimmed: 1.0 to 10.0 step
        // 2.0 gives 10 - 1 = 9.0.
        step > 0.0 -> when {
            start >= end -> end
            else -> end - differenceModulo(end, start, step)
        }
        // Mirrors the positive case with the step negated: 10.0 to 2.0 step -3.0 gives 2 + 2 = 4.0
        // (10, 7, 4).
        step < 0.0 -> when {
            start <= end -> end
            else -> end + differenceModulo(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }

    // Gives (a - b) mod c as a non-negative value: a 10.0, b 1.0, c 2.0 gives mod(0 - 1, 2) = 1.0.
    // A remainder within a few ulps of c means a - b is a whole number of steps that
    // rounding left short, as with 0 to 1 step 0.1, so it counts as 0.
    private fun differenceModulo(a: Double, b: Double, c: Double): Double = mod(mod(a, c) - mod(b, c), c).let {
        if (c - it <= 4 * Math.ulp(maxOf(Math.abs(a), Math.abs(b)))) 0.0 else it
    }

    /**
     * Calculates the remainder of [a] divided by [b], adding [b] when that remainder is negative.
     */
    private fun mod(a: Double, b: Double): Double {
        val mod = a % b
        // Kotlin % keeps the sign of the dividend, so -1.0 % 2.0 is -1.0, and adding b turns it
        // into 1.0.
        return if (mod >= 0) mod else mod + b
    }

    companion object {
        /**
         * Creates DoubleProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [rangeStart] value and goes toward the [rangeEnd] value not excluding it, with the specified [step].
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be nonzero, otherwise [IllegalArgumentException] is thrown.
         *
         * The [last] element of the progression may be equal to the specified [rangeEnd] value only
         * if [step] is an exact divider of `rangeEnd - rangeStart`.
         * Otherwise the last element is the greatest value lesser than [rangeEnd] for positive [step]
         * or the least value greater than [rangeEnd] for negative [step].
         */
        fun fromClosedRange(rangeStart: Double, rangeEnd: Double, step: Double): DoubleProgression = DoubleProgression(rangeStart, rangeEnd, step)
    }
}
