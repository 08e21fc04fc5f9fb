/*
 * Feeds a RecyclerView with grade rows plus an optional status card. A nonzero code reserves
 * position 0 for a card about a failure, lost connection or empty search, and shifts every grade
 * down by one. getItemId encodes the row kind, getItemViewType turns it into a view type, and the
 * create and bind methods pick layout and text from that type. applyQuery swaps in a new list and
 * filter, while the buffered list and message let a cleared query restore the first state.
 */
package com.melvonor.melvonor.endpoint.grades.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.grades.GradesFragment
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.network.InternetCardViewHolder
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class GradesAdapter(
    private val gradesFragment: GradesFragment? = null,
    var grades: ArrayList<Grade>,
    val context: Context,
    var code: Int = 0,
    var message: String? = null,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Grades whose title matches the last query; null means no search is active, and an empty list
     * turns row 0 into the no-result card.
     */
    private var filteredItem: List<Grade>? = null
    private val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
    private val formatter = NumberFormat.getNumberInstance()
    /**
     * Original list and formatted message, kept so applyQuery can restore them when the query is
     * cleared.
     */
    private var bufferData: ArrayList<Grade> = grades
    private var bufferMessage: String? = message

    init {
        setHasStableIds(true)
        try {
            message?.apply {
                // Rewrites the message from the full timestamp pattern to day and short month; if
                // parsing fails the exception is swallowed and the raw text stays.
                message = SimpleDateFormat("d MMM", Locale.getDefault()).format(parser.parse(this))
                bufferMessage = message
            }
        } catch (e: ParseException) {
        }

        formatter.maximumFractionDigits = 1
    }

    /**
     * Maps the id from getItemId to a layout kind; any id that is not one of the four codes counts
     * as a data row.
     */
    override fun getItemViewType(position: Int): Int {
        val type = getItemId(position).toInt()
        return if (type == Tools.SEARCH_RETURN_NOTHING) {
            Tools.TYPE_SEARCH_FAIL_CARD
        } else if (type == Tools.ON_FAILURE || type == Tools.RESPONSE_NULL) {
            Tools.TYPE_INTERNET
        } else if (type == Tools.NO_INTERNET) {
            Tools.TYPE_INTERNET_CARD
        } else
            Tools.TYPE_DATA
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        val v: View

        when (viewType) {
            // All non-data types share the one card layout; only the text set in onBindViewHolder
            // differs.
            Tools.TYPE_INTERNET, Tools.TYPE_SEARCH_FAIL_CARD, Tools.TYPE_INTERNET_CARD -> {
                v = inflater.inflate(R.layout.row_internet_card_failure, parent, false)
                viewHolder = InternetCardViewHolder(v)
            }
            else -> {
                v = inflater.inflate(R.layout.row_grades, parent, false)
                viewHolder = GradesViewHolder(v, gradesFragment, this)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            getItemViewType(position) == Tools.TYPE_DATA -> {
                val data: List<Grade> =
                    (if (filteredItem != null) filteredItem else grades) ?: grades
                // Position 0 holds the status card when code is nonzero, so grade k sits at
                // position k+1.
                val swipeData = data[if (code != 0) position - 1 else position]

                (holder as GradesViewHolder).bind(
                    swipeData,
                    if (filteredItem != null) filteredItem!!.contains(swipeData) else true
                )
            }
            getItemViewType(position) == Tools.TYPE_INTERNET -> {
                (holder as InternetCardViewHolder).internet.text = message
            }
            getItemViewType(position) == Tools.TYPE_SEARCH_FAIL_CARD -> {
                (holder as InternetCardViewHolder).internet.text =
                    context.getString(R.string.grades_no_search_result)
            }
            else -> {
                // Only the NO_INTERNET card reaches this branch; it shows the last update text,
                // prefixed by the offline notice when NetworkUtils reports no connection.
                val date: String =
                    if (message.isNullOrEmpty()) "" else "${context.getText(R.string.last_update)} $message"

                (holder as InternetCardViewHolder).internet.text =
                    if (!NetworkUtils.isOnline(context)) context.getString(
                        R.string.no_internet_text,
                        "\n$date"
                    ) else date
            }
        }
    }


    /**
     * Counts the shown list plus one status row when code is nonzero; three grades with a code set
     * give 4.
     */
    override fun getItemCount(): Int {
        val size = if (code == 0) {
            (if (filteredItem != null) filteredItem else grades)?.size ?: 0
        } else {
            ((if (filteredItem != null) filteredItem else grades)?.size ?: 0) + 1
        }

        // always returns at least 1 to show a list item when we do not have any information data
        return size.coerceAtLeast(1)
    }

    /**
     * With code -1 from a failed search, position 0 matches no branch, getOrNull(-1) gives null
     * and the id falls back to RESPONSE_NULL, so the row becomes a TYPE_INTERNET card showing the
     * no-result message; an empty list with code 0 takes the same path.
     */
    override fun getItemId(position: Int): Long {
        return when {
            code == Tools.ON_FAILURE && position == 0 -> Tools.ON_FAILURE.toLong()
            code == Tools.RESPONSE_NULL && position == 0 -> Tools.RESPONSE_NULL.toLong()
            code == Tools.NO_INTERNET && position == 0 -> Tools.NO_INTERNET.toLong()
            filteredItem != null && filteredItem!!.isEmpty() && position == 0 -> Tools.SEARCH_RETURN_NOTHING.toLong()
            else -> (((if (filteredItem != null) filteredItem else grades)
                ?: grades).getOrNull(if (code != 0) position - 1 else position)?.uid?.hashCode()
                ?: Tools.RESPONSE_NULL).toLong()
        }
    }

    /**
     * A null or empty list resets to the buffered grades, setting code -1 and a no-result message
     * when a query was typed; otherwise titles are matched case-sensitively and
     * notifyDataSetChanged redraws every row.
     */
    fun applyQuery(flattenData: ArrayList<Grade>?, query: String) {
        if (flattenData.isNullOrEmpty()) {
            grades = bufferData
            filteredItem = null
            if (query.isEmpty()) {
                message = bufferMessage
                code = 0
            } else {
                code = -1
                message = context.getString(R.string.grades_no_search_result)
            }
        } else {
            grades = flattenData
            filteredItem = grades.filter {
                it.title.orEmpty().contains(query)
            }
            message = bufferMessage
            code = 0
        }
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "GradesAdapter"
    }
}
