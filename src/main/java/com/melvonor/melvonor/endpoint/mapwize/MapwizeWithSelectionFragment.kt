/*
 * Lets the user switch the displayed Mapwize map between schools through an options-menu item, and
 * keeps the chosen school id in a private shared-preferences file. The fragment inflates a plain
 * layout, turns on its options menu, and shows the change item only when the schools list has more
 * than one entry. Tapping the item logs a Countly event and looks up the stored id among the
 * school ids to preselect a dialog row. On OK it saves the new id with setPosition and asks
 * MapwizeWrapper to switch the map. Dialog row r always maps to school id index r + 1.
 */
package com.melvonor.melvonor.endpoint.mapwize

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.melvonor.melvonor.MelvonorActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.MapwizeWrapper

import ly.count.android.sdk.Countly

class MapwizeWithSelectionFragment: Fragment() {

    /**
     * Holds the dialog row treated as active, which the OK handler compares with the checked row;
     * a value of -1 makes any choice count as a change.
     */
    private var selectedSchool: Int = 0

    companion object {
        private const val TAG = "MapwizeWithSelectionFragment"
        private const val PREF_MAPWIZE = "PREF_MAPWIZE"

        fun newInstance(): MapwizeWithSelectionFragment {
            return MapwizeWithSelectionFragment()
        }

        /**
         * Set position to sharedPreferences.
         */
        fun setPosition(context: Context?, positionId: String?) {
            // The key has the same name as the file, and SharedPreferences treats a null value as
            // removing that key; apply writes asynchronously.
            context?.getSharedPreferences(PREF_MAPWIZE, Context.MODE_PRIVATE)?.edit()?.let {
                it.putString(PREF_MAPWIZE, positionId)
                it.apply()
            }
        }

        /**
         * Get position from sharedPreferences.
         */
        fun getPosition(context: Context?): String {
            // Returns an empty string when the context is null or no id is stored, so callers test
            // isNotEmpty rather than null.
            return context?.getSharedPreferences(PREF_MAPWIZE, Context.MODE_PRIVATE)
                ?.getString(PREF_MAPWIZE, null) ?: ""
        }

        /**
         * Delete stored position.
         */
        fun deletePosition(context: Context?) {
            // Clears every key in the file, not only the position key.
            context?.let {
                it.getSharedPreferences(PREF_MAPWIZE, Context.MODE_PRIVATE)?.edit()
                    ?.clear()?.apply()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu.
        inflater.inflate(R.menu.menu_empty, menu)

        val itemChange = menu.findItem(R.id.change)

        // A choice only makes sense when there are two or more schools.
        if (MapwizeWrapper().getStringArraySchools(requireContext()).size > 1) {
            itemChange.setVisible(true)

            itemChange.setOnMenuItemClickListener { _ ->
                // Send a Countly event.
                Countly.sharedInstance().events().recordEvent(
                            getString(
                                if (LoginTools.isLogged(requireContext())
                                    && CountlyWrapper().isCountlyAvailable(requireContext())
                                ) R.string.counlty_mapwize_change_private
                                else R.string.counlty_mapwize_change_public
                            )
                        )

                context?.let {
                    // Search position in the list of the schools.
                    var selectedPosition = 0
                    val position = getPosition(it)

                    // Example: with ids [a, b, c] and b stored, the match is at i = 1, which gives
                    // row 0; with nothing stored or no match, row 0 is preselected.
                    if (position.isNotEmpty()) {
                        for (i in 0 until MapwizeWrapper().getStringArraySchoolsIds(requireContext()).size) {
                            if (MapwizeWrapper().getStringArraySchoolsIds(requireContext())[i] == position) {
                                // Shifts the id index down by one to get the dialog row, the
                                // inverse of the + 1 used when saving.
                                selectedPosition = i - 1
                                break
                            }
                        }
                    }

                    // When a context id is present, -1 makes the OK handler treat even the
                    // preselected row as a change, so the map is reloaded.
                    selectedSchool =
                        if (LoginTools.getContextId(it, null).isNullOrBlank()) selectedPosition
                        else -1

                    // Display dialog box to select the map.
                    val selectComplete = AlertDialog.Builder(requireContext())

                    selectComplete.setTitle(R.string.select_map)
                        .setSingleChoiceItems(MapwizeWrapper().getIntArraySchools(requireContext()),
                            selectedPosition, null)
                        .setPositiveButton(R.string.ok) { dialog, _ ->
                            dialog.dismiss()

                            // No change --> stay on the same map
                            val temp = (dialog as AlertDialog).listView.checkedItemPosition
                            // Example: the preselected row is 0 and the user checks row 1, so
                            // ids[2] is stored and passed to changeMapwize.
                            if (temp != selectedSchool) {
                                selectedSchool = temp
                                // Change the map content
                                setPosition(context, MapwizeWrapper().getStringArraySchoolsIds(requireContext())[selectedSchool + 1])
                                val newSchoolID = MapwizeWrapper().getStringArraySchoolsIds(requireContext())[selectedSchool + 1]
                                // The host activity must be a MelvonorActivity, or this cast
                                // throws.
                                MapwizeWrapper().changeMapwize(newSchoolID, activity as MelvonorActivity)
                            }
                        }
                        .show()
                }

                // Returning false leaves the click unconsumed, so the normal options-item dispatch
                // still runs.
                return@setOnMenuItemClickListener false
            }
        } else {
            itemChange.setVisible(false)
        }
    }
}
