/*
 * Splash activity that decides where the app starts and refreshes cached data on each launch.
 * onCreate reads saved directory names, ids and mobile numbers from shared preferences. On a first
 * launch with saved ids and a network, it clears the stored records and starts one LoadAsyncTask
 * per directory, and asyncResult opens the next screen once every task has reported back.
 * Otherwise it opens the next screen after a fixed delay. In both cases it also starts background
 * downloads of the directory template, the directory list for the saved mobile number and the
 * notifications, each saved as a serialized string in a private "virtuosos" folder.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SplashScreen extends Activity implements LoadAsyncTask.OnCompleteAsyncTask {

	/**
	 * Delay in milliseconds before the timed navigation runs in the non-reload path.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	/**
	 * Holds one directory id per started LoadAsyncTask. asyncResult only removes index 0, so the
	 * list works as a countdown of outstanding replies rather than a record of which ones are
	 * left.
	 */
	ArrayList<String> pendingTasks = new ArrayList<String>();
	public SharedPreferences prefs = null;

	private String token;

	private final String APP_LIST_SHAREDPREF = "applist";

	private final String APP_NAMES = "listnames";

	private final String APP_NAMES1 = "subdir";

	private final String OFFER_MENU = "offer";

	private final String ADMIN = "admin";

	private final String ADMIN_ID = "admin_id";

	private final String SUB_DIR_URL = "subdir_url";

	private final String WebUrl = "weburl";

	private final String SUB_DIR_ID = "subdir_id";

	private final String SUB_ADMIN_NAME = "subadmin_name";

	private final String SUB_ADMIN_MOBILE = "subadmin_mobile";

	private final String SUB_ADMIN_ID = "subadmin_id";

	private final String MID_VALUE = "midval";
	private final String E_RECORD = "record";
	String StoredNames = "";
	String StoredNames_Mobile;


	private ProgressBar progress_bar;
	ProgressDialog progressDialog;

	public Dialog dialog;
	private Context context = this;

	private String UIDValues = "";
	private final String UID_VALUE = "uidval";
	SharedPreferences codePref;

	SharedPreferences userInfoPrefrnces;
	String code, mobile;

	private String[] List_name_Array, List_uid_Array,List_uid_Array_new,List_mobile_Array,List_mobile_Array_new;

	final protected static int REQUEST_CHECK_SETTINGS = 0x1;
	Double latitude, longitude;
	String[] mobileArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splashscreen);
		userInfoPrefrnces = getSharedPreferences("mobile", 0);
		// A missing number comes back as the literal string "null", and later code tests for that
		// string rather than for a Java null.
		mobile = userInfoPrefrnces.getString("mobile", "null");
		// The activity's own preference file holds only the first-launch flag.
		first = getPreferences(MODE_PRIVATE);
		myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF,
				Context.MODE_PRIVATE);
		StoredNames = myPrefs.getString(APP_NAMES, "");
		StoredNames = StoredNames.replace("#", "");
		// Names are stored as one string joined by "!~!", with any "#" stripped out first. The
		// index of each name matches the index of its id and mobile number in the arrays built
		// below.
		List_name_Array = new StringTokenizer(StoredNames, "!~!").toArray();
		codePref = getSharedPreferences("code", 0);
		// As with the mobile number, the string "null" means no code has been saved, and that
		// sends the user to PrivacyPolicy.
		code = codePref.getString("code", "null");
		UIDValues = myPrefs.getString(UID_VALUE, "");
		UIDValues = UIDValues.replace("#", "");
		// Split the "!~!" separated values into an array
		List_uid_Array = new StringTokenizer(UIDValues, "!~!").toArray();
		List_uid_Array_new = List_uid_Array;

		String mobilelist = myPrefs.getString("MOBILE", "");
		mobilelist = mobilelist.replace("#", "");
		// Split the "!~!" separated values into an array
		List_mobile_Array = new StringTokenizer(mobilelist, "!~!").toArray();
		List_mobile_Array_new = List_mobile_Array;

		// On first launch, clear stored records and reload every directory. Without a network the
		// reload could only fail after the data is cleared, so it waits for a launch that has one.

		if (first.getBoolean("firstLaunch", true) && (List_uid_Array.length > 0)
				&& Utility.isConnectingToInternet(getApplicationContext())) {
			// The flag is cleared before any reload finishes, so a reload that fails once started
			// is not retried on the next launch.
			first.edit().putBoolean("firstLaunch", false).commit();
			// The loop runs over the mobile array but also reads the name and id arrays at the
			// same index, so all three must have at least as many entries as the mobile array.
			// With two saved directories, two record files are cleared, two dialogs are shown and
			// two tasks are started.
			for (int i = 0; i < List_mobile_Array.length; i++)
			{
				// Each directory keeps its records in its own preference file, named after the
				// directory with "_records" added.
				String ERECORD = List_name_Array[i]
						+ "_records";
				SharedPreferences pref = context
						.getSharedPreferences(ERECORD,
								MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.clear();
				edit.commit();



				// Clears the whole app list, including names, ids and mobiles, on every pass. The
				// arrays above were already read into memory, so the loop still has the values it
				// needs.
				SharedPreferences.Editor edit1 = myPrefs.edit();
				edit1.clear();
				edit1.commit();
				// A new dialog is made for each directory and the field keeps only the last one.
				// Each task is given its own dialog directly.
				dialog = new Dialog(context);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.loading_dialog2);
				Window window = dialog.getWindow();
				dialog.setCanceledOnTouchOutside(false);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				WindowManager.LayoutParams wlp = window.getAttributes();
				wlp.gravity = Gravity.CENTER;

				window.setAttributes(wlp);
				progress_bar = dialog
						.findViewById(R.id.progressLoadMain);
				progress_bar.setVisibility(View.VISIBLE);
				dialog.show();
				// Adding to the list before execute ensures the count is in place before the
				// matching asyncResult callback can remove it.
				pendingTasks.add(List_uid_Array[i]);
				new LoadAsyncTask(SplashScreen.this, dialog, false, null, null).execute(List_uid_Array[i],List_mobile_Array[i]);
			}
			}

			else {
				if(!StoredNames.equals("")){

					// Fetches the Firebase instance token without blocking. On success it stores
					// the token as "regId" in the "ah_firebase" preferences. A failed task is
					// ignored and leaves any earlier token in place.
					FirebaseInstanceId.getInstance().getInstanceId()
							.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
								@Override
								public void onComplete(Task<InstanceIdResult> task) {

									if (!task.isSuccessful()) {
										return;
									}

									// Get new Instance ID token
									token = task.getResult().getToken();

									SharedPreferences pref = context.getSharedPreferences("ah_firebase", 0); // 0 - for private mode
									SharedPreferences.Editor editor = pref.edit();
									editor.putString("regId", token);
									editor.apply();

								}
							});
					startService(new Intent(this, UpdateDirectories.class));

				}

			// The screen is chosen when the delay ends, not now. The order is: no saved code goes
			// to PrivacyPolicy, then no saved directories goes to UIDActivity_New, otherwise
			// NewNotification1. asyncResult uses the same order.
			new Handler().postDelayed(new Runnable() {
					/*
					 * Showing splash screen with a timer, then opening the next screen.
					 */

				@Override
					public void run() {

						if(code.equals("null")){
						Intent i = new Intent(SplashScreen.this,PrivacyPolicy.class);
						startActivity(i);
						finish();

						}else if(StoredNames.equals("")){
							Intent i = new Intent(SplashScreen.this,UIDActivity_New.class);
							startActivity(i);
							finish();
						}else {
							Intent i = new Intent(SplashScreen.this, NewNotification1.class);
							startActivity(i);
							finish();
						}


					}
				}, SPLASH_DISPLAY_LENGTH);
			}

			TextView kVersion = findViewById(R.id.version);
			kVersion.setText(Utility.getAppVersion(this));

		try{

         // Network calls run on plain threads because they block and cannot run on the main
         // thread. Neither thread is joined, so navigation does not wait for them.
         Thread nt = new Thread(new Runnable() {
			@Override
			public void run() {
				makePostRequestDir();
			}
		});
			      nt.start();
			// The directory list is requested only when a real mobile number was saved.
			if(!mobile.equals("null")){
				Thread nt1 = new Thread(new Runnable() {
					@Override
					public void run() {

						makePostRequest2(mobile);
					}
				});
				nt1.start();
		}
				}catch (Exception e){
			e.printStackTrace();
		}

		try{
			myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF,
					Context.MODE_PRIVATE);
			String middleValues = myPrefs.getString("MOBILE", "");
			if (Utility.isConnectingToInternet(getApplicationContext()))
			{

				new GetNotificationAsyncTask().execute();

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}


	@Override
	public void asyncResult(String result, int z)
	{
		pendingTasks.remove(0);

		// The app moves on when the list empties, whatever the reply. A non-"ok" reply also
		// shows its text.
		if(result.trim().equals("ok") || pendingTasks.size()==0)
		{

			if(pendingTasks.size()==0)
			{
				// UpdateDirectories is started only after the reload is done and only if names
				// were loaded at launch.
				if(!StoredNames.equals("")){

					startService(new Intent(this, UpdateDirectories.class));
				}
				if(code.equals("null")){
					Intent i = new Intent(SplashScreen.this,PrivacyPolicy.class);
					startActivity(i);
					finish();

				}else if(StoredNames.equals("")){
					Intent i = new Intent(SplashScreen.this,UIDActivity_New.class);
					startActivity(i);
					finish();
				}else {
					Intent i = new Intent(SplashScreen.this, NewNotification1.class);
					startActivity(i);
					finish();
				}

			}


		}
		// Any reply other than "ok", with whitespace trimmed, is shown to the user as a toast,
		// even when that same callback also navigates.
		if(!result.trim().equals("ok")){
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Sends the mobile number as a form field and saves the whole response body, unparsed, as
	 * directry_id.bin. Errors are printed and leave the old file unchanged.
	 */
	private void makePostRequest2(String mobile) {


		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://directory.example/demo/mobile_api/directory/json_all_dir_college.php");

		List<NameValuePair> postParameters = new ArrayList<>(2);
		postParameters.add(new BasicNameValuePair("mobile",mobile));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(postParameters));

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

			HttpResponse response = null;
		try {
			response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			String result = convertStreamToString(instream);
			savepending(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Writes the data on a new thread so the caller is not blocked by file I/O. The file is
	 * overwritten each time. The string is written with Java object serialization, so it must be
	 * read back with ObjectInputStream.readObject, not as plain text.
	 */
	public  void savepending(final String data) {

		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						File sdCard = getApplicationContext().getDir("virtuosos", Context.MODE_PRIVATE);
						// getDir creates the folder if it is missing, so the write branch is the
						// one normally taken. If the folder is ever created here instead, nothing
						// is written on that call.
						if (!sdCard.exists()) {
							sdCard.mkdirs();
						} else {

							File file = new File(sdCard, "directry_id.bin");
							ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(new File(file + "")));
							objectOutputStream.writeObject(data);
							objectOutputStream.flush();
							objectOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the directory template with a GET request carrying flag=1 and passes the body to
	 * savecolumn. It runs on the worker thread started in onCreate.
	 */
	private void makePostRequestDir() {
		HttpClient httpclient = new DefaultHttpClient();

		try {
			HttpGet req = new HttpGet();
			req.setURI(new URI("https://directory.example/demo/mobile_api/directory/directory_template.php?flag=1"));
			HttpResponse response = httpclient.execute(req);
			String all = Utility.inputStreamToString(response.getEntity().getContent()).toString();
			savecolumn(all);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same write pattern as savepending, but the target file is column.bin.
	 */
	public  void savecolumn(final String data) {

		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						File sdCard = getApplicationContext().getDir("virtuosos", Context.MODE_PRIVATE);
						if (!sdCard.exists()) {
							sdCard.mkdirs();
						} else {

							File file = new File(sdCard, "column.bin");
							ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(new File(file + "")));
							objectOutputStream.writeObject(data);
							objectOutputStream.flush();
							objectOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reads the stream line by line using the platform's default charset and adds "\n" after every
	 * line, including the last. So "a\r\nb" becomes "a\nb\n". If a read fails partway, the text
	 * read so far is returned, and the stream is always closed.
	 */
	static String convertStreamToString(InputStream is) {


		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
	/**
	 * Holds the "applist" preferences with names, ids and mobiles. It is assigned in onCreate
	 * before any use.
	 */
	private SharedPreferences myPrefs;
	SharedPreferences first;

	/**
	 * Same write pattern as savepending, but the target file is all_vendor_details.bin.
	 */
	public void saveObject1(final String data) {
		new Thread(new Runnable() {
			public void run() {
				try {
					File sdCard = getApplicationContext().getDir("virtuosos", Context.MODE_PRIVATE);
					if (!sdCard.exists()) {
						sdCard.mkdirs();
					} else {

						File file = new File(sdCard, "all_vendor_details.bin");
						ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(new File(file + "")));
						objectOutputStream.writeObject(data);
						objectOutputStream.flush();
						objectOutputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	// Fetch the notifications and save them to a file
	private  String notificationData = "";
	class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void>
	{

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>(1);
			String requestData = HTTPRequest.getBulkRequestData(SplashScreen.this);

			param.add(new BasicNameValuePair("notification",requestData));
			HttpClient client;

			try
			{
				client = new DefaultHttpClient();
				HttpPost post = new HttpPost("https://news.example/json_news_new_college_api.php");
				post.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = client.execute(post);
				notificationData = EntityUtils.toString(response.getEntity());
			}
			catch(ConnectTimeoutException e)
			{
				notificationData = "Connection Timeout. Please retry after some time.";
			}
			catch(SocketTimeoutException e)
			{
				notificationData = "Socket Timeout. No data is received, please retry after some time.";
			}
			catch (Exception e)
			{
				notificationData = getString(R.string.error_msg);
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {


			// Saving happens in every case, so notification.bin may end up holding an error
			// message in place of notifications.
			saveNotification(notificationData);
		}
	}

	/**
	 * Same write pattern as savepending, but the target file is notification.bin.
	 */
	public  void saveNotification(final String data) {
		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						File sdCard = getApplicationContext().getDir(
								"virtuosos", Context.MODE_PRIVATE);
						if (!sdCard.exists()) {
							sdCard.mkdirs();
						} else {

							File file = new File(sdCard, "notification.bin");
							ObjectOutputStream objectOutputStream = new ObjectOutputStream(
									new FileOutputStream(new File(file + "")));
							objectOutputStream.writeObject(data);
							objectOutputStream.flush();
							objectOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
