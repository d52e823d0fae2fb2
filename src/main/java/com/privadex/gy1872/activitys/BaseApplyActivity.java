/*
 * Base screen for composing an approval request from a text field, a grid of attached photos and a
 * chosen approver; subclasses supply sendRequest to post it. Photos are held in the static list
 * Bimp.tempSelectBitmap, which this class reads and fills. That list is cleared on success and in
 * onDestroy, so the next form starts empty. The camera, album and approver screens report back
 * through onActivityResult by request code. A camera shot is made into a thumbnail on a worker
 * thread and handed to the main-thread handler, which saves it and adds it to the list. When
 * MyAsyn finishes, its output goes to sendRequest.
 */
package com.privadex.gy1872.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.UpdateImageAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.MsgBean;
import com.privadex.gy1872.bean.SalesmanBean;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.photo.AlbumActivity;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.FileUtils;
import com.privadex.gy1872.utils.IhomeUtils;
import com.privadex.gy1872.utils.ImageItem;
import com.privadex.gy1872.utils.MyAsyn;
import com.privadex.gy1872.utils.Res;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.utils.UiHelpe;
import com.privadex.gy1872.utils.Util;
import com.privadex.gy1872.widget.CustomPoPup;
import com.privadex.gy1872.widget.RoundLinearLayout;

import java.io.IOException;

/**
 * 发布请示Activity
 */
public abstract class BaseApplyActivity extends FragmentActivity implements AdapterView.OnItemClickListener, CustomPoPup.OnMenuSelectedListener, View.OnClickListener, MyAsyn.AsyncResponse {
    public String approveID;
    /**
     * Not null after onCreate: when the application holds no user it falls back to a new empty
     * UserBean, so subclasses can call its getters.
     */
    public UserBean user;
    //一种是自定义系统相机，一种是自定义photo相册
    public static final int TAKE_PICTURE = 1;
    /**
     * Request codes matched in onActivityResult.
     */
    public static final int CHOOSE_ALBUM = 2;
    public static final int APPROVER_PEOPER = 3;
    public static final int INSTRUCT = 4;
    public int type = 0;
    public GridView mGridView;

    public TextView tvTitle;

    private UpdateImageAdapter adapter;
    private CustomPoPup morePopWindow;
    public EditText etInput;
    public RoundLinearLayout roundlinearApplyPeoper;
    public TextView tvApproverPeoper;
    /**
     * Approver chosen on the picker screen. It stays null until a result carrying "salesmanBean"
     * arrives.
     */
    public SalesmanBean mSalemanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        Res.init(this);
        approveID = getIntent().getStringExtra("approveID");
        user = MyApplication.getInstance().getUserBean();
        if (user == null) {
            user = new UserBean();
        }
        init();
    }

    private void init() {
        etInput = (EditText) findViewById(R.id.et_apply);
        mGridView = (GridView) findViewById(R.id.gv_apply_noScrollgridview);
        findViewById(R.id.back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        Button btnSend = (Button) findViewById(R.id.bt_header_action);
        tvApproverPeoper = (TextView) findViewById(R.id.tv_approver_peoper);
        roundlinearApplyPeoper = (RoundLinearLayout) findViewById(R.id.roundlinear_apply_peoper);
        btnSend.setVisibility(View.VISIBLE);
        tvTitle.setText("发审批");
        btnSend.setText("发送");
        btnSend.setOnClickListener(this);
        adapter = new UpdateImageAdapter(this);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equal to the number of selected images counts as the add cell: it hides the
        // keyboard and opens the photo source popup. Any lower position opens that image in
        // GalleryActivity by index. For example, with 3 images, position 3 opens the popup and
        // position 1 opens the second image.
        if (position == Bimp.tempSelectBitmap.size()) {
            IhomeUtils.hideSoftKeyboard(etInput);
            // The popup is built on first use and reused after that.
            if (morePopWindow == null) {
                initPopup();
            }
            morePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("ID", position);
            startActivity(intent);
        }
    }

    private void initPopup() {
        morePopWindow = new CustomPoPup(this, "拍照", "从相册中选取");
        morePopWindow.setMenuSelectedListener(this);
    }

    @Override
    public void onSelected(int RowIndex) {
        if (RowIndex == 0) {
            // Keeps the path returned by UiHelpe.photo so that the TAKE_PICTURE result can build a
            // thumbnail from it.
            theLarge = UiHelpe.photo(this);
            morePopWindow.dismiss();
        } else if (RowIndex == 1) {
            Intent intent = new Intent(this, AlbumActivity.class);
            startActivityForResult(intent, CHOOSE_ALBUM);
            overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            morePopWindow.dismiss();
        }
    }

    /**
     * Path of the last camera photo, read on a worker thread in onActivityResult.
     */
    private String theLarge;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_ALBUM) {
            // The album result only redraws the grid; the returned intent is not read here.
            gridviewinit();
        } else if (requestCode == TAKE_PICTURE) {
            // The thumbnail is decoded off the main thread. The bitmap comes back through handler
            // as message 1, because views may only be changed on the main thread.
            new Thread() {
                Bitmap bitmap = null;

                public void run() {
                    if (bitmap == null && !StringUtils.isEmpty(theLarge)) {
                        try {
                            // The stored path and 800 go to createImageThumbnail. An IOException
                            // leaves bitmap null, so no message is sent.
                            bitmap = Util.createImageThumbnail(BaseApplyActivity.this, theLarge, 800);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = bitmap;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }.start();
        } else if (requestCode == APPROVER_PEOPER) {
            // data is null when the picker closes without a choice, which leaves the previous
            // approver in place.
            if (data != null) {
                mSalemanBean = (SalesmanBean) data.getSerializableExtra("salesmanBean");
                tvApproverPeoper.setText(mSalemanBean.getName());
            }
        }


    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * where the grid can be updated.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // Caps attachments at 6: a photo that arrives when 6 are already held is
                    // dropped without being saved.
                    if (bitmap != null && Bimp.tempSelectBitmap.size() < 6) {
                        // The current time in milliseconds is the file name for
                        // FileUtils.saveBitmap, and the returned path is stored with the bitmap.
                        String fileName = String.valueOf(System.currentTimeMillis());
                        String str = FileUtils.saveBitmap(bitmap, fileName);
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(bitmap);
                        takePhoto.setImagePath(str);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        gridviewinit();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void gridviewinit() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Listener for subclasses to pass to their requests. On success it shows the server message,
     * empties the text field and the shared image list, and finishes with RESULT_OK so the caller
     * can reload.
     */
    public Response.Listener<MsgBean> getListener() {
        return new Response.Listener<MsgBean>() {
            @Override
            public void onResponse(MsgBean response) {
                ToastUtil.showToast(BaseApplyActivity.this, response.getMsg());
                etInput.setText("");
                Bimp.tempSelectBitmap.clear();
                gridviewinit();
                setResult(RESULT_OK);
                finish();
            }
        };
    }

    /**
     * A failure only shows a toast, so the form and its images stay for another attempt.
     */
    public Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(BaseApplyActivity.this, "请求失败");
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static image list so that photos do not carry over to the next form opened.
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void processFinish(String output) {
        sendRequest(output);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public abstract void sendRequest(String url);


}
