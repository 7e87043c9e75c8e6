/*
 * A text-entry screen for a caller that starts it for a result. It prefills the field from the
 * "default" extra and puts the cursor at the end. The button reads "确定" when the system language
 * is Chinese. On click it returns the edited text in the "text" extra with result code
 * s_iActivityResultId, then closes.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lansavex.dd.R;

import java.util.Locale;

public class EnterActivity extends Activity {
    /**
     * Sent as the result code instead of RESULT_OK, so the caller must compare against this value.
     */
    public static int s_iActivityResultId = 89762;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_enter);
        // The starting intent must carry extras, or getExtras() returns null and this line throws.
        // A missing "default" key only gives an empty field.
        String msg =  getIntent().getExtras().getString("default");
        if (msg==null){ msg="";}

        SDKWrapper.n7jlog("EnterActivity:default:msg:" + msg);

        final EditText edit = this.findViewById(R.id.textView);
        edit.setText(msg);
        // Puts the cursor after the prefilled text.
        edit.setSelection(msg.length());

        final Button btn = this.findViewById(R.id.button);

        // The language code is compared, so "zh" matches both zh-CN and zh-TW. Other languages
        // keep the button label from the layout.
        if (getLanguage().equals("zh")){
          btn.setText("确定");
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg =  edit.getText().toString();
                SDKWrapper.n7jlog("EnterActivity:msg:" + msg);

                Intent backIntent = new Intent();
                // The "" + prefix makes the value a String.
                backIntent.putExtra("text","" +msg);

                EnterActivity.this.setResult(s_iActivityResultId, backIntent);
                EnterActivity.this.finish();
            }
        });
    }

    /**
     * Returns only the language part of the locale, for example "zh" for zh-CN.
     */
    private String getLanguage( ) {
        Locale locale ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0有多语言设置获取顶部的语言
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            // Older versions expose a single locale through this field.
            locale = getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }
}
