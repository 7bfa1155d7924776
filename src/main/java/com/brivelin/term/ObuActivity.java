/*
 * Inspection screen that reads the OBU and its card with one button and lays the fields out in
 * labels. ButterKnife binds the annotated views in onCreate, then initView styles the toolbar and
 * the two action buttons. A single @OnClick handler dispatches back, search and clear. Search
 * creates fresh beans and lets MTSdkImp.searchObu fill them, then copies their getters into the
 * labels only when it returns 0.
 */
package com.brivelin.term;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;
import com.brivelin.sxmobileterm.model.MTSdkImp;
import com.brivelin.sxmobileterm.utils.CommonUtil;

public class ObuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obu);
        // Binding must come before initView, which uses the bound views; the other order would hit
        // null fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * ButterKnife assigns these fields from generated code, so they cannot be private.
     */
    @BindView(R.id.img_toolbar_left)
    ImageView imgToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.provider_tv)
    TextView provider_tv;
    @BindView(R.id.version_tv)
    TextView version_tv;
    @BindView(R.id.serial_number_tv)
    TextView serial_number_tv;
    @BindView(R.id.start_time_tv)
    TextView start_time_tv;
    @BindView(R.id.end_time_tv)
    TextView end_time_tv;
    @BindView(R.id.obu_status_tv)
    TextView obu_status_tv;
    @BindView(R.id.card_provider_tv)
    TextView card_provider_tv;
    @BindView(R.id.card_version_tv)
    TextView card_version_tv;
    @BindView(R.id.card_length_tv)
    TextView card_length_tv;
    @BindView(R.id.card_type_tv)
    TextView card_type_tv;
    @BindView(R.id.card_start_time_tv)
    TextView card_start_time_tv;
    @BindView(R.id.card_end_time_tv)
    TextView card_end_time_tv;
    @BindView(R.id.vehicle_number_tv)
    TextView vehicle_number_tv;
    @BindView(R.id.vehicle_color_tv)
    TextView vehicle_color_tv;
    @BindView(R.id.vehicle_type_tv)
    TextView vehicle_type_tv;

    @BindView(R.id.next_step_left_tv)
    TextView nextStepLeft;
    @BindView(R.id.next_step_right_tv)
    TextView nextStepRight;



    public void initView() {
        tvToolbarTitle.setText("检测");

        imgToolbarLeft.setImageResource(R.mipmap.ic_back_white);

        // The 21dp value is converted to pixels with CommonUtil.dip2px for this screen's density.
        // Both buttons get the same value and colour.
        nextStepLeft.setBackground(ShapeSelector.getInstance().getItemShape(CommonUtil.dip2px(this, 21), ContextCompat.getColor(this, R.color.color_5768ea)));
        nextStepRight.setBackground(ShapeSelector.getInstance().getItemShape(CommonUtil.dip2px(this, 21), ContextCompat.getColor(this, R.color.color_5768ea)));

    }

    /**
     * One handler serves the three ids, chosen by the clicked view's id.
     */
    @OnClick({R.id.img_toolbar_left, R.id.next_step_left_tv,R.id.next_step_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_left:
                // The toolbar's left image closes the screen.
                finish();
                break;

            case R.id.next_step_left_tv:
                // Fresh beans on each search, filled in place by searchObu.
                ObuSystemInformation obuInfo = new ObuSystemInformation();
                CardInformation cardInfo = new CardInformation();
                int ret = MTSdkImp.getInstance(this).searchObu(obuInfo, cardInfo);
                if (ret == 0) {
                    provider_tv.setText(obuInfo.getProvider());
                    version_tv.setText(obuInfo.getVersion());
                    serial_number_tv.setText(obuInfo.getSerialNumber());
                    start_time_tv.setText(obuInfo.getSignedDate());
                    end_time_tv.setText(obuInfo.getExpiredDate());
                    obu_status_tv.setText(obuInfo.getTearFlag());

                    // The card length comes from the SDK itself rather than the bean and is shown
                    // with the "bytes" suffix.
                    card_length_tv.setText(MTSdkImp.getInstance(this).getCardDataLength()+"字节");
                    card_provider_tv.setText(cardInfo.getProvider());
                    card_version_tv.setText(cardInfo.getCardVersion());
                    card_type_tv.setText(cardInfo.getCardType());
                    card_start_time_tv.setText(cardInfo.getSignedDate());
                    card_end_time_tv.setText(cardInfo.getExpiredDate());

                    vehicle_number_tv.setText(cardInfo.getVehicleNumber());
                    vehicle_color_tv.setText(cardInfo.getPlateColor());
                    vehicle_type_tv.setText(cardInfo.getVehicleModel());

                } else {
                    // Any non-zero return shows the wake-up failure toast and leaves the labels as
                    // they were.
                    toast("唤醒失败");
                }
                break;
            // Blanks the fourteen OBU, card and vehicle labels; card_length_tv keeps its last
            // text.
            case R.id.next_step_right_tv:
                provider_tv.setText("");
                version_tv.setText("");
                serial_number_tv.setText("");
                start_time_tv.setText("");
                end_time_tv.setText("");
                obu_status_tv.setText("");
                card_provider_tv.setText("");
                card_version_tv.setText("");
                card_type_tv.setText("");
                card_start_time_tv.setText("");
                card_end_time_tv.setText("");

                vehicle_number_tv.setText("");
                vehicle_color_tv.setText("");
                vehicle_type_tv.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Short toast shown on this activity.
     */
    private void toast(String content) {
        Toast.makeText(ObuActivity.this, content, Toast.LENGTH_SHORT).show();
    }
}
