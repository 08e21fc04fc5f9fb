/*
 * Shows one Grade as a card in the grades list, and turns a tap on a card that has sub-grades into
 * a step down into those sub-grades. bind either hides the row or fills in the title, the comment
 * or child count, the coefficient and credits chips, the value chip and the icon. It also stores
 * the children list in the title's tag, and stores the grade itself in the root view's tag when it
 * has no children. onCardViewClick reads the title tag, pushes a crumb onto the fragment's
 * breadcrumb, and swaps the adapter's data only when that crumb was accepted. The tags must be set
 * by bind before any click for the click to act on the current grade.
 */
package com.melvonor.melvonor.endpoint.grades.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.grades.GradesFragment
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.utils.Tools
import com.melvonor.kevinvivor.breadcrumblayout.BreadcrumbLayout
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GradesViewHolder(itemView: View, gradesFragment: GradesFragment?, gradesAdapter: GradesAdapter) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val gradesFragment: GradesFragment?
    private val gradesAdapter: GradesAdapter

    private val cardView: CardView
    val titleTextView: MaterialTextView
    val commentTextView: MaterialTextView
    val gradeChip: Chip
    val typeIconImageView: AppCompatImageView
    val tagsFlexboxLayout: FlexboxLayout

    // An index corresponding to the position of this view holder in the data set
    var dataPosition = 0

    /**
     * Views are looked up once per holder and reused for every grade bound to it; only cardView
     * gets this holder as its click listener.
     */
    init {
        this.gradesFragment = gradesFragment
        this.gradesAdapter = gradesAdapter

        cardView = itemView.findViewById(R.id.gradeCardView)
        titleTextView = itemView.findViewById(R.id.gradeTitleTextView)
        commentTextView = itemView.findViewById(R.id.gradeCommentTextview)
        gradeChip = itemView.findViewById(R.id.gradeValueChip)
        typeIconImageView = itemView.findViewById(R.id.gradeTypeImageView)
        tagsFlexboxLayout = itemView.findViewById(R.id.gradeTagsFlexboxLayout)

        // Register all callbacks
        cardView.setOnClickListener(this)
    }

    /**
     * When display is false, only the root view is hidden; the child views keep whatever an
     * earlier bind put in them.
     */
    fun bind(grade: Grade, display: Boolean) {
        if (display) {
            // Update visibility of this view
            itemView.visibility = View.VISIBLE

            val children: ArrayList<Grade>? = grade.children

            // Update the tag of this view's root view
            itemView.tag = if (children != null && children.isNotEmpty()) null else grade

            // Update the title (and its tag) of this list item
            titleTextView.text = grade.title
            // A leaf gets a null tag, so onCardViewClick finds no list and does nothing for it.
            titleTextView.tag = if (children != null && children.isNotEmpty()) children else null

            // Update the comment of this list item
            val comment: String? = grade.comment
            // A non-blank comment takes precedence over the child count, so a container that has a
            // comment shows the comment and not the number of sub-elements.
            if (comment != null && comment.isNotBlank()) {
                commentTextView.text = comment
                commentTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                // Alignment and typeface are reset here because the child-count branch may have
                // made this recycled view end-aligned and italic.
                commentTextView.typeface = Typeface.DEFAULT
                commentTextView.visibility = View.VISIBLE
            } else if (children != null && children.isNotEmpty()) {
                // The plural form is picked by the number of children, and that number is also
                // passed as the format argument, e.g. 3 children gives the quantity-3 text with 3
                // filled in.
                val textLabel: String = commentTextView.context.resources.getQuantityString(R.plurals.grades_sub_elem_count, children.size, children.size)
                commentTextView.text = textLabel
                commentTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                commentTextView.setTypeface(commentTextView.typeface, Typeface.ITALIC)
                commentTextView.visibility = View.VISIBLE
            } else {
                commentTextView.visibility = View.GONE
            }

            // The holder is recycled, so the chips from the previous grade must be cleared before
            // new ones are added.
            tagsFlexboxLayout.removeAllViews()
            // Coef
            val coef: Float? = grade.coefficient
            // A coefficient of zero or less, or none at all, adds no chip.
            if (coef != null && coef > 0) {
                val coefChip: Chip = generateChip(tagsFlexboxLayout.context)
                coefChip.text = coefChip.context.getString(R.string.grades_coef, coef)
                // Both chips are inserted at index 0, so when both exist the credits chip ends up
                // before the coefficient chip.
                tagsFlexboxLayout.addView(coefChip, 0)
            }

            // Credits
            val credits: Float? = grade.credits
            val creditsMax: Float? = grade.creditsMax
            val creditsObtained: Boolean? = grade.creditsObtained
            // A credit value of 0 counts the same as a missing one.
            val hasCredits: Boolean = credits != null && credits != 0f
            val hasCreditsMax: Boolean = creditsMax != null && creditsMax != 0f
            var creditsText: String? = null
            // Examples: credits 2 and max 6 give "2.0/6.0" because Float prints with a decimal.
            // Credits 0 and max 6 give "0/6.0" when creditsObtained is true, and "-/6.0" when it
            // is false or null. When neither value is set, creditsText stays null and no chip is
            // added.
            when {
                hasCredits || hasCreditsMax -> {
                    when {
                        hasCredits && hasCreditsMax -> {
                            creditsText = "${grade.credits}/${grade.creditsMax}"
                        }
                        hasCredits && !hasCreditsMax -> {
                            creditsText = grade.credits.toString()
                        }
                        creditsObtained == true -> creditsText = "0/${grade.creditsMax}"
                        creditsObtained != true -> creditsText = "-/${grade.creditsMax}"
                        else -> {
                            // We met a case which not resolved above
                            FirebaseCrashlytics.getInstance().recordException(
                                    IllegalArgumentException(
                                            "The label of credits for grades met an unresolved case.(grade.creditsObtained=" +
                                                    "${grade.credits}, grade.credits=${grade.creditsMax}, grade.creditsMax=${grade.creditsObtained})"
                                    )
                            )
                        }
                    }
                }
            }
            if (creditsText.isNotNullOrBlank()) {
                val creditsChip: Chip = generateChip(tagsFlexboxLayout.context)
                creditsChip.text = creditsChip.context.getString(R.string.grades_credits, creditsText)
                tagsFlexboxLayout.addView(creditsChip, 0)
            }

            // Grade value
            val value: String? = grade.mark
            // A null or blank mark hides the value chip and leaves the old text in it.
            if (value != null && value.isNotBlank()) {
                this.gradeChip.text = gradeChip.context.getString(R.string.grades_value, value)
                this.gradeChip.setTypeface(this.gradeChip.typeface, Typeface.BOLD_ITALIC)
                this.gradeChip.visibility = View.VISIBLE
            } else {
                this.gradeChip.visibility = View.GONE
            }

            // Update the type icon of this list item
            typeIconImageView.setImageResource(
                    if (children!= null && children.isNotEmpty()) {
                        R.drawable.ic_container_outline_24dp_black
                    } else {
                        R.drawable.ic_school_black_24dp
                    }
            )
        } else {
            // Make this view invisible
            itemView.visibility = View.GONE
        }
    }

    /**
     * Views are matched by reference against this holder's own card and icon.
     */
    override fun onClick(v: View) {
        when (v) {
            cardView -> {
                onCardViewClick()
            }
            typeIconImageView -> {
                val grade: Grade? = v.tag as? Grade
                if (grade != null) {
                    onInfoClick(v, grade)
                }
            }
        }
    }

    /**
     * This is an unchecked cast; the tag is the non-empty children ArrayList set by bind, or null
     * for leaves.
     */
    private fun onCardViewClick() {
        (titleTextView.tag as? ArrayList<Grade>)?.let { gradeList ->
            // Update the new breadcrumb list
            var isBreadcrumbUpdated = false
            gradesFragment?.breadcrumb?.let { breadcrumb ->
                val reliableBreadcrumb = if (breadcrumb.isAnimating) null else breadcrumb
                val newCrumb = reliableBreadcrumb?.newCrumb()
                if (newCrumb != null) {
                    newCrumb.text = titleTextView.text.toString()
                    newCrumb.tag = gradeList
                    // The crumb carries the children list in its tag, and the return value of
                    // addCrumb decides whether the list is replaced.
                    isBreadcrumbUpdated = breadcrumb.addCrumb(newCrumb, refreshLayout = true)
                }
            }

            // Update the list of grades to be displayed
            if (isBreadcrumbUpdated) {
                // The whole data set is replaced by the sub-grades, so the full list is redrawn
                // and not single items.
                gradesAdapter.grades = gradeList
                gradesAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun onInfoClick(view: View, grade: Grade) {
    }


    /**
     * The chip is inflated with no parent, so its FlexboxLayout params are built here:
     * wrap-content width, chip.minHeight as the height, and a 4dp margin at start and end
     * converted to pixels.
     */
    private fun generateChip(context: Context): Chip {
        val layoutInflater = LayoutInflater.from(context)
        val chip = layoutInflater.inflate(R.layout.tag_chip, null) as Chip
        val paddingDp = 4f
        val layoutParams: FlexboxLayout.LayoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, chip.minHeight
        )
        layoutParams.marginEnd = Tools.dpToPx(context.resources, paddingDp).toInt()
        layoutParams.marginStart = Tools.dpToPx(context.resources, paddingDp).toInt()
        chip.layoutParams = layoutParams
        return chip
    }

    companion object {
        private const val TAG = "GradesViewHolder"
    }
}
