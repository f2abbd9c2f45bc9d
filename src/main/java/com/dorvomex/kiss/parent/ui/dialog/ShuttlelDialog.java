/*
 * Shows and changes a four-character access code for the student chosen in UserData, typed one
 * character per box. On creation it binds the views, creates the hud, reads the student id and
 * access token from UserData, and then requests the current code; updateCode spreads that code
 * across the four boxes and keeps it in accessCode. Pressing the sure button joins the boxes into
 * one string and, when it differs from accessCode, sends it with setAccessCode, and a successful
 * save closes the dialog. The network callbacks hand view work to the UI thread through
 * HandlerUtil.
 */
package com.dorvomex.kiss.parent.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.share.ui.widget.HudDialog;
import com.dorvomex.kiss.share.utils.HandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuttlelDialog extends Dialog{

    @BindView(R.id.shuttle_sure_tv)
    TextView mSureTV;

    @BindView(R.id.shuttle_code1_tv)
    EditText code1TV;

    @BindView(R.id.shuttle_code2_tv)
    EditText code2TV;

    @BindView(R.id.shuttle_code3_tv)
    EditText code3TV;

    @BindView(R.id.shuttle_code4_tv)
    EditText code4TV;

    @BindView(R.id.shuttle_close_iv)
    ImageView closeIV;

    private Context mContext;
    /**
     * Optional: only the two-argument constructor sets it, so it stays null with the one-argument
     * form.
     */
    private CallBack mLinstener;
    /**
     * Holds the last code read from the server, and new input is compared against it so that an
     * unchanged code is refused.
     */
    private String accessCode;
    private String studentid;
    private String access_token;

    public ShuttlelDialog(Context context) {
        super(context, R.style.KissViewStype);
        this.mContext = context;
    }

    public ShuttlelDialog(Context context,CallBack linstener) {
        super(context, R.style.KissViewStype);
        this.mContext = context;
        this.mLinstener = linstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shuttle);
        // Binding must follow setContentView so the ids exist, and must come before initUI, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initUI();
        // initConfig must run before readAccessCode, whose guards return early while studentid or
        // access_token is still unset.
        initConfig();
        readAccessCode();
    }

    private void initUI() {

        // The hud is created here, before the callbacks of readAccessCode show and dismiss it.
        HudDialog.shareInstance().createHud(mContext);

        mSureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mLinstener != null) {
                    mLinstener.onResult("1234");
                }

                // An empty box stops the save with a short toast, so all four boxes must hold
                // text.
                if(code1TV.getText().toString().isEmpty() ||
                code2TV.getText().toString().isEmpty() ||
                code3TV.getText().toString().isEmpty() ||
                code4TV.getText().toString().isEmpty()  ){
                    Toast.makeText(getContext(), "\u63a5\u9001\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The boxes are joined in order; for example 5, 8, 2 and 1 give "5821".
                String newCode = code1TV.getText().toString() +
                        code2TV.getText().toString() +
                        code3TV.getText().toString() +
                        code4TV.getText().toString();

                // accessCode stays null until the current code has been read
                if(!newCode.equals(accessCode)) {
                    // equals(null) is false, so when no code was read every complete entry is
                    // sent.
                    setAccessCode(newCode);
                }else {
                    Toast.makeText(getContext(), "\u63a5\u9001\u7801\u4e0d\u80fd\u548c\u539f\u6765\u7684\u4e00\u6837", Toast.LENGTH_SHORT).show();
                }

            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    private void initConfig(){

        try {
            // If the student JSON lacks studentid, the exception also skips the token line, which
            // leaves both unset and turns later reads and saves into no-ops.
            studentid = new JSONObject(UserData.shareInstance().getChooseStudent()).getString("studentid");
            access_token = new JSONObject(UserData.shareInstance().getLoginData()).getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void readAccessCode(){
        if(studentid == null || studentid.isEmpty()){
            return;
        }
        if(access_token == null || access_token.isEmpty()){
            return;
        }
        KissHttpUtils.shareInstance().readAccessCode(access_token, studentid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                HudDialog.shareInstance().showHud();
            }

            @Override
            public void onSuccess(String data) {
                HudDialog.shareInstance().dismissHudAtUiThread();
                updateCode(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                HudDialog.shareInstance().dismissHudAtUiThread();
            }
        });
    }

    private void setAccessCode(String newCode){
        // Both values must be loaded; otherwise a click on the sure button has no visible effect.
        if(studentid == null || studentid.isEmpty()){
            return;
        }
        if(access_token == null || access_token.isEmpty()){
            return;
        }

        KissHttpUtils.shareInstance().setAccessCode(studentid, newCode, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                HudDialog.shareInstance().showHud();
            }

            @Override
            public void onSuccess(String data) {
                HudDialog.shareInstance().dismissHudAtUiThread();
                // Closing is posted to the UI thread through HandlerUtil, the same way updateCode
                // handles its view changes.
                HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                HudDialog.shareInstance().dismissHudAtUiThread();
            }
        });
    }

    private void updateCode(final String codeData){
        // Parsing and setText run on the UI thread because Android views may only be touched
        // there.
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject codeObject = new JSONObject(codeData);
                    accessCode = codeObject.getString("accesscode");
                    // accessCode is stored whatever its length, but the boxes are filled only for
                    // exactly four characters: "5821" puts one character in each box, while a
                    // three-character code leaves the boxes unchanged.
                    if(accessCode != null && accessCode.length() == 4) {
                        code1TV.setText(accessCode.substring(0, 1));
                        code2TV.setText(accessCode.substring(1, 2));
                        code3TV.setText(accessCode.substring(2,3));
                        code4TV.setText(accessCode.substring(3,4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * Receiver for onResult, passed in through the two-argument constructor.
     */
    public interface CallBack{
        public void onResult(String code);
    }

}
