/*
 * Shows one received message in an alert dialog and, for question types, sends the user's answer.
 * onCreateDialog reads the message and the dashboard flag from the fragment arguments and cancels
 * the matching notification. If the message is unread, it caches it through FcmWrapper and posts a
 * read receipt. It then builds one of three layouts from the message type: a single-choice list
 * for "multiplechoice", a text field for "openquestion", or linkified content for anything else.
 * Answers are cached before they are posted with Retrofit, and a failed or unsuccessful post is
 * saved to the "messaging" preferences through FcmSharedTools. onResume relies on the LOCK_ITEMS
 * argument set during creation, and onDestroyView refreshes the received list.
 */
package com.melvonor.melvonor.endpoint.fcm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FcmDialog extends DialogFragment {
    public static final String    FCM_OBJECT        = "fcm_object";
    public static final String    IS_FROM_DASHBOARD = "from_dashboard";
    private static final String   TAG               = "FcmDialog";
    /**
     * Argument key that is set only when the message already has a response; onResume checks
     * whether it is present, not its value.
     */
    private static final String   LOCK_ITEMS        = "lock_items";
    private static final String   RESPONSE          = "response";
    /**
     * Opened in onCreateDialog and used by the network callbacks to store reads and responses that
     * did not go through.
     */
    private transient SharedPreferences messaging;
    private transient FcmObject         fcmObject;
    private transient boolean           isFromDashboard;
    // -1 means no choice has been selected yet
    private transient int               selectedChoice = -1;
    /**
     * Kept so the text watcher can toggle the Send button and onResume can reach the list view,
     * both of which exist only after create().
     */
    private transient AlertDialog       alertDialog;

    /**
     * Puts the message and the flag in the arguments rather than in fields, so the fragment keeps
     * them when Android re-creates it.
     */
    public static FcmDialog newInstance(FcmObject fcmObject, boolean isFromDashboard) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FCM_OBJECT, fcmObject);
        bundle.putBoolean(IS_FROM_DASHBOARD, isFromDashboard);
        FcmDialog dialogFragment = new FcmDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getPayload() is never null but may be empty, and every branch below reads element 0 for
        // the title, content or choices.
        fcmObject = (FcmObject) getArguments().getSerializable(FCM_OBJECT);
        isFromDashboard = getArguments().getBoolean(IS_FROM_DASHBOARD);
        messaging = getContext().getSharedPreferences("messaging", Context.MODE_PRIVATE);
        AppCompatTextView title = (AppCompatTextView) View.inflate(getContext(), R.layout.dialog_title, null);
        title.setText(fcmObject.getPayload().get(0).getTitle());
        NotificationHelper nh = new NotificationHelper(getContext());
        // The notification id is the message id, so opening the dialog clears its system
        // notification.
        nh.cancelNotification(fcmObject.getId());
        FcmWrapper fcmWrapper = new FcmWrapper();

        // Only unread messages are cached with the flag true and get a receipt, for example id 42
        // posts to base + "/receipt/42/".
        if (!fcmObject.getRead()) {
            fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, true, null);
            postReadApi(fcmWrapper.getFcmUrl(getContext()) + "/receipt/" + fcmObject.getId() + "/");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setCustomTitle(title);

        if ("multiplechoice".equals(fcmObject.getType())) {
            int selectedItem;
            CharSequence[] items = new CharSequence[fcmObject.getPayload().get(0).getChoices().size()];
            // -1 leaves every row unchecked when no earlier response matches.
            selectedItem = -1;

            for (int i = 0; i < fcmObject.getPayload().get(0).getChoices().size(); i++) {
                items[i] = fcmObject.getPayload().get(0).getChoices().get(i).getText();

                // A stored response is compared with the row index, not the ChoiceID, so a
                // response of "2" pre-checks the third choice; any response also locks the list.
                if (!fcmObject.getResponse().isEmpty()) {
                    if (fcmObject.getResponse().equals(String.valueOf(i))) {
                        selectedItem = i;
                    }

                    getArguments().putBoolean(LOCK_ITEMS, true);
                }
            }

            // A click only records the index; nothing is sent until Send is pressed.
            builder.setSingleChoiceItems(items, selectedItem, (dialog, which) -> selectedChoice = which);

            // An answered question gets only OK, so there is no way to send a second time.
            if (!fcmObject.getResponse().isEmpty()) {
                builder.setNeutralButton(android.R.string.ok, null);
            } else {
                builder.setPositiveButton(R.string.send, (dialog, which) -> {
                    // The int index is boxed to Integer, which selects the postApi overload that
                    // sends it as ResponseID.
                    if (selectedChoice != -1 && !fcmObject.getAnswered()) {
                        fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, false, String.valueOf(selectedChoice));
                        postApi(fcmWrapper.getFcmUrl(getContext()) + "/response/" + fcmObject.getId() + "/", selectedChoice);
                    }
                }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            }
        } else if ("openquestion".equals(fcmObject.getType())) {
            NestedScrollView dialogEditText = (NestedScrollView) View.inflate(getContext(), R.layout.dialog_edittext, null);
            AppCompatTextView dialogContent = dialogEditText.findViewById(R.id.dialog_content);
            AppCompatTextView counter = dialogEditText.findViewById(R.id.textinput_counter);
            dialogContent.setText(fcmObject.getPayload().get(0).getContent());
            TextInputEditText editText = dialogEditText.findViewById(R.id.dialog_edit);
            counter.setText(getString(R.string.fcm_count, 0));

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    counter.setText(getString(R.string.fcm_count, s.length()));

                    // The counter shows the current length; more than 191 characters turns it red
                    // and disables Send, and 191 or fewer restores both.
                    if (s.length() > 191) {
                        counter.setTextColor(Color.RED);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    } else {
                        counter.setTextColor(Color.BLACK);

                        // The checks cover text changes made before create() assigns the dialog,
                        // such as the setText of an earlier response below.
                        if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            builder.setView(dialogEditText);

            // An earlier answer is shown read-only in the content text colour, with OK as the only
            // button.
            if (!fcmObject.getResponse().isEmpty()) {
                editText.setText(fcmObject.getResponse());
                editText.setTextColor(dialogContent.getCurrentTextColor());
                editText.setClickable(false);
                editText.setEnabled(false);
                builder.setNeutralButton(android.R.string.ok, null);
            } else {
                builder.setPositiveButton(R.string.send, (dialog, which) -> {
                    // The text is trimmed before the check, so input of only spaces counts as
                    // empty and shows a toast; non-blank text on an answered message does nothing.
                    if (!"".equals(editText.getText().toString().trim()) && !fcmObject.getAnswered()) {
                        fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, false, editText.getText().toString().trim());
                        postApi(fcmWrapper.getFcmUrl(getContext()) + "/response/" + fcmObject.getId() + "/", editText.getText().toString().trim());
                    } else if ("".equals(editText.getText().toString().trim())) {
                        Toast.makeText(getContext(), getContext().getString(R.string.empty), Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            }
        } else {
            AppCompatTextView content = (AppCompatTextView) View.inflate(getContext(), R.layout.dialog_content, null);
            content.setText(fcmObject.getPayload().get(0).getContent());
            // Linkify.ALL turns every kind of link in the content into a span, and
            // LinkMovementMethod makes those spans respond to taps.
            content.setText(Tools.linkifyHtml(fcmObject.getPayload().get(0).getContent(), Linkify.ALL));
            content.setMovementMethod(LinkMovementMethod.getInstance());

            builder.setView(content)
                    .setNeutralButton(android.R.string.ok, (dialog, which) -> fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, false, null));
        }

        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        // A "simple" message is cached again whenever the view is destroyed, not only when OK is
        // pressed.
        if ("simple".equals(fcmObject.getType())) {
            new FcmWrapper().cacheList(getContext(), fcmObject, isFromDashboard, false, null);
        }

        new PublicActivityWrapper().refreshLayoutReceived(getContext().getApplicationContext());

        // When the dialog is hosted by DialogActivity, closing the dialog also finishes that
        // activity.
        if (getActivity() instanceof DialogActivity) {
            getActivity().finish();
        }

        super.onDestroyView();
    }

    /**
     * Builds a Retrofit service for this call's base URL and sends {"ResponseText": text} with the
     * user's id token. The toast is created before the call is queued, and it is shown for any
     * HTTP response but not when the call fails.
     */
    private void postApi(String baseUrl, String response) {
        PostInterface service = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(Tools.getClient(getContext()))
                .build()
                .create(PostInterface.class);
        final JsonObject object = new JsonObject();
        object.addProperty("ResponseText", response);

        Call<ResponseBody> call = service.postResponse(LoginTools.getIdToken(getContext()), object);
        Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.send_return_success), Toast.LENGTH_SHORT);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx reply is saved under "response" with the same JSON body as a network
                // failure.
                if (!response.isSuccessful()) {
                    FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
                }

                toast.show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
            }
        });
    }

    /**
     * Same flow as the text overload, but the body is {"ResponseID": index}.
     */
    private void postApi(String baseUrl, Integer response) {
        PostInterface service = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(Tools.getClient(getContext()))
                .build()
                .create(PostInterface.class);
        final JsonObject object = new JsonObject();
        object.addProperty("ResponseID", response);
        Call<ResponseBody> call = service.postResponse(LoginTools.getIdToken(getContext()), object);
        Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.send_return_success), Toast.LENGTH_SHORT);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
                }

                toast.show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
            }
        });
    }

    /**
     * Posts the read receipt without a body; a non-2xx reply or a failure saves a "read" entry
     * with a null body.
     */
    private void postReadApi(String baseUrl) {
        PostInterface service = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PostInterface.class);
        Call<ResponseBody> call = service.postRead(LoginTools.getIdToken(getContext()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    FcmSharedTools.saveData(messaging, "read", fcmObject.getId(), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                FcmSharedTools.saveData(messaging, "read", fcmObject.getId(), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs after DialogFragment has shown the dialog in onStart, so the list view of a
        // locked multiple-choice dialog exists by the time it is disabled.
        if (getArguments().get(LOCK_ITEMS) != null) {
            alertDialog.getListView().setEnabled(false);
            alertDialog.getListView().setClickable(false);
        }
    }
}
