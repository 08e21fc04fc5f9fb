/*
 * Builds the quick-access and contact screen: it inflates the layout, shows or hides each section
 * from DQCConfig, and drops the toolbar in some configurations. The quick-access list is drawn
 * twice. It is first filled from the on-disk cache, then refreshed from a Retrofit call. Both
 * passes go through setupQuickaccess, which reuses the RecyclerView adapter. A failed or empty
 * refresh therefore keeps any cached rows on screen and shows a cached-data notice. Contacts come
 * straight from the configuration and are not fetched.
 */
package com.melvonor.melvonor.endpoint.cq

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.cq.contact.adapter.ContactAdapter
import com.melvonor.melvonor.endpoint.cq.contact.model.ContactModel
import com.melvonor.melvonor.endpoint.cq.quickaccess.adapter.QuickaccessAdapter
import com.melvonor.melvonor.endpoint.cq.quickaccess.model.QuickaccessModel
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.DQCConfig
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import ly.count.android.sdk.Countly
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CQFragment : Fragment() {

    companion object {
        private const val TAG = "QuickaccessFragment"

        @JvmStatic
        fun newInstance(): CQFragment {
            return CQFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_quickaccess, container, false) as ConstraintLayout

        val group = view.findViewById<Group>(R.id.quickaccess_group)

        // When quick access is disabled the whole group is hidden and no cache read or network
        // call is made.
        if (DQCConfig(context).quickaccessEnable) {
            group.visibility = View.VISIBLE
            callQuickaccess(view)
        } else {
            group.visibility = View.GONE
        }

        val contacts = DQCConfig(context).contacts

        if (contacts.isNotEmpty()) {
            setupContact(view, contacts)
        } else {
            view.findViewById<Group>(R.id.contact_group).visibility = View.GONE
        }

        // Remove toolbar if there is only a DQC endpoint
        if (DQCConfig(context).dqcEndpoint.size < 2) {
            Tools.removeToolbar(this)
        }

        // User not logged
        if (!LoginTools.isLogged(context) && DQCConfig.qcEndpoint.size == 1) {
            Tools.removeToolbar(this)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The private menu is used when logged in and the public one otherwise. With no context
        // nothing is inflated, and the search lookup below finds nothing.
        context?.let {
            if (LoginWrapper().getLoginStatus(it)) {
                inflater.inflate(R.menu.menu_private, menu)
            } else {
                inflater.inflate(R.menu.menu_public, menu)
            }
        }

        // Search is hidden in whichever menu was inflated, and only if that menu has the item.
        menu.findItem(R.id.action_search)?.isVisible = false
    }

    /**
     * Lays the list out as two horizontal rows and starts the cache pass and the network pass.
     * Both passes post their results to the view, so they run on the UI thread in the order they
     * finish.
     */
    private fun callQuickaccess(view: ConstraintLayout) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.quickaccess_recyclerview)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)

        val endpoint = EndpointWrapper()

        // The cache key URL is the endpoint base URL with "quickaccess" appended. toHttpUrlOrNull
        // yields null if the result is not a valid URL.
        val baseUrl = endpoint.getUrlByEndpoint(view.context, "quickaccess")
        // The cache pass is posted before the request is enqueued, so cached rows normally appear
        // first. If the cache is missing or unreadable it yields an empty list. With no adapter
        // yet, that list briefly shows the empty-content message.
        view.post { setupQuickaccess(view, getCache(view.context, (baseUrl + "quickaccess").toHttpUrlOrNull()), true) }
        val client = NetworkUtils.client(view.context.applicationContext, "quickaccess")

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val endpointInterface = retrofit.create(EndpointInterface::class.java)

        endpointInterface.getQuickaccess(
            LoginTools.getToken(
                view.context.applicationContext,
                "quickaccess"
            )
        ).enqueue(object : Callback<ArrayList<QuickaccessModel>> {
            override fun onResponse(
                call: Call<ArrayList<QuickaccessModel>>,
                response: Response<ArrayList<QuickaccessModel>>
            ) {
                // A non-2xx response, or a 2xx response with a null body, is treated as an empty
                // list. That sends setupQuickaccess down its cached-data or empty path.
                view.post {
                    val body = when {
                        response.isSuccessful -> {
                            response.body() ?: ArrayList()
                        }
                        else -> {
                            ArrayList()
                        }
                    }

                    setupQuickaccess(view, body, false)
                }
            }

            override fun onFailure(call: Call<ArrayList<QuickaccessModel>>, t: Throwable) {
                view.post { setupQuickaccess(view, ArrayList(), false) }
            }
        })
    }

    /**
     * Chooses one of three states. With data, it shows the list and "see more" and clears the
     * message. With no data but rows already in the adapter, from an earlier cache pass, it keeps
     * them and shows a stale-data notice. With nothing at all, it hides the list, makes "see more"
     * invisible and shows the empty-content message.
     */
    private fun setupQuickaccess(view: ConstraintLayout, quickaccess: ArrayList<QuickaccessModel>, fromCache: Boolean = false) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.quickaccess_recyclerview)
        if (quickaccess.isNotEmpty()) {
            val button = view.findViewById<MaterialButton>(R.id.quickaccess_see_more_button).apply {
                visibility = View.VISIBLE
                // The click hands the list captured for this call to CQActivity. A later refresh
                // installs a new listener carrying the newer list.
                setOnClickListener {
                    val isCountlyAvailable = CountlyWrapper().isCountlyAvailable(context.applicationContext)
                    if(isCountlyAvailable) {
                        Countly.sharedInstance().events().recordEvent(this.context.getString(R.string.countly_event_qc_show_all_quickaccess))
                    }
                    it.context.startActivity(
                        Intent(it.context, CQActivity::class.java)
                            .putExtra(
                                "CQACTIVITY_QUICKACCESS",
                                quickaccess as Serializable
                            )
                    )
                }
            }

            recyclerView.visibility = View.VISIBLE

            recyclerView.applyData(quickaccess, true)

            val errorView = view.findViewById<TextView>(R.id.quickaccess_error_message)
            errorView.visibility = View.GONE
            errorView.text = null
        } else {
            when {
                // The elvis binds tighter than the comparison, so a missing adapter counts as zero
                // items.
                recyclerView.adapter?.itemCount ?: 0 > 0 -> {
                    view.findViewById<MaterialButton>(R.id.quickaccess_see_more_button).visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                    val errorView = view.findViewById<TextView>(R.id.quickaccess_error_message)
                    errorView.visibility = View.VISIBLE
                    // With no known cache date, the " ($1)" placeholder is removed together with
                    // its leading space and brackets. Otherwise "$1" is replaced by the formatted
                    // date.
                    errorView.text = when {
                        getDateCache(errorView.context).isBlank() -> errorView.context.getString(R.string.quickaccess_cached_data_message)
                            .replace(" ($1)", "")
                        else -> errorView.context.getString(R.string.quickaccess_cached_data_message)
                            .replace("$1", getDateCache(errorView.context))
                    }
                }
                else -> {
                    val section = view.findViewById<TextView>(R.id.quickaccess_title_section).apply {
                        visibility = View.VISIBLE
                    }

                    val button = view.findViewById<MaterialButton>(R.id.quickaccess_see_more_button).apply {
                        visibility = View.INVISIBLE
                    }

                    recyclerView.visibility = View.GONE

                    val errorView = view.findViewById<TextView>(R.id.quickaccess_error_message)
                    errorView.visibility = View.VISIBLE
                    errorView.text = errorView.context.getString(R.string.quickaccess_empty_content_message)
                }
            }
        }
    }

    /**
     * Reads the cached JSON for this URL and parses it as a quick-access list. A missing entry or
     * any parse error returns an empty list rather than null.
     */
    fun getCache(context: Context, url: HttpUrl?): ArrayList<QuickaccessModel> {
        val jsonString = CacheManager.getFromCache(
            context,
            url,
            "quickaccess"
        )
        return jsonString?.let {
            try {
                val gson = Gson()
                val token = object : TypeToken<ArrayList<QuickaccessModel>>() {}.type
                gson.fromJson(it, token) as ArrayList<QuickaccessModel>
            } catch (_: Exception) {
                null
            }
        } ?: ArrayList()
    }

    @SuppressLint("SimpleDateFormat")
    private fun getDateCache(context: Context): String {
        val sdf = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
        val current = Date().apply {
            time = File(context.cacheDir, "quickaccess").lastModified()
        }
        if (current.time == 0L) return ""

        return sdf.format(current) ?: ""
    }

    /**
     * Updating the existing QuickaccessAdapter in place lets the network pass replace cached rows
     * without swapping adapters. horizontalLayout is only used when a new adapter is created.
     */
    fun RecyclerView.applyData(quickaccess: ArrayList<QuickaccessModel>, horizontalLayout: Boolean) {
        if (this.adapter is QuickaccessAdapter) {
            (this.adapter as QuickaccessAdapter).updateData(quickaccess)
        } else {
            this.adapter = QuickaccessAdapter(quickaccess, horizontalLayout)
        }
    }

    /**
     * Contacts are shown in the same two-row horizontal grid with snapping. "See more" opens
     * CQActivity with a boolean flag instead of passing the list.
     */
    private fun setupContact(view: ConstraintLayout, contacts: ArrayList<ContactModel>) {
        view.findViewById<MaterialButton>(R.id.contact_see_more_button).apply {
            setOnClickListener {
                val isCountlyAvailable =
                    CountlyWrapper().isCountlyAvailable(context.applicationContext)
                // The analytics event is recorded only when Countly is available. The activity is
                // started either way.
                if (isCountlyAvailable) {
                    Countly.sharedInstance().events().recordEvent(this.context.getString(R.string.countly_event_qc_show_all_contact))
                }
                it.context.startActivity(
                    Intent(
                        this.context,
                        CQActivity::class.java
                    ).putExtra("CQACTIVITY_CONTACT", true)
                )
            }
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.contact_recyclerview).apply {
            layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            adapter = ContactAdapter(contacts, true)
        }

        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }
}
