/*
 * Wraps one shared Picasso instance behind an eagerly created singleton and offers displayImage
 * overloads that load a path or drawable resource into an ImageView. init must run before any
 * display call, because picasso is assigned only there. Every overload sets img_placeholder
 * directly when the source is empty. Otherwise it uses img_placeholder as both the loading
 * placeholder and the error image, and decodes with RGB_565. The path overloads without a
 * transformation crop to the view's current size once the view has one.
 */
package guu.vn.lily.base.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import guu.vn.lily.R;

/**
 * 图片加载封装类
 */
public class ImageLoaderManager {
    /**
     * Created at class load, so getInstance never returns null, but the Picasso inside stays null
     * until init is called.
     */
    private static ImageLoaderManager instance = new ImageLoaderManager();
    private Picasso picasso;

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    private ImageLoaderManager() {

    }

    public void init(Context context) {
        picasso = Picasso.with(context);
    }

    public Picasso getPicasso() {
        return picasso;
    }

    /**
     * 显示图片
     *
     * @param imageView 图片显示控件
     * @param path      图片路径
     */

    public void displayImage(ImageView imageView, String path) {
        // An empty or null path sets the placeholder at once and starts no Picasso request.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.img_placeholder);
            return;
        }
        // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, and gives up the
        // alpha channel.
        RequestCreator requestCreator = picasso.load(path)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .config(Bitmap.Config.RGB_565);

        // 当控件宽高为0,图片会自适应,否则强制拉升,保持图片充满控件范围
        if (imageView.getWidth() != 0 || imageView.getHeight() != 0) {
            requestCreator.centerCrop()
                    .resize(imageView.getWidth(), imageView.getHeight());
        }
        requestCreator.into(imageView);
    }

    /**
     * 显示图片
     *
     * @param imageView   图片显示控件
     * @param drawableRes 图片资源id
     */

    public void displayImage(ImageView imageView, int drawableRes) {
        // A value of -1 stands for no image here, so the placeholder is set directly and nothing
        // is loaded.
        if (drawableRes == -1) {
            imageView.setImageResource(R.drawable.img_placeholder);
            return;
        }
        picasso.load(drawableRes)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * 显示图片
     *
     * @param imageView   图片显示控件
     * @param path        图片路径
     * @param transform   图片转换器
     */

    public void displayImage(ImageView imageView, String path, Transformation transform) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.img_placeholder);
            return;
        }
        // No resize is requested here, so the transformation receives the decoded bitmap at its
        // full size.
        picasso.load(path)
                .transform(transform)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * 显示图片
     *
     * @param imageView 图片显示控件
     * @param path      图片路径
     */

    public void displayImage(ImageView imageView, String path, Callback callback) {
        // When the path is empty the callback is never invoked, since no request is made.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.img_placeholder);
            return;
        }
        RequestCreator requestCreator = picasso.load(path)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .config(Bitmap.Config.RGB_565);

        if (imageView.getWidth() != 0 || imageView.getHeight() != 0) {
            requestCreator.centerCrop().resize(imageView.getWidth(), imageView.getHeight());
        }
        // Picasso reports the success or error of this request to the callback.
        requestCreator.into(imageView, callback);
    }

}
