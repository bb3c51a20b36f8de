/*
 * Shows the saved balance on the transfer screen by reading the BALANCE column, index 3, of the
 * balance table into the balance text view.
 */
package com.evbelia.spinandearn.yoearn;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TransferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        TextView balance = findViewById(R.id.balance);
        Cursor res = new DatabaseHelper(this).getAllData();
        // Each row overwrites the text, so the last row wins; an empty table leaves the layout's
        // own text.
        while (res.moveToNext()) {
            balance.setText(res.getString(3));
        }
        res.close();
    }
}
