// Stand-in for androidx.appcompat's AppCompatActivity, which no registry reachable here serves:
// plain android.app.Activity, which already has all that the app calls.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
