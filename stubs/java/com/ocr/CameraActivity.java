// Stand-in for the ID-card OCR camera screen: no camera; one text field (android.R.id.edit) for
// "name,sex,ethnicity,birth date,ID number,address" (the address takes the rest of the line) and
// one button (android.R.id.button1). The button answers result code 200 with extra "idcardinfo",
// an IdCardInfo holding {"Name":{"value":..},"Sex":..,"Folk":..,"Birt":..,"Num":..,"Addr":..}
// as GBK bytes.
package com.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yunmai.cc.idcard.vo.IdCardInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class CameraActivity extends Activity {
    private static final String[] KEYS = {"Name", "Sex", "Folk", "Birt", "Num", "Addr"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText fields = new EditText(this);
        fields.setId(android.R.id.edit);
        fields.setHint("姓名,性别,民族,出生,公民身份号码,住址");
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> answer(fields.getText().toString()));
        root.addView(fields);
        root.addView(done);
        setContentView(root);
    }

    private void answer(String typed) {
        String[] values = typed.split(",", KEYS.length);
        JSONObject card = new JSONObject();
        try {
            for (int i = 0; i < KEYS.length; i++) {
                card.put(KEYS[i], new JSONObject().put("value", i < values.length ? values[i].trim() : ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent data = new Intent();
        data.putExtra("idcardinfo", new IdCardInfo(card.toString().getBytes(Charset.forName("GBK"))));
        setResult(200, data);
        finish();
    }
}
