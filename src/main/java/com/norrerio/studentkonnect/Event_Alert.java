/*
 * Shows an alert screen that carries a notification's directory, ids, venue and message through
 * from the screen that started it. When the message is "1", pressing the sub button records it in
 * Constants.Event_msg, opens Event with the same extras and closes this screen, so Back does not
 * return here.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Event_Alert extends AppCompatActivity {

    Button sub;
    String dir_name,dir_id,noti_id,msg,venue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event__alert);

        // These extras are read once here and forwarded unchanged when the button is pressed.
        dir_name = getIntent().getStringExtra("directory");
        dir_id =getIntent().getStringExtra("dir_id");
        venue = getIntent().getStringExtra("notification_venue");
        noti_id =getIntent().getStringExtra("noti_id");
        msg = getIntent().getStringExtra("msg");


        sub = findViewById(R.id.sub);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Any message other than "1" leaves the button doing nothing.
                if (msg.equals("1"))
                {
                        Intent i = new Intent(Event_Alert.this, Event.class);
                        i.putExtra("msg", msg);
                        i.putExtra("directory",dir_name);
                        i.putExtra("dir_id",dir_id);
                        i.putExtra("noti_id",noti_id);
                        i.putExtra("notification_venue",venue);

                        Constants.Event_msg = msg;
                        startActivity(i);
                        // Finishing here removes the alert from the back stack.
                        finish();

                }

            }
        });
    }
}
