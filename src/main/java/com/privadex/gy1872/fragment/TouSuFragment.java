/*
 * Collects a complaint or repair report and submits it: the user types text, picks a category in
 * the radio group, and attaches photos from the camera or the album. Selected images live in the
 * static list Bimp.tempSelectBitmap, which the grid, the camera handler, the submit check and the
 * success and destroy paths all read or clear. Camera photos are turned into thumbnails on a
 * worker thread and then appended to that list through handler. Submitting runs MyAsyn with
 * "repair"; its processFinish result carries the "images" array that update posts with the text,
 * type and property id through Volley.
 */
package com.privadex.gy1872.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.GalleryActivity;
import com.privadex.gy1872.adapters.UpdateImageAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.MsgBean;
import com.privadex.gy1872.bean.RepairBean;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.VolleySingleton;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *  投诉保修
 *
 */
public class TouSuFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, MyAsyn.AsyncResponse {
    @Nullable
    private View view;
    private EditText etInput;
    private GridView mGridView;
    private UpdateImageAdapter adapter;
    private ArrayAdapter<RepairBean> arrayAdapter;
    private RadioGroup rogType;
    private int type = 5; //5、6、7 对应 rog_type 中的三个选项
    /**
     * File path returned by UiHelpe.photo when the camera row is chosen; the TAKE_PICTURE branch
     * reads it later, and an empty value means no photo is added.
     */
    private String theLarge;
    /**
     * Created on the first tap of the add slot in onItemClick and reused afterwards, so initHead
     * runs at most once per fragment instance.
     */
    private CustomPoPup morePopWindow;
    /**
     * Request codes that onActivityResult tells apart; CHOOSE_ALBUM is also the code passed when
     * the album screen is started.
     */
    public static final int TAKE_PICTURE = 1;
    public static final int CHOOSE_ALBUM = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root is not attached here and the container's
        // layout params are not applied.
        view = inflater.inflate(R.layout.activity_sousu, null);
            return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Res.init runs before initLayout, and initLayout reads the view stored by onCreateView,
        // so this must not move before onCreateView has run.
        Res.init(getActivity());
        initLayout();
    }

    private void initLayout() {
        etInput = (EditText) view.findViewById(R.id.et_feedback);
        mGridView = (GridView) view.findViewById(R.id.feedback_noScrollgridview);
        rogType = (RadioGroup) view.findViewById(R.id.rog_type);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        view.findViewById(R.id.bt_commit).setOnClickListener(this);
        adapter = new UpdateImageAdapter(this.getActivity());
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        // Maps the checked button id to the numeric type sent on submit; ids matching none of the
        // three leave type unchanged, and type stays 5 until the user changes the choice.
        rogType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.ckb_house == checkedId) {
                    type = 5;
                } else if (R.id.ckb_common == checkedId) {
                    type = 6;
                } else if (R.id.ckb_other == checkedId) {
                    type = 7;
                }
            }
        });
    }

    private void initHead() {
        morePopWindow = new CustomPoPup(getActivity(),"拍照","从相册中选取");
        morePopWindow.setMenuSelectedListener(new CustomPoPup.OnMenuSelectedListener() {
            @Override
            public void onSelected(int RowIndex) {
                // Row 0 opens the camera and keeps the target path in theLarge; row 1 opens the
                // album screen for a result. Either way the popup is dismissed.
                if (RowIndex == 0) {
                    theLarge = UiHelpe.photo(getActivity());
                    morePopWindow.dismiss();
                } else if (RowIndex == 1) {
                    Intent intent = new Intent(getActivity(), AlbumActivity.class);
                    startActivityForResult(intent, CHOOSE_ALBUM);
                    getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                    morePopWindow.dismiss();
                }

            }
        });
    }

    // 当Resume时，通知GridView的Adapter数据变化

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            gridviewinit();
        }
    }

    // 通知GridView数据变化
    public void gridviewinit() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album returns only refresh the grid. Camera returns decode theLarge off the main thread,
        // passing 800 to the thumbnail helper, then post the bitmap as what=1 so the list is
        // changed on the handler's thread.
        if (requestCode == CHOOSE_ALBUM) {
            gridviewinit();
        } else if (requestCode == TouSuFragment.TAKE_PICTURE) {
            new Thread() {
                @Override
                public void run() {
                    Bitmap photo = null;
                    if(photo==null&& !StringUtils.isEmpty(theLarge)){
                        try {
                            photo = Util.createImageThumbnail(getActivity(), theLarge, 800);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (photo != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = photo;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Accepts only what=1 messages with a bitmap and keeps at most 6 images. With 5 images a new
     * photo is saved under the current millisecond time, appended as the sixth and shown; with 6
     * it is silently dropped.
     */
    private final Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj!=null&& Bimp.tempSelectBitmap.size() < 6) {
            String fileName = String.valueOf(System.currentTimeMillis());
            String filePath = FileUtils.saveBitmap((Bitmap) msg.obj, fileName);
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap((Bitmap) msg.obj);
            takePhoto.setImagePath(filePath);
            Bimp.tempSelectBitmap.add(takePhoto);
            gridviewinit();
        }
    }
};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap at the index equal to the image count is treated as the add slot. With 2 images at
        // positions 0 and 1, a tap on 2 hides the keyboard and shows the photo menu at the bottom.
        if (position == Bimp.tempSelectBitmap.size()) {
            IhomeUtils.hideSoftKeyboard(etInput);
            if (morePopWindow == null) {
                initHead();
            }
            morePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            // Any other position opens GalleryActivity on that image, passing its index as "ID"
            // and the string "1" as "position".
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            intent.putExtra("position", "1");
            intent.putExtra("ID", position);
            startActivity(intent);
        }
    }

    /**
     * Builds the form map from the trimmed text, the current type, the property id and the
     * "images" array parsed from the MyAsyn result. The result must be JSON, since parseObject is
     * applied to it directly.
     */
    private void update(String result) {
        String urlPath = "http://api.example/app/saveRepairComplain";
        Map<String,Object>map = new HashMap<>();
        String content = etInput.getText().toString().trim();
        map.put("content", content);
        map.put("type", type);
        // Every submission sends the same PROPERTY_ID.
        map.put("propertyId", MyApplication.PROPERTY_ID);

        JSONArray imageJsonArray = JSONObject.parseObject(result).getJSONArray("images");
        map.put("images", imageJsonArray);
        CustomStringRequest custom = new CustomStringRequest(
                Request.Method.POST,
                urlPath,
                map,
                this.getListener(),
                this.getErrorListener()
        );
        VolleySingleton.getInstance(this.getActivity().getApplicationContext())
                .addToRequestQueue(custom);
    }

    public Response.Listener<String> getListener() {
        // On success the server reply is read as MsgBean and its message is shown; the text and
        // the shared image list are then cleared so the next report starts empty.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "response=" + response);
                Gson gson = new Gson();
                MsgBean message = gson.fromJson(response, MsgBean.class);
                ToastUtil.showToast(getActivity(), message.getMsg());
                etInput.setText("");
                Bimp.tempSelectBitmap.clear();
                gridviewinit();
            }
        };
    }

    public Response.ErrorListener getErrorListener() {
        // On failure only a toast is shown, and the text and images are kept so the user can
        // submit again.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "onErrorResponse=" + error.getMessage());
                ToastUtil.showToast(getActivity(), "请求失败");
            }
        };
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static image list so a later instance of this screen does not start with
        // images left from this one.
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            // Submission needs text or at least one image. The text is trimmed first, so input
            // made only of spaces with no images counts as empty.
            if(Bimp.tempSelectBitmap.size() == 0&& StringUtils.isEmpty(etInput.getText().toString().trim())){
                ToastUtil.showToast(getActivity(),"请输入内容");
            }else {
                new MyAsyn(getActivity(), this, "repair").execute();
            }
        }
    }

    /**
     * MyAsyn 执行完成后提交内容
     * @param result
     */
    @Override
    public void processFinish(String result) {
        // Called when MyAsyn completes; the result string goes to update, which takes its "images"
        // array for the request.
        update(result);
    }
}
