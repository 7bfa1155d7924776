/*
 * NFC test screen for a contactless IC card. onCreate initializes NFC in the SDK singleton with
 * this activity, and onNewIntent hands each discovered Tag to the same singleton. The buttons
 * reset the card, send one APDU and read the card UID through that singleton.
 */
package com.brivelin.term;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivelin.sxmobileterm.constants.NFCERROR;
import com.brivelin.sxmobileterm.model.MTSdkImp;
import com.brivelin.sxmobileterm.utils.MyLog;

public class NfcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
//        初始化NFC
        MTSdkImp.getInstance(this).initNfc(this);

//        重置ＩＣ卡
        Button card_reset = findViewById(R.id.card_reset);

//        发送APDU指令
        Button send_data = findViewById(R.id.send_data);
        apdu_cmd = findViewById(R.id.apdu_cmd);
        result_tv = findViewById(R.id.result_tv);

//        获取cpu卡ID 接口
        Button getCarduid = findViewById(R.id.getCarduid);
        card_uid_tv = findViewById(R.id.card_uid_tv);

//        重置CPU
        card_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 0 means the reset succeeded; anything else shows the failure toast.
                int ret = MTSdkImp.getInstance(NfcActivity.this).iccReset();
                if(ret==0){
                    toast("重置成功");
                }else{
                    toast("重置失败");
                }

            }
        });

//        发送APDU指令
        send_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(apdu_cmd.getText().toString().trim())){
                    toast("请输入apdu指令");
                    return;
                }
                // Spaces are removed, so "00 A4 04 00" is sent as "00A40400".
                String cmd = apdu_cmd.getText().toString().trim().replaceAll(" +", "");
                // The command goes in as cmds[0] with a count of 1, and the card's response is
                // read back from the same slot below.
                String[] cmds= {cmd};
               int ret = MTSdkImp.getInstance(NfcActivity.this).proCosCommand(cmds,1);
               // Only the card-removed code gets its own message.
               if(ret == NFCERROR.THE_CARD_HAS_BEEN_REMOVED.code){
                   toast("卡片已移开");
                   return;
               }
                // Any other return code still shows cmds[0].
                result_tv.setText("" + cmds[0]);
            }
        });

        getCarduid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The UID string from the SDK is shown as returned.
               String uid = MTSdkImp.getInstance(NfcActivity.this).getCardUID();
                card_uid_tv.setText(uid);
            }
        });
        // Clears only the UID label; the APDU result stays.
        Button clear_data_btn = findViewById(R.id.clear_data_btn);
        clear_data_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card_uid_tv.setText("");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getParcelableExtra returns null when the intent carries no tag, and that null is handed
        // to the SDK as is.
        Tag detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        MyLog.d("obu_log", "detectedTag==" + detectedTag);
        MTSdkImp.getInstance(this).setTag(detectedTag);
    }
    private void toast(String content) {
        Toast.makeText(NfcActivity.this, content, Toast.LENGTH_SHORT).show();
    }
    /**
     * Looked up in onCreate and read by the click listeners.
     */
    private EditText apdu_cmd;
    private TextView result_tv;
    private TextView card_uid_tv ;
}
