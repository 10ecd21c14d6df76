/*
 * Handles incoming-SMS broadcasts. For messages from two fixed sender ids, it takes the digits
 * from the body and rebroadcasts them inside this app with the action "broadCastName" and the
 * extra "message". Other actions and senders are ignored, and any exception thrown while parsing
 * is caught and dropped without a result.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class BroadcastReceiver extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // "pdus" holds one raw PDU per message part, and each part is handled on its
                    // own, so a multipart SMS sends one broadcast per matching part.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    for (int i = 0; i < pdus.length; i++) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String sender = smsMessage.getDisplayOriginatingAddress();
                        String messageBody = smsMessage.getDisplayMessageBody();
                        if (sender.equals("DM-VSPLHQ")) {
                            intent.getExtras();
                            Intent in = new Intent("broadCastName");
                            // Setting the package limits delivery to receivers in this app.
                            in.setPackage(context.getPackageName());
                            // Example: "Your code is: 48 21-9" keeps " 48 21-9" after the last
                            // colon, and removing the non-digits leaves "48219".
                            messageBody = messageBody.substring(messageBody.lastIndexOf(":") + 1).replaceAll("\\D+", "");
                            // Sends the digits after the last colon. With no colon, lastIndexOf is
                            // -1, so every digit of the body is sent.
                            in.putExtra("message", messageBody);
                            context.sendBroadcast(in);
                        }else if (sender.equals("BP-VSPL")) {
                            intent.getExtras();
                            Intent in = new Intent("broadCastName");
                            in.setPackage(context.getPackageName());
                            messageBody = messageBody.substring(messageBody.lastIndexOf(":") + 1).replaceAll("\\D+", "");
                            in.putExtra("message", messageBody);
                            context.sendBroadcast(in);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
