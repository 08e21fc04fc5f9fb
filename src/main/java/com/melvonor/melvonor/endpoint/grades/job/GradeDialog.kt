/*
 * Shows the grades that were added, updated and deleted, taken from an ObjectGradeUpdate passed in
 * the fragment arguments by newInstance. onCreateDialog builds the content views through initViews
 * and adds a toolbar title with a back arrow. It then marks the notification object as seen and
 * calls prepareGrades once per section, which hides an empty section or fills it with one row per
 * grade. When the host is DialogActivity, the back arrow and back key finish that activity;
 * otherwise the dialog is dismissed or the key is passed on.
 */
package com.melvonor.melvonor.endpoint.grades.job

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.grades.adapter.Grade
import com.melvonor.melvonor.notificationcenter.NotificationCenterActivity
import com.melvonor.melvonor.utils.AnimationUtils

class GradeDialog : DialogFragment() {

    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var gradeAddedTitle: AppCompatTextView
    private lateinit var gradeAddedList: LinearLayoutCompat
    private lateinit var gradeUpdatedTitle: AppCompatTextView
    private lateinit var gradeUpdatedList: LinearLayoutCompat
    private lateinit var gradeDeletedTitle: AppCompatTextView
    private lateinit var gradeDeletedList: LinearLayoutCompat

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onDestroyView checks this flag to choose between clearing the dismiss message and
        // finishing the host activity.
        retainInstance = true
        // init views
        initViews()
        // Toolbar
        val toolbar = View.inflate(context, R.layout.dialog_toolbar, null) as Toolbar
        toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.context, R.color.colorAppThemePrimary))
        ContextCompat.getDrawable(toolbar.context, R.drawable.ic_arrow_back_black_24dp)?.apply {
            DrawableCompat.setTint(this, ContextCompat.getColor(requireContext(), R.color.colorAppThemePrimary))
            toolbar.navigationIcon = this
        }
        toolbar.setNavigationOnClickListener {
            // Inside DialogActivity the whole activity closes; anywhere else only this fragment is
            // dismissed.
            if (activity is DialogActivity) activity?.finish() else dismiss()
        }
        toolbar.title = getString(R.string.action_grades)
        // Custom title
        val builder = AlertDialog.Builder(requireContext(), R.style.AppTheme)
        builder.setCustomTitle(toolbar)
        // Listener
        builder.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
                if (activity is DialogActivity) {
                    activity?.finish()
                    true
                } else false
            } else false
        }
        // Set Grades content
        val extras = arguments
        // If there are no arguments or the key is missing, the cast gives null and a
        // default-constructed ObjectGradeUpdate is used instead.
        val gradesObject: ObjectGradeUpdate = extras?.getSerializable(GRADES_OBJECT) as ObjectGradeUpdate? ?: ObjectGradeUpdate()
        NotificationCenterActivity.updateSeenNotificationObject(requireContext(), gradesObject.id) // Update seen notification object
        // Prepare UI content for dialog
        prepareGrades(gradesObject.gradesAdded,
                if (gradesObject.gradesAdded.size > 1) R.string.new_grades_added else R.string.new_grade_added,
                gradeAddedTitle, gradeAddedList)
        prepareGrades(gradesObject.gradesUpdated,
                if (gradesObject.gradesUpdated.size > 1) R.string.grades_updated else R.string.grade_updated,
                gradeUpdatedTitle, gradeUpdatedList)
        prepareGrades(gradesObject.gradesDeleted,
                if (gradesObject.gradesDeleted.size > 1) R.string.grades_deleted else R.string.grade_deleted,
                gradeDeletedTitle, gradeDeletedList)
        // Create and return dialog
        return builder.setView(nestedScrollView).create()
    }

    override fun onDestroyView() {
        dialog?.let {
            // When the instance is retained, clearing the dismiss message stops the dialog's
            // teardown from sending a dismiss for the fragment that is kept.
            if (retainInstance) it.setDismissMessage(null)
            else {
                // If the instance is not retained, tearing down the view also closes a hosting
                // DialogActivity.
                if (activity is DialogActivity) activity?.finish()
            }
        }
        super.onDestroyView()
    }

    private fun initViews() {
        nestedScrollView = View.inflate(context, R.layout.activity_grade_dialoglvl, null) as NestedScrollView
        gradeAddedTitle = nestedScrollView.findViewById(R.id.dialog_grade_added)
        gradeAddedList = nestedScrollView.findViewById(R.id.dialog_grade_added_grid)
        gradeUpdatedTitle = nestedScrollView.findViewById(R.id.dialog_grade_updated)
        gradeUpdatedList = nestedScrollView.findViewById(R.id.dialog_grade_updated_grid)
        gradeDeletedTitle = nestedScrollView.findViewById(R.id.dialog_grade_deleted_grade)
        gradeDeletedList = nestedScrollView.findViewById(R.id.list_grade_deleted)
    }

    private fun prepareGrades(grades: List<Grade>, titleSectionRes: Int,
                              gradeTitleView: AppCompatTextView, gradeListView: LinearLayoutCompat) {
        // Both the section title and its list are hidden, so an empty section takes no space.
        if (grades.isEmpty()) {
            // hide views
            gradeTitleView.visibility = View.GONE
            gradeListView.visibility = View.GONE
        } else {
            // set grades title
            gradeTitleView.text = getString(titleSectionRes)
            // get views for each grade
            for (grade in grades) {
                // Each row is inflated against gradeListView so it gets that parent's layout
                // params, but it is not attached here; addView below adds it.
                val view = LayoutInflater.from(context).inflate(R.layout.row_detail_dialog_gradeslvl, gradeListView, false)?.apply {
                    findViewById<AppCompatTextView>(R.id.title_grade_item).text = grade.title
                    val subtitleGrade = findViewById<AppCompatTextView>(R.id.subtitle_grade_item)
                    // A grade with a parentName shows it as a subtitle, and a null parentName
                    // hides the subtitle view.
                    grade.parentName?.let {
                        subtitleGrade.text = it
                        subtitleGrade.visibility = View.VISIBLE
                    } ?: run { subtitleGrade.visibility = View.GONE }
                    findViewById<AppCompatTextView>(R.id.grade_grade_item).text = grade.mark
                }
                // add the row to the section list
                gradeListView.addView(view)
            }
            // expand views to show them
            AnimationUtils.expand(gradeListView)
        }
    }

    companion object {
        private const val TAG = "GradeDialog"
        /**
         * The same key is used to write the object in newInstance and to read it in
         * onCreateDialog.
         */
        private const val GRADES_OBJECT = "grades_object"
        @JvmStatic
        fun newInstance(objectGradeUpdate: ObjectGradeUpdate): GradeDialog {
            val dialog = GradeDialog()
            val extras = Bundle()
            extras.putSerializable(GRADES_OBJECT, objectGradeUpdate)
            dialog.arguments = extras
            return dialog
        }
    }
}
