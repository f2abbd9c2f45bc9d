/*
 * Shows one message in a dialog. The JSON string passed to the constructor is parsed after
 * onCreate, and its title, content, sender name, time and avatar are placed into the bound views.
 * The close button dismisses the dialog.
 */
package com.dorvomex.kiss.parent.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.utils.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailDialog extends Dialog {
    private Context mContext;

    @BindView(R.id.msg_detail_close_ib)
    ImageButton mCloseIB;
    @BindView(R.id.msg_detail_title_tv)
    TextView mTitieTV;
    @BindView(R.id.msg_detail_headpic_iv)
    ImageView mheadpicIV;
    @BindView(R.id.msg_detail_name_tv)
    TextView mNameTV;
    @BindView(R.id.msg_detail_date_tv)
    TextView mDateTV;
    @BindView(R.id.msg_detail_content_tv)
    TextView mContentTV;


    /**
     * Raw message JSON, parsed only in initConfig.
     */
    private String msgJsonString;

    public MsgDetailDialog(Context context, String msgJsonString) {
        super(context, R.style.KissViewStype);
        mContext = context;
        this.msgJsonString = msgJsonString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_detail);
        ButterKnife.bind(this);
        initUI();
        // Deferred to a later main-looper message, so initConfig runs after onCreate returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initConfig();
            }
        });
    }

    private void initUI() {
        mCloseIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * A null string leaves every view empty. Keys are read in order and a missing one throws, so,
     * for example, a message without "username" shows its title and content but leaves the name,
     * time and avatar unset.
     */
    private void initConfig() {
        if (msgJsonString != null) {
            try {
                JSONObject msgJson = new JSONObject(msgJsonString);
                mTitieTV.setText(msgJson.getString("title"));
                mContentTV.setText(msgJson.getString("content"));
                mNameTV.setText(msgJson.getString("username"));
                mDateTV.setText(msgJson.getString("time"));
                GlideUtil.shareInstance().loadCircle(mContext, msgJson.getString("headpic"), R.mipmap.headpic_default_circle, mheadpicIV);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
