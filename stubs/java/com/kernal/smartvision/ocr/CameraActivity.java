// Stand-in for the VIN OCR camera screen: no camera; one text field (android.R.id.edit) for the
// VIN and one button (android.R.id.button1). The button saves a small solid-colour JPEG as the
// VIN "photo" under the app's files dir and answers RESULT_OK with extras "recogSult" (the typed
// text) and "savePath" (a list holding that photo's path).
package com.kernal.smartvision.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText vin = new EditText(this);
        vin.setId(android.R.id.edit);
        vin.setSingleLine(true);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> answer(vin.getText().toString()));
        root.addView(vin);
        root.addView(done);
        setContentView(root);
    }

    private void answer(String vin) {
        File photo = new File(getFilesDir(), "vin_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo.getAbsolutePath());
        Intent data = new Intent();
        data.putExtra("recogSult", vin);
        data.putStringArrayListExtra("savePath", paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
