/*
 * Shows web-view entries as cards in a RecyclerView, with an optional status row whose kind
 * depends on code. With code 0 only data rows appear. RESPONSE_NULL or ON_FAILURE turns every
 * position into a message row. NO_INTERNET puts a card at position 0 and moves the data down by
 * one, and getItemCount and onBindViewHolder both account for that shift. Each data row loads its
 * picture with Glide, derives a dominant color on a separate thread, and stores the color and
 * drawable in binders by data index. It then tints the card, the gradient overlay and, when
 * contrast is low, the text. Later binds of the same index reuse the stored result instead of
 * loading again.
 */
package com.melvonor.melvonor.endpoint.webviews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.adapter.ImageBinder;
import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.colorthief.ColorThief;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.network.InternetViewHolder;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WebviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Contrast-ratio limit for black text on the card color. At or below 7 the text turns white. For
   * example, mid-grey rgb(128,128,128) gives about 5.3 against black, so it gets white text.
   */
  private static final int CONTRAST_VALUE = 7;
  private static final String TAG = "WebviewsAdapter";

  /**
   * Stores the loaded color and drawable per data index, not per adapter position, so a rebound
   * row skips the network load and color extraction.
   */
  private SparseArray<ImageBinder> binders = new SparseArray<>();

  private List<WebviewsResponse> webviewsResponses;
  private Context context;
  /**
   * 0 means no status row. Any other value adds one extra row, whose type getItemViewType works
   * out.
   */
  private Integer code = 0;
  private String query = "";
  private String message;

  public WebviewsAdapter(List<WebviewsResponse> webviewsResponses, Context context) {
    this.webviewsResponses = webviewsResponses;
    this.context = context;
  }

  /**
   * The message may be a server timestamp in the pattern "yyyy-MM-dd HH:mm:ss Z". When it parses,
   * it is stored as day and short month name, for example "5 Mar". Any other text fails to parse
   * and is stored unchanged.
   */
  public WebviewsAdapter(List<WebviewsResponse> webviewsResponses, Context context,
                         Integer code, String message) {
    this.webviewsResponses = webviewsResponses;
    this.code = code;
    try {
      SimpleDateFormat formatServer =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
      SimpleDateFormat fd = new SimpleDateFormat("d MMM", Locale.getDefault());
      Date parse = formatServer.parse(message);
      this.message = fd.format(parse);
    } catch (ParseException ignored) {
      this.message = message;
    }
    this.context = context;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The view type chooses between the two status layouts and the data card layout.
    if (viewType == Tools.TYPE_INTERNET) {
      View view = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.row_internet_failure, parent, false
      );
      return new InternetViewHolder(view);
    } else if (viewType == Tools.TYPE_INTERNET_CARD) {
      View viewInternetCard = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.row_internet_card_failure, parent, false
      );
      return new InternetCardViewHolder(viewInternetCard);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_webviews, parent,
      false
    );
    return new WebviewsViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
    // Uses the holder's current adapter position, so the same value is compared in the async check
    // further down.
    int position = holder.getAdapterPosition();
    if (getItemViewType(position) == Tools.TYPE_DATA) {
      // With a status row present, adapter position 1 maps to data index 0.
      if (code != 0) {
        position--;
      }
      // Kept final so the Glide and color callbacks capture the data index as it was when the row
      // was bound.
      final int pos = position;
      WebviewsViewHolder webviewsViewHolder = (WebviewsViewHolder) holder;
      AppCompatTextView title = webviewsViewHolder.getTitle();
      AppCompatTextView description = webviewsViewHolder.getDescription();
      title.setText(webviewsResponses.get(pos).getTitle());
      // The entry URL is stored as the title's tag, and the view holder's click handler opens it
      // from there.
      title.setTag(webviewsResponses.get(pos).getUrl());
      // A null description comes back as "" from the getter, and in that case the view is hidden.
      if (webviewsResponses.get(pos).getDescription().isEmpty()) {
        description.setVisibility(View.GONE);
      } else {
        description.setVisibility(View.VISIBLE);
        description.setText(webviewsResponses.get(pos).getDescription());
      }
      final AppCompatImageView picture = webviewsViewHolder.getPicture();
      String urlPicture = new PublicActivityWrapper().toMyMelvonorUrl(
        webviewsResponses.get(pos).getPicture().getUrl()
      );
      // The row starts from the placeholder, a white card and black text, so a recycled holder
      // does not keep another row's look while its own image is loading, or when it has none.
      webviewsViewHolder.getCardView().setCardBackgroundColor(Color.WHITE);
      picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.placeholder));
      webviewsViewHolder.getForeground()
        .setImageDrawable(
          new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            new int[] { Color.WHITE, Color.argb(0, 0, 0, 0) }
          )
        );
      title.setTextColor(Color.BLACK);
      description.setTextColor(Color.BLACK);
      // The image is loaded only when nothing is stored for this index and a picture URL exists. A
      // missing picture yields "" through the getter defaults, so the placeholder stays.
      if (binders.get(pos) == null && !webviewsResponses.get(pos)
        .getPicture()
        .getUrl()
        .isEmpty()) {
        Glide.with(context)
          .asBitmap()
          .load(urlPicture)
          .into(
            new CustomTarget<Bitmap>() {
              @Override
              public void onResourceReady(@NonNull Bitmap resource,
                                          @Nullable Transition<? super Bitmap> transition) {
                // Color extraction runs off the thread that delivered the bitmap, and the views
                // are touched only inside runOnUiThread.
                new Thread(
                  () -> Palette.from(resource).generate(
                    palette -> {
                      int[] primaryDarkColor = ColorThief.getColor(
                        resource, 10, true
                      );
                      // Light grey is the fallback when ColorThief gives no usable three-part RGB
                      // result.
                      int color = Color.rgb(242, 242, 242);
                      if (primaryDarkColor != null && primaryDarkColor.length == 3) {
                        color = Color.rgb(
                          primaryDarkColor[0], primaryDarkColor[1], primaryDarkColor[2]
                        );
                      }
                      final int finalColor = color;
                      // The result is stored before the UI update, so a later bind of this index
                      // takes the cached branch even if this holder has been recycled.
                      binders.put(
                        pos, new ImageBinder(
                          color, new BitmapDrawable(context.getResources(), resource)
                        )
                      );
                      ((Config) context.getApplicationContext().getApplicationContext()).getCurrentActivity()
                        .runOnUiThread(
                          () -> {
                            // The holder may now show another row; its own bind handles it then.
                            if (webviewsViewHolder.getAdapterPosition() != (code != 0 ? pos + 1 : pos)) {
                              return;
                            }
                            webviewsViewHolder.getCardView()
                              .setCardBackgroundColor(
                                finalColor
                              );
                            picture.setImageDrawable(
                              new BitmapDrawable(
                                context.getResources(), resource
                              )
                            );
                            webviewsViewHolder.getForeground()
                              .setImageDrawable(
                                new GradientDrawable(
                                  GradientDrawable.Orientation.LEFT_RIGHT,
                                  new int[] { finalColor, Color.argb(0, 0, 0, 0) }
                                )
                              );
                            // Text turns white only when black would have too little contrast on
                            // the extracted color. Otherwise the black set earlier in this bind
                            // stays.
                            if (ColorUtils.calculateContrast(Color.BLACK, finalColor) <=
                              CONTRAST_VALUE) {
                              title.setTextColor(Color.WHITE);
                              description.setTextColor(Color.WHITE);
                            }
                          }
                        );
                    }
                  )
                ).start();
              }

              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {

              }
            }
          );
      } else {
        // The cached branch also runs when the picture URL is empty. With no stored binder, the
        // placeholder look set above is kept.
        if (binders.get(pos) != null) {
          webviewsViewHolder.getCardView()
            .setCardBackgroundColor(binders.get(pos).getColor());
          picture.setImageDrawable(binders.get(pos).getDrawable());
          webviewsViewHolder.getForeground()
            .setImageDrawable(
              new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] { binders.get(pos).getColor(), Color.argb(0, 0, 0, 0) }
              )
            );
          if (ColorUtils.calculateContrast(Color.BLACK, binders.get(pos).getColor()) <=
            CONTRAST_VALUE) {
            title.setTextColor(Color.WHITE);
            description.setTextColor(Color.WHITE);
          }
        }
      }
    } else if (getItemViewType(position) == Tools.TYPE_INTERNET) {
      // Full-width message row, which shows the constructor's message, possibly reformatted as a
      // date.
      InternetViewHolder viewHolder = (InternetViewHolder) holder;
      AppCompatTextView internet = viewHolder.getInternet();
      internet.setText(message);
    } else {
      // The card text is "last update" plus the message when one exists. When the device is
      // offline, the whole text is placed inside no_internet_text after a line break.
      String messageCard = "";
      if (message.length() > 0) {
        messageCard = context.getText(R.string.last_update) + " " + message;
      }
      if (!NetworkUtils.isOnline(context)) {
        messageCard = context.getString(R.string.no_internet_text, "\n" + messageCard);
      }
      InternetCardViewHolder viewHolder = (InternetCardViewHolder) holder;
      AppCompatTextView internet = viewHolder.getInternet();
      internet.setText(messageCard);
    }
  }


  @Override
  public int getItemViewType(int position) {
    // For these codes every position is a message row. Combined with getItemCount, this means a
    // single row.
    if (code.equals(Tools.RESPONSE_NULL) || code.equals(Tools.ON_FAILURE)) {
      return Tools.TYPE_INTERNET;
    } else if (code.equals(Tools.NO_INTERNET) && position == 0) {
      return Tools.TYPE_INTERNET_CARD;
    }
    return Tools.TYPE_DATA;
  }

  @Override
  public int getItemCount() {
    // One extra row whenever code is non-zero. For example, NO_INTERNET with 3 entries gives 4
    // rows.
    return code == 0 ? webviewsResponses.size() : webviewsResponses.size() + 1;
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
  }


}
