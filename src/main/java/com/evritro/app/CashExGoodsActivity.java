/*
 * Lets a signed-in user exchange coins, plus a payment, for a mall item. The MallDetail comes from
 * the "mall" Intent extra, and only the first entry of its goods list is shown and submitted. The
 * name, phone and address fields are pre-filled from SharedPreferences. Tapping tv_ok opens a
 * confirmation dialog. Its OK button calls submitExchange, which checks login, validates the
 * input, saves it and POSTs the exchange with CashExGoodsCallback. Its cancel button closes the
 * dialog. The money string must contain "+", because the text on both the screen and the dialog
 * splits it there.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 金币兑换产品界面
 *
 */
public class CashExGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields stay null until ViewUtils.inject runs in initViews.
     */
    @ViewInject(R.id.et_name)
    private EditText nameEdit;

    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.et_address)
    private EditText addressEdit;

    private ProgressDialog progressDialog;

    private MallDetail mallDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_goods);
        initViews();
        loadIntentData();
    }


    private void initViews() {
        TextView apptitle = (TextView) findViewById(R.id.textView_apptitle);
        apptitle.setText(getResources().getString(R.string.cashexgoodsactivity_info));

        ViewUtils.inject(this);
        setNeedBackGesture(true);
        TextView test;
        test = (TextView) findViewById(R.id.tv_ok);
        test.setOnClickListener(this);
        // The address field's editor action is handled by CashExGoodsEditorListener, which holds
        // this activity.
        addressEdit.setOnEditorActionListener(new CashExGoodsEditorListener(this));

    }

    /**
     * Needs mallDetail to be non-null and its money string to contain "+". The hint splits that
     * string at the first "+". For example, "500+10" gives "500" before "并支付" and "10" after it.
     * The name, phone and address shown are the current trimmed field values.
     */
    private void showConfirmDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_show_cash_address, null);
        TextView textV = (TextView) view.findViewById(R.id.tv_name);
        textV.setText(AppApplication.getInstance().getString(R.string.cashexgoodsactivity_name) + nameEdit.getText().toString().trim());
        TextView textV2 = (TextView) view.findViewById(R.id.tv_hint);
        String str = ((MallDetailShow) mallDetail.getGoodsShow().get(0)).getMoney();
        textV2.setText(AppApplication.getInstance().getString(R.string.cashexgoodsactivity_ts) + str.substring(0, str.indexOf("+")) + "并支付" + str.substring(str.indexOf("+") + 1, str.length()) + ",一旦兑换成功,金币将不退换!请确定要兑换此产品!");
        TextView textV3 = (TextView) view.findViewById(R.id.tv_phone);
        textV3.setText(AppApplication.getInstance().getString(R.string.cashexgoodsactivity_phone) + phoneEdit.getText().toString().trim());
        TextView textV4 = (TextView) view.findViewById(R.id.tv_address);
        textV4.setText(AppApplication.getInstance().getString(R.string.cashexgoodsactivity_address) + addressEdit.getText().toString().trim());
        TextView textV5 = (TextView) view.findViewById(R.id.tv_pay);
        textV5.setText(AppApplication.getInstance().getString(R.string.cashexgoodsactivity_fk) + ((MallDetailShow) mallDetail.getGoodsShow().get(0)).getPay());
        TextView textV6 = (TextView) view.findViewById(R.id.tv_ok1);
        textV6.setOnClickListener(this);
        TextView textV7 = (TextView) view.findViewById(R.id.tv_cancel1);
        textV7.setOnClickListener(this);
        DialogUtils.creatDiaglog(this, view);
    }

    /**
     * Checks name, then phone (empty, then format), then address, and stops at the first failure
     * with a matching toast.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString().trim();
        if (name == null || name.equals("")) {
            ToastUtil.makeText(getResources().getString(R.string.addressactivity_name));
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (phone == null || phone.equals("")) {
            ToastUtil.makeText(getResources().getString(R.string.addressactivity_phonenull));
            return false;
        } else if (!isPhone(phone)) {
            ToastUtil.makeText(getResources().getString(R.string.addressactivity_phone));
            return false;
        }
        String address = addressEdit.getText().toString().trim();
        if (address == null || address.equals("")) {
            ToastUtil.makeText(getResources().getString(R.string.addressactivity_address));
            return false;
        }
        return true;
    }


    /**
     * Builds the dialog once and shows it on every call.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.cashexgoodsactivity_yes));
        }

        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * True only for 11 digits, where the first is 1 and the second is 3 to 8. For example,
     * "13812345678" passes, "12812345678" fails on its second digit, and "1381234567" fails for
     * having only ten digits.
     */
    public static Boolean isPhone(String phone) {
        if (phone.startsWith("1")) {
            Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");
            if (p.matcher(phone).find())
                return true;
            else
                return false;
        }
        return false;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // If the extra is missing, no goods info is shown and the fields are not pre-filled.
        // showConfirmDialog and submitExchange still expect mallDetail to be set.
        mallDetail = (MallDetail) intent.getSerializableExtra("mall");
        if (mallDetail != null) {
            showGoodsInfo((MallDetailShow) mallDetail.getGoodsShow().get(0));
        }
    }

    private void showGoodsInfo(MallDetailShow mallDetailShow) {

        ImageView imageView = (ImageView) findViewById(R.id.image_goods);
        // The image URL comes from a separate "image" extra, not from MallDetail.
        AppApplication.getBitmapUtils().display(imageView, getIntent().getStringExtra("image"));

        TextView textview;
        textview = (TextView) findViewById(R.id.tV_title);
        textview.setText(mallDetailShow.getTitle());
        textview = (TextView) findViewById(R.id.tV_integral);
        textview.setText(mallDetailShow.getMoney());
        textview = (TextView) findViewById(R.id.tv_value);
        String string = mallDetailShow.getMoney();
        textview = (TextView) findViewById(R.id.tv_hint);
        // The same "+" split as in the confirmation dialog, joined here with resource strings.
        textview.setText(AppApplication.getInstance().getString(R.string.cashexgoodsactivity_ts)
                + string.substring(0, string.indexOf("+"))
                + AppApplication.getInstance().getString(R.string.cashexgoodsactivity_zf)
                + string.substring(string.indexOf("+") + 1, string.length())
                + AppApplication.getInstance().getString(R.string.cashexgoodsactivity_dhyes));
        textview = (TextView) findViewById(R.id.tv_style);
        textview.setText(mallDetailShow.getPay());
        textview = (TextView) findViewById(R.id.tv_need);
        textview.setText(mallDetailShow.getMoney());
        // Pre-filling happens here, so it runs only when mallDetail is present.
        restoreUserInfo();

    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addressEdit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * A user who is not signed in is sent to LoginActivity and nothing is submitted.
     */
    private void submitExchange() {
        if (AppApplication.getInstance().isLogin()) {
            boolean handle = validateInput();
            if(handle) {
                // The input is saved before the request, so it is pre-filled next time even if the
                // exchange fails.
                saveUserInfo();
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", AppApplication.getInstance().getUserId_2());
                params.addBodyParameter("id", ((MallDetailShow) mallDetail.getGoodsShow().get(0)).getId());
                // Always exchanges a single unit of the first goods entry.
                params.addBodyParameter("count", "1");
                params.addBodyParameter("name", nameEdit.getText().toString().trim());
                params.addBodyParameter("phone", phoneEdit.getText().toString().trim());
                params.addBodyParameter("address", addressEdit.getText().toString().trim());
                HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
                // The URL ends in "?", and every parameter travels in the POST body.
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://bbs.shop.example/api/2.0.3/cash_exchange.php?", params, new CashExGoodsCallback(this));
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    final void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.cashexgoodsactivity_tsinfo));
        builder.setMessage(getResources().getString(R.string.cashexgoodsactivity_ok));
        // The positive button is handled by CashExGoodsDialogListener, which holds this activity.
        builder.setPositiveButton(getResources().getString(R.string.drawerview_sure),
                new CashExGoodsDialogListener(this));
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        // tv_ok is on the screen, while tv_ok1 and tv_cancel1 are in the confirmation dialog's
        // view. All three share this listener.
        switch (view.getId()) {
            case R.id.tv_ok:
                showConfirmDialog();
                break;
            case R.id.tv_cancel1:
                DialogUtils.dismissDialog();
                break;
            case R.id.tv_ok1:
                submitExchange();
                break;
            default:
                break;
        }
    }

    private void saveUserInfo() {
        // Saves to the private "useInfo" preferences under the keys that restoreUserInfo reads.
        // commit writes synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ex_good_name", nameEdit.getText().toString().trim());
        editor.putString("ex_good_phone", phoneEdit.getText().toString().trim());
        editor.putString("ex_good_address", addressEdit.getText().toString().trim());
        editor.commit();
    }

    private void restoreUserInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("useInfo", MODE_PRIVATE);
        // An empty string is used when nothing has been saved yet.
        nameEdit.setText(sharedPreferences.getString("ex_good_name", ""));

        phoneEdit.setText(sharedPreferences.getString("ex_good_phone", ""));

        addressEdit.setText(sharedPreferences.getString("ex_good_address", ""));
    }

}
