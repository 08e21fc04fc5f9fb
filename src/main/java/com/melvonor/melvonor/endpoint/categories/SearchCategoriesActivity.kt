/*
 * Searches cached knowledge-base categories by text. On creation it reads the cached category tree
 * for the knowledgebase endpoint and filters it. It keeps only the first top-level category, then
 * flattens that category and its descendants into one list; each entry is tagged with its parent
 * id and kept only if its visibility suits the login state. Submitting a query matches that list
 * against each entry's first translation, ignoring case and accents, and pushes the hits to the
 * adapter; clearing the field empties the results. The search field takes focus on open and shows
 * the keyboard, and the back button hides the keyboard before going back.
 */
package com.melvonor.melvonor.endpoint.categories

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesSearchAdapter
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.FiltersUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.google.android.material.button.MaterialButton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SearchCategoriesActivity : AppCompatActivity(), SearchView.OnQueryTextListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var cache: List<CategoriesResponse>
    private lateinit var backButton: MaterialButton
    private lateinit var searchView: SearchView
    private var preloadedData: ArrayList<CategoriesResponse> = arrayListOf()
    private lateinit var categorieSearchAdapter: CategoriesSearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as Config).applyTheme(this)
        setContentView(R.layout.search_activity_categories)

        // The endpoint is the base URL returned for "knowledgebase" with the same path appended.
        // toHttpUrlOrNull yields null if the result is not a valid URL, and getCache then receives
        // that null.
        val endpoint = EndpointWrapper().getUrlByEndpoint("knowledgebase") + "knowledgebase"
        cache = FiltersUtils.filterCategories(applicationContext,
            CategoriesEndpoint.getCache(baseContext, endpoint.toHttpUrlOrNull())) as MutableList<CategoriesResponse>
        // Only the first top-level category and its descendants are searchable; with no cached
        // category there is nothing to search.
        cache = cache.take(1).toMutableList()
        // flatten is the extension defined below. It walks depth-first, so each category comes
        // before its own subcategories. Example: root A with child B, which has child C, gives [A,
        // B with parent A, C with parent B].
        cache = cache.flatten()

        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.apply {
            isFocusable = true
            setOnQueryTextListener(this@SearchCategoriesActivity)
            // The keyboard is requested 200 ms after focus arrives. It is shown for whatever view
            // holds focus inside the search view at that moment.
            setOnQueryTextFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.postDelayed({
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?.showSoftInput(view.findFocus(), 0)
                    }, 200L)
                }
            }
            // Requesting focus here fires the focus listener above, so the keyboard opens when the
            // screen starts.
            requestFocusFromTouch()
        }
        this.searchView = searchView

        val backButton = findViewById<MaterialButton>(R.id.back_button)
        // The keyboard is hidden using the focused view's window token before onBackPressed runs;
        // with no focused view, only the back action happens.
        backButton.setOnClickListener {
            currentFocus?.let { v ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
            onBackPressed()
        }
        this.backButton = backButton

        // The adapter starts with the empty preloadedData and an empty query. Later results
        // replace its contents through updateAll.
        categorieSearchAdapter = CategoriesSearchAdapter(this@SearchCategoriesActivity,
            supportFragmentManager, preloadedData, "")
        val searchRecyclerView = findViewById<RecyclerView>(R.id.search_recycler_view)

        searchRecyclerView.apply {
            adapter = categorieSearchAdapter
            layoutManager = LinearLayoutManager(applicationContext)
        }
        recyclerView = searchRecyclerView

    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        Log.d(TAG, "onQueryTextSubmit: $query")
        // The query is asserted non-null. Returning false leaves SearchView free to perform its
        // default submit action.
        categorieSearchAdapter.updateAll(containString(cache, query!!), query)


        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Only an empty field clears the results; typing alone never searches before submit.
        // Returning true marks the change as handled.
        if (newText.isNullOrEmpty()){
            categorieSearchAdapter.updateAll(ArrayList(), "")
        }

        return true
    }


    /**
     * Null entries are skipped. Logged-in users keep the visibilities all, private, tags and
     * profiles; guests keep all, public, tags and profiles. Any other value is dropped. Each kept
     * entry is wrapped with its parent id, which is null at the top level.
     */
    fun Collection<CategoriesResponse?>.flatten(parent : Int?=null): ArrayList<CategoriesResponse>{
        val newArtistList = arrayListOf<CategoriesResponse>()
        forEach {artist ->
            artist?.run {
                if(LoginTools.isLogged(applicationContext)){
                    if(visibility == "all" ||
                        visibility == "private" ||
                        visibility == "tags" ||
                        visibility == "profiles"){
                        newArtistList.add(CategoriesResponse(artist, parent))
                    }
                }else{
                    if(visibility == "all" ||
                        visibility == "public" ||
                        visibility == "tags" ||
                        visibility == "profiles"){
                        newArtistList.add(CategoriesResponse(artist, parent))
                    }
                }

                // Children are visited even when their parent was dropped for visibility, so they
                // can still appear. The recursion passes this category's id as their parent, and
                // its depth equals the tree depth.
                if (subcategories != null && subcategories!!.isNotEmpty()) newArtistList.addAll(subcategories!!.flatten(artist.id))
            }
        }
        return newArtistList
    }

    /**
     * Every entry must have at least one translation, because index 0 is read without a check. An
     * entry matches if the query occurs in its title or its content. An empty query returns the
     * whole list.
     */
    private fun containString(cache: List<CategoriesResponse>, query: String): ArrayList<CategoriesResponse> {
        val result = ArrayList<CategoriesResponse>()


        if(query.isNotEmpty()){
            cache.forEach{
                if(Tools.containsIgnoreCaseAndAccents(it.translations[0].title, query) ||
                    Tools.containsIgnoreCaseAndAccents(it.translations[0].content, query)
                ) {
                    result.add(it)
                    Log.d(TAG, "containString:ffff $it")
                }
            }
        }else{
            result.addAll(cache)
        }

        Log.d(TAG, "cddddontainString:ffff $result")
        return result
    }

    companion object {
        private const val TAG = "SearchCategoriesActivity"
    }
}
