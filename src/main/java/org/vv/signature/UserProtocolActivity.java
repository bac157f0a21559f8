/*
 * Shows the text of a raw resource, with a button that switches between the agreement text and the
 * safe text. The starting resource comes from the id int extra, which defaults to R.raw.agreement.
 * The button label doubles as the state: its current text decides which resource the next click
 * loads.
 */
package org.vv.signature;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserProtocolActivity extends AppCompatActivity {

    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);

        final TextView tv = findViewById(R.id.tv_about);

        btn = findViewById(R.id.button);

        // Any id other than R.raw.agreement gets the 查看用户协议 label, so the first click then loads
        // the agreement.
        int id = getIntent().getIntExtra("id", R.raw.agreement);

        tv.setText(readAbout(id));

        if (id == R.raw.agreement) {
            btn.setText("查看用户隐私声明");
        } else {
            btn.setText("查看用户协议");
        }

        btn.setOnClickListener(v -> {

            // The comparison relies on the label strings matching the ones set above exactly;
            // changing one text without the other breaks the toggle.
            if (btn.getText().equals("查看用户隐私声明")) {
                btn.setText("查看用户协议");
                tv.setText(readAbout(R.raw.safe));
            } else {
                btn.setText("查看用户隐私声明");
                tv.setText(readAbout(R.raw.agreement));
            }
        });
    }

    /**
     * Reads the resource line by line as UTF-8 and re-adds the system line separator after each
     * line. On IOException the text read so far is returned, and the reader is closed in finally
     * either way.
     */
    private String readAbout(int id) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(getResources().openRawResource(id), "utf-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
