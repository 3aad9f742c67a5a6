/*
 * Shows the front and back card images in a horizontally paging list and lets the user save a
 * downloaded copy. Setup requests an access token, stores it as "type token" in preferences and
 * only then requests the card, whose two images are appended to the shared PreviewResult.photos
 * list before the adapter is attached. A non-empty "Message" or a failed request in either card
 * call logs the user out. The download button decodes a Base64 image, requests storage permission
 * and writes a PNG through defaultHandler, which then shows a toast with the result.
 */
package ump.doctorlist.photopreview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dravetra.onpermission.OnPermission;
import com.dravetra.onpermission.Permission;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.MainActivity;
import ump.doctorlist.activity.user.LoginActivity;
import ump.doctorlist.model.LoginEvent;
import ump.doctorlist.util.DialogStringCallback;
import ump.doctorlist.util.RxImageTool;
import ump.doctorlist.util.UdeskUtils;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class MyPreviewActivity extends Activity implements MyPreviewPhotosAdapter.OnClickListener {

    private RecyclerView rvPhotos;
    MyPreviewPhotosAdapter adapter;
    private TextView titleTv;
    private ImageView right_btn, back_btn;
    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper snapHelper;
    private int lastPosition = 0;
    /**
     * Lets cleanSource do its work only once, although onPause (when finishing) and onDestroy both
     * call it.
     */
    private boolean isDestroyed = false;

    /**
     * Computed once when the class loads; saveImage appends the file name to it, and the success
     * toast shows the same "/doctorlist/Images/" suffix, so the two must change together.
     */
    public static final String IMAGE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/doctorlist/Images/";
    private static final int UI_ANIMATION_DELAY = 300;
    public static final int SAVE_IMAGE_SUCCESS = 1;
    public static final int SAVE_IMAGE_FAILURE = 2;
    public static final int MSG_TIME_OUT = 3;
    private Bitmap saveBitmap = null;
    private int index;
    private String title = "";

    /**
     * When run, it sends MSG_TIME_OUT to defaultHandler, whose switch has no case for it, so the
     * only effect is the removeCallbacks call made for every dispatched message.
     */
    private final Runnable defaultTimeout = new Runnable() {
        @Override
        public void run() {
            Message timeoutMessage = new Message();
            timeoutMessage.what = MSG_TIME_OUT;
            defaultHandler.sendMessage(timeoutMessage);
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the activity, the main thread. dispatchMessage first does the normal handling, which
     * also runs Runnables posted by saveImage, then drops any pending defaultTimeout and toasts
     * the save result; posted Runnables have what 0 and fall to the default branch.
     */
    @SuppressLint("HandlerLeak")
    private final Handler defaultHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            removeCallbacks(defaultTimeout);
            switch (msg.what) {
                case SAVE_IMAGE_SUCCESS:
                    Toast.makeText(MyPreviewActivity.this,
                            String.format(getString(R.string.save_suess), "/doctorlist/Images/"), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case SAVE_IMAGE_FAILURE:
                    Toast.makeText(MyPreviewActivity.this, getString(R.string.download_fila), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Screen size in pixels, read in onCreate and used later by setAdapter once the card request
     * has returned.
     */
    int disPlayWidth;
    int disPlayHeghit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            UdeskUtils.setOrientation(this);
            WindowManager wm = this.getWindowManager();
            disPlayWidth = wm.getDefaultDisplay().getWidth();
            disPlayHeghit = wm.getDefaultDisplay().getHeight();
            this.setContentView(R.layout.activity_my_preview);
            initData();
            initView();
        } catch (Exception e) {
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * Missing extras give index 0 and a null title; lastPosition starts at that index as the
     * scroll listener's baseline.
     */
    private void initData() {
        Intent intent = getIntent();
        index = intent.getIntExtra("udeskkeyOfPreviewPhotoIndex", 0);
        title = intent.getStringExtra("title");
        lastPosition = index;

        getSchemeDataToken();
    }

    /**
     * Sends a password-grant token request as form parameters. On success the stored value joins
     * token_type and access_token with a space, e.g. "bearer abc123", which both card requests
     * send as the Authorization header. A reply that is not JSON is only printed, and no card
     * request follows.
     */
    private void getSchemeDataToken() {
        String url = UrlComm.getSchemeToken;
        OkGo.<String>post(url).tag(this)
                .params("grant_type", "password")
                .params("username", "API_USERNAME")
                .params("password", "API_PASSWORD")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String token = jsonObject.optString("access_token");
                            String bearer = jsonObject.optString("token_type");
                            StringBuffer access_token = new StringBuffer(bearer).append(" ").append(token);
                            App.getmSPUtils().put("access_token", access_token.toString());

                            getECardData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a JSON body from the four stored login values and posts it with the saved
     * Authorization header; getECard builds the same body. A non-empty "Message" in the reply logs
     * out, otherwise the front and back strings are added and the adapter is created.
     */
    private void getECardData() {
        String schemeCode = App.getmSPUtils().getString("scheme_code");
        String loginId = App.getmSPUtils().getString("login_id");
        String loginIdTwo = App.getmSPUtils().getString("login_id_two");
        String password = App.getmSPUtils().getString("scheme_password");
        String url = UrlComm.getEcard;

        Map<String, String> params = new HashMap<>();
        params.put("scheme_code", schemeCode);
        params.put("input_1", loginId);
        params.put("input_2", loginIdTwo);
        params.put("password", password);
        RequestBody body = getRequestBody(params);

        OkGo.<String>post(url).tag(this).headers("Authorization", App.getmSPUtils().getString("access_token", "bearer"))
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (!TextUtils.isEmpty(jsonObject.optString("Message"))) {
                                loginOut();
                            } else {
                                String frontImag = jsonObject.optString("card_front_image");
                                String backImag = jsonObject.optString("card_back_image");

                                // addPhoto skips strings already in the list, so if front and back
                                // are equal only one page is shown.
                                PreviewResult.addPhoto(frontImag);//添加电子医卡正面图片
                                PreviewResult.addPhoto(backImag);//添加电子医卡反面图片
                                setAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loginOut();
                        super.onError(response);
                    }
                });
    }

    /**
     * Posts a LoginEvent with loginOut set on the default EventBus so subscribers elsewhere can
     * react, then opens LoginActivity and finishes, which reaches cleanSource through onPause and
     * onDestroy.
     */
    private void loginOut() {
        App.setUserEmail(true);
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginOut(true);
        EventBus.getDefault().post(loginEvent);//退出
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void initView() {
        try {
            back_btn = findViewById(R.id.back_btn);
            titleTv = findViewById(R.id.titleTv);
            right_btn = findViewById(R.id.right_btn);
            // A null or empty Intent title falls back to the electronic medical card string.
            titleTv.setText(!TextUtils.isEmpty(title) ? title : getString(R.string.electronic_medical_card));
            right_btn.setImageResource(R.mipmap.icon_download);
            back_btn.setOnClickListener(v -> {
                back();
            });
            right_btn.setOnClickListener(v -> {
                getECard();
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        // The adapter gets PreviewResult.photos itself, the screen width, and the screen height
        // minus what UdeskUtils.dip2px returns for 100; this runs only after both images were
        // added, so the first layout already has them.
        adapter = new MyPreviewPhotosAdapter(this, PreviewResult.photos, this, disPlayWidth, disPlayHeghit - UdeskUtils.dip2px(getApplicationContext(), 100));
        rvPhotos = findViewById(R.id.udesk_rv_photos);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPhotos.setLayoutManager(linearLayoutManager);
        rvPhotos.setAdapter(adapter);

        // RecyclerView 滑动监听
        snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on exactly one page, so the horizontal list
        // behaves like a pager.
        snapHelper.attachToRecyclerView(rvPhotos);
        rvPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Asks the snap helper where a fling of x velocity 1 and one of width - 1 would
                // land; equal answers mean the list has settled. Storing itemPosition - 1 in
                // lastPosition makes setIndexNum fire once per new page, not on every state
                // change.
                int itemPosition = snapHelper.findTargetSnapPosition(linearLayoutManager,
                        1, rvPhotos.getHeight() / 2);
                int endPostion = snapHelper.findTargetSnapPosition(linearLayoutManager,
                        rvPhotos.getWidth() - 1, rvPhotos.getHeight() / 2);
                if (itemPosition == endPostion && lastPosition != itemPosition - 1) {
                    lastPosition = itemPosition - 1;
                    setIndexNum(itemPosition);
                }
            }

        });
        // Passes index + 1, matching the listener, which passes itemPosition while storing
        // itemPosition - 1.
        setIndexNum(index + 1);
    }

    private void setIndexNum(int index) {
    }

    @Override
    public void onPhotoClick() {
    }

    @Override
    public void onPhotoScaleChanged() {
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onPause() {
        // Cleaning here when finishing empties the shared list as soon as the screen closes,
        // before onDestroy, which may come later; isDestroyed stops the second call from repeating
        // it.
        if (isFinishing()) {
            cleanSource();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cleanSource();
        super.onDestroy();
    }

    private void cleanSource() {
        try {
            if (isDestroyed) {
                return;
            }
            isDestroyed = true;
            // photos is the static list in PreviewResult, so clearing it stops a later preview
            // from showing these cards again. It is cleared before rvPhotos is touched, so it is
            // emptied even when setAdapter never ran and rvPhotos is still null.
            PreviewResult.photos.clear();
            rvPhotos.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the map with Gson into a JSON object, e.g. {"scheme_code":"S1","input_1":"a"}
     * with keys in HashMap order, and wraps it as an application/json UTF-8 body; it is static and
     * reads no activity state.
     */
    public static RequestBody getRequestBody(Map<String, String> jsonMap) {
        Gson gs = new Gson();
        String jsonStr = gs.toJson(jsonMap);
        MediaType type = MediaType.parse("application/json; charset=UTF-8");
        RequestBody body = RequestBody.create(type, jsonStr);
        return body;
    }

    /**
     * Posts the same login body to the download URL with a DialogStringCallback built from this
     * activity and the downloading text. The reply's "card_image" is decoded into saveBitmap
     * before the permission request, so saveImage can run later from onGranted.
     */
    private void getECard() {
        String schemeCode = App.getmSPUtils().getString("scheme_code");
        String loginId = App.getmSPUtils().getString("login_id");
        String loginIdTwo = App.getmSPUtils().getString("login_id_two");
        String password = App.getmSPUtils().getString("scheme_password");
        String url = UrlComm.downloadECard;

        Map<String, String> params = new HashMap<>();
        params.put("scheme_code", schemeCode);
        params.put("input_1", loginId);
        params.put("input_2", loginIdTwo);
        params.put("password", password);
        RequestBody body = getRequestBody(params);

        OkGo.<String>post(url)
                .tag(this).headers("Authorization", App.getmSPUtils().getString("access_token", "bearer"))
                .upRequestBody(body)
                .execute(new DialogStringCallback(this, getString(R.string.downloding)) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (!TextUtils.isEmpty(jsonObject.optString("Message"))) {
                                loginOut();
                            } else {
                                String base64 = jsonObject.optString("card_image");
                                byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
                                // decodeByteArray returns null when the bytes are not a decodable
                                // image; saveImage checks for that and returns without writing.
                                saveBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                // Both storage permissions must be granted before saveImage runs;
                                // on denial nothing is saved and no message appears.
                                new OnPermission(MyPreviewActivity.this).grant(new Permission() {
                                    @Override
                                    public String[] permissions() {
                                        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    }

                                    @Override
                                    public void onGranted(String[] permissions) {
                                        saveImage();
                                    }

                                    @Override
                                    public void onDenied(String[] permissions) {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loginOut();
                        super.onError(response);
                    }
                });
    }

    /**
     * Posts the write to defaultHandler so it runs on that handler's thread, then sends
     * SAVE_IMAGE_SUCCESS or SAVE_IMAGE_FAILURE back through the same handler for the toast.
     */
    public void saveImage() {
        Log.d("ShareImage", "saveImage");
        defaultHandler.post(new Runnable() {
            @Override
            public void run() {
                if (saveBitmap == null) {
                    Log.d("ShareImage", "bitMap == null");
                    return;
                }
                // The name joins the folder, "doctorlist", the current time in milliseconds and
                // ".png", e.g. IMAGE_SAVEPATH + "doctorlist1234567.png", so saves get distinct
                // files unless two fall in the same millisecond.
                String mSaveFileName = IMAGE_SAVEPATH + "doctorlist" + new Date().getTime() + ".png";
                boolean isSavaSuccess = RxImageTool.save(saveBitmap, mSaveFileName, Bitmap.CompressFormat.PNG);
                if (isSavaSuccess) {
                    defaultHandler.sendEmptyMessage(SAVE_IMAGE_SUCCESS);
                } else {
                    defaultHandler.sendEmptyMessage(SAVE_IMAGE_FAILURE);
                }
                // Asks the media scanner to index the new path so it shows in gallery apps; this
                // runs after either outcome.
                MediaScannerConnection.scanFile(MyPreviewActivity.this, new String[]{mSaveFileName}, null, null);
            }
        });
    }

    /**
     * Sets "refreshUI" in preferences, then starts MainActivity with NEW_TASK and CLEAR_TASK,
     * which clears the task holding this activity instead of calling finish here.
     */
    private void back() {
        App.getmSPUtils().put("refreshUI", true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
