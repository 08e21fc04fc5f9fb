/*
 * Binds attendance records into a RecyclerView list that may be headed by a status row, with the
 * layout chosen by code. With code 0 every position is a data row, and any other code adds one
 * extra position. A NO_INTERNET code puts a status card at position 0 and shifts the records down
 * by one. RESPONSE_NULL or ON_FAILURE make every position a plain status row showing message.
 * onCreateViewHolder, getItemViewType and getItemCount must agree on this scheme, because
 * onBindViewHolder casts each holder by the type it asks for.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AttendanceAdapter.class.getSimpleName();
    private Context context;
    private List<AttendanceResponse> attendanceResponses;
    /**
     * Parses the start and end strings of each record, written as date, time with seconds and a
     * numeric zone offset; dateFormat and timeFormat then render the parsed value.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Integer code = 0;
    private String message;
    private String query = "";

    public AttendanceAdapter(List<AttendanceResponse> attendanceResponses, Context context) {
        this.attendanceResponses = attendanceResponses;
        this.context = context;
        setHasStableIds(false);
    }

    public AttendanceAdapter(List<AttendanceResponse> attendanceResponses, Context context, Integer code, String message) {
        this.attendanceResponses = attendanceResponses;
        this.code = code;
        try {
            // If message parses as a full timestamp, it is shortened to the day number and
            // abbreviated month; otherwise the catch keeps the text as given.
            Date dateForMessage = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(message);
            this.message = new SimpleDateFormat("d MMM", Locale.getDefault()).format(dateForMessage);
        } catch (ParseException e) {
            this.message = message;
        }
        this.context = context;
        setHasStableIds(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both status types share one failure layout; every other type gets an attendance row.
        if(viewType == Tools.TYPE_INTERNET_CARD || viewType == Tools.TYPE_INTERNET) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendance, parent, false);
            return new AttendanceViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if(getItemViewType(position) == Tools.TYPE_DATA) {

            // With a nonzero code the extra row sits at position 0, so data positions are shifted
            // back: with three records the count is four, and position 1 shows record 0.
            if(code != 0) {
                position = position - 1;
            }

            AttendanceViewHolder holder = (AttendanceViewHolder) viewHolder;

            holder.getTitle().setText(attendanceResponses.get(position).getTitle());

            String details = attendanceResponses.get(position).getDetails();
            details = details.trim();

            // Trimmed details that are empty hide the details view instead of showing a blank
            // line.
            if(details.isEmpty()) {
                holder.getDetails().setVisibility(View.GONE);
            } else {
                holder.getDetails().setText(details);
            }

            String justification = attendanceResponses.get(position).getJustification();
            justification = justification.trim();
            // The justification view is only made visible when there is text; otherwise its
            // visibility is left untouched.
            if(!justification.isEmpty()) {
                holder.getJustification().setVisibility(View.VISIBLE);
                holder.getJustification().setText(justification);
            }

            try {
                Date startDate = simpleDateFormat.parse(attendanceResponses.get(position).getStart());
                Date endDate = simpleDateFormat.parse(attendanceResponses.get(position).getEnd());

                // Each bound shows as weekday, day, month name and year, then the localized "at"
                // text, then hours and minutes.
                String startString = dateFormat.format(startDate) + " " + context.getText(R.string.at) + " "
                                + timeFormat.format(startDate);
                String endString = dateFormat.format(endDate) + " " + context.getText(R.string.at) + " "
                        + timeFormat.format(endDate);
                holder.getStart().setText(startString);
                holder.getEnd().setText(endString);
            } catch (ParseException e) {
                // Start and end are only set after both parse, so a failure on either leaves both
                // texts unchanged.
                e.printStackTrace();
            }

        } else {

            if(getItemViewType(position) == Tools.TYPE_INTERNET) {
                InternetCardViewHolder holder = (InternetCardViewHolder) viewHolder;
                holder.getInternet().setText(message);
            } else {
                InternetCardViewHolder holder = (InternetCardViewHolder) viewHolder;

                String updateString = "";
                // The "last update" prefix is only added when there is a message; with an empty
                // message, the card text is empty when online.
                if (message.length() > 0) {
                    updateString = context.getText(R.string.last_update) + " " + message;
                }

                String appName = "";
                // Offline, the update line goes into the no-internet string after a line break;
                // online, only the update line is shown.
                if(!NetworkUtils.isOnline(context)) {
                    appName = context.getString(R.string.no_internet_text, "\n" + updateString);
                } else {
                    appName = updateString;
                }

                holder.getInternet().setText(appName);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        if (code.equals(Tools.RESPONSE_NULL) || code.equals(Tools.ON_FAILURE)) {
            return Tools.TYPE_INTERNET;
        } else if (code.equals(Tools.NO_INTERNET) && position == 0){
            return Tools.TYPE_INTERNET_CARD;
        } else {
            return Tools.TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        return code == 0 ? attendanceResponses.size() : attendanceResponses.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Asks RecyclerView not to recycle a holder once it is attached, so a holder bound to one
        // record is not rebound to another.
        holder.setIsRecyclable(false);
        super.onViewAttachedToWindow(holder);
    }

    public List<AttendanceResponse> getAttendanceResponses() {
        // A null list yields a fresh empty list, which is not stored back into the adapter.
        return attendanceResponses == null ? new ArrayList<>() : attendanceResponses;
    }
}
