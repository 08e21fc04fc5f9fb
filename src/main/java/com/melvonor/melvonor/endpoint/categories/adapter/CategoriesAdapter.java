/*
 * Feeds a RecyclerView with a category screen built from the first category in the list: a header
 * row with that category's text and image, then one card per subcategory, optionally preceded by
 * an error row when an error code is given. getItemCount, getItemViewType and onBindViewHolder
 * must agree on that layout, shifting positions by one for the error row and by one for the
 * header. Card colours come from each card image, computed on a background thread and cached in
 * binders by subcategory index; replacing the list through setFilter or updateData clears that
 * cache. Tapping a text card opens HomeDetailActivity, while link and youtube cards open their
 * link in a custom tab.
 */
package com.melvonor.melvonor.endpoint.categories.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint;
import com.melvonor.melvonor.endpoint.categories.HomeDetailActivity;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.colorthief.ColorThief;
import com.melvonor.melvonor.utils.image.glide.ColorFilterTransformation;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.network.InternetViewHolder;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.Serializable;
import java.util.List;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.ModuleEvents;

/**
 * Rows are either error rows (Tools.TYPE_INTERNET, Tools.TYPE_INTERNET_CARD) or category rows
 * (NO_CARD for the header, CARD for subcategories), all bound through the same position
 * arithmetic.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type ids for category rows; they must differ from the Tools.TYPE_INTERNET* values, or
	 * onCreateViewHolder would inflate the wrong layout.
	 */
	private static final int NO_CARD = 4;
	private static final int CARD = 5;

	private static final String TAG = "CategoriesAdapter";

	/**
	 * Threshold on the contrast ratio of black text over a card colour; at or below it the title
	 * is drawn white instead.
	 */
	public static final int CONTRAST_VALUE = 7;

	private List<CategoriesResponse> categoriesEndpoint;
	private final Context context;
	/**
	 * Image and colour per subcategory index, filled asynchronously by onBindViewHolder and
	 * discarded whenever the list is replaced, since indexes then point at other items.
	 */
	private SparseArray<ImageBinder> binders = new SparseArray<>();

	private static final Animation FADE_IN = new AlphaAnimation(0, 1);

	static {
		FADE_IN.setInterpolator(new DecelerateInterpolator());
		FADE_IN.setDuration(300);
	}

	/**
	 * Zero means no error row; any other value adds one leading row, which getItemCount counts and
	 * onBindViewHolder skips.
	 */
	private Integer code = 0;

	private CustomTabsIntent customTabsIntent;

	private String message;
	private String query = "";
	private boolean isPrivate;
	private boolean subcategories;
	/**
	 * Taps closer together than this many milliseconds are ignored, and lastClickTime is shared by
	 * every row, so a tap on any card blocks the others too.
	 */
	private static final long CLICK_TIME_INTERVAL = 500;
	/**
	 * Starts at construction time, so a tap within 500 ms of creating the adapter is already
	 * treated as a double click.
	 */
	private long lastClickTime = System.currentTimeMillis();
	private String titlePrevious = "";

	/**
	 * Plain category list; the same CustomTabsIntent is built in all three constructors and reused
	 * for every link or youtube tap.
	 */
	public CategoriesAdapter(List<CategoriesResponse> categoriesResponses, Context context, Boolean isPrivate) {
		this.categoriesEndpoint = FiltersUtils.filterCategories(context, categoriesResponses);
		this.context = context;
		this.isPrivate = isPrivate;

		customTabsIntent = new CustomTabsIntent.Builder()
				.setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
				.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemeAccent))
				.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
				.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
				.addDefaultShareMenuItem()
				.setShowTitle(true)
				.enableUrlBarHiding()
				.build();
	}

	/*
	 * pour afficher un message d'erreur
	 * */
	public CategoriesAdapter(List<CategoriesResponse> categoriesResponses, Context context, Integer code, String onMessage, Boolean isPrivate) {
		// Unlike setFilter and updateData, every constructor passes the list through
		// FiltersUtils.filterCategories first.
		this.categoriesEndpoint = FiltersUtils.filterCategories(context, categoriesResponses);
		this.context = context;
		// A non-zero code makes getItemCount report one extra row for the message.
		this.code = code;
		message = onMessage;
		this.isPrivate = isPrivate;

		customTabsIntent = new CustomTabsIntent.Builder()
				.setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
				.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemeAccent))
				.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
				.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
				.addDefaultShareMenuItem()
				.setShowTitle(true)
				.enableUrlBarHiding()
				.build();
	}

	/**
	 * Subcategory screen: no header row is shown, every row is a CARD, and title is passed on to
	 * the detail screen as its window title.
	 */
	public CategoriesAdapter(List<CategoriesResponse> categoriesResponses, Context context, boolean subcategories, Boolean isPrivate, String title) {
		this.categoriesEndpoint = FiltersUtils.filterCategories(context, categoriesResponses);
		this.context = context;
		this.subcategories = subcategories;
		titlePrevious = title;
		this.isPrivate = isPrivate;

		customTabsIntent = new CustomTabsIntent.Builder()
				.setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
				.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemeAccent))
				.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
				.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
				.addDefaultShareMenuItem()
				.setShowTitle(true)
				.enableUrlBarHiding()
				.build();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Both error layouts are bound in onBindViewHolder with only the message text.
		if (viewType == Tools.TYPE_INTERNET){
			//inflate your layout and pass it to view holder
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure, parent, false);

			return new InternetViewHolder(view);
		}  else if(viewType == Tools.TYPE_INTERNET_CARD){

			//inflate your layout and pass it to view holder
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_card_failure, parent, false);

			return new InternetCardViewHolder(view);

		}  else if (viewType == CARD) {

			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_big_categorie_item, parent, false);

			return new CategoriesViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_big_solo_categorie, parent, false);

			return new CategoriesViewHolder(view);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Category rows first drop the error row offset, so with an error row present position 1
		// becomes the header at 0.
		if(getItemViewType(position) == CARD || getItemViewType(position) == NO_CARD) {
			if (code != 0) {
				position--;

			}

			CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder) holder;

			AppCompatTextView title = categoriesViewHolder.getTitle();


			// Position 0 outside the subcategory screen is the header for the first category: its
			// first translation supplies title and linkified content, and its image is darkened
			// and given rounded corners.
			if(position == 0 && !subcategories){
				//stocke les textes
				if(!categoriesEndpoint.get(position).getTranslations().isEmpty()) {

					title.setVisibility(View.VISIBLE);
					title.setText(Tools.convertFromHtml(context, categoriesEndpoint.get(position).getTranslations().get(0).getTitle()));

					categoriesViewHolder.getContent().setVisibility(View.VISIBLE);
					categoriesViewHolder.getContent().setText(Tools.linkifyHtml(categoriesEndpoint.get(position).getTranslations().get(0).getContent(), Linkify.ALL));
					categoriesViewHolder.getContent().setMovementMethod(LinkMovementMethod.getInstance());

				} else{
					title.setVisibility(View.GONE);

					categoriesViewHolder.getContent().setVisibility(View.GONE);

				}
				//				rajoute la couleur de base
				String url = new PublicActivityWrapper().toMyMelvonorUrl(categoriesEndpoint.get(position).getImage().getUrl());

				// The header image goes straight into the view with a placeholder and never uses
				// the binders cache.
				Glide.with(context)
						.load(url)
						.transform(new ColorFilterTransformation(context, 0x30000000), new RoundedCorners(45))
						.placeholder(R.drawable.placeholder)
						.into(categoriesViewHolder.getPicture());

			}
			else{

				// Skip the header row so the position becomes a subcategory index; for example
				// with no error row and three subcategories, rows 1, 2 and 3 map to indexes 0, 1
				// and 2.
				if (!subcategories) {
					position--;

				}

				//sotcke les données
				categoriesViewHolder.getCardView().setTag(categoriesEndpoint.get(0).getSubcategories());

				//stocker les textes
				if (!categoriesEndpoint.get(0).getSubcategories().get(position).getTranslations().isEmpty()) {

					title.setText(Tools.convertFromHtml(context, categoriesEndpoint.get(0).getSubcategories().get(position).getTranslations().get(0).getTitle()));
					title.setVisibility(View.VISIBLE);

				} else{
					title.setVisibility(View.GONE);

				}


				categoriesViewHolder.getPicture().setScaleType(ImageView.ScaleType.CENTER_CROP);

				// Handle Kind peculiarites

				final String kind = categoriesEndpoint.get(0).getSubcategories().get(position).getKind();

				// Only link and youtube kinds show an overlay logo, whitened and padded
				// differently; any other kind hides it, so a recycled holder does not keep a stale
				// logo.
				if (kind.equals("link")) {

					Drawable imgLink = ContextCompat.getDrawable(context, R.drawable.ic_link_black_24dp);
					imgLink.setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
					categoriesViewHolder.getLogo().setPadding(6, 6, 6, 6);
					categoriesViewHolder.getLogo().setImageDrawable(imgLink);
					categoriesViewHolder.getLogo().setVisibility(View.VISIBLE);
				} else if (kind.equals("youtube")) {
					Drawable imgYoutube = ContextCompat.getDrawable(context, R.drawable.ic_youtube_play_black_24dp);

					if (imgYoutube != null) {
						DrawableCompat.setTint(imgYoutube, ContextCompat.getColor(context, android.R.color.white));

					}

					categoriesViewHolder.getLogo().setPadding(12, 12, 12, 12);
					categoriesViewHolder.getLogo().setImageDrawable(imgYoutube);
					categoriesViewHolder.getLogo().setVisibility(View.VISIBLE);
				} else {
					// no logo for text type
					categoriesViewHolder.getLogo().setVisibility(View.GONE);

				}

				//ACTION AU CLICK

				final int finalSubPosition = position;
				// Kind and index are captured per bind, so the listener always acts on the
				// subcategory this holder was last bound to.
				categoriesViewHolder.getCardView().setOnClickListener(view -> {

					// An empty kind is handled like text and opens the detail screen.
					if (kind.equals("text") || kind.isEmpty()) {
						// Send countly event
						Countly.sharedInstance().events().recordEvent
								(context.getString(LoginTools.isLogged(context) ? R.string.countly_categories_user_detail : R.string.countly_categories_public_detail));
						// anti double click
						long now = System.currentTimeMillis();
						// The analytics event above is recorded before this check, so every tap is
						// recorded even when the navigation is suppressed.
						if (now - lastClickTime < CLICK_TIME_INTERVAL) {
							return;
						}
						lastClickTime = now;
						final Context context = view.getContext();

						String titleString = String.valueOf(title.getText());
						// Passed as 1 for portrait, 2 for landscape and 0 for any other
						// configuration value.
						int orientation = 0;
						if (context.getResources().getConfiguration().orientation ==
								Configuration.ORIENTATION_PORTRAIT) {
							orientation = 1;
						} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							orientation = 2;
						}

						String url = new PublicActivityWrapper().toMyMelvonorUrl(categoriesEndpoint.get(0).getSubcategories().get(finalSubPosition).getImage().getUrl());


						// The whole subcategory list and the tapped index are sent so the detail
						// screen can work on the same list; the list must be Serializable for the
						// cast to succeed.
						Intent intent = new Intent(context, HomeDetailActivity.class).putExtra("title", titleString)
								.putExtra("title_window", (subcategories ? titlePrevious : context.getString(CategoriesEndpoint.NAME)))
								.putExtra("isPrivate", isPrivate)
								.putExtra("url", url).putExtra("subcategories", (Serializable) categoriesEndpoint.get(0).getSubcategories())
								.putExtra("position", finalSubPosition)
								.putExtra("orientation", orientation);
						// The cast to AppCompatActivity throws ClassCastException if the context
						// is not one, which this RuntimeException catch turns into an error toast.
						try {
							context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((AppCompatActivity) context,
									// the context of the activity
									Pair.create(categoriesViewHolder.getPicture(), context.getString(R.string.animation_scrolling_activity_img))

							).toBundle());
						} catch (RuntimeException e) {

							e.printStackTrace();
							Toast.makeText(context, R.string.error_toast, Toast.LENGTH_SHORT).show();
						}

						// Open a link or youtube type in a custom tab

					} else if (kind.equals("link") || kind.equals("youtube")) {

						// Send countly event
						if (kind.equals("link")) {
							Countly.sharedInstance().events().recordEvent(context.getString(
									LoginTools.isLogged(context) ? R.string.countly_categories_user_detail_link : R.string.countly_categories_public_detail_link));

						} else if (kind.equals("youtube")) {
							Countly.sharedInstance().events().recordEvent(context.getString(
									LoginTools.isLogged(context) ? R.string.countly_categories_user_detail_youtube : R.string.countly_categories_public_detail_youtube));
						}

						// anti double click
						long nows = System.currentTimeMillis();
						if (nows - lastClickTime < CLICK_TIME_INTERVAL) {
							return;
						}
						lastClickTime = nows;
						// A link card without translations has no link to open, so the tap does
						// nothing after the debounce.
						if (categoriesEndpoint.get(0).getSubcategories().get(finalSubPosition).getTranslations().isEmpty()) {
							return;
						}
						String url = String.valueOf(categoriesEndpoint.get(0).getSubcategories().get(finalSubPosition).getTranslations().get(0).getLink());
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							url = "http://" + url;
						}
						// create intent to custom chrometabs
						Intent intent = customTabsIntent.intent;
						// Mutates the intent shared by every tap; adding the same flag again has
						// no further effect.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							customTabsIntent.launchUrl(context, Uri.parse(url));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(context, R.string.error_link, Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});

				String url = new PublicActivityWrapper().toMyMelvonorUrl(categoriesEndpoint.get(0).getSubcategories().get(position).getImage().getUrl());

				AppCompatImageView picture = categoriesViewHolder.getPicture();
				// The tag records which URL this view is meant to show, so a late image result for
				// a recycled view can be detected and dropped.
				picture.setTag(url);


				// Downloads only when nothing is cached for this index and the subcategory has an
				// image URL; an empty URL falls to the white placeholder branch below.
				if (binders.get(position) == null && !categoriesEndpoint.get(0).getSubcategories().get(position).getImage().getUrl().isEmpty()) {


					// Holds the array that existed at bind time, so a result arriving after
					// setFilter or updateData is stored in the discarded array, not the new one.
					final SparseArray<ImageBinder> cache = binders;
					Glide.with(context).asBitmap()
							.load(url)
							.into(new CustomTarget<Bitmap>() {

								@Override
								public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

									// Colour extraction runs off the main thread, and the view
									// changes are posted back through the application's current
									// activity.
									Thread thread = new Thread(() ->
											Palette.from(resource).generate(palette -> {
												int[] rgb = ColorThief.getColor(resource);
												// ColorThief results other than three components
												// fall back to black.
												int color = rgb.length == 3 ? Color.rgb(rgb[0], rgb[1], rgb[2]) : Color.BLACK;

												cache.put(finalSubPosition, new ImageBinder(color, new BitmapDrawable(context.getResources(), resource)));
												((Config) context.getApplicationContext().getApplicationContext()).getCurrentActivity().runOnUiThread(() -> {
													// The holder has been rebound to another URL since
													// this load started, so its views must not be
													// touched; the result is still cached above.
													if (!url.equals(picture.getTag())) {
														return;
													}

													categoriesViewHolder.getCardView().setCardBackgroundColor(color);
													picture.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
													categoriesViewHolder.getForeground().setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, 0}));

													// For example, mid grey (128,128,128) has a contrast
													// of about 5.3 against black, which is at most 7, so
													// the title turns white; pure white gives 21 and
													// keeps black text.
													if (ColorUtils.calculateContrast(Color.BLACK, color) <= CONTRAST_VALUE) {
														title.setTextColor(Color.WHITE);
													} else {
														title.setTextColor(Color.BLACK);
													}

												});
											})
									);
									thread.start();
								}

								@Override
								public void onLoadCleared(Drawable placeholder) {
								}
							});


				} else if (binders.get(position) != null) {
					// Cache hit: applies the stored colour and drawable synchronously, using the
					// same gradient and contrast rule as the asynchronous path.
					categoriesViewHolder.getCardView().setCardBackgroundColor(binders.get(position).getColor());
					picture.setImageDrawable(binders.get(position).getDrawable());
					categoriesViewHolder.getForeground().setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{binders.get(position).getColor(), 0}));

					if (ColorUtils.calculateContrast(Color.BLACK, binders.get(position).getColor()) <= CONTRAST_VALUE) {
						title.setTextColor(Color.WHITE);
					} else {
						title.setTextColor(Color.BLACK);
					}

				} else {
					// No cached image and no URL: white card with placeholder and black title.
					categoriesViewHolder.getCardView().setCardBackgroundColor(Color.WHITE);
					picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.placeholder));
					categoriesViewHolder.getForeground().setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.WHITE, 0}));
					title.setTextColor(Color.BLACK);

				}
			}

		} else {
			// Error rows only show the message passed to the error constructor.
			if (getItemViewType(position) == Tools.TYPE_INTERNET_CARD){
				((InternetCardViewHolder)holder).getInternet().setText(message);
			} else{
				((InternetViewHolder)holder).getInternet().setText(message);

			}
		}
	}

	@Override
	public int getItemViewType(int position) {

		// On the subcategory screen every row is a card and the error code is ignored.
		if (subcategories) {
			return CARD;
		} else {

			// This code turns every row into the full error layout.
			if (code.equals(Tools.RESPONSE_NULL)) {
				return Tools.TYPE_INTERNET;

			} else {

				// Without the two error codes the header sits at position 0; with either one, the
				// error card takes position 0 and pushes the header to 1.
				if (!code.equals(Tools.NO_INTERNET) && !code.equals(Tools.ON_FAILURE)) {

					return (position == 0 ? NO_CARD : CARD);
				} else {
					if(position == 0) return Tools.TYPE_INTERNET_CARD;
					else if(position == 1) return NO_CARD;
					else return CARD;

				}
			}
		}
	}

	@Override
	public int getItemCount() {

		// Subcategory rows are counted only when the list holds exactly one category: e.g. one
		// category with three subcategories gives 1 + 3 = 4 rows, or 3 on the subcategory screen
		// with no header.
		int size = categoriesEndpoint.size();
		if (size == 1) {
			if (!categoriesEndpoint.get(0).getSubcategories().isEmpty()) {
				size = categoriesEndpoint.size() + categoriesEndpoint.get(0).getSubcategories().size();

			}
			if (subcategories) size--;
		}

		// The extra row is the error message row whenever code is non-zero.
		return (code != 0) ? size + 1 : size;
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}


	/**
	 * Replaces the list as given, without the FiltersUtils filtering the constructors apply, and
	 * clears the colour cache because indexes change.
	 */
	public void setFilter(List<CategoriesResponse> subCategoriesList, String query) {
		categoriesEndpoint = subCategoriesList;
		binders = new SparseArray<>();

		this.query = query;

		notifyDataSetChanged();
	}

	/**
	 * Same replacement as setFilter without storing a query.
	 */
	public void updateData(List<CategoriesResponse> cat) {
		categoriesEndpoint = cat;
		binders = new SparseArray<>();
		notifyDataSetChanged();
	}



}
