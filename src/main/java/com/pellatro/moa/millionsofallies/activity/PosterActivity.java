/*
 * Shows invite posters fetched from the server in a pager and saves the visible poster area to the
 * phone's gallery. init binds the views, sends the request, then attaches the listeners. The
 * network callback installs the pager adapter and decides whether the right arrow starts visible.
 * Page changes keep currentItem in step with the pager and toggle the two arrow buttons. Saving
 * takes the alPic view's drawing cache after a short delay, writes it under external storage,
 * registers it with MediaStore and broadcasts a media scan.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.PosterPagerAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.PosterData;
import com.pellatro.moa.millionsofallies.entity.PosterInfo;
import com.pellatro.moa.millionsofallies.entity.PosterPic;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PosterActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tvTitle;
    private ViewPager mViewPager;
    /**
     * Index of the poster on screen. The arrow clicks step it by one, and onPageSelected
     * overwrites it with the pager's real position.
     */
    private int currentItem = 0;
    private ImageView ivLeft;
    private ImageView ivRight;
    /**
     * Set only by a successful response that has data. onPageSelected reads its size to tell when
     * the last poster is selected.
     */
    private ArrayList<PosterPic> invitePic;
    /**
     * The view whose rendered drawing cache becomes the saved poster image.
     */
    private View alPic;
    /**
     * Created on the first getData call and reused after that. Every callback dismisses it only if
     * it is showing.
     */
    private DialogUtil loadDialog;

    //初始化
    @Override
    public void init() {
        mContext = this;
        initView();
        initData();
        initListener();
    }

    //控件初始化
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mViewPager = findViewById(R.id.viewpager);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.img_right);
        alPic = findViewById(R.id.ar_pic);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.color_poster);
    }

    //数据初始化
    private void initData() {
        tvTitle.setText("专属海报");
        //获取邀请海报数据
        getData();
    }

    //获取邀请海报数据
    private void getData() {
        // The dialog is constructed on the first call and shown explicitly only on later calls.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.GET_POSTER_DATA, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }

                // If the parse result or its data is null, the pager gets no adapter and invitePic
                // keeps its previous value.
                PosterInfo posterInfo = new Gson().fromJson(result, PosterInfo.class);
                if (posterInfo == null || posterInfo.getData() == null) {
                    return;
                }

                PosterData posterData = posterInfo.getData();
                invitePic = posterData.getInvitePic();

                // The pager starts at page 0, so the right arrow is needed only when there is a
                // next poster. For example, 3 pictures make it visible and 1 picture hides it.
                if (invitePic.size() > 1) {
                    ivRight.setVisibility(View.VISIBLE);
                } else {
                    ivRight.setVisibility(View.GONE);
                }

                // The adapter receives the whole PosterData object, not just the invitePic list.
                mViewPager.setAdapter(new PosterPagerAdapter(mContext, posterData));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String result) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 posters, position 0 hides left and shows right, position 2 shows left and
                // hides right, and position 1 shows both.
                currentItem = position;
                //当选中的是最左边时，隐藏左按钮
                if (currentItem == 0) {
                    ivLeft.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                }
                //当选中的是右边时，隐藏右按钮
                else if (currentItem == invitePic.size() - 1) {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                }
                //当是中间的其中一个时，显示左右按钮
                else {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    //点击监听的方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.left_back:
                finish();
                break;
            //右按钮
            case R.id.img_right:
                // ViewPager keeps the requested item within its page range, and onPageSelected
                // then writes the real position back into currentItem.
                currentItem++;
                mViewPager.setCurrentItem(currentItem);
                break;
            case R.id.iv_left:
                currentItem--;
                mViewPager.setCurrentItem(currentItem);
                break;
            case R.id.btn_save:
                // The cache is enabled and built before the delayed read, so getDrawingCache
                // returns alPic as it is currently drawn.
                alPic.setDrawingCacheEnabled(true);//获得缓存
                alPic.buildDrawingCache();

                // Waits 100 ms on the main-thread handler, then saves under a name made of the
                // current time in milliseconds plus ".png".
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = alPic.getDrawingCache();
                        savePicture(bitmap, System.currentTimeMillis() + ".png");
                    }
                }, 100);
                break;
        }
    }

    /**
     * Created when the activity is constructed, so it posts to the looper of the activity's
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 保存图片到手机中
     *
     * @param bitmap
     * @param strFileName
     */
    public void savePicture(Bitmap bitmap, String strFileName) {
        Log.i("xing", "savePicture: ------------------------");
        // A null bitmap ends the save after logging, without a file or a toast.
        if (null == bitmap) {
            Log.i("xing", "savePicture: ------------------图片为空------");
            return;
        }
        // The folder sits under the external storage root and is created together with any missing
        // parents.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "zzp_sale");
        if (fileDir.exists() == false) {
            fileDir.mkdirs();
        }
        File file = new File(fileDir, strFileName);
        // Any IOException from creating or writing the file is printed and ends the method before
        // the gallery insert and the toast.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // try-with-resources closes the stream even if compress throws. Quality 90 is passed
            // to the compressor.
            try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //把文件插入到系统图库
        try {
            // insertImage adds the file to the system image store. A FileNotFoundException here is
            // only printed, and the broadcast and toast still run.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getAbsolutePath(), strFileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //保存图片后发送广播通知更新数据库
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
        // Shown whenever the file write succeeded, whether or not the gallery insert did.
        Toast.makeText(mContext, "海报图已保存至相册，可通过微信或QQ分享给朋友！", Toast.LENGTH_SHORT).show();
    }

    //布局id
    @Override
    public int getLayoutId() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_poster;
    }
}
