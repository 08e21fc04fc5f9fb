/*
 * Builds the onboarding pages: a fixed welcome page, then two choice pages whose callbacks load
 * their options and store the user's pick. The campus page reads school names and ids from
 * MapwizeWrapper and saves the picked id through MapwizeWithSelectionFragment. The profiles page
 * fetches categories from the knowledgebase endpoint's URL with "/v3" removed, filters them with
 * FiltersUtils, and keeps the picked tags in the FcmTools knowledge-base set. Each call makes new
 * page objects.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse
import com.melvonor.melvonor.endpoint.fcm.utils.FcmTools
import com.melvonor.melvonor.endpoint.mapwize.MapwizeWithSelectionFragment
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.onboarding.impl.OnGetDataFromUrl
import com.melvonor.melvonor.onboarding.impl.OnGetDataLocal
import com.melvonor.melvonor.onboarding.impl.OnSetData
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageType
import com.melvonor.melvonor.onboarding.model.OnBoardingPageVisibility
import com.melvonor.melvonor.onboarding.model.OnBoardingPref
import com.melvonor.melvonor.utils.FiltersUtils
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper
import retrofit2.Call

import java.util.ArrayList

object OnBoardingConfig {

    /**
     * The onboarding pages, in order: a presentation for everyone, then for signed-out users the
     * campus (one choice, from the map list) and the knowledge-base profiles (several choices,
     * from the server). A page is shown until it has been viewed.
     */
    @JvmStatic
    fun getOnBoardingDatas(context: Context): ArrayList<OnBoardingPage<*>> {
        // The page callbacks are kept in the returned pages, so they hold the application context
        // rather than the one passed in.
        val appContext = context.applicationContext
        val onBoardingPages = ArrayList<OnBoardingPage<*>>()

        // No type or visibility is passed, so the OnBoardingPage defaults apply to this page.
        onBoardingPages.add(
            OnBoardingPage<Nothing>(
                "welcome",
                context.getString(R.string.app_name),
                "Welcome",
                "Your planning, messages, knowledge base and campus map in one place.",
                R.drawable.logo_dark,
                countlyNameFeature = "welcome"
            )
        )

        // The campus is stored as the map selection; its ids run one ahead of the names.
        onBoardingPages.add(
            OnBoardingPage<Nothing>(
                "campus",
                context.getString(R.string.select_map),
                "Your campus",
                "",
                R.drawable.ic_location_on_black_24dp,
                OnBoardingPageType.LIST_SIMPLE_CHOICE_PREF,
                OnBoardingPageVisibility.PUBLIC,
                countlyNameFeature = "campus",
                onGetDataLocal = object : OnGetDataLocal {
                    // The sharedPrefFile and sharedPrefEntry arguments are not used; the options
                    // come only from MapwizeWrapper and the stored position.
                    override fun fromList(sharedPrefFile: String?, sharedPrefEntry: String?): List<OnBoardingPref> {
                        val ids = MapwizeWrapper().getStringArraySchoolsIds(appContext)
                        // ids must hold at least one more entry than the names, or the lookup
                        // throws. With names [A, B] and ids [x, 1, 2], A gets id 1 and B gets 2,
                        // and an option is checked when its id equals the stored position.
                        return MapwizeWrapper().getStringArraySchools(appContext).mapIndexed { i, school ->
                            OnBoardingPref(school, school, ids[i + 1], ids[i + 1] == MapwizeWithSelectionFragment.getPosition(appContext))
                        }
                    }
                },
                onSetData = object : OnSetData {
                    override fun with(onBoardingPref: OnBoardingPref?) {
                        // A null pref, or a value that is not a String, stores null as the
                        // position.
                        MapwizeWithSelectionFragment.setPosition(appContext, onBoardingPref?.value as? String)
                    }
                }
            )
        )

        // The profiles filter the knowledge base and name its push topics, as the profile dialog
        // of the knowledge base does.
        onBoardingPages.add(
            OnBoardingPage(
                "profiles",
                context.getString(R.string.action_about),
                context.getString(R.string.profiles_description_header),
                "",
                R.drawable.ic_info_outline_black_24dp,
                OnBoardingPageType.LIST_MULTI_CHOICES_PREF,
                OnBoardingPageVisibility.PUBLIC,
                countlyNameFeature = "profiles",
                sharedPrefFile = FcmTools.PREF_FCM,
                sharedPrefEntry = FcmTools.PREF_FCM_KNOWLEDGEBASE,
                baseUrl = EndpointWrapper().getUrlByEndpoint("knowledgebase").replace("/v3", ""),
                pathUrl = "onboarding",
                onGetDataFromUrl = object : OnGetDataFromUrl<List<CategoriesResponse>> {
                    override fun get(context: Context, service: EndpointInterface): Call<List<CategoriesResponse>> {
                        // The request carries the token LoginTools keeps for "knowledgebase".
                        return service.getCategories(LoginTools.getToken(context, "knowledgebase"))
                    }

                    // Each option takes its label from the first translation, so every filtered
                    // profile needs at least one; a null sharedPrefEntry becomes an empty string.
                    override fun fromT(sharedPrefFile: String?, sharedPrefEntry: String?, response: List<CategoriesResponse>?): List<OnBoardingPref> {
                        // Read once, before the mapping, so every option is checked against the
                        // same saved set.
                        val checked = FcmTools(appContext).getKnowledgeBaseSet()
                        return FiltersUtils.filterCategories(appContext, response).map { profile ->
                            OnBoardingPref(profile.translations[0].title, sharedPrefEntry ?: "", profile.tag, checked.contains(profile.tag))
                        }
                    }

                    // The message is ignored; the same string resource is returned for any
                    // failure.
                    override fun fail(message: String): Int = R.string.error_get_data_onboarding
                },
                onSetData = object : OnSetData {
                    override fun with(onBoardingPref: OnBoardingPref?) {
                        // A null pref changes nothing.
                        onBoardingPref ?: return
                        // Works on a copy, so the set getKnowledgeBaseSet returned is left as it
                        // is and setKnowledgeBaseSet gets a new one.
                        val profiles = HashSet(FcmTools(appContext).getKnowledgeBaseSet())
                        // With {a} saved, checking b gives {a, b}, then unchecking a gives {b};
                        // adding a tag already present, or removing one that is absent, leaves the
                        // set unchanged.
                        if (onBoardingPref.isChecked) profiles.add(onBoardingPref.value as String) else profiles.remove(onBoardingPref.value)
                        // The whole set is written back on each toggle, not only the tag that
                        // changed.
                        FcmTools(appContext).setKnowledgeBaseSet(profiles)
                    }
                }
            )
        )

        return onBoardingPages
    }
}
