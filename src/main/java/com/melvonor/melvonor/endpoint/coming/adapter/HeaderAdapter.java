/*
 * Supplies the sticky section headers of the coming-up list: it binds a date and a text to each
 * row's header and derives a header id from the row's date string, so rows with equal dates get
 * equal ids. It uses the same offset as ComingUpAdapter: when code is non-zero, position 0 is the
 * status card, which gets id 0 and no bound text, and later positions are shifted by one into the
 * lists.
 */
package com.melvonor.melvonor.endpoint.coming.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.kevinvivor.stickyheader.StickyHeaderAdapter;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HeaderAdapter implements StickyHeaderAdapter<HeaderAdapter.HeaderHolder> {
    private static final String TAG = HeaderAdapter.class.getSimpleName();
    private final SimpleDateFormat dateInst = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Integer code = 0;
    /**
     * Parallel lists: index i of headerDate and of headerText describe the same data row.
     */
    private final List<String> headerText;
    private final List<String> headerDate;

    public HeaderAdapter(List<String> headerDate, List<String> headerText) {
        this.headerDate = headerDate;
        this.headerText = headerText;
    }

    public HeaderAdapter(List<String> headerDate, List<String> headerText, Integer code) {
        this.code = code;
        this.headerDate = headerDate;
        this.headerText = headerText;
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_comingup, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindViewHolder(HeaderHolder headHolder, int position) {
        // The catch also absorbs out-of-range indexes, leaving the holder's previous text in
        // place.
        try {
            if (position == 0 && this.code != 0)
                return;
            if (this.code != 0)
                position--;
            headHolder.date.setText(headerDate.get(position));
            headHolder.text.setText(headerText.get(position));

            headHolder.text.setText(headerText.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getHeaderId(int position) {
        if (position == 0 && this.code != 0)
            return 0L;

        if (headerDate.isEmpty())
            return 0L;

        if (this.code != 0)
            position--;

        // Positions past the list, such as the extra card row, share the fallback id 0.
        if (position >= headerDate.size())
            return 0L;

        // Header id built from the character codes of the date string
        String str = headerDate.get(position);
        // Concatenates the decimal code of each character, so "ab" gives 97 and 98, hence "9798"
        // and the id 9798. longValue keeps only the low 64 bits of a longer number.
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            sb.append((int) c);
        }
        BigInteger bi = new BigInteger(sb.toString());

        return bi.longValue();
    }

    /**
     * Holds the text and date views of the header_comingup layout.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView text, date;

        HeaderHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text_header);
            date = view.findViewById(R.id.date_header);
        }
    }
}
