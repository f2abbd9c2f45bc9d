/*
 * Shows the signed-in user's profile: phone number, name and a round avatar. The values are read
 * from the login JSON held by `UserData`. Views are bound first, then `initUI` sets the title and
 * back button, and `initConfig` fills in the fields once from the stored data.
 */
package com.dorvomex.kiss.parent.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.BaseActivity;
import com.dorvomex.kiss.share.ui.navbar.TitleView;
import com.dorvomex.kiss.share.utils.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionActivity extends BaseActivity {
    @BindView(R.id.mine_persion_titleView)
    TitleView titleView;
    @BindView(R.id.mine_persion_headpic_iv)
    ImageView headpicView;
    @BindView(R.id.mine_persion_name_tv)
    TextView nameView;
    @BindView(R.id.mine_persion_phone_tv)
    TextView phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion);
        ButterKnife.bind(this);
        initUI();
        initConfig();
    }

    private void initUI() {
        titleView.setTitle("个人信息");
        titleView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initConfig() {
        try {
            // The stored login data must be a JSON object with "userid", "headpic" and "username".
            // If any key is missing, `JSONException` is caught below and the views keep whatever
            // their layout gives them.
            JSONObject loginData = new JSONObject(UserData.shareInstance().getLoginData());
            // The "userid" value is what fills the phone number field.
            String phone = loginData.getString("userid");
            String headpic = loginData.getString("headpic");
            String username = loginData.getString("username");

            phoneView.setText(phone);
            nameView.setText(username);
            // The avatar is loaded as a circle, with `headpic_default_circle` passed as the
            // default image.
            GlideUtil.shareInstance().loadCircle(this, headpic, R.mipmap.headpic_default_circle, headpicView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
