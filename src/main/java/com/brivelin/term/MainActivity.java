/*
 * Test screen that drives the MTSdkImp singleton from buttons. It powers the link on and off
 * through dsrcOpen and dsrcClose, searches for the OBU and its card, and reads secured OBU data
 * for a typed random number. It also shows device information and opens the NFC and PASM test
 * screens. Each call fetches the singleton with this activity as context, and a return code of 0
 * is treated as success.
 */
package com.brivelin.term;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.DeviceInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;
import com.brivelin.sxmobileterm.model.MTSdkImp;

public class MainActivity extends AppCompatActivity {
    /**
     * Looked up at the end of onCreate, after the listeners that write to it are registered. This
     * works because clicks only arrive once onCreate has returned.
     */
    private TextView device_info_tv;
    private TextView car_info_tv;

    private EditText randEt;

    private TextView systeminfo_cardinfo_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //上电
        Button shangdian = findViewById(R.id.shangdian);
        shangdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero return code is reported as a power-on failure.
                int ret = MTSdkImp.getInstance(MainActivity.this).dsrcOpen();
                if (ret == 0) {
                    toast("上电成功");
                } else {
                    toast("上电失败");
                }

            }
        });

        //断电
        Button duandian = findViewById(R.id.duandian);
        duandian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int ret = MTSdkImp.getInstance(MainActivity.this).dsrcClose();
                if (ret == 0) {
                    toast("断电成功");
                } else {
                    toast("断电失败");
                }

            }
        });


//        OBU信息获取接口


        systeminfo_cardinfo_tv = findViewById(R.id.systeminfo_cardinfo_tv);
        Button systeminfo_cardinfo_btn = findViewById(R.id.systeminfo_cardinfo_btn);
        systeminfo_cardinfo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh beans on each click, so a failed search never shows an earlier result;
                // searchObu fills them in place.
                ObuSystemInformation obuInfo = new ObuSystemInformation();
                CardInformation cardInfo = new CardInformation();
                int ret = MTSdkImp.getInstance(MainActivity.this).searchObu(obuInfo, cardInfo);
                if (ret == 0) {
                    systeminfo_cardinfo_tv.setText("obuinfo" + obuInfo.toString()+"cardinfo = "+cardInfo.toString());
                } else {
                    toast("唤醒失败");
                }

            }
        });
        Button clear_data_btn = findViewById(R.id.clear_data_btn);
        clear_data_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the OBU and card text; the other result labels keep their content.
                systeminfo_cardinfo_tv.setText("");
            }
        });

//        获取OBU存储信息
        Button getcarinfo = findViewById(R.id.getcarinfo);
        randEt = findViewById(R.id.rand);

        car_info_tv = findViewById(R.id.car_info_tv);
        getcarinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the hex text is passed on at whatever length was
                // typed.
                if(TextUtils.isEmpty(randEt.getText().toString().trim())){
                    toast("请输入16字节随机数");
                    return;
                }
                // Removes every run of spaces, so "11 22 33" becomes "112233".
                String rand = randEt.getText().toString().trim().replaceAll(" +", "");
//                唤醒ＯＢＵ
                MTSdkImp.getInstance(MainActivity.this).awake();

                String  data = MTSdkImp.getInstance(MainActivity.this).obuGetSecure(rand);

//               释放链路
                MTSdkImp.getInstance(MainActivity.this).releaseLink();
                car_info_tv.setText(data);

            }
        });
        Button clear_car_info = findViewById(R.id.clear_car_info);
        clear_car_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_info_tv.setText("");
            }
        });


//        跳转NFC测试页面
        Button jump_nfc = findViewById(R.id.jump_nfc);
        jump_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, NfcActivity.class));
            }
        });

//        跳转PASM测试页面
        Button jump_pasm = findViewById(R.id.jump_pasm);
        jump_pasm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, PasmActivity.class));
            }
        });


//        获取设备信息
        device_info_bt = findViewById(R.id.device_info_bt);
        device_info_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK's DeviceInformation is shown through its toString.
                DeviceInformation deviceInformation =MTSdkImp.getInstance(MainActivity.this).getDeviceInformation();
                device_info_tv.setText(deviceInformation.toString());
            }
        });

        Button clear_device_info = findViewById(R.id.clear_device_info);
        clear_device_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_info_tv.setText("");
            }
        });

        // Without this lookup inside onCreate, device_info_tv would be null when either
        // device-info button is pressed.
        device_info_tv = findViewById(R.id.device_info_tv);
    }
    private Button device_info_bt;
    /**
     * Short toast shown on this activity.
     */
    private void toast(String content) {
        Toast.makeText(MainActivity.this, content, Toast.LENGTH_SHORT).show();
    }
}
