// Stand-in for the camera QR/bar-code scanner screen: no camera; one text field
// (android.R.id.edit) and one button (android.R.id.button1) that hands the typed text to
// showResult(String), which the scan screens override.
package com.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        code.setSingleLine(true);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> showResult(code.getText().toString()));
        root.addView(code);
        root.addView(done);
        setContentView(root);
    }

    protected void showResult(String result) {
    }

    protected void gotoActivityWithData(Bundle datas, Class<?> activity, boolean finishFlag) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(datas);
        startActivity(intent);
        if (finishFlag) {
            finish();
        }
    }
}
