/*
 * Runs the login screen: it shows account and password fields, checks the input locally, and sends
 * a login request through UserAccount, whose result comes back later in onNetworkAction. In
 * onCreate it builds a JSON record of brand, model, release and screen resolution, stores it with
 * MyUtil, and stores it again once the IMEI can be added after the phone-state permission is
 * granted. The login call then passes that stored record. A global layout listener compares the
 * root's visible bottom with the first value it saw and animates the logo and form up or down when
 * the visible area shrinks or returns. On a successful login the account's name, email and id are
 * saved, and the typed name is added to the "names" set that feeds the account autocomplete the
 * next time the screen is built.
 */
package com.transsion.mi;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelix.misdk.account.AccountInfo;
import com.tellelix.misdk.account.UserAccount;
import com.tellelix.misdk.http.HttpResult;
import com.tellelix.misdk.utils.L;
import com.tellelix.misdk.utils.Util;
import com.transsion.core.deviceinfo.DeviceInfo;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and icon wired in initView. The name and password
 * fields keep the values from the last login attempt so that onNetworkAction can still read name
 * when the asynchronous result arrives.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private LinearLayout mMainArea;
    private LinearLayout mRoot;
    private Button mLogin;
    private Button mRegister;
    private AccountInfo accountInfo;
    private AutoCompleteTextView mAccount;
    private EditText mPassword;
    private ImageView mEye;
    private TextView mNotice;
    private ImageView mLogo;
    private ImageView ivPwDelete;
    private ImageView ivAcDelete;
    private Button mReclaim;
    private String name;
    private String password;
    /**
     * Integer.MIN_VALUE means no baseline has been recorded yet. The first layout pass stores the
     * root's visible bottom here, and later passes compare against it.
     */
    private int rootBottom = Integer.MIN_VALUE;
    private Intent intent_register;
    private Context mContext;
    private UserAccount mUserAccount;
    /**
     * Set by the eye icon; false means the password is masked, which is the state the field starts
     * in.
     */
    private boolean pwIsVisible;
    private boolean isShrunk;
    private JSONObject deviceInfo;
    /**
     * Holds the "account" preferences, whose "names" string set supplies the autocomplete
     * suggestions and grows after each successful login.
     */
    private SharedPreferences sp;
    private ArrayAdapter<String> adapter;
    /**
     * The same request code is passed to requestPermissions and matched as the first case in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    private TelephonyManager teleMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xclub_login);
        mContext = this;
        AndroidBug5497Workaround.assistActivity(this);
        // If UserAccount construction or getAccount throws, the exception is only printed and
        // accountInfo stays null.
        try {
            mUserAccount = new UserAccount(mContext);
            accountInfo = mUserAccount.getAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views must be bound before anything else in onCreate touches them, including the layout
        // listener and the text watchers set up here.
        initView();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; //宽
        int height = dm.heightPixels; //高
        deviceInfo = new JSONObject();
        try {
            deviceInfo.put("BRAND", android.os.Build.BRAND);
            deviceInfo.put("MODEL", android.os.Build.MODEL);
            deviceInfo.put("RELEASE", "android " + android.os.Build.VERSION.RELEASE);
            // Resolution is written as height*width in pixels, so a portrait 1080 by 2340 display
            // is stored as "2340*1080".
            deviceInfo.put("RESOLUTION", height + "*" + width);
            // This first stored copy has no IMEI. The IMEI is added below, or later after the
            // permission is granted, and then the whole JSON is stored again.
            MyUtil.setDeviceInfo(this, deviceInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An account that is already logged in closes the screen. finish only schedules the close,
        // so the rest of onCreate still runs.
        if (mUserAccount.getAccount() != null) {
            finish();
        }
        // Names the action this screen takes results for; the same string is passed to login and
        // compared again in onNetworkAction.
        setNetworkAction("action.login");

        // When a permission is not yet granted, the IMEI is added later in
        // onRequestPermissionsResult under request code 1, once phone state is granted.
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            // The order of the array matters, because onRequestPermissionsResult reads index 1 as
            // the READ_PHONE_STATE result.
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            try {
                deviceInfo.put("IMEI", DeviceInfo.getIMEI());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.e("yzd", " deviceInfo.toString() " + deviceInfo.toString());
            MyUtil.setDeviceInfo(this, deviceInfo.toString());
        }
    }


    public void initView() {
        mLogin = findViewById(R.id.login_button);
        mMainArea = findViewById(R.id.login_main_area);
        mRoot = findViewById(R.id.login_root);
        mNotice = findViewById(R.id.login_error_notice);
        mReclaim = findViewById(R.id.login_reclaim);
        mRegister = findViewById(R.id.login_register);
        mAccount = findViewById(R.id.login_account);
        mLogo = findViewById(R.id.login_logo);
        mEye = findViewById(R.id.login_eye_logo);
        ivAcDelete = findViewById(R.id.login_delete_account_logo);
        ivPwDelete = findViewById(R.id.login_delete_pw_logo);
        mPassword = findViewById(R.id.login_password);
        // Password input types can switch the field to a monospace face, so the default face is
        // set to match the account field. The same reset is made again when the eye icon masks the
        // text.
        mPassword.setTypeface(Typeface.DEFAULT);
        mPassword.setSelection(mPassword.getText().length());
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mReclaim.setOnClickListener(this);
        mEye.setOnClickListener(this);
        ivAcDelete.setOnClickListener(this);
        ivPwDelete.setOnClickListener(this);
        sp = getSharedPreferences("account", Context.MODE_PRIVATE);
        // The stored set is copied once, when the view is built. Names saved after a successful
        // login only show up as suggestions the next time the activity is created.
        ArrayList<String> list = new ArrayList<>(sp.getStringSet("names", new HashSet<String>()));
        adapter = new ArrayAdapter<>(
                this, R.layout.email_auto_complete_item, list);
        mAccount.setAdapter(adapter);
        // On right-to-left layouts both fields align their text to the right while staying
        // vertically centered.
        if (MyUtil.isRithToLeft(mContext)) {
            mAccount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mPassword.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so no copy or cut menu appears for the password.
        mPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // A saved email prefills the account field and moves focus to the password. The account
        // delete icon is hidden because the account field no longer has focus.
        if (MyUtil.getEmail(mContext) != null && !MyUtil.getEmail(mContext).equals("")) {
            mAccount.setText(MyUtil.getEmail(mContext));
            mPassword.requestFocus();
            ivAcDelete.setVisibility(View.INVISIBLE);
        }

        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRoot.getGlobalVisibleRect(r);
                // The first layout pass only records the baseline and animates nothing.
                if (rootBottom == Integer.MIN_VALUE) {
                    rootBottom = r.bottom;
                    return;
                }
                if (r.bottom < rootBottom) {
                    // isShrunk keeps the shrink animation from restarting on every layout pass
                    // while the area stays reduced; it flips back only when the bottom returns to
                    // the baseline or below it.
                    if (!isShrunk) {
                        isShrunk = true;
                        // The logo scales to 72 percent on both axes and rises by the y100
                        // dimension, while the main area rises by y170, all over 250 ms. This
                        // keeps the form visible inside the reduced area.
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mLogo, "scaleY", 1f, 0.72f);
                        scaleYAnimator.setDuration(250);
                        scaleYAnimator.start();

                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mLogo, "scaleX", 1f, 0.72f);
                        scaleXAnimator.setDuration(250);
                        scaleXAnimator.start();

                        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mLogo, "translationY", 0f, 0 - getResources().getDimension(R.dimen.y100));
                        translationAnimator.setDuration(250);
                        translationAnimator.start();

                        ObjectAnimator translationMainAnimator = ObjectAnimator.ofFloat(mMainArea, "translationY", 0f, 0 - getResources().getDimension(R.dimen.y170));
                        translationMainAnimator.setDuration(250);
                        translationMainAnimator.start();
                    }
                } else {
                    if (isShrunk) {
                        isShrunk = false;

                        // The reverse animations start from the exact end values of the shrink
                        // set, so the views return to scale 1 and translation 0 without a jump.
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mLogo, "scaleY", 0.72f, 1f);
                        scaleYAnimator.setDuration(250);
                        scaleYAnimator.start();

                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mLogo, "scaleX", 0.72f, 1f);
                        scaleXAnimator.setDuration(250);
                        scaleXAnimator.start();

                        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mLogo, "translationY", 0 - getResources().getDimension(R.dimen.y100), 0f);
                        translationAnimator.setDuration(250);
                        translationAnimator.start();

                        ObjectAnimator translationMainAnimator = ObjectAnimator.ofFloat(mMainArea, "translationY", 0 - getResources().getDimension(R.dimen.y170), 0f);
                        translationMainAnimator.setDuration(250);
                        translationMainAnimator.start();
                    }
                }
            }
        });
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The account delete icon is shown only while the account text is non-empty.
                if (mAccount.getText().length() > 0) {
                    ivAcDelete.setVisibility(View.VISIBLE);
                } else {
                    ivAcDelete.setVisibility(View.INVISIBLE);
                }

                // Login is enabled only when both fields are non-empty. The password watcher
                // applies the same rule, so a change in either field re-evaluates both, and
                // clearing either one disables the button.
                if (mPassword.getText().length() > 0 && mAccount.getText().length() > 0) {
                    mLogin.setEnabled(true);
                    mLogin.setBackground(getResources().getDrawable(R.drawable.button_login_click_cus));
                } else {
                    mLogin.setEnabled(false);
                    mLogin.setBackground(getResources().getDrawable(R.drawable.btn_login_disable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus clears any earlier notice and shows only the account's delete
                    // icon.
                    mNotice.setText("");
                    if (mAccount.getText().length() > 0) {
                        ivAcDelete.setVisibility(View.VISIBLE);
                    }
                    ivPwDelete.setVisibility(View.INVISIBLE);
                } else {
                    // The email format is checked only when the text contains "@", so a plain
                    // username like "alice" never shows email_error on blur.
                    if (mAccount.getText().toString().contains("@")) {
                        if (!Util.isEmailAccount(mAccount.getText().toString())) {
                            mNotice.setText(getString(R.string.email_error));
                        }
                    }
                }
            }
        });

        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only one delete icon is shown at a time, the one for the focused field, and only
                // when that field has text.
                if (hasFocus) {
                    ivAcDelete.setVisibility(View.INVISIBLE);
                    if (mPassword.getText().length() > 0) {
                        ivPwDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPassword.getText().length() > 0) {
                    ivPwDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPwDelete.setVisibility(View.INVISIBLE);
                    // Emptying the password also clears the notice, so an old password_error does
                    // not stay on screen while the user retypes.
                    mNotice.setText("");
                }
                if (mPassword.getText().length() > 0 && mAccount.getText().length() > 0) {
                    mLogin.setEnabled(true);
                    mLogin.setBackground(getResources().getDrawable(R.drawable.button_login_click_cus));
                } else {
                    mLogin.setEnabled(false);
                    mLogin.setBackground(getResources().getDrawable(R.drawable.btn_login_disable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Any view whose id matches none of the branches
        // is ignored.
        int id = v.getId();
        if (id == R.id.login_eye_logo) {
            mPassword.requestFocus();
            if (!pwIsVisible) {
                pwIsVisible = true;
                // The visible-password variation shows the characters. The cursor is moved back to
                // the end so typing continues after the existing text.
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mPassword.setSelection(mPassword.getText().length());
                mEye.setBackground(getResources().getDrawable(R.mipmap.eye_invisible));
            } else {
                pwIsVisible = false;
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mPassword.setSelection(mPassword.getText().length());
                mPassword.setTypeface(Typeface.DEFAULT);
                mEye.setBackground(getResources().getDrawable(R.mipmap.eye_visible));
            }
        } else if (id == R.id.login_delete_account_logo) {
            mAccount.setText("");
        } else if (id == R.id.login_delete_pw_logo) {
            mPassword.setText("");
        } else if (id == R.id.login_button) {
            // The checks run in order and only the first failure is shown: network, empty fields,
            // a name shorter than 3, then a password shorter than 6. For example, name "ab" with
            // password "12345" shows only length_info_error.
            mNotice.setText("");
            name = mAccount.getText().toString();
            password = mPassword.getText().toString();
            if (!Util.isConnected(this)) {
                mNotice.setText(getString(R.string.no_network));
            } else if ("".equals(name) || "".equals(password)) {
                mNotice.setText(getString(R.string.password_name_null));
            } else if (name.length() < 3) {
                mNotice.setText(getString(R.string.length_info_error));
            } else if (password.length() < 6) {
                mNotice.setText(getString(R.string.password_error));
            } else {
                // The loading dialog and the logging label stay until onNetworkAction restores
                // them.
                LoadingDialog.getInstance().showDialog(mContext, getString(R.string.logging));
                setAllClick(false);
                L.e("yzd", "deviceInfo " + MyUtil.getDeviceInfo(mContext));
                // The result is not returned here. It arrives later in onNetworkAction under
                // "action.login", and the stored device info JSON is sent as the last argument.
                mUserAccount.login("action.login", name,
                        null, password, MyUtil.getChannel(mContext), MyUtil.getDeviceInfo(mContext));
            }
        } else if (id == R.id.login_register) {
            MyUtil.displaySoftInputFragment(this);
            intent_register = new Intent(this, XclubRegister.class);
            startActivity(intent_register);
        } else if (id == R.id.login_reclaim) {
            Intent intent = new Intent(this, XclubReclaim.class);
            startActivity(intent);
        }
    }

    /**
     * Only the login button's text and background and the delete icons are changed here.
     * setEnabled is never called, so the button's enabled state stays as the text watchers last
     * set it.
     */
    private void setAllClick(Boolean b) {
        if (b) {
            mLogin.setText(getString(R.string.login));
            mLogin.setBackground(getResources().getDrawable(R.drawable.button_login_click_cus));
            ivPwDelete.setVisibility(View.VISIBLE);
        } else {
            ivAcDelete.setVisibility(View.INVISIBLE);
            ivPwDelete.setVisibility(View.INVISIBLE);
            mLogin.setBackground(getResources().getDrawable(R.drawable.btn_login_disable));
            mLogin.setText(getString(R.string.logging));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MyUtil.displaySoftInputFragment(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        L.e("yzd", "requestCode" + requestCode);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        deviceInfo.put("IMEI", DeviceInfo.getIMEI());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    L.e("yzd", " deviceInfo.toString() " + deviceInfo.toString());
                    MyUtil.setDeviceInfo(this, deviceInfo.toString());
                } else {
                    L.e("yzd", "deny");
                }
                return;
            }
            // For these request codes only a denial of the first result is logged, and nothing
            // else is done.
            case 258:
            case 2:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    L.e("yzd", "deny");
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onNetworkAction(final String action, final Intent intent, BroadcastReceiver receiver) {

        final boolean result = intent.getBooleanExtra("result", false);
        final String desc = intent.getStringExtra("desc");
        // A missing code defaults to -1, which is handled by the last branch below.
        final int code = intent.getIntExtra("code", -1);
        L.i(TAG, "onNetworkAction: result--" + result + " code---" + code + "  desc--" + desc);
        MyUtil.displaySoftInputFragment(this);
        LoadingDialog.getInstance().dismissDialog();
        setAllClick(true);
        if ("action.login".equals(action) && result) {
            if (code == HttpResult.EN_OK) {
                // On success, desc carries an integer flag as text. When MyUtil.isEmpty reports
                // desc as empty, the stored flag is left unchanged.
                if (!MyUtil.isEmpty(desc)) {
                    MyUtil.setUsernameModifyFlag(mContext, Integer.valueOf(desc));
                }
                accountInfo = mUserAccount.getAccount();
                if (accountInfo != null) {
                    MyUtil.setUsername(this, accountInfo.getmName());
                    MyUtil.setEmail(this, accountInfo.getmEmail());
                    MyUtil.setUserId(this, accountInfo.getmUserId());
                    SharedPreferences.Editor editor = sp.edit();
                    // Copy the stored set: the instance returned by getStringSet must not be modified
                    HashSet<String> set = new HashSet<String>(sp.getStringSet("names", new HashSet<String>()));
                    // name is set only by the login button branch of onClick, so it can be null if
                    // no attempt was made from this screen.
                    if (name != null) {
                        set.add(name);
                    }
                    editor.putStringSet("names", set);
                    // commit writes the preferences synchronously before finish runs.
                    editor.commit();
                }
                // RESULT_OK tells the calling activity that the login succeeded, and it is set
                // even when getAccount returns null.
                setResult(RESULT_OK);
                finish();
            } else if (code == HttpResult.EN_NO_NETWORK) {
                Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else if (code == HttpResult.EN_SEVER_ERROR) {
                // A missing status defaults to 0, which falls to the default case and shows
                // service_no_response.
                int status = intent.getIntExtra("status", 0);
                L.e("yzd", "login status is " + status);
                switch (status) {
                    case 6110:
                        if (name == null) {
                            return;
                        } else {
                            if (name.contains("@")) {
                                mNotice.setText(getString(R.string.email_no_exist));
                            } else {
                                mNotice.setText(getString(R.string.user_not_exist));
                            }
                        }
                        break;
                    case 6112:
                        mNotice.setText(getString(R.string.password_error));
                        break;
                    case 6127:
                        mNotice.setText(getString(R.string.login_too_frequency));
                        // Besides showing the notice, this status also logs the account out.
                        mUserAccount.logout();
                        break;
                    default:
                        mNotice.setText(getString(R.string.service_no_response));
                        break;
                }


            } else if (code == HttpResult.EN_JSON_ERROR) {
                mNotice.setText(getString(R.string.service_no_response));

            } else if (code == HttpResult.EN_NO_NETWORK) {
                mNotice.setText(getString(R.string.no_network));
            } else if (code == -1) {
                // When code is -1, the timeout message appears only while a connection exists;
                // offline, the notice stays empty.
                if (Util.isConnected(this)) {
                    mNotice.setText(getString(R.string.request_time_out));
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog comes from a shared instance, so it is dismissed here as well as in
        // onNetworkAction. This covers the case where the activity is destroyed before the login
        // result arrives.
        LoadingDialog.getInstance().dismissDialog();
    }
}
