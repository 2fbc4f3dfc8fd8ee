/*
 * Lets the user turn push notifications on or off and shows the current state. refreshPushStatus
 * shows the off image and the OK button only when the service is not registered and this is not a
 * showcase build; otherwise it shows the on image and the cancel button. It runs in both onCreate
 * and onResume. A tap connects or disconnects the service, then starts a RunningCheckAsyncTask.
 * That task is given a check for whether the device is (or is no longer) registered on the server,
 * a hook that saves the allow-register choice, and a hook that swaps the buttons and refreshes. In
 * showcase builds both buttons are disabled.
 */
package com.dalbelio.component;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.service.ServiceUtils;
import com.google.android.gcm.GCMRegistrar;

public class PushActivity extends TLActivity implements View.OnClickListener {

    private MisterparkConfiguration configuration;
    private ImageView pushImage;
    private View okButton;
    private View cancelButton;
    private TextView description;
    private ServiceUtils serviceUtils;
    /**
     * The most recently started check task; onClick inspects it so that two checks never run at
     * the same time.
     */
    private RunningCheckAsyncTask checkTask;

    /**
     * Passed to the check task as its interval argument, 500.
     */
    private int CHECK_INTERVAL = 500;
    /**
     * Passed as the duration argument: 1000 * 7 = 7000.
     */
    private int CHECK_DURATION = 1000 * 7;

    public static final String PREF_SUBSCRIBED = "PushActivity.pref_subscribed";

    @Override
    protected void onResume() {
        super.onResume();

        refreshPushStatus();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.push_layout);
        configuration = MisterparkConfiguration.getInstance();

        setTitle(configuration.components.push.title);

        pushImage = (ImageView) findViewById(R.id.push_image);
        okButton = findViewById(R.id.push_ok_button);
        cancelButton = findViewById(R.id.push_cancel_button);
        description = (TextView) findViewById(R.id.push_description_text);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setBackgroundColor(configuration.components.home.navigationBarTintColor);
        cancelButton.setBackgroundColor(configuration.components.home.navigationBarTintColor);
        description.setTextColor(Theme.contentText);
        description.setText(R.string.push_description);

        serviceUtils = new ServiceUtils(this);

        // Showcase builds keep both buttons disabled and use separate description text;
        // refreshPushStatus also always shows them the "on" state.
        if (getResources().getBoolean(R.bool.showcase)) {
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            description.setText(R.string.push_showcase_description);
        }

        refreshPushStatus();
    }

    private void refreshPushStatus() {
        // check push notification status
        if (!serviceUtils.isRegistered() && !getResources().getBoolean(R.bool.showcase)) {
            pushImage.setImageResource(R.drawable.push_image_off);
            showOkButton();
        } else {
            pushImage.setImageResource(R.drawable.push_image_on);
            showCancelButton();
        }
    }

    public void onClick(final View view) {
        // a previous check may still be in progress
        if (checkTask != null) {
            // A tap while a check is still running is ignored. A pending or finished task is
            // cancelled and replaced below, because an AsyncTask instance can be executed only
            // once.
            if (checkTask.getStatus() == AsyncTask.Status.RUNNING) {
                // asyncTask is running at this time
                return;
            } else {
                // asyncTask is not running
                checkTask.cancel(true);
            }
        }

        switch (view.getId()) {
        case R.id.push_ok_button:
            // Registration is requested first; the task's check then looks for the server-side
            // result.
            serviceUtils.connectService(true);
            checkTask = new RunningCheckAsyncTask(this, CHECK_INTERVAL, CHECK_DURATION,
                    getString(R.string.push_progress_ok), new RunningCheckAsyncTask.CheckProcess() {
                        public boolean check() {
                            return GCMRegistrar.isRegisteredOnServer(PushActivity.this);
                        }
                    }, configuration.getBundleDisplayName(this), getString(R.string.push_failed_message));
            checkTask.setBackgroundHook(new Runnable() {
                public void run() {
                    // Stores the user's consent to register; the cancel branch stores false.
                    serviceUtils.saveAllowRegister(true);
                }
            });
            checkTask.setPostHook(new Runnable() {
                public void run() {
                    // registered on server
                    showCancelButton();
                    // refreshPushStatus follows showCancelButton, so the final buttons come from
                    // the actual registration state rather than being assumed.
                    refreshPushStatus();
                }
            });
            break;
        case R.id.push_cancel_button:
            serviceUtils.disconnectService();
            checkTask = new RunningCheckAsyncTask(this, CHECK_INTERVAL, CHECK_DURATION,
                    getString(R.string.push_progress_cancel), new RunningCheckAsyncTask.CheckProcess() {
                        public boolean check() {
                            // Negated check: it succeeds once the device is no longer registered
                            // on the server.
                            return !GCMRegistrar.isRegisteredOnServer(PushActivity.this);
                        }
                    }, configuration.getBundleDisplayName(this), getString(R.string.push_failed_message));
            checkTask.setBackgroundHook(new Runnable() {
                public void run() {
                    serviceUtils.saveAllowRegister(false);
                }
            });
            checkTask.setPostHook(new Runnable() {
                public void run() {
                    // serviceUtils removed from server
                    showOkButton();
                    refreshPushStatus();
                }
            });
            break;
        }
        // A fresh task is built for every accepted tap and started here.
        checkTask.execute();
    }

    /**
     * Exactly one of the two buttons is visible at a time; GONE also removes the hidden one from
     * the layout.
     */
    private void showOkButton() {
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    private void showCancelButton() {
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

}
