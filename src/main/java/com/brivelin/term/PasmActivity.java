/*
 * Screen for exercising a PSAM card through the MTSdkImp singleton. One button resets the card and
 * shows the returned answer bytes as hex. Another sends the typed APDU text and shows the result.
 * The send handler treats two PSAMERROR codes as needing a reset and prompts the user to reset
 * first.
 */
package com.brivelin.term;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivelin.sxmobileterm.constants.PSAMERROR;
import com.brivelin.sxmobileterm.model.MTSdkImp;
import com.brivelin.sxmobileterm.utils.ByteUtil;

public class PasmActivity extends AppCompatActivity {

    private TextView reset_result;
    private TextView result_tv;
    private EditText apdu_cmd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasm);
        Button card_reset = findViewById(R.id.card_reset);
        Button send_data = findViewById(R.id.send_data);
        apdu_cmd = findViewById(R.id.apdu_cmd);
        result_tv = findViewById(R.id.result_tv);
        reset_result = findViewById(R.id.reset_result);
        card_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 16-byte buffer is shown as hex whether or not the reset succeeds, so a
                // failed reset still displays the buffer's content.
                byte[] atr = new byte[16];
                int ret = MTSdkImp.getInstance(PasmActivity.this).psamReset((byte) 1, atr);
                reset_result.setText(ByteUtil.byte2HexStr(atr));
                // Only a positive return counts as success; zero and negative values both show the
                // failure toast.
                if(ret > 0){
                    toast("重置成功");
                }else {
                    toast("重置失败");
                }
            }
        });

        send_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected before any card call.
                if (TextUtils.isEmpty(apdu_cmd.getText().toString().trim())) {
                    toast("请输入apdu指令");
                    return;
                }
                // Runs of spaces are removed, so "00 A4  04 00" becomes "00A40400".
                String ct_apdus = apdu_cmd.getText().toString().trim().replaceAll(" +", "");
                // The display below reads this one element back after the call, so it shows the
                // entered text unless the call replaced it.
                String[] recs = new String[]{ct_apdus};
                int ret = MTSdkImp.getInstance(PasmActivity.this).psamCosCommand((byte)2, 1, recs);
                // Any other return code, including other failures, falls through to showing
                // recs[0].
                if (ret == PSAMERROR.RESPONDATE_IS_NULL.code || ret == PSAMERROR.PSAM_IS_NOT_RESET.code) {
                    toast("请先重置");
                } else {
                    result_tv.setText("" + recs[0]);
                }

            }
        });
    }

    private void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
