package com.melvonor.melvonor.endpoint.grades.adapter

/**
 * Depth-first: each grade is added before its descendants, and null entries are dropped.
 */
fun Collection<Grade?>.flatten(parent: String? = null) = arrayListOf<Grade>().apply {
    this@flatten
        .forEach {
            if (it != null) {
                // each copy loses its children and keeps the title of its parent
                add(it.copy(children = arrayListOf(), parent = parent))
                if (it.children != null && it.children.isNotEmpty()) {
                    addAll(it.children.flatten(it.title))
                }
            }
        }
}
