/*
 * Builds one ImageView page per poster and fills it asynchronously. instantiateItem adds an empty
 * view to the pager at once and starts a download of the poster's picture address on the shared
 * HTTP client. The response thread decodes the bytes and posts the bitmap back to the main thread
 * through the handler. The poster list is read from the PosterData once, at construction.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.pellatro.moa.millionsofallies.entity.PosterData;
import com.pellatro.moa.millionsofallies.entity.PosterPic;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One page per poster, showing its picture loaded from its address.
 */
public class PosterPagerAdapter extends PagerAdapter {

    /**
     * Views may only be touched on the main thread, while OkHttp calls back on its own threads, so
     * bitmaps are handed over through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final ArrayList<PosterPic> invitePic;

    public PosterPagerAdapter(Context context, PosterData posterData) {
        mContext = context;
        invitePic = posterData.getInvitePic();
    }

    @Override
    public int getCount() {
        return invitePic.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(mContext);
        container.addView(imageView);
        Request request = new Request.Builder().url(invitePic.get(position).getPic()).build();
        OkGoUtil.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a failed download the page stays as an empty ImageView.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed once decoding ends; decodeStream gives null for bytes that
                // are not an image, and setting null leaves the view blank.
                try (ResponseBody body = response.body()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    handler.post(() -> imageView.setImageBitmap(bitmap));
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
