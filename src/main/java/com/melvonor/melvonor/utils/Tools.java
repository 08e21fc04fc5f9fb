package com.melvonor.melvonor.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.config.NetworkConfig;
import com.melvonor.melvonor.utils.html.UrlImageGetter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Classe principale des différents outils réutilisables dans l'application
 */
public class Tools {

  /**
   * The value is in milliseconds, the unit expected by correlationWithCache(Context, int).
   */
  public static final int MINUTE_CACHE = 60 * 1000;

  public static final String HEADER_CORRELATION = "X-Correlation-ID";
  public static final String HEADER_DEVELOPER_ID = "X-Melvonor-Patch-DeveloperID";
  public static final String HEADER_PATCH = "X-Melvonor-Patch";
  public static final String HEADER_ID_TOKEN = "X-Melvonor-IdToken";
  public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";

  private static final String TAG = "Tools";

  private static final String PREF_ONBOARDING = "PREF_ONBOARDING";
  private static final String PREF_LOGIN = "PREF_LOGIN";
  private static final String PREF_NOTIFICATION = "PREF_NOTIFICATION";

  /**
   * After NFD, "é" becomes "e" plus a combining mark. Removing the marks leaves "e", so the length
   * stays that of the precomposed form.
   */
  private static final String REGEX = "\\p{InCombiningDiacriticalMarks}+"; // pour tout enlever les accents


  /**
   * Différents constants pour les différents types de liste observable
   */
  public static final Integer SEARCH_RETURN_NOTHING = -5;
  public static final Integer ON_FAILURE = -4;
  public static final Integer RESPONSE_NULL = -3;
  public static final Integer RESPONSE_EMPTY = -2;
  public static final Integer NO_INTERNET = -1;
  public static final Integer TYPE_TITLE = 0;
  public static final Integer TYPE_DATA = 1;
  @Deprecated
  public static final Integer TYPE_INTERNET = 2;
  public static final Integer TYPE_INTERNET_CARD = 3;
  /**
   * This shares the value 3 with TYPE_INTERNET_CARD, so a view type switch cannot tell empty cards
   * from internet cards.
   */
  public static final Integer TYPE_EMPTY_CARD = TYPE_INTERNET_CARD;
  public static final Integer TYPE_SEARCH_FAIL_CARD = 5;


  private static final Character HASH_KEY = '#';


  /**
   * <p>
   * Cherche, sans tenir compte de la casse, le texte recherché par l'utilisateur puis souligne
   * ses occurrences dans le titre, le contenu et le lieu.
   *
   * @param context            context
   * @param contentTitle       Titre de la news comportant potentiellement une balise html
   * @param contentContent     Contenu de la news comportant potentiellement une balise html
   * @param contentLocation    Lieu de la news comportant potentiellement une balise html
   * @param searchText         Texte recherché par l'utilisateur
   * @param holderTitle        {@link AppCompatTextView} du titre
   * @param holderContent      {@link AppCompatTextView} du constenu
   * @param holderLocation     {@link AppCompatTextView} du lieu
   */
  public static void underlineText(Context context,
                                   AppCompatTextView holderTitle,
                                   AppCompatTextView holderContent,
                                   AppCompatTextView holderLocation,
                                   String searchText,
                                   String contentTitle,
                                   String contentContent,
                                   String contentLocation) {
    StringBuilder contentText;
    Matcher m;
    // Quoting makes regex characters in the user's search literal, so "c++" or "a.b" never throws
    // or matches more than typed.
    Pattern r = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
    String[] arrText;

    // pour le titre
    m = r.matcher(contentTitle);

    if (m.find()) {
      String toReplace = "";

      try {
        toReplace = m.group(0);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The split uses the exact casing of the first match, so only occurrences spelled that way
      // are underlined. Other casings found by the case-insensitive pattern stay plain.
      arrText = contentTitle.split(Pattern.quote(toReplace));

      String underlined = "<u>" + toReplace + "</u>";
      // This starting value is kept only when split returns an empty array, which happens when the
      // text consists solely of the match. The text is then shown without underline.
      contentText = new StringBuilder(contentTitle);

      for (int i = 0; i < arrText.length; i++) {
        // A single piece means the match sits at the end, because split drops trailing empty
        // strings. For example "Salle foo" split on "foo" gives ["Salle "], which becomes "Salle
        // <u>foo</u>".
        if (arrText.length == 1) {
          contentText = new StringBuilder(arrText[i]);
          contentText.append(underlined);
        } else if (i == 0) {
          contentText = new StringBuilder(arrText[i]);
        } else {
          contentText.append(underlined);
          contentText.append(arrText[i]);
        }
      }

      holderTitle.setText(convertFromHtml(context, contentText.toString()));
    } else {
      // Without a match the string is set as is, with no HTML conversion.
      holderTitle.setText(contentTitle);
    }

    // pour le contenu
    if (contentContent != null) {
      m = r.matcher(contentContent);

      if (m.find()) {
        String toReplace = "";

        try {
          toReplace = m.group(0);
        } catch (Exception e) {
          e.printStackTrace();
        }

        arrText = contentContent.split(Pattern.quote(toReplace));

        String underlined = "<u>" + toReplace + "</u>";
        contentText = new StringBuilder(contentContent);

        for (int i = 0; i < arrText.length; i++) {
          if (arrText.length == 1) {
            contentText = new StringBuilder(arrText[i]);
            contentText.append(underlined);
          } else if (i == 0) {
            contentText = new StringBuilder(arrText[i]);
          } else {
            contentText.append(underlined);
            contentText.append(arrText[i]);
          }
        }

        String result = contentText.toString();
        String[] narr = result.split("\n");
        // Raw newlines would collapse into spaces during HTML conversion, so they become <br> to
        // keep line breaks.
        String auxResult = result.replaceAll("\n", "<br>");


        holderContent.setText(convertFromHtml(context, auxResult));
      } else {
        holderContent.setText(contentContent);
      }
    }

    // pour la location
    if (contentLocation != null) {
      m = r.matcher(contentLocation);

      if (m.find()) {
        String toReplace = "";

        try {
          toReplace = m.group(0);
        } catch (Exception e) {
          e.printStackTrace();
        }

        arrText = contentLocation.split(Pattern.quote(toReplace));

        String underlined = "<u>" + toReplace + "</u>";
        contentText = new StringBuilder(contentLocation);

        for (int i = 0; i < arrText.length; i++) {
          if (arrText.length == 1) {
            contentText = new StringBuilder(arrText[i]);
            contentText.append(underlined);
          } else if (i == 0) {
            contentText = new StringBuilder(arrText[i]);
          } else {
            contentText.append(underlined);
            contentText.append(arrText[i]);
          }
        }

        holderLocation.setText(convertFromHtml(context, contentText.toString()));
      } else {
        holderLocation.setText(contentLocation);
      }
    }
  }

  /**
   * Convertir une chaine de caractère contenant une balise html en un texte standard
   *
   * @param context   contexte
   * @param html      string du html
   *
   * @return  string transformé
   */
  @SuppressWarnings("deprecation")
  public static Spanned convertFromHtml(final Context context, String html) {
    return convertFromHtml(context, html, null);
  }

  /**
   * <p>
   * {@code
   * Version du {@link #convertFromHtml(Context, String)} avec la prise en compte des images via un {@link UrlImageGetter}
   * }
   * </p>
   *
   * @param context   Contexte de l'application
   * @param html      chaine de caractère comportant des éventuelles balise html
   * @param urlImageGetter    {@link UrlImageGetter} utilisé pour prendre les données
   * @return le texte convertit
   */
  public static Spanned convertFromHtml(final Context context, String html,
                                        UrlImageGetter urlImageGetter) {
    // Flag 0 is the legacy mode, the same mode simpleFromHtml uses.
    return HtmlCompat.fromHtml(html, 0, urlImageGetter, null);
  }

  /**
   * <p>Convertir une chaine de caractère contenant une balise html en un texte standard
   *
   * @param html string du html
   * @return string transformé
   */
  public static Spanned simpleFromHtml(String html) {
    // Before API 24 only the one-argument, now deprecated fromHtml exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(html);
    }
  }

  /**
   * Transformer une chaine de caractère en format html en un type {@link Linkify} renfermant
   * les possibles liens html
   *
   * @param raw         chaine de caractère à analyser/transformé
   * @param linkifyMask masque pour le type de contenue à prendre en compte
   */
  public static Spannable linkifyHtml(String raw, int linkifyMask) {
    Spanned text = simpleFromHtml(raw);
    // Linkify.addLinks removes existing URLSpans from the buffer, so the links parsed from the
    // HTML are captured first and re-applied below at their original offsets.
    URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);

    SpannableString buffer = new SpannableString(text);

    Linkify.addLinks(buffer, linkifyMask);

    for (URLSpan span : currentSpans) {
      int end = text.getSpanEnd(span);
      int start = text.getSpanStart(span);

      buffer.setSpan(span, start, end, 0);
    }

    return buffer;
  }

  /**
   * Transforme une chaine de caractère en convertissant la première lettre de chaque
   * mot en majuscule
   *
   * @param input chaine
   * @return chaine transformée
   */
  public static String toTitleCase(String input) {
    if (input == null) {
      return null;
    }
    // Only whitespace starts a new word. "jEAN-PAUL dupont" becomes "Jean-paul Dupont", and a null
    // input returns null.
    StringBuilder titleCase = new StringBuilder(input);
    boolean nextTitleCase = true;
    char c;

    int l = titleCase.length();
    for (int i = 0; i < l; i++) {
      c = titleCase.charAt(i);

      if (nextTitleCase) {
        if (!Character.isWhitespace(c)) {
          titleCase.setCharAt(i, Character.toTitleCase(c));
          nextTitleCase = false;
        }
      } else {
        if (Character.isWhitespace(c)) {
          nextTitleCase = true;
        } else {
          titleCase.setCharAt(i, Character.toLowerCase(c));
        }
      }
    }

    return titleCase.toString();
  }

  /**
   * Supprimer un fichier ou dossier avec tout son contenue si il s'agit d'un dossier
   *
   * @param dir Fichier à supprimer
   */
  public static boolean deleteDir(File dir) {
    // Children are deleted depth-first, and the method returns false at the first failure, leaving
    // the tree partly deleted. An empty directory has a non-null empty list and is deleted
    // directly.
    if (dir.isDirectory() && dir.list() != null) {
      String[] children = dir.list();
      if (children != null) {
        for (String child : children) {
          boolean success = deleteDir(new File(dir, child));
          if (!success) {
            return false;
          }
        }
        return dir.delete();
      }
      return dir.isFile() && dir.delete();
    } else {
      // A missing path, or a directory whose listing fails, returns false.
      return dir.isFile() && dir.delete();
    }
  }

  /**
   * <p>
   * {@code
   * Utilisé pour récupérer l'activité actuellement lizible par l'utilisateur
   * }
   * </p>
   *
   * @param context   Context à tester pour savoir si il correspond à une activité
   * @return  L'activité le plus attaché au contexte ou null si aucunne n'est trouvé
   */
  public static AppCompatActivity getActivity(Context context) {
    // This unwraps wrapper chains such as ContextThemeWrapper. An Application context ends at a
    // non-wrapper base and yields null.
    while (context instanceof ContextWrapper) {
      if (context instanceof AppCompatActivity) {
        return (AppCompatActivity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /**
   * Convertir des densité pixel (dp) en pixel standard
   *
   * @param resources     Resource de l'application
   * @param dp            Nombre de pixel
   * @return              Nombre de px correspondant depuis le dpi
   */
  public static float dpToPx(Resources resources, float dp) {
    // Example: 16dp at density 2.0 gives 32 px.
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    return dp * displayMetrics.density;
  }

  /**
   * Convertir des sp pixel en pixel standard
   *
   * @param resources     Resource de l'application
   * @param spPixel       sp à tranformer en pixel
   *
   * @return le Nombre de px correspondant depuis le sp
   */
  public static float spToPx(Resources resources, float spPixel) {
    // scaledDensity includes the user's font scale. Example: 14sp at density 2.0 and font scale
    // 1.15 gives 14 × 2.3 = 32.2 px.
    return spPixel * resources.getDisplayMetrics().scaledDensity;
  }

  public static float pxToDp(Resources resources, int px) {
    return px / resources.getDisplayMetrics().density;
  }

  /**
   * Utilisé pour supprimer la toolbar dans les fragmentns
   */
  public static void removeToolbar(Fragment fragment) {
    // This does nothing while the fragment is detached from its activity.
    if (fragment.getActivity() != null && fragment.getContext() != null) {
      CollapsingToolbarLayout collapsingToolbar = fragment.getActivity()
          .findViewById(R.id.collapsing_toolbar_layout);
      // The cast requires the collapsing toolbar's parent to be an AppBarLayout.
      AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

      // Scroll flags 0 stop the bar from collapsing or scrolling with content.
      params.setScrollFlags(0);
      collapsingToolbar.setLayoutParams(params);

      Toolbar tb = fragment.getActivity().findViewById(R.id.toolbar_wrapper);

      // calculate actionbar size dynamicly
      TypedValue tv = new TypedValue();
      int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};
      int indexOfAttrTextSize = 0;
      TypedArray a = fragment.getContext().obtainStyledAttributes(tv.data, textSizeAttr);
      // -1 is the fallback when the attribute does not resolve to a dimension.
      int actionBarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
      a.recycle();

      // last minute modification of the collapsing toolbar layout height
      collapsingToolbar.getLayoutParams().height = actionBarHeight;

      tb.setVisibility(View.GONE);
    }
  }

  /**
   * Utilisé pour supprime la toolbar dans les activités
   */
  public static void removeToolbar(AppCompatActivity context) {
    // Both ids must exist in the activity layout, or findViewById returns null and the next call
    // throws.
    CollapsingToolbarLayout collapsingToolbar = context.findViewById(R.id.collapsing_toolbar_layout);

    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();

    params.setScrollFlags(0);
    collapsingToolbar.setLayoutParams(params);

    Toolbar tb = context.findViewById(R.id.toolbar_wrapper);

    // calculate actionbar size dynamicly
    TypedValue tv = new TypedValue();
    int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};
    int indexOfAttrTextSize = 0;
    TypedArray a = context.obtainStyledAttributes(tv.data, textSizeAttr);
    int actionBarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
    a.recycle();

    // last minute modification of the collapsing toolbar layout height
    collapsingToolbar.getLayoutParams().height = actionBarHeight;

    tb.setVisibility(View.GONE);
  }

  /**
   * Afficher une snackbar dans l'activité courrant, utilisé pour avertire l'utilisateur lors d'une erreur.
   * Permet d'entre un id d'un string contenu dans strings.xml depuis la vue de l'activté
   * @see #displaySnackBar(View, String)
   *
   * @param view            vue de l'activité parente
   * @param stringId        id du string contenu dans strings.xml
   * @return    la snackbar nouvellement crée
   */
  public static Snackbar displaySnackBar(View view, int stringId) {
    return displaySnackBar(view, view.getContext().getString(stringId));
  }

  /**
   * Afficher une snackbar dans l'activité courrant, utilisé pour avertire l'utilisateur lors d'une erreur
   *
   * @param view            vue de l'activité parente
   * @param text            text à affiche
   * @return    la snackbar nouvellement crée
   */
  public static Snackbar displaySnackBar(View view, String text) {
    try {
      // An indefinite snackbar stays until OK is tapped or another snackbar replaces it.
      Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);

      TextView textView = ((Snackbar.SnackbarLayout) snackbar.getView()).findViewById(R.id.snackbar_text);
      textView.setMaxLines(3);

      snackbar.setAction(android.R.string.ok, v -> snackbar.dismiss());
      // colorAttribute returns a resource id, not a color, hence getColor.
      snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), colorAttribute(view.getContext(), R.attr.colorPrimary)));

      snackbar.getView().setTag(text);
      snackbar.show();

      return snackbar;
    } catch (IllegalArgumentException | NullPointerException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Résout un attribut de couleur du thème en id de ressource,
   * {@code R.color.colorAppThemePrimary} s'il n'est pas défini
   */
  public static int colorAttribute(Context context, int colorAttribute) {
    int color;

    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = context.getTheme();
    boolean resolveTheme = theme.resolveAttribute(colorAttribute, typedValue, true);

    // resourceId is 0 when the attribute is absent or resolves to a literal color rather than a
    // resource. Both cases fall back to the app color.
    if (typedValue.resourceId == 0) {
      color = R.color.colorAppThemePrimary;
    } else {
      color = typedValue.resourceId;
    }

    return color;
  }

  /**
   * Récupérer la taille en px de la toolbar depuis le context
   *
   * @param context contexte
   * @return retourne la taille
   */
  public static int getActionBarHeight(Context context) {
    int actionBarHeight = 0;
    TypedValue tv = new TypedValue();
    // This returns 0 when the theme lacks actionBarSize. Example: 56dp at density 3.0 gives 168
    // px.
    if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }
    return actionBarHeight;
  }

  public static Fragment getVisibleFragment(AppCompatActivity activity) {
    if (activity != null) {
      // This returns the first visible fragment in manager order. Child fragments are not
      // searched.
      List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
      if (fragments != null) {
        for (Fragment fragment : fragments) {
          if (fragment != null && fragment.isVisible()) {
            return fragment;
          }
        }
      }
    }
    return null;
  }

  public static void setOnboardingLogin(Context context) {
    // Mode 0 is MODE_PRIVATE. These onboarding flags are only ever set to true here, and apply()
    // writes them asynchronously.
    SharedPreferences.Editor editor = context.getSharedPreferences(PREF_ONBOARDING, 0).edit();
    editor.putBoolean(PREF_LOGIN, true);
    editor.apply();
  }

  public static Boolean getOnboardingLogin(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREF_ONBOARDING, 0);
    // Returns false until setOnboardingLogin has been called.
    return prefs.getBoolean(PREF_LOGIN, false);
  }

  public static void setOnboardingNotficationCenter(Context context) {
    SharedPreferences.Editor editor = context.getSharedPreferences(PREF_ONBOARDING, 0).edit();
    editor.putBoolean(PREF_NOTIFICATION, true);
    editor.apply();
  }

  public static Boolean getOnboardingNotficationCenter(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREF_ONBOARDING, 0);
    return prefs.getBoolean(PREF_NOTIFICATION, false);
  }


  /**
   * Client utilisant une gestion des headers de bases pour la création de la requêtre
   *
   * @return client
   */
  public static OkHttpClient getClient(final Context context) {
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    Interceptor headerInterceptor = chain -> {
      Request original = chain.request();

      Request.Builder requestBuilder = original.newBuilder()
          .header(HEADER_CORRELATION, new ContextUtils(context).getUuid());

      return chain.proceed(requestBuilder.build());
    };

    // Interceptors run in the order added, so this one sees only the caller's headers, before the
    // correlation header is set. It also always strips If-None-Match.
    httpClient.addInterceptor(removeEmptyHeaders());
    httpClient.addInterceptor(headerInterceptor);

    return httpClient.build();
  }


  /**
   * Permet de joindre tout les éléments {@code elements} dans une {@link CharSequence}
   * avec un délimiteur
   *
   * @param delimiter délimiteur
   * @param elements  éléments à joindre
   *
   * @return chaine de caractère joint par ciconscrit par le délimiteur
   */
  public static String join(CharSequence delimiter, Iterable<? extends CharSequence> elements) {

    Objects.requireNonNull(delimiter);
    Objects.requireNonNull(elements);
    // An empty iterable gives "", and null elements are appended as "null". Example: join(", ",
    // [a, b]) gives "a, b".
    StringBuilder result = new StringBuilder();
    boolean isFirst = true;
    for (CharSequence element : elements) {
      if (isFirst) {
        isFirst = false;
        result.append(element);
      } else {
        result.append(delimiter).append(element);
      }
    }
    return result.toString();
  }

  /**
   * Intercepter pour les headers
   * 
   * @param context Contexte
   * @return l'interceptor
   */
  public static Interceptor correlation(Context context) {
    return (Interceptor.Chain interceptor) -> {
      Request original = interceptor.request();
      // Only the language code is sent, for example "fr", with no region.
      String currentLanguage = Locale.getDefault().getLanguage();

      // Request customization: add request headers
      Request.Builder requestBuilder = original.newBuilder()
          .header(HEADER_CORRELATION, new ContextUtils(context).getUuid())
          .header(HEADER_ACCEPT_LANGUAGE, currentLanguage);

      return interceptor.proceed(requestBuilder.build());
    };
  }

  /**
   * Intercepteur possédant une gestion du Cache
   *
   * @return intercepteur
   */
  public static Interceptor correlationWithCache(Context context, int maxStale) {
    return (Interceptor.Chain interceptor) -> {
      String idToken;

      // This is a substring test on the host name only. Any other URL gets an
      // empty ID token value, which is only dropped if removeEmptyHeaders runs later in the chain.
      String host = NetworkUtils.host(interceptor.request().url());
      if (host.contains("my.melvonor") ||
          host.contains("feed.melvonor")
      ) {
        idToken = LoginTools.getIdToken(context);
      } else {
        idToken = "";
      }

      Request original = interceptor.request();
      String currentLanguage = Locale.getDefault().getLanguage();

      Request.Builder requestBuilder = original.newBuilder()
          .header(HEADER_ID_TOKEN, idToken)
          .header(HEADER_CORRELATION, new ContextUtils(context).getUuid())
          .header(HEADER_ACCEPT_LANGUAGE, currentLanguage)
          .cacheControl(new CacheControl.Builder().maxStale(maxStale, TimeUnit.MILLISECONDS).build());

      return interceptor.proceed(requestBuilder.build());
    };
  }

  /**
   * Intercepteur possédant une gestion du Cache
   *
   * @return intercepteur
   */
  public static Interceptor correlationWithCache(Context context, String cacheName) {
    // The long is narrowed to int, so a value above Integer.MAX_VALUE milliseconds (about 24.8
    // days) wraps around.
    int maxStale = Long.valueOf(NetworkConfig.getMaxStale(cacheName)).intValue();
    return correlationWithCache(context, maxStale);
  }

  /**
   * Intercepteur possédant une gestion du Cache
   *
   * @return intercepteur
   */
  public static Interceptor correlationWithCache(Context context) {
    int maxStale = Long.valueOf(NetworkConfig.getMaxStale("")).intValue();
    return correlationWithCache(context, maxStale);
  }

  /**
   * Intercepteur de logs des requêtes et réponses de l'API, au niveau {@code NONE}
   * @return  {@link HttpLoggingInterceptor} intercepteur
   */
  public static Interceptor loggingCall() {
    HttpLoggingInterceptor result = new HttpLoggingInterceptor();

    // Level NONE logs nothing. Raise the level to see traffic.
    result.setLevel(HttpLoggingInterceptor.Level.NONE);
    return result;
  }

  /**
   * Intercepter supprimant les headers vides
   *
   * @return intercepteur
   */
  public static Interceptor removeEmptyHeaders() {
    return chain -> {
      Headers headers = chain.request().headers();
      Headers.Builder builder = new Headers.Builder();
      String ifNoneMatchHeader = "If-None-Match";

      // names() holds each name once and get() returns the last value, so a header sent several
      // times is reduced to its last value.
      for (String headerName : headers.names()) {
        String headerValue = headers.get(headerName);
        if (headerValue != null && !headerValue.isEmpty()) {
          builder.add(headerName, headerValue);
        }
      }

      // If-None-Match is always removed, so no ETag validator leaves through this interceptor.
      return chain.proceed(chain.request().newBuilder()
          .headers(builder.build())
          .removeHeader(ifNoneMatchHeader)
          .build());
    };
  }

  /**
   * Vérifier le temps du cache du fichier en paramètre
   *
   * @param context       Context actuelle
   * @param cacheFileName  nom du cache
   *
   * @return true si le cache doit être rénitialisé
   */
  public static boolean checkCacheTime(Context context, String cacheFileName) {
    File file = new File(context.getCacheDir(), cacheFileName);
    Calendar calendar = Calendar.getInstance();
    boolean isEmpty = true;

    if (file.exists()) {
      long cacheTime = file.lastModified();

      Date fileDate = new Date(cacheTime);
      // The cache counts as expired when the file is missing or was last modified at least 60000
      // ms ago. For example, a file written 30 s ago returns false. lastModified returns 0 on
      // error, which yields true.
      isEmpty = calendar.getTime().getTime() >= fileDate.getTime() + MINUTE_CACHE;
    }

    return isEmpty;
  }

  /**
   * Formater une couleur si le premier caractère n'est pas un # alors l'intégré
   * dans la couleur
   *
   * @param color couleur
   * @return couleur formatée
   */
  public static String formatColorIfNeeded(String color) {
    if (color != null && !color.isEmpty()) {
      // "FF9900" becomes "#FF9900", and a colour already starting with # is left as is. Null or
      // empty input is returned unchanged.
      if (color.charAt(0) != HASH_KEY) {
        color = HASH_KEY + color;
      }
    }

    return color;
  }

  /**
   * Permet de changer la couleur du texte recherché voulu
   *
   * @param contentText la view contenant le texte
   * @param search      le texte contenu dans le contentText
   */
  public static void setHighLightedText(TextView contentText, String search) {
    String text = contentText.getText().toString();

    // Match offsets are computed on the Jsoup text with accents stripped, but spans are applied to
    // the raw text. They line up only when the view text has no markup or entities that Jsoup
    // collapses.
    Document document = Jsoup.parse(text);
    String utf8String = document.text();
    String originalPage = Normalizer.normalize(utf8String, Normalizer.Form.NFD).replaceAll(Tools.REGEX, "");

    originalPage = originalPage.toLowerCase(Locale.getDefault());

    String stringText = Normalizer.normalize(search, Normalizer.Form.NFD).replaceAll(Tools.REGEX, "");
    stringText = stringText.toLowerCase(Locale.getDefault());
    int startPos = originalPage.indexOf(stringText);

    if (startPos < 0 || stringText.isEmpty()) {
      contentText.setText(text);
    } else {
      Spannable spannable = new SpannableString(text);
      int endPos = 0;

      while (startPos >= 0) {
        // Clamping keeps every span inside the raw text when the normalized copy is longer.
        startPos = Math.min(startPos, text.length());
        endPos = Math.min(startPos + stringText.length(), text.length());

        spannable.setSpan(new BackgroundColorSpan(0xAAFF9900), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The search resumes at the end of the previous match, so matches never overlap.
        startPos = originalPage.indexOf(stringText, endPos);
      }
      contentText.setText(spannable);

    }
  }

  /**
   * Permet de cree un affichage de la news mettant en avant la position du motclee
   * en fonction de la limitation du caractertre affiche
   *
   * @param texteOriginal le text original de la news
   * @param textLimite    le text limite autour du motclee
   * @param motClee       le motclee recherche par l'utilisateur
   * @return le texte limite autour du motclee recherche
   */
  public static String limitationCara(String texteOriginal, int textLimite, String motClee) {
    int originalTextLength = texteOriginal.length();
    // As in setHighLightedText, positions come from the cleaned text but cut the raw text. They
    // match only for plain text.
    String texteOriginalUTF8 = Jsoup.parse(texteOriginal).text();
    String texteOriginalCorrecte = Normalizer.normalize(texteOriginalUTF8, Normalizer.Form.NFD).replaceAll(Tools.REGEX, "");
    texteOriginalCorrecte = texteOriginalCorrecte.toLowerCase(Locale.getDefault());

    String motRecherche = Normalizer.normalize(motClee, Normalizer.Form.NFD).replaceAll(Tools.REGEX, "");
    motRecherche = motRecherche.toLowerCase(Locale.getDefault());
    Pattern searchPattern = Pattern.compile(Pattern.quote(motRecherche));
    Matcher searchMatcher = searchPattern.matcher(texteOriginalCorrecte);
    boolean dotBegin = false;
    boolean dotEnd = false;

    int startBorder;
    int endBorder;
    int startCharacterPos;
    int endCharacterPos;

    if (searchMatcher.find()) {
      startCharacterPos = searchMatcher.start();
      endCharacterPos = searchMatcher.end();

      // Example: with textLimite 10 and a match at 50..55 in a 100-character text, the cut is
      // substring(40, 65), wrapped as "[...]" + excerpt + "[...]". With no match the text is
      // returned unchanged.
      if (startCharacterPos > textLimite) {
        startBorder = startCharacterPos - textLimite;
        dotBegin = true;
      } else {
        startBorder = 0;
      }

      if (endCharacterPos + textLimite < originalTextLength) {
        endBorder = endCharacterPos + textLimite;
        dotEnd = true;
      } else {
        endBorder = originalTextLength;
      }

      texteOriginal = texteOriginal.substring(startBorder, endBorder);

      if (dotBegin) texteOriginal = "[...]" + texteOriginal;

      if (dotEnd) texteOriginal = texteOriginal + "[...]";
    }

    return texteOriginal;
  }

  /**
   * Verifie si le text contient un {@code mot} qui peut être recherché dedans
   * @param texte texte
   * @param mot   mot à rechercher
   * @return true si le mot est contenu
   */
  public static boolean containsIgnoreCaseAndAccents(String texte, String mot) {
    mot = Normalizer.normalize(mot, Normalizer.Form.NFD).replaceAll(Tools.REGEX, "");
    mot = mot.toLowerCase(Locale.getDefault());

    Document document = Jsoup.parse(texte);
    texte = document.text();

    texte = Normalizer.normalize(texte, Normalizer.Form.NFD).replaceAll(Tools.REGEX, "");
    return texte.toLowerCase(Locale.getDefault()).contains(mot.toLowerCase(Locale.getDefault()));
}
}
