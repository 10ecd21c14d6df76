package com.norrerio.studentkonnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/** Test helper: the backend stand-in's control paths, and waiting for the app's background work. */
final class Backend {
    private Backend() {
    }

    static String get(String pathAndQuery) {
        try (InputStream in = new URL("https://portal.example" + pathAndQuery).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError("backend stand-in not reachable: " + e, e);
        }
    }

    /** Posts a form to the stand-in, as a browser page or another member's device would. */
    static String post(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("https://portal.example" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError("backend stand-in not reachable: " + e, e);
        }
    }

    /** Another member (Vikram, 102) posts a buzz with a picture to Demo College, as from his own device. */
    static void postPicture(String title) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        post("/demo/be-konnected/mobile_api/directory/add_news_college.php", "flag", "0", "dir_id", "11",
                "mobile", "9812345678", "notice_type", "alert", "category", "Sports", "news_title", title,
                "notice_text", "Photos from the match", "image", android.util.Base64.encodeToString(jpeg.toByteArray(), 0));
    }

    /** Delivers a push message with the given data to the app's messaging service, as the push service does. */
    static void push(String... keysAndValues) {
        android.os.Bundle data = new android.os.Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(com.norrerio.studentkonnect.fcm.MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
    }

    /** Picks a small picture through the picker that button opens on screen, as in the phone's gallery app. */
    static void pickPicture(android.app.Activity screen, android.view.View button) {
        Context app = RuntimeEnvironment.getApplication();
        java.io.File picture = new java.io.File(app.getCacheDir(), "picked.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    private static android.net.NetworkInfo connected;

    /** Takes the device's network away, or gives it back. */
    static void network(boolean on) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connected == null) connected = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
    }

    /** Leaves the app's requests whose path starts with prefix unanswered, as when the server can't be reached; null answers all again. */
    static void down(String prefix) {
        get(prefix == null ? "/__down" : "/__down?path=" + prefix);
    }

    /**
     * Puts the stand-in's store back to its data file, and forgets the push listeners of screens that earlier tests
     * left open (the broadcast manager outlives a test).
     */
    static void reset() {
        get("/__reset");
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
    }

    static String otp(String mobile) {
        return get("/__otp?mobile=" + mobile);
    }

    static JSONObject store() throws Exception {
        return new JSONObject(get("/__store"));
    }

    /**
     * Saves a verified user (mobile 9876543210) and downloads directories uids through the app's
     * own LoadAsyncTask, as the directory list does.
     */
    static void download(String... uids) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mobile", 0).edit().putString("mobile", "+919876543210").commit();
        app.getSharedPreferences("code", 0).edit().putString("code", "1234").commit();
        UIDActivity_New host = Robolectric.buildActivity(UIDActivity_New.class).setup().get();
        for (String uid : uids) {
            Dialog dialog = new Dialog(host);
            dialog.setContentView(R.layout.loading_dialog2);
            new LoadAsyncTask(host, dialog, false, null, null).execute(uid, "9876543210");
            started(Lists_activity.class); // the download opens the saved list; the test starts its own screens
        }
    }

    /**
     * Waits for the app to start screen target, or with null an implicit intent such as a call (other starts, such as
     * permission requests, are passed over).
     */
    static Intent started(Class<?> target) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (target == null ? intent.getComponent() == null && !intent.getAction().contains("REQUEST_PERMISSIONS")
                        : intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper while the app's threads work, until condition holds (or fails after 20 s). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
