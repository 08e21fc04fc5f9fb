/*
 * Renders one page of an onboarding view pager, choosing a presentation layout, a single switch, a
 * single-choice radio list or a capped multi-choice checkbox list from the page's type. List
 * options come either synchronously from onGetDataLocal or from a Retrofit call for which the
 * fragment itself is the callback, so onResponse and onFailure finish the list build later. The
 * create methods store the content card in contentContainerView, and that card later receives the
 * option list or the error view from setError. Every choice the user makes is passed to
 * onSetData.with, and clearing the single choice calls LoginTools.deleteKownledgebase instead.
 */
package com.melvonor.melvonor.onboarding

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.onboarding.impl.OnGetDataFromUrl
import com.melvonor.melvonor.onboarding.impl.OnGetDataLocal
import com.melvonor.melvonor.onboarding.impl.OnSetData
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageType
import com.melvonor.melvonor.onboarding.model.OnBoardingPref
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.OnBoardingConfig
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * T is the body type of the remote call, so the fragment can enqueue itself as the Retrofit
 * Callback for its own page's request.
 */
class OnBoardingFragment<T> : Fragment(), Callback<T> {

    companion object {
        private const val TAG = "OnBoardingFragment"
        /**
         * Bundle key for the id of the view pager that hosts this page; onCreateView only checks
         * that a view with this id exists in the activity.
         */
        private const val ARG_VIEW_PAGER_ID = "ARG_VIEW_PAGER_ID"
        /**
         * Bundle key for the Parcelable OnBoardingPage, the only page data that survives
         * recreation.
         */
        private const val ARG_SECTION_ONBOARDING = "ARG_SECTION_ONBOARDING"

        /**
         * The three callbacks are plain properties, not bundle entries, so only newInstance sets
         * them. If the system recreates the fragment, only the bundle survives, and onCreateView
         * takes them again from the configured page.
         */
        fun <T> newInstance(viewPager: Int, onBoardingPage: OnBoardingPage<T>): OnBoardingFragment<T> =
            OnBoardingFragment<T>().apply {
                onGetDataLocal = onBoardingPage.onGetDataLocal
                onGetDataFromUrl = onBoardingPage.onGetDataFromUrl
                onSetData = onBoardingPage.onSetData
                // Both entries must be present, or onCreateView returns an empty View after
                // recording an exception.
                arguments = Bundle().apply {
                    putInt(ARG_VIEW_PAGER_ID, viewPager)
                    putParcelable(ARG_SECTION_ONBOARDING, onBoardingPage)
                }
            }
    }

    /**
     * Set in onCreateView before any create method runs, because every create method and
     * onResponse read the page from here.
     */
    private var onBoardingPage: OnBoardingPage<T>? = null
    /**
     * Holds the boxes of the current multi-choice list in list order, so index i is both the box's
     * id and its position in the prefs list.
     */
    private val checkBoxes = arrayListOf<CheckBox>()
    /**
     * Number of boxes currently checked; it is reset to 0 whenever a multi-choice list is built
     * and drives the maxChecked limit.
     */
    private var checkedItem = 0
    /**
     * Id of the radio button that was checked before the current tap, or -1 when none was; it lets
     * a second tap on the same option clear it.
     */
    private var lastCheckedId = -1
    /**
     * The card of a list layout that holds the content_loader view and receives the option list or
     * the error view; only the two list create methods set it.
     */
    private var contentContainerView: CardView? = null

    /**
     * When non-null the list pages read options locally; when null they take the remote path,
     * which requires onGetDataFromUrl.
     */
    var onGetDataLocal: OnGetDataLocal? = null
    var onGetDataFromUrl: OnGetDataFromUrl<T>? = null
    /**
     * Receives each pref the user picks or toggles, on all three kinds of choice page.
     */
    var onSetData: OnSetData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without arguments the page cannot be built, so an empty View is returned and the problem
        // is recorded in Crashlytics instead of throwing.
        val viewPagerId = arguments?.getInt(ARG_VIEW_PAGER_ID)
            ?: return View(context).also {
                FirebaseCrashlytics.getInstance().recordException(
                    NullPointerException("The method `getArguments()` return a null object reference.")
                )
            }

        // The pager id is only checked for existence here; if the activity is gone or the pager is
        // missing, an empty View is returned.
        if (activity == null || requireActivity().findViewById<View?>(viewPagerId) == null) {
            FirebaseCrashlytics.getInstance().recordException(
                NullPointerException("The method `getActivity()` or " +
                        "`getActivity().findViewById($viewPagerId)` return a null object reference.")
            )
            return View(context)
        }

        // The page is stored before the create methods run, because they read onBoardingPage
        // rather than taking the item as a parameter.
        return arguments?.getParcelable<OnBoardingPage<T>>(ARG_SECTION_ONBOARDING)?.let { item ->
            onBoardingPage = item
            // A fragment the system recreated has lost its callbacks: they come back from the
            // configured page with the same id.
            if (onGetDataLocal == null && onGetDataFromUrl == null && onSetData == null) {
                // Matching uses OnBoardingPage equality against the configured list; if nothing
                // matches, the callbacks stay null.
                OnBoardingConfig.getOnBoardingDatas(requireContext()).find { it == item }?.let { page ->
                    onGetDataLocal = page.onGetDataLocal
                    // The configured pages do not carry this fragment's T, so the cast is
                    // unchecked and the type is not verified here.
                    @Suppress("UNCHECKED_CAST")
                    onGetDataFromUrl = page.onGetDataFromUrl as OnGetDataFromUrl<T>?
                    onSetData = page.onSetData
                }
            }
            // A page with no type is shown as a presentation page.
            when (item.pageType) {
                OnBoardingPageType.LIST_SIMPLE_CHOICE_PREF -> {
                    createListSimpleChoicePref(inflater, container)
                }
                OnBoardingPageType.LIST_MULTI_CHOICES_PREF -> {
                    createListMultiChoicesPref(inflater, container)
                }
                OnBoardingPageType.FUNC_PREF -> {
                    createFuncPref(inflater, container)
                }
                OnBoardingPageType.PRESENTATION,
                null -> {
                    createPresentation(inflater, container)
                }
            }
        } ?: View(context).also {
            FirebaseCrashlytics.getInstance().recordException(
                NullPointerException(
                    "The method `getArguments().getParcelable(ARG_SECTION_ONBOARDING)` return a null object reference."
                )
            )
        }
    }

    /**
     * Called by Retrofit once a remote list request finishes; the work is posted to the main
     * looper with no delay so views are touched on the main thread. The isAdded and view check
     * skips it when the page was detached or its view was destroyed in the meantime.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        Handler(Looper.getMainLooper()).postDelayed( {
            if (!isAdded || view == null) return@postDelayed
            if (response.isSuccessful) {
                // fromT turns the body into the options, using the page's preference file and
                // entry; a null or empty result is shown as an error with no message text.
                val onBoardingPrefs = onGetDataFromUrl?.fromT(
                    onBoardingPage?.sharedPrefFile,
                    onBoardingPage?.sharedPrefEntry,
                    response.body()
                )
                if (onBoardingPrefs.isNullOrEmpty()) {
                    setError(null)
                } else {
                    // Only the two list page types have a content card; for them the list is added
                    // and then the loader is hidden.
                    if (onBoardingPage!!.pageType == OnBoardingPageType.LIST_SIMPLE_CHOICE_PREF) {
                        contentContainerView!!.addView(setContentSimpleChoice(onBoardingPrefs))
                    } else if (onBoardingPage!!.pageType == OnBoardingPageType.LIST_MULTI_CHOICES_PREF) {
                        contentContainerView!!.addView(setContentMultiChoice(onBoardingPrefs))
                    }
                    contentContainerView!!.findViewById<View>(R.id.content_loader).visibility = View.GONE
                }
            } else {
                // A non-2xx HTTP status ends here; its status message is both recorded and shown
                // to the user.
                FirebaseCrashlytics.getInstance().recordException(Exception(response.message()))
                setError(response.message())
            }
        }, TimeUnit.SECONDS.toMillis(0))
    }

    /**
     * Called by Retrofit when the request fails with an exception, for example a network or
     * conversion error, instead of onResponse.
     */
    override fun onFailure(call: Call<T>, throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
        setError(throwable.message)
    }

    /**
     * Fills the header from the page, then loads the options. The local path is synchronous, so
     * the loader is hidden at once. The remote path leaves the loader visible until onResponse or
     * setError hides it.
     */
    private fun createListSimpleChoicePref(inflater: LayoutInflater, group: ViewGroup?): View =
        inflater
            .inflate(R.layout.fragment_onboarding_list_choice_pref, group, false)
            .apply {
                val type = findViewById<TextView>(R.id.type)
                val title = findViewById<TextView>(R.id.title)
                val description = findViewById<TextView>(R.id.description)
                val logo = findViewById<ImageView>(R.id.logo)

                contentContainerView = findViewById(R.id.content_container)

                onBoardingPage?.let { item ->
                    type.text = item.type
                    title.text = item.title
                    if (item.description.isNotNullOrBlank()) {
                        description.text = item.description
                    } else {
                        description.visibility = View.GONE
                    }
                    // A logo of 0 means no drawable resource, so the image view is hidden instead.
                    if (item.logo != 0) {
                        logo.setImageResource(item.logo)
                    } else {
                        logo.visibility = View.GONE
                    }

                    val onGetDataLocal = this@OnBoardingFragment.onGetDataLocal
                    if (onGetDataLocal != null) {
                        // fromHashMap is tried only when fromList returns null.
                        val onBoardingPrefs = onGetDataLocal.fromList(item.sharedPrefFile, item.sharedPrefEntry)
                            ?: onGetDataLocal.fromHashMap(item.sharedPrefFile, item.sharedPrefEntry)
                        contentContainerView?.findViewById<View>(R.id.content_loader)?.visibility = View.GONE
                        contentContainerView?.addView(setContentSimpleChoice(onBoardingPrefs))

                    } else {
                        val baseUrl = item.baseUrl
                        // The OkHttp client is built with the page's pathUrl, and baseUrl must be
                        // non-null whenever the remote path is taken.
                        val okHttpClient = NetworkUtils.client(context.applicationContext, item.pathUrl)
                        val client: EndpointInterface = Retrofit.Builder()
                            .baseUrl(baseUrl!!)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()
                            .create(EndpointInterface::class.java)

                        // Enqueueing with this fragment routes the result to onResponse or
                        // onFailure.
                        onGetDataFromUrl!!.get(context.applicationContext, client)!!.enqueue(this@OnBoardingFragment)
                    }
                }
            }

    /**
     * Same layout and loading flow as the single-choice page, but the options are built as
     * checkboxes by setContentMultiChoice.
     */
    private fun createListMultiChoicesPref(inflater: LayoutInflater, group: ViewGroup?): View =
        inflater
            .inflate(R.layout.fragment_onboarding_list_choice_pref, group, false)
            .apply {
                val type = findViewById<MaterialTextView>(R.id.type)
                val title = findViewById<MaterialTextView>(R.id.title)
                val description = findViewById<MaterialTextView>(R.id.description)
                val logo = findViewById<AppCompatImageView>(R.id.logo)

                contentContainerView = findViewById(R.id.content_container)

                onBoardingPage?.let { item ->
                    type?.text = item.type
                    title?.text = item.title
                    if (item.description.isNotNullOrBlank()) {
                        description?.text = item.description
                    } else {
                        description?.visibility = View.GONE
                    }
                    if (item.logo != 0) {
                        logo?.setImageResource(item.logo)
                    } else {
                        logo?.visibility = View.GONE
                    }

                    val onGetDataLocal = this@OnBoardingFragment.onGetDataLocal
                    if (onGetDataLocal != null) {
                        val onBoardingPrefs = onGetDataLocal.fromList(item.sharedPrefFile, item.sharedPrefEntry)
                            ?: onGetDataLocal.fromHashMap(item.sharedPrefFile, item.sharedPrefEntry)
                        contentContainerView?.findViewById<View>(R.id.content_loader)?.visibility = View.GONE
                        contentContainerView?.addView(setContentMultiChoice(onBoardingPrefs))

                    } else {
                        val baseUrl = item.baseUrl
                        val okHttpClient = NetworkUtils.client(context.applicationContext, item.pathUrl)
                        val client: EndpointInterface = Retrofit.Builder()
                            .baseUrl(baseUrl!!)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()
                            .create(EndpointInterface::class.java)

                        onGetDataFromUrl!!.get(context.applicationContext, client)!!.enqueue(this@OnBoardingFragment)
                    }
                }
            }

    /**
     * Shows text and logo only; the logo's maximum height comes from presentationHeight passed
     * through Tools.dpToPx and truncated to Int.
     */
    private fun createPresentation(inflater: LayoutInflater, group: ViewGroup?) =
        inflater
            .inflate(R.layout.fragment_onboarding_presentation, group, false)
            .apply {
                onBoardingPage?.let { item ->
                    findViewById<MaterialTextView>(R.id.type).text = item.type
                    findViewById<MaterialTextView>(R.id.title).text = item.title
                    findViewById<MaterialTextView>(R.id.description).text = item.description
                    findViewById<ImageView>(R.id.logo)?.let {
                        it.setImageResource(item.logo)
                        val param = it.layoutParams as ConstraintLayout.LayoutParams
                        param.matchConstraintMaxHeight =
                            Tools.dpToPx(this@OnBoardingFragment.resources, item.presentationHeight.toFloat()).toInt()
                        it.layoutParams = param
                    }
                }
            }

    /**
     * Builds a page with one switch whose label is prefFuncText.
     */
    private fun createFuncPref(inflater: LayoutInflater, group: ViewGroup?) =
        inflater
            .inflate(R.layout.fragment_onboarding_func_pref, group, false)
            .apply {
                onBoardingPage?.let { item ->
                    findViewById<MaterialTextView>(R.id.type).text = item.type
                    findViewById<MaterialTextView>(R.id.title).text = item.title
                    findViewById<MaterialTextView>(R.id.description).text = item.description
                    findViewById<AppCompatImageView>(R.id.logo).setImageResource(item.logo)
                    findViewById<SwitchMaterial>(R.id.onboarding_switch).apply {
                        text = item.prefFuncText
                        // Each toggle takes the first pref from the local fromList, sets its
                        // isChecked to the switch state and hands it to onSetData. When there is
                        // no local source or fromList returns null, with receives null.
                        setOnCheckedChangeListener { _, isChecked ->
                            onSetData?.with(
                                onGetDataLocal?.fromList(
                                    onBoardingPage?.sharedPrefFile,
                                    onBoardingPage?.sharedPrefEntry
                                )?.first()
                                    ?.apply {
                                        this.isChecked = isChecked
                                    })
                        }
                    }
                }
            }

    /**
     * Builds a vertical column of checkboxes, one per pref, wrapped in a ScrollView. The shared
     * box list and checked count are reset first, so a rebuilt list starts counting from zero.
     */
    private fun setContentMultiChoice(onBoardingPrefs: List<OnBoardingPref?>?) =
        LinearLayout(context).also { linearLayout ->
            checkBoxes.clear()
            checkedItem = 0
            linearLayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            linearLayout.setPaddingRelative(
                Tools.dpToPx(resources, 8f).toInt(),
                Tools.dpToPx(resources, 8f).toInt(),
                Tools.dpToPx(resources, 8f).toInt(),
                Tools.dpToPx(resources, 8f).toInt()
            )
            linearLayout.orientation = LinearLayout.VERTICAL
            // Once the configured maximum is reached, the unchecked boxes are disabled
            val listener = View.OnClickListener { view ->
                onBoardingPrefs!![view.id]!!.isChecked = (view as CheckBox).isChecked
                onSetData!!.with(onBoardingPrefs[view.id])
                if (onBoardingPrefs[view.id]!!.isChecked) {
                    checkedItem++
                } else {
                    checkedItem--
                }
                // The limit is maxChecked when the application implements Config, otherwise
                // Int.MAX_VALUE, which means no limit. Example with maxChecked 2 and four boxes:
                // checking boxes 0 and 1 makes the count 2, so boxes 2 and 3 are disabled;
                // unchecking box 1 drops it to 1 and all four are enabled again.
                if (checkedItem >= (context?.applicationContext as? Config)?.maxChecked ?: Int.MAX_VALUE) {
                    val uncheckedCheckbox: ArrayList<Int> = arrayListOf()
                    for (i in onBoardingPrefs.indices) {
                        if (!checkBoxes[i].isChecked) {
                            uncheckedCheckbox.add(i)
                        }
                    }
                    for (index in uncheckedCheckbox) {
                        checkBoxes[index].isEnabled = false
                    }
                } else {
                    for (i in onBoardingPrefs.indices) {
                        checkBoxes[i].isEnabled = true
                    }
                }
            }

            onBoardingPrefs?.forEach { element ->
                CheckBox(context).apply {
                    layoutParams = RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setPaddingRelative(
                        Tools.dpToPx(this@OnBoardingFragment.resources, 8f).toInt(),
                        Tools.dpToPx(this@OnBoardingFragment.resources, 8f).toInt(),
                        Tools.dpToPx(this@OnBoardingFragment.resources, 8f).toInt(),
                        Tools.dpToPx(this@OnBoardingFragment.resources, 8f).toInt()
                    )
                    text = element!!.displayedName
                    // childCount is read before addView, so the ids run 0, 1, 2… in list order,
                    // matching indices into both onBoardingPrefs and checkBoxes.
                    id = linearLayout.childCount
                    setOnClickListener(listener)
                    checkBoxes.add(this)
                    linearLayout.addView(this)
                }
            }
        }.run {
            // The LinearLayout is wrapped in a ScrollView whose scrollbar never fades, so long
            // lists show that they scroll.
            ScrollView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                isVerticalScrollBarEnabled = true
                isScrollbarFadingEnabled = false
                addView(this@run)
            }
        }

    /**
     * Builds a RadioGroup with one button per pref inside a ScrollView; each button's id is its
     * index in the list.
     */
    private fun setContentSimpleChoice(onBoardingPrefs: List<OnBoardingPref?>?) =
        ScrollView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            isVerticalScrollBarEnabled = true
            isScrollbarFadingEnabled = false

            val radioGroup = RadioGroup(context).also { radioGroup ->
                radioGroup.layoutParams = RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                radioGroup.setPaddingRelative(
                    Tools.dpToPx(resources, 8f).toInt(),
                    Tools.dpToPx(resources, 8f).toInt(),
                    Tools.dpToPx(resources, 8f).toInt(),
                    Tools.dpToPx(resources, 8f).toInt()
                )
                radioGroup.orientation = LinearLayout.VERTICAL
                onBoardingPrefs?.forEach { element ->
                    RadioButton(context).apply {
                        layoutParams = RadioGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        setPaddingRelative(
                            Tools.dpToPx(resources, 8f).toInt(),
                            Tools.dpToPx(resources, 8f).toInt(),
                            Tools.dpToPx(resources, 8f).toInt(),
                            Tools.dpToPx(resources, 8f).toInt()
                        )
                        // A null pref still gets a button with empty text, so later ids keep
                        // matching list positions.
                        text = element?.displayedName ?: ""
                        id = radioGroup.childCount
                        // Tapping the option that was already selected clears the selection
                        setOnClickListener {
                            // CompoundButton toggles before calling the click listener, so a tap
                            // on a new option has already run the change listener, and
                            // lastCheckedId is updated only on the next frame. Trace: the first
                            // tap on option 2 sees lastCheckedId -1, sets -1, then the posted
                            // update stores 2. A second tap on option 2 does not change the
                            // checked state, sees lastCheckedId 2 and clears the group.
                            if (isChecked && id == lastCheckedId) {
                                radioGroup.clearCheck()
                            }
                            lastCheckedId = -1
                        }
                        radioGroup.addView(this)
                    }
                }
                // A selection passes the pref at that index to onSetData. clearCheck reports -1
                // and calls LoginTools.deleteKownledgebase instead. Storing lastCheckedId is
                // deferred to the next animation frame so the click listener of the same tap still
                // sees the previous value.
                radioGroup.setOnCheckedChangeListener { group, optionId ->
                    if (optionId > -1) {
                        onSetData!!.with(onBoardingPrefs?.get(optionId))
                    } else {
                        LoginTools.deleteKownledgebase(context)
                    }
                    group.postOnAnimation {
                        lastCheckedId = optionId
                    }
                }
            }
            addView(radioGroup)
        }

    /**
     * Replaces the loader with a centered message under a red cancel icon. It does nothing when
     * the fragment has no context or the page has no content card, as on presentation and switch
     * pages.
     */
    private fun setError(message: String?) {
        context?.let { c ->
            contentContainerView?.let { card ->
                card.findViewById<View>(R.id.content_loader).visibility = View.GONE

                TextView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.gravity = Gravity.CENTER
                    }
                    setPaddingRelative(
                        Tools.dpToPx(resources, 16f).toInt(),
                        Tools.dpToPx(resources, 16f).toInt(),
                        Tools.dpToPx(resources, 16f).toInt(),
                        Tools.dpToPx(resources, 16f).toInt()
                    )
                    // mutate gives this drawable its own state, so the red tint does not affect
                    // other uses of the same icon resource.
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_cancel_24dp, c.theme)
                        ?.mutate()
                        ?.also {
                            it.setTint(Color.RED)
                        }

                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        icon,
                        null,
                        null
                    )
                    // The raw message is passed through onGetDataFromUrl.fail and its result is
                    // shown; a null message or a null result leaves only the icon.
                    message?.let { onGetDataFromUrl?.fail(it) }?.let { setText(it) }
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    setTextColor(Color.BLACK)
                    card.addView(this)
                }
            }
        }
    }
}
