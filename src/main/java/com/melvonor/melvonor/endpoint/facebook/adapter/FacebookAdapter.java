/*
 * Feeds a RecyclerView with Facebook posts, with an optional connectivity status row before them
 * or in their place. The status code given at construction decides both getItemCount and
 * getItemViewType. onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * fills it, shifting data positions back by one when a status row exists. Post rows get a picture,
 * a date, text with link and hashtag spans, and counts, and fixTextView then swaps the link spans
 * for CustomUrlSpan. setFilter replaces the list and the search query and rebinds every row.
 */
package com.melvonor.melvonor.endpoint.facebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.util.LinkifyCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.CustomUrlSpan;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.network.InternetViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FacebookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "FacebookAdapter";
    private List<FacebookResponse> facebookEndpoint;
    private final Context context;
    /**
     * Shared by the constructor's message reformatting and by every bind's start date; it expects
     * a timestamp with a numeric zone offset and uses the device locale.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    
    /**
     * Zero means no status row; any other value adds one row in getItemCount and is matched
     * against Tools constants in getItemViewType.
     */
    private Integer code=0;
    private String message;
    /**
     * Empty means plain binding; non-empty sends title and content through Tools.underlineText
     * instead.
     */
    private String query = "";
    
    public FacebookAdapter(List<FacebookResponse> facebookEndpoint, Context context) {
        this.facebookEndpoint = facebookEndpoint;
        this.context=context;
    }
    
    /**
     * If message parses with parser, it is cut down to day and short month for the last-update
     * text; otherwise it is kept unchanged, so plain text also works.
     */
    public FacebookAdapter(List<FacebookResponse> facebookEndpoint, Context context,Integer code,String message) {
        this.facebookEndpoint = facebookEndpoint;
        this.context=context;
        this.code=code;
        try
        {
            Date valueDate=parser.parse(message);
            this.message = new SimpleDateFormat("d MMM", Locale.getDefault()).format(valueDate);
        }catch (ParseException exception)
        {this.message=message;}
    }
    
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      if (viewType == Tools.TYPE_INTERNET) {
          View view= LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.row_internet_failure,parent,false);
          holder = new InternetViewHolder(view);
      }
      else
          if (viewType == Tools.TYPE_INTERNET_CARD) {
              View view= LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.row_internet_card_failure,parent,false);
              holder = new InternetCardViewHolder(view);
      }else{
          View view= LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.row_facebook_item,parent,false);
          holder= new FacebookViewHolder(view);
      }
      return holder;
  }


  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      int viewItemType=getItemViewType(position);
      // Only data rows index into facebookEndpoint; status rows read only message.
      if(viewItemType==Tools.TYPE_DATA)
      {
          // the first row is taken by the status card when a code is set
          if(code!=0)position-=1;
          final FacebookViewHolder facebookViewHolder = (FacebookViewHolder) holder;
          // The picture is shown only for a non-empty string that URLUtil.isValidUrl accepts, and
          // every other case hides it, which also clears what a recycled holder last showed.
          if (!facebookEndpoint.get(position).getPicture().equals("")) {
              if (!facebookEndpoint.get(position).getPicture().isEmpty() && URLUtil.isValidUrl(facebookEndpoint.get(position).getPicture())) {
                  GlideUtils glideUtils = new GlideUtils(
                          context,
                          facebookEndpoint.get(position).getPicture(),
                          false,
                          GlideUtils.Listener.hideOnFailOrBadSize(facebookViewHolder.getPicture())
                  );
                  // Set visible before loading, because a recycled holder may still be GONE from
                  // an earlier post; the listener built from the same view goes to GlideUtils.
                  facebookViewHolder.getPicture().setVisibility(View.VISIBLE);
                  glideUtils.loadImage(facebookViewHolder.getPicture(), R.drawable.placeholder);
              } else {
                  facebookViewHolder.getPicture().setVisibility(View.GONE);
              }
          } else {
              facebookViewHolder.getPicture().setVisibility(View.GONE);
          }
          facebookViewHolder.getType().setText(facebookEndpoint.get(position).getType());
          facebookViewHolder.getUrl().setText(facebookEndpoint.get(position).getUrl());

          if (!facebookEndpoint.get(position).getExternalLink().equals("")) {
              String url = facebookEndpoint.get(position).getExternalLink();
              facebookViewHolder.getExternalLink().setText(url);
              facebookViewHolder.getExternalLink().setVisibility(View.VISIBLE);

              AppCompatTextView externalLinkView = facebookViewHolder.getExternalLink();

              // Keeps the whole match as the link target, so the link opens exactly the text
              // shown.
              final Linkify.TransformFilter mTransform = (match, s) -> match.group();

              Pattern pattern = Patterns.WEB_URL;

              Linkify.addLinks(externalLinkView, pattern, null, null, mTransform);
              // Must run after addLinks, because URL spans exist only once Linkify has found a
              // match.
              fixTextView(externalLinkView);
          } else {
              facebookViewHolder.getExternalLink().setVisibility(View.GONE);
          }
          
          if(query.isEmpty()) {
              facebookViewHolder.getTitle().setText(facebookEndpoint.get(position).getTitle());
              if (!facebookEndpoint.get(position).getContent().isEmpty())
              {
                  facebookViewHolder.getContent().setText(facebookEndpoint.get(position).getContent());
              }
          }else
          {
              // Title and content are reduced from HTML to plain strings and passed with the query
              // to Tools.underlineText in place of setting the views here; absent content is
              // passed as null.
              String fbTitle=Tools.convertFromHtml(context,facebookEndpoint.get(position).getTitle()).toString();
              String fbContent=null;
              if (!facebookEndpoint.get(position).getContent().isEmpty())
              {
                  fbContent=Tools.convertFromHtml(context,facebookEndpoint.get(position).getContent()).toString();
              }
              Tools.underlineText(context,facebookViewHolder.getTitle(),facebookViewHolder.getContent(),null,query,fbTitle,fbContent,null);
          }
          
          // Decided on the raw title for every bind, so a recycled holder's title is hidden or
          // restored per post.
          if(facebookEndpoint.get(position).getTitle().isEmpty())
          {
              facebookViewHolder.getTitle().setVisibility(View.GONE);
          }
          else
          {
              facebookViewHolder.getTitle().setVisibility(View.VISIBLE);
          }
          try {
              // An empty or differently shaped start value throws ParseException, which hides the
              // date instead of leaving stale text; on success the date shows in the locale's long
              // date style.
              Date valueDate = parser.parse(facebookEndpoint.get(position).getStart());
              DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
              String startDate = dateFormat.format(valueDate);
              facebookViewHolder.getStart().setText(Tools.convertFromHtml(context, startDate));
              facebookViewHolder.getStart().setVisibility(View.VISIBLE);
          } catch (ParseException e) {
              facebookViewHolder.getStart().setVisibility(View.GONE);
              e.printStackTrace();
          }
          if (facebookEndpoint.get(position).getContent().isEmpty())
          {
              facebookViewHolder.getContent().setVisibility(View.GONE);
          }
          else
          {
              
              facebookViewHolder.getContent().setVisibility(View.VISIBLE);
              AppCompatTextView getContent = facebookViewHolder.getContent();
              
              // group(1) drops the leading '#', so "#news" links to the hashtag base prefix
              // followed by "news".
              final Linkify.TransformFilter mTransform = (match, s) -> match.group(1);
              
              // A tag body accepts ASCII letters, digits, underscore, hyphen and the listed extra
              // characters, and ends at the first other character such as a space or punctuation.
              Pattern hashTagPattern = Pattern.compile("#([A-Za-z0-9_\\-\u00e0\u00e8\u00ec\u00f2\u00f9\u00c0\u00c8\u00cc\u00d2\u00d9\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00e2\u00ea\u00ee\u00f4\u00fb\u00c2\u00ca\u00ce\u00d4\u00db\u00e3\u00f1\u00f5\u00c3\u00d1\u00d5\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e7\u00c7\u00c5\u00e5]+)");
              Pattern webPattern = Patterns.WEB_URL;
              
              LinkifyCompat.addLinks(getContent, hashTagPattern, "https://www.facebook.com/hashtag/", null, mTransform);
              LinkifyCompat.addLinks(getContent, webPattern, null, null, mTransform);
              // Replaces every URLSpan left by both passes above.
              fixTextView(getContent);
          }
    
          // The getters give -1 for a missing count, and that shows as the text "-1".
          String likeCount = String.valueOf(facebookEndpoint.get(position).getLikeCount());
          String shareCount = String.valueOf(facebookEndpoint.get(position).getShareCount());
          facebookViewHolder.getLikeCount().setText(likeCount);
          facebookViewHolder.getShareCount().setText(shareCount);
      }
      else if(getItemViewType(position)==Tools.TYPE_INTERNET) {
          final InternetViewHolder internetViewHolder=(InternetViewHolder)holder;
          // The stored message is shown as is, already reformatted by the constructor if it parsed
          // as a timestamp.
          internetViewHolder.getInternet().setText(this.message);
      }else
      {
          String text ="";
          // With a non-empty message the text becomes the last_update label, a space, then the
          // message; when offline that whole text is put into no_internet_text after a newline, so
          // an empty message leaves only the newline.
          if(this.message.length()>0)
              text=context.getText(R.string.last_update)+" "+this.message;
    
          if(!NetworkUtils.isOnline(context))
              text=context.getString(R.string.no_internet_text,"\n"+text);
    
          final InternetCardViewHolder internetCardViewHolder=(InternetCardViewHolder) holder;
          internetCardViewHolder.getInternet().setText(text);
    
      }
  }

    @Override
    public int getItemViewType(int position) {
        int listSize;
        // RESPONSE_NULL and ON_FAILURE make every position TYPE_INTERNET, not just the first.
        if(code.equals(Tools.RESPONSE_NULL)||code.equals(Tools.ON_FAILURE))
        {
            listSize=Tools.TYPE_INTERNET;
        }
        else if(code.equals(Tools.NO_INTERNET)&&position==0)
        {
            listSize=Tools.TYPE_INTERNET_CARD;
        }
        else
        {
            listSize= Tools.TYPE_DATA;
        }
        
        return listSize;
    }

    @Override
    public int getItemCount()
    {
        // Example: code NO_INTERNET with three posts gives 4 rows, where position 0 is the card
        // and positions 1 to 3 bind posts 0 to 2.
        if(this.code==0) return facebookEndpoint.size();
        return facebookEndpoint.size()+1;
    }
    
    // Replaces the plain URL spans with CustomUrlSpan so links open inside the app
    private void fixTextView(AppCompatTextView tv) {
        try {
            // The cast throws ClassCastException when Linkify found no match and left plain text.
            // The Activity cast below needs an Activity context, and failing that it ends in the
            // same catch.
            SpannableString current = (SpannableString) tv.getText();
      
            URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);
      
            for (URLSpan span : spans) {
                // Start and end are read before removal, because a removed span reports -1 for
                // both.
                int start = current.getSpanStart(span);
                int end = current.getSpanEnd(span);
                current.removeSpan(span);
                current.setSpan(new CustomUrlSpan(span.getURL(), (Activity) context), start, end, 0);
            }
        } catch (ClassCastException ex) {
            // text is not spannable, links are left as they are
        }
    }
    
    /**
     * Keeps the given list reference and query; code and message stay as constructed, and every
     * row is redrawn.
     */
    public void setFilter(final List<FacebookResponse> facebookResponses,final String query) {
        this.facebookEndpoint=facebookResponses;
        this.query=query;
        notifyDataSetChanged();
    }
}
