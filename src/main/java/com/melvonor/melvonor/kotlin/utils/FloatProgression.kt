package com.melvonor.melvonor.kotlin.utils

/**
 * A progression of values of type `Float`.
 */
public open class FloatProgression
/**
 * Creates FloatProgression within the specified bounds of a closed range.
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
(start: Float, endInclusive: Float, step: Float) : Iterable<Float> {
    // Rejects a zero step, which would never move toward the end bound, and the exact value
    // Float.MIN_VALUE.
    init {
        if (step == 0.0F) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Float.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Float.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Float = start

    /**
     * The last element in the progression.
     */
    public val last: Float = getProgressionLastElement(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    public val step: Float = step

    // The iterator gets the aligned last value, not the raw end bound passed to the constructor.
    override fun iterator(): FloatIterator = FloatProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // All empty progressions are equal whatever their bounds or step. Non-empty ones must match
    // first, last and step.
    override fun equals(other: Any?): Boolean =
            other is FloatProgression && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last && step == other.step)

    // Empty progressions share -1 to stay consistent with equals. The sum is computed in Float and
    // then truncated: first 1f, last 9f, step 2f gives 31*(31+9)+2 = 1242.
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
    private fun getProgressionLastElement(start: Float, end: Float, step: Float): Float = when {
        // If start is at or past end, last is end: isEmpty is true when start > end, and there is
        // one element when they are equal. Otherwise the overshoot is trimmed: 0f to 1f step 0.25f
        // leaves 1f unchanged.
        step > 0.0 -> when {
            start >= end -> end
            else -> end - differenceModulo(end, start, step)
        }
        // Mirrors the positive case with the step negated: 10f to 2f step -3f gives 2 + 2 = 4f
        // (10, 7, 4).
        step < 0.0 -> when {
            start <= end -> end
            else -> end + differenceModulo(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }

    // Gives (a - b) mod c as a non-negative value: a 10f, b 2f, c 3f gives mod(1 - 2, 3) = 2f.
    // A remainder within a few ulps of c means a - b is a whole number of steps that
    // rounding left short, as with 0 to 1 step 0.1, so it counts as 0.
    private fun differenceModulo(a: Float, b: Float, c: Float): Float = mod(mod(a, c) - mod(b, c), c).let {
        if (c - it <= 4 * Math.ulp(maxOf(Math.abs(a), Math.abs(b)))) 0f else it
    }

    /**
     * Calculates the remainder of [a] divided by [b], adding [b] when that remainder is negative.
     */
    private fun mod(a: Float, b: Float): Float {
        val mod = a % b
        // Kotlin % keeps the sign of the dividend, so -1f % 3f is -1f, and adding b turns it into
        // 2f.
        return if (mod >= 0) mod else mod + b
    }

    companion object {
        /**
         * Creates FloatProgression within the specified bounds of a closed range.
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
        fun fromClosedRange(rangeStart: Float, rangeEnd: Float, step: Float): FloatProgression = FloatProgression(rangeStart, rangeEnd, step)
    }
}
