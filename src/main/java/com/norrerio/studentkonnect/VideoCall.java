/*
 * Makes a fresh meeting code each time the screen is created, shows it, and lets the user open it,
 * share it or open a code typed by someone else. Share hands the code to BottomSheetShare through
 * its "code" argument. Both start and join go through join(), which opens the code as a room on
 * the public meeting site with an ACTION_VIEW intent, so whichever app handles that link shows the
 * meeting.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

/**
 * Starts a video meeting: a new meeting code to share (BottomSheetShare) and join, or a code that
 * someone shared to join theirs.
 */
public class VideoCall extends AppCompatActivity {
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        // The code is the fixed prefix plus the first 10 hex digits of a random UUID with its
        // dashes removed, so a UUID starting 1a2b3c4d-5e6f gives the prefix followed by
        // 1a2b3c4d5e. The code is not saved, so each onCreate makes a new one.
        code = "StudentKonnect" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        ((TextView) findViewById(R.id.code)).setText(code);
        final EditText join_code = findViewById(R.id.join_code);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.share).setOnClickListener(v -> {
            BottomSheetShare sheet = new BottomSheetShare();
            Bundle args = new Bundle();
            args.putString("code", code);
            sheet.setArguments(args);
            sheet.show(getSupportFragmentManager(), sheet.getTag());
        });
        findViewById(R.id.start).setOnClickListener(v -> join(code));
        findViewById(R.id.join).setOnClickListener(v -> {
            // Trimming makes a code of spaces count as empty, which sets an error on the field and
            // opens nothing.
            String typed = join_code.getText().toString().trim();
            if (typed.isEmpty()) {
                join_code.setError("Enter the meeting code");
            } else {
                join(typed);
            }
        });
    }

    private void join(String meeting) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.jit.si/" + meeting)));
    }
}
