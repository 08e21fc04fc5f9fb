/*
 * Shows a tree of grades in a RecyclerView, with breadcrumb navigation into nested children lists
 * and a search mode over all grades. onCreateView first asks a GradesEndpoint for cached data and
 * then starts a network call, keeping the returned Call so a refresh can pass it back and
 * onDestroyView can cancel it. Nothing in this class assigns gradesData or gradesAdapter, so every
 * handler here does nothing until they are set from outside. Breadcrumb tags hold children lists,
 * and selecting a crumb, pressing home or calling removeLast swaps adapter.grades between the root
 * list and one of those lists. Expanding search hides the breadcrumb, and that hidden state is
 * what onQueryTextChange checks before filtering.
 */
package com.melvonor.melvonor.endpoint.grades

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.grades.adapter.Grade
import com.melvonor.melvonor.endpoint.grades.adapter.GradesAdapter
import com.melvonor.melvonor.endpoint.grades.adapter.flatten
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.GradesConfig
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.melvonor.kevinvivor.breadcrumblayout.BreadcrumbLayout
import com.melvonor.kevinvivor.breadcrumblayout.OnBreadcrumbSelectedListener
import com.google.android.material.button.MaterialButton
import ly.count.android.sdk.Countly
import retrofit2.Call
import java.util.ArrayList

class GradesFragment : Fragment(), androidx.appcompat.widget.SearchView.OnQueryTextListener {

    /**
     * The latest request, passed into each new callData and cancelled in onDestroyView.
     */
    private var call: Call<*>? = null
    /**
     * Assigned only in onCreateOptionsMenu.
     */
    private lateinit var item: MenuItem
    var gradesData: ArrayList<Grade>? = null
    var gradesAdapter: GradesAdapter? = null
    var gradesRecycler: RecyclerView? = null
    private var includeBreadcrumbGrades: ConstraintLayout? = null
    var breadcrumb: BreadcrumbLayout? = null
    private var homeButton: MaterialButton? = null
    /**
     * Used for refresh and search; the first load in onCreateView goes through a separate
     * GradesEndpoint instance.
     */
    private val gradesEndpoint = GradesEndpoint()
    var gradesSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Last text applied to the search, reset to empty on expand and collapse and written under
     * "query" in onSaveInstanceState.
     */
    private var oldQuery: String = ""

    companion object {
        private const val TAG = "GradesFragment"
        fun newInstance() = GradesFragment()

        // Recursively looks for the children list equal to desiredId
        fun getElementById(gradesObject: ArrayList<Grade>, desiredId: ArrayList<Grade>?): ArrayList<Grade>? {
            // Depth-first, first match wins. Matching uses == (list equality, not identity), so if
            // a search for an empty list reaches two grades with empty children, the first one's
            // list is returned. A null desiredId can never yield a non-null list.
            gradesObject.forEach {
                if (desiredId == it.children) return it.children
                if (it.children != null) {
                    val temp = getElementById(it.children, desiredId)
                    if (temp != null) return temp
                }
            }
            return null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragement_grades, container, false)
        includeBreadcrumbGrades = view.findViewById(R.id.include_breadcrumb_grades)
        breadcrumb = view.findViewById(R.id.grades_breadcrumb_layout)
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.grades_swipe_refresh_layout)
        // Posted so it runs after the view is attached; the refresh listener is also only set once
        // this runnable has run.
        swipe.post {
            swipe.isRefreshing = true
            swipe.setOnRefreshListener {
                // The adapter reset and the reload both depend on removeAllCrumbs returning true;
                // on false a pull does neither.
                if (breadcrumb?.removeAllCrumbs() == true) {
                    gradesAdapter?.let {
                        // The adapter is put back on the root list before the reload, matching the
                        // cleared breadcrumb.
                        if (gradesData != null) it.grades = gradesData!!
                        it.notifyDataSetChanged()
                    }
                    call = gradesEndpoint.callData(view, requireContext().applicationContext as Config, this, call)
                }
            }
        }

        gradesSwipeRefreshLayout = swipe
        gradesRecycler = view.findViewById<RecyclerView>(R.id.grades_recycler_view).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        }

        homeButton = view.findViewById<MaterialButton>(R.id.grades_home_breadcrumb).apply {
            // With inverted colors, the home icon is tinted black.
            if (GradesConfig.invertColor())
                iconTint = ContextCompat.getColorStateList(view.context, android.R.color.black)
            setOnClickListener {
                if (breadcrumb?.removeAllCrumbs() == true) {
                    gradesAdapter?.let {
                        if (gradesData != null) it.grades = gradesData!!
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
        Tools.removeToolbar(this)

        val repository = GradesEndpoint()
        // Cached data is requested before the network call.
        repository.callCachedData(view, this)
        call = repository.callData(view, requireContext().applicationContext as Config, this, call)

        breadcrumb?.setOnBreadcrumbSelectedListener(object : OnBreadcrumbSelectedListener {
            override fun onBreadcrumbSelected(crumb: BreadcrumbLayout.Breadcrumb?) {
                gradesAdapter?.let { adapter ->
                    gradesData?.let {
                        // A tag that is not an ArrayList becomes null here, which finds no match
                        // and leaves the adapter unchanged.
                        val gradesTag: ArrayList<Grade>? = getElementById(it, crumb?.tag as? ArrayList<Grade>)
                        if (gradesTag != null) {
                            adapter.grades = gradesTag
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onBreadcrumbUnselected(crumb: BreadcrumbLayout.Breadcrumb?) {}
            override fun onBreadcrumbReselected(crumb: BreadcrumbLayout.Breadcrumb?) {}
        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_private, menu)
        item = menu.findItem(R.id.action_search)
        // When searching is not possible, the search item is hidden and no listeners are attached.
        if (gradesEndpoint.canSearch()) {
            val wrapper = PublicActivityWrapper()
            wrapper.initSearchMenu(this, item.actionView as SearchView, gradesEndpoint, menu)
            item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    Countly.sharedInstance().recordEvent(context?.getString(R.string.countly_grade_search))
                    gradesAdapter?.let {
                        // The whole tree is flattened, so search covers every grade regardless of
                        // the current breadcrumb position.
                        val allGrades: ArrayList<Grade>? = if (gradesData != null) gradesData!!.flatten() else null
                        it.applyQuery(allGrades, "")
                    }
                    oldQuery = ""
                    // The breadcrumb being GONE is what marks search mode for onQueryTextChange.
                    includeBreadcrumbGrades?.visibility = View.GONE
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    gradesAdapter?.applyQuery(null, "")
                    oldQuery = ""
                    // Showing the breadcrumb again ends search mode, so later text changes are
                    // ignored.
                    includeBreadcrumbGrades?.visibility = View.VISIBLE
                    return true
                }
            })
        } else {
            item.apply { isVisible = false }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("query", oldQuery)
        Log.d(TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Filters only while search mode is active.
        if (includeBreadcrumbGrades?.visibility == View.GONE) {
            val allGrades: ArrayList<Grade>? = if (gradesData != null) gradesData!!.flatten() else null
            gradesAdapter?.applyQuery(allGrades, newText)
            oldQuery = newText
        }
        return true
    }

    /**
     * Returning false leaves submit to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String) = false

    override fun onDestroyView() {
        // Cancels any request still running before the view goes away.
        call?.cancel()
        super.onDestroyView()
    }

    /**
     * Drops the last crumb and shows the list belonging to the crumbs that remain. With one crumb
     * left, the root list is shown. With three left, the tag of the crumb at index 1 is looked up
     * in the tree.
     */
    fun removeLast() {
        breadcrumb?.let { view ->
            if (view.removeLast()) {
                gradesAdapter?.let {
                    val g: ArrayList<Grade>? = when {
                        view.crumbCount == 1 -> gradesData
                        gradesData != null -> getElementById(gradesData!!, view.getCrumbAt(view.crumbCount - 2)?.tag as ArrayList<Grade>?)
                        else -> null
                    }
                    // If nothing matches, an empty list is shown instead of null.
                    it.grades = g ?: ArrayList<Grade>()
                }
                // Runs only when a crumb was actually removed.
                gradesAdapter?.notifyDataSetChanged()
            }
        }
    }
}
