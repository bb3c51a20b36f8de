package com.evbelia.spinandearn.yoearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    DatabaseHelper SpinDb;
    RotateAnimation rotateAnimation;
    Runnable runnable;
    final Context context = this;
    Handler handler = new Handler();
    Handler afterWinHandler = new Handler();
    int delay = 7000;
    int wheelDuration = 7000;
    Runnable afterWinRunnable;
    Handler wheelSlowInterval = new Handler();
    Runnable wheelSlowIntervalRunnable;
    private ImageView spinBtn;
    private ImageView wheel;
    private PossibleAngleValue possibleAngleValue[] = new PossibleAngleValue[12];
    private int angles[] = {15, 45, 75, 105, 135, 165, 195, 225, 255, 285, 315, 345};
    private int values[] = {5, 60, 55, 50, 45, 40, 35, 30, 25, 20, 15, 10};
    private String TAG = MainActivity.class.getSimpleName();
    private int remainingClicks = 0;
    int randomIndex;
    TextView remaining_clicks, balance_tv;
    int bal = 0;

    ImageView transfer, more;
    Button share;
    int counter = 0;
    String sdate;
    int sharectr = 0;
    String share_str;
    String share_link = "https://play.google.com/store/apps/details?id=com.evbelia.spinandearn.yoearn";
    int point = 0;

    private String fb_banner_id = "YOUR_FB_BANNER_PLACEMENT_ID";
    private String fb_interstitial_id = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    private String adProvider = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        StartAppAd.enableAutoInterstitial();

        setContentView(R.layout.activity_main);
        AudienceNetworkAds.initialize(this);

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SpinDb = new DatabaseHelper(this);
        transfer = findViewById(R.id.transfer);
        more = findViewById(R.id.more);
        share = findViewById(R.id.share);
        balance_tv = findViewById(R.id.tvBal);
        remaining_clicks = findViewById(R.id.remainingClicks);
        transfer.setOnClickListener(this);
        more.setOnClickListener(this);
        share.setOnClickListener(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                getShareUrl();
            }
        }).start();

        for (int i = 0; i < possibleAngleValue.length; i++) {
            possibleAngleValue[i] = new PossibleAngleValue();
            possibleAngleValue[i].angle = angles[i];
            possibleAngleValue[i].value = values[i];
        }

        wheel = findViewById(R.id.wheel);
        spinBtn = findViewById(R.id.spin_btn);

        setStartingData();

        spinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (remainingClicks > 0) {
                    remainingClicks -= 1;
                    remaining_clicks.setText(remainingClicks + "");

                    Random rand = new Random();
                    randomIndex = rand.nextInt(possibleAngleValue.length);

                    if (randomIndex < 0 || randomIndex > 11) {
                        randomIndex = 1;
                    } else {
                        if (Integer.parseInt(balance_tv.getText().toString()) <= 5000) {
                            if (randomIndex == 9) {
                                randomIndex = 1;
                            }
                        } else {
                            if (Integer.parseInt(balance_tv.getText().toString()) > 5500) {
                                randomIndex = 9;
                            }
                        }
                    }

//                    Now store the new remaining playing limit.
                    SpinDb.updateLocalData("1", new Date().toString(), remainingClicks);

                    Cursor res = SpinDb.getAllTask();
                    Cursor res2 = SpinDb.getAllTask();
                    while (res2.moveToNext()) {
                        res2.getString(2);
                    }
                    res2.close();
                    if (res.getCount() != 0) {
                        spinBtn.setEnabled(false);
                        rotateAnimation = new RotateAnimation(0,
                                possibleAngleValue[randomIndex].angle + 360 * 15,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        rotateAnimation.setDuration(wheelDuration);
                        rotateAnimation.setRepeatCount(0);
                        wheel.setRotation(0);
                        wheel.startAnimation(rotateAnimation);

                        handler.postDelayed(runnable = new Runnable() {
                            @Override
                            public void run() {
                                wheel.setRotation(possibleAngleValue[randomIndex].angle + 360 * 15);
                                spinBtn.setEnabled(true);
                                wheelSlowInterval.removeCallbacks(wheelSlowIntervalRunnable, delay);
                                afterWinHandler.postDelayed(afterWinRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (randomIndex == 9) {
                                            // bankruptcy
                                            showMessage("Sorry",
                                                    "आप दिवालिया(Bankrupt) हो गए हैं । आप का बैलेंस 0 कर दिया गया है ।");
                                            balance_tv.setText("0");
                                            adbalance();
                                        } else {
                                            winDialogBox();
                                        }
                                    }
                                }, 500);
                            }
                        }, delay);
                    }
                    res.close();
                } else {
                    showMessage("Alert", "Today's Playing limit is over.\n" +
                            "आज की खेलने की सीमा खत्म हो गई है।\n\n" +
                            "You will get more chance to earn balance tomorrow.\n" +
                            "कल आपको नए मौके दिए जायेंगे।\n\n" +
                            "Extra बैलेंस लेने के लिए App को शेयर करें। हर शेयर पर आपको 5 रुपए दिए जायेंगे।");
                }
            }
        });

        current_date = getCurrentDate();
        viewAll();
        viewTask();
    }

    private String current_date, last_date;

    @Override
    public void onClick(View view) {
        if (transfer == view) {
            Intent a = new Intent(this, TransferActivity.class);
            startActivity(a);
        }
        if (more == view) {
            Intent a = new Intent(this, MoreActivity.class);
            startActivity(a);
        }
        if (share == view) {
            share.setEnabled(false);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.whatsapp");

            String str = "📱📱📱📱📱📱📱📱📱📱📱\n" +
                    " दोस्तों ऑनलाइन पैसे कमाने का एक नया तरीका | " +
                    "मैंने अभी 5000 रुपए कमाऐ हैं|\n" +
                    "आपको रोजाना कुछ समय के लिए एक गेम खेलना हैं |\n" +
                    "😄😄😄😄😄😄😄😄😄😄😄" +
                    "आपको एक पहिया दिखाई देगा जिस पर कुछ अंक लिखे हैं इस  पहिय को प्ले (START) बटन पर क्लिक करके घुमाना हैं |" +
                    " और जिस भी अंक पर पहिया रुकेगा वह राशि आपके बैलेंस म जो\u095c दी जाएगी और फिर आप पैसो ट्रांसफर कर सकते हैं|\n" +
                    share_link + "\n" +
                    "📱📱📱📱📱📱📱📱📱📱📱" +
                    "आप भी ये गेम खेल कर कमा सकते हैं हजारो रुपए हर रोज |\n" +
                    "👇👇👇👇👇👇👇👇👇👇" +
                    share_link;

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SpinToWin");
            shareIntent.putExtra(Intent.EXTRA_TEXT, str);
            startActivity(shareIntent);

            new CountDownTimer(7000, 10) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    int share_bal = Integer.parseInt(balance_tv.getText().toString().trim());
                    if (share_bal > 4900) {
                        int x = (int) (Math.random() * 500 + 50);
                        share_bal = share_bal - x;
                        showMessage("Alert!", " Reduced your amount due to elligal activity done you");
                    }
                    SpinDb.updateData("1", "AAA", "BBB", String.valueOf(share_bal + 5));
                    point = share_bal + 5;
                    balance_tv.setText(String.valueOf(point));
                    SpinDb.updateTask("1", current_date, counter, sharectr - 1);

                    share.setEnabled(true);
                }
            }.start();
        }
    }

    private static String apiUrl = System.getProperty("apiUrl", "https://walletapi.example/apis/share-link.php");

    public void getShareUrl() {
        // Fetches the share link and ad provider on the calling thread
        HttpHandler sh = new HttpHandler();
        String jsonStr = sh.makeServiceCall(apiUrl);

        Log.e(TAG, "Response from url: " + jsonStr);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                final String shareLink = jsonObj.getString("shareLink");
                share_link = shareLink;
                Log.e(TAG, "Response from url: " + shareLink);
                share_str = shareLink;
                adProvider = jsonObj.getString("adProvider");

            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Json parsing error: " + e.getMessage(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Please check your net connection errors!",
                            Toast.LENGTH_LONG)
                            .show();
                }
            });

        }
    }

    public void winDialogBox() {
        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.activity_win_dialog);

        // set the custom dialog components - text, image and button
        TextView text = dialog.findViewById(R.id.winMessage);
        text.setText("आपने जीते हैं।\n\n" + possibleAngleValue[randomIndex].value);
        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.winner);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = (Integer.parseInt(balance_tv.getText().toString()) + possibleAngleValue[randomIndex].value);
                balance_tv.setText(String.valueOf(num));
                adbalance();

                if ("startapp".equals(adProvider)) {
                    StartAppAd.showAd(MainActivity.this);
                } else if ("fb".equals(adProvider)) {
                    showFbInterstitialAd();
                } else {
                    StartAppAd.showAd(MainActivity.this);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void UpdateTask() {
        SpinDb.updateTask("1", last_date, counter, sharectr);
    }

    public void UpdateData() {
        String t = balance_tv.getText().toString().trim();
        int b = Integer.parseInt(t);
        if (b > 4900) {
            int x = (int) (Math.random() * 300 + 50);
            b = b - x;
            balance_tv.setText(String.valueOf(b));
            showMessage("Alert!", " Reduced your amount due to elligal activity done you");
        }
        SpinDb.updateData("1", "AAA", "BBB", String.valueOf(b));
        bal = b + bal;
    }

    public void adbalance() {
        UpdateData();
        UpdateTask();
    }

    public void viewAll() {
        Cursor res = SpinDb.getAllData();
        if (res.getCount() == 0) {
            AddData();
            showRateUsDialog("Hey", "Rate us on playstore to get bonus rewards");
        } else {
            while (res.moveToNext()) {
                int savedBalance = Integer.parseInt(res.getString(3));
                int total = bal + savedBalance;
                balance_tv.setText(String.valueOf(total));
            }
        }
        res.close();
    }

    public void viewTask() {
        Cursor r1 = SpinDb.getAllTask();
        if (r1.getCount() == 0) {
            AddTask();
        } else {
            while (r1.moveToNext()) {
                last_date = r1.getString(1);
                counter = r1.getInt(2);
            }
        }
        r1.close();
    }

    public void showMessage(String msg, String m) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(msg);
        alert.setMessage(m);
        alert.show();
    }

    public void showRateUsDialog(String msg, String m) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(msg);
        alert.setMessage(m);

        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = "market://details?id=com.evbelia.spinandearn.yoearn";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("Congratulation", " You get 100 rupees bonus");
                        balance_tv.setText("100");
                    }
                }, 7000);

            }
        });

        alert.show();
    }

    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
        sdate = df.format(c.getTime());
        return sdate;
    }

    public String getYesterday() {
        String y = "";
        try {
            Date d = new SimpleDateFormat("yyyy / MM / dd ").parse(sdate);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.DAY_OF_YEAR, -1);
            y = c.getTime().toString();

        } catch (Exception e) {
        }
        return y;
    }

    public void AddTask() {
        String yesterday = getYesterday();
        boolean isInserted = SpinDb.insertTask(yesterday, counter, sharectr);
        if (isInserted) {
            System.out.print("counter" + counter);
            System.out.print("date" + current_date);
        }
    }

    public void AddData() {
        SpinDb.insertData("AAA", "BBB", "100");
        int t = Integer.parseInt(balance_tv.getText().toString().trim());
        int a = t + bal;
        balance_tv.setText(String.valueOf(a));
    }

    public void setStartingData() {
        Cursor r = SpinDb.getLocalData();
        if (r.getCount() == 0) {
            remainingClicks = 15;
            remaining_clicks.setText(remainingClicks + "");
            SpinDb.insertLocalData(new Date().toString(), 15);
        } else {
            while (r.moveToNext()) {
                remainingClicks = Integer.parseInt(r.getString(2));
                remaining_clicks.setText(remainingClicks + "");
            }
        }
        r.close();
        Cursor r1 = SpinDb.getLocalData();
        Date date = new Date();
        Date pdate = new Date();
        while (r1.moveToNext()) {
            try {
                pdate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(r1.getString(1));
            } catch (ParseException e) {
            }
        }
        r1.close();
        // reset the daily limit when the stored date is from an earlier day
        if (pdate.getDate() < date.getDate() || pdate.getMonth() < date.getMonth() || pdate.getYear() < date.getYear()) {
            remainingClicks = 15;
            remaining_clicks.setText(remainingClicks + "");
            SpinDb.updateLocalData("1", date + "", 15);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        afterWinHandler.removeCallbacksAndMessages(null);

        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    private AdView adView;
    private InterstitialAd interstitialAd;

    private void showFbInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Instantiate an InterstitialAd view
        interstitialAd = new InterstitialAd(this, fb_interstitial_id);

        // Set a listener to get notified on changes or when the user interact
        // with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    private void loadFbBannerAd() {
    }
}
