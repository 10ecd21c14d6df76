/*
 * Steps through the tour_steps string array, showing one step with its position and turning the
 * button into "Done" on the last step. Skip, or Done on the last step, finishes the screen.
 */
package com.norrerio.studentkonnect;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A guide to the app, one step at a time; "Skip" or the last step's "Done" closes it.
 */
public class App_Tour extends AppCompatActivity {
    private String[] steps;
    /**
     * step starts at 0, the first entry of steps.
     */
    private int step;
    private TextView text, count;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tour);
        steps = getResources().getStringArray(R.array.tour_steps);
        text = findViewById(R.id.text);
        count = findViewById(R.id.count);
        next = findViewById(R.id.next);
        findViewById(R.id.skip).setOnClickListener(v -> finish());
        next.setOnClickListener(v -> {
            // Done on the last step finishes the screen rather than moving past the end of the
            // array.
            if (step == steps.length - 1) {
                finish();
            } else {
                step++;
                show();
            }
        });
        show();
    }

    private void show() {
        text.setText(steps[step]);
        // With five steps, the first shows "1 / 5" and the last shows "5 / 5".
        count.setText((step + 1) + " / " + steps.length);
        next.setText(step == steps.length - 1 ? "Done" : "Next");
    }
}
